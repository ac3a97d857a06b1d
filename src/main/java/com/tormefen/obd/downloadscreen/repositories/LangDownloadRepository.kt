/*
 * Fetches the cars for a dealer code and the assets of a car from the web service. Each result
 * comes back as LiveData holding a Resource. Both requests go through enqueue, which starts the
 * call asynchronously and returns the LiveData at once. That LiveData stays empty until the
 * response or the failure arrives. Each repository builds its own Retrofit service, with the Gson
 * converter turning the JSON bodies into models.
 */
package com.tormefen.obd.downloadscreen.repositories

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormefen.obd.downloadscreen.models.AssetModel
import com.tormefen.obd.generic.models.Resource
import com.tormefen.obd.home.models.HomeCarModel
import com.tormefen.obd.networking.WebService
import com.tormefen.obd.utils.APIConstants
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LangDownloadRepository {

    private var service: WebService = Retrofit.Builder()
        .baseUrl(APIConstants.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(WebService::class.java)

    /**
     * LangDownloadViewModel reads the status of every value, so a response without a body is an
     * error too, never null.
     */
    fun getHomeCarDetails(dealerCode: String, scName: String, scContact: String): LiveData<Resource<List<HomeCarModel>>> {
        Log.d("LangDownloadRepository::", "getHomeCarDetails: dealerCode:$dealerCode")
        return enqueue(service.getHomeCarDetailsString(dealerCode, scName, scContact))
    }

    fun getAsset(carId: String): LiveData<Resource<List<AssetModel>>> {
        Log.d("LangDownloadRepository::", "getAsset: carId:$carId")
        return enqueue(service.getAsset(carId))
    }

    /**
     * The callbacks set data.value, and setValue needs the main thread, where Retrofit on Android
     * delivers them.
     */
    private fun <T> enqueue(call: Call<T>): LiveData<Resource<T>> {
        val data = MutableLiveData<Resource<T>>()
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                data.value = response.body()?.let { Resource.success(it) } ?: Resource.error("Server Error")
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // The throwable is dropped, so a network failure and an empty response look the
                // same to the caller.
                data.value = Resource.error("Server Error")
            }
        })
        return data
    }
}
