/*
 * Fetches home data from the backend through a Retrofit service and hands the results back
 * asynchronously. getHomeCarDetailsString enqueues its call and returns a LiveData at once, which
 * the callback fills later; Retrofit on Android runs callbacks on the main thread, so setting
 * value directly is allowed. getObdList returns nothing: it looks up devices for the dealer id
 * stored in PreferenceManager and rewrites the cached device list there, so callers read the
 * result from preferences after the response arrives.
 */
package com.tormefen.obd.home.repositories

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormefen.obd.generic.models.Resource
import com.tormefen.obd.home.models.HomeCarModel
import com.tormefen.obd.home.models.OBDList
import com.tormefen.obd.networking.WebService
import com.tormefen.obd.utils.APIConstants
import com.tormefen.obd.utils.PreferenceManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class HomeRepository {

    /**
     * Built once per repository instance; Retrofit asks converters in the order they were added,
     * so Gson is consulted before scalars.
     */
    private var service: WebService = Retrofit.Builder()
        .baseUrl(APIConstants.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .addConverterFactory(ScalarsConverterFactory.create())
        .build().create(WebService::class.java)

    fun getHomeCarDetailsString(dealerCode: String, scName: String, scContact: String): LiveData<Resource<List<HomeCarModel>>> {
        // Starts with no value, so observers see nothing until onFailure or onResponse sets it.
        val data = MutableLiveData<Resource<List<HomeCarModel>>>()
        val call = service.getHomeCarDetailsString(dealerCode, scName, scContact)
        Log.d("HomeRepository::", "getHomeCarDetailsString: call: $call")
        Log.d(
            "HomeRepository::",
            "getHomeCarDetailsString: dealerCode:$dealerCode, scName:$scName, scContact:$scContact"
        )
        call.enqueue(object : Callback<List<HomeCarModel>> {
            override fun onFailure(call: Call<List<HomeCarModel>>, t: Throwable) {
                Log.d("HomeRepository::", "getHomeCarDetailsString: onFailure:call: $call")
                t.printStackTrace()
                Log.d(
                    "HomeRepository::",
                    "getHomeCarDetailsString: onFailure:t: " + Unit
                )
                // Network and parsing failures all become one error Resource with a fixed message.
                data.value = Resource.error("Server Error")
            }


            override fun onResponse(
                call: Call<List<HomeCarModel>>,
                response: Response<List<HomeCarModel>>
            ) {
                Log.d("HomeRepository::", "getHomeCarDetailsString: response: ${response}")
                // A non-2xx reply or a missing body leaves body() null, so the value becomes null
                // rather than an error Resource.
                data.value = response.body()?.let { Resource.success(it) }
            }
        })
        return data
    }

    fun getObdList() {
        service.getDevices(PreferenceManager.getDealerId()).enqueue(object :
            Callback<List<OBDList>> {
            override fun onFailure(call: Call<List<OBDList>>, t: Throwable) {
                Log.d("HomeRepository::", "Checking OBDList onFailure  " + t.message)
            }

            override fun onResponse(
                call: Call<List<OBDList>>,
                response: Response<List<OBDList>>
            ) {
                Log.d("HomeRepository::", "Checking OBDList onResponse  " + response.body())
                // Clearing first means a reply without a body leaves the cache empty instead of
                // keeping the previous list.
                PreferenceManager.saveOBDS(null)
                Log.d(
                    "HomeRepository::",
                    "Checking OBDList From Pref  " + PreferenceManager.getOBDS()
                )
                if (response.body() != null) {
                    PreferenceManager.saveOBDS(response.body())
                }

                Log.d(
                    "HomeRepository::",
                    "Checking OBDList From Pref  " + PreferenceManager.getOBDS()
                )
            }

        })
    }
}
