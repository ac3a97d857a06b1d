/*
 * Fetches dealer details and submits login details through a Retrofit WebService, and returns each
 * asynchronous result as LiveData. Each method creates a new MutableLiveData, enqueues its call
 * and returns the still-empty LiveData at once. The Retrofit callback later fills it with a
 * success Resource, with null when the response has no body, or with an error Resource when the
 * request fails. Both methods share the one service built when the repository is constructed.
 */
package com.tormefen.obd.login.repositories

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormefen.obd.generic.models.Resource
import com.tormefen.obd.login.model.DealerMainModel
import com.tormefen.obd.login.model.LoginModel
import com.tormefen.obd.networking.WebService
import com.tormefen.obd.utils.APIConstants
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LoginRepository {

    /**
     * Built once per repository from APIConstants.BASE_URL, with Gson parsing JSON bodies into the
     * model classes.
     */
    private var service: WebService = Retrofit.Builder()
        .baseUrl(APIConstants.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(WebService::class.java)

    fun getDealers(): LiveData<Resource<DealerMainModel>> {
        var data: MutableLiveData<Resource<DealerMainModel>> = MutableLiveData()

        var call: Call<DealerMainModel?> = service.getDealerDetails()
        // On Android, Retrofit runs these callbacks on the main thread, which is why data.value
        // can be assigned directly instead of posted.
        call.enqueue(object : Callback<DealerMainModel?> {
            override fun onResponse(
                call: Call<DealerMainModel?>,
                response: Response<DealerMainModel?>
            ) {
                // Retrofit gives a null body for non-2xx responses as well as for empty ones, so
                // the let is skipped and observers receive null rather than an error Resource.
                data.value = response.body()?.let {
                    Resource.success(it)
                }

            }

            override fun onFailure(call: Call<DealerMainModel?>, t: Throwable) {
                data.value = Resource.error("Server Error")
            }
        })

        // Returned before the request finishes, so callers see the result only by observing it.
        return data

    }

    fun getLoginModelCall(
        dealerCode: String,
        dealerName: String,
        scName: String,
        scMobile: String
    ): LiveData<Resource<LoginModel>> {

        Log.d("LoginRepository::", "getLoginModelCall")
        var data: MutableLiveData<Resource<LoginModel>> = MutableLiveData()

        var call: Call<LoginModel?> = service.getLoginModelCall(
            dealerCode, dealerName, scName,
            scMobile
        )
        call.enqueue(object : Callback<LoginModel?> {
            override fun onResponse(call: Call<LoginModel?>, response: Response<LoginModel?>) {
                Log.d("LoginRepository::", "getLoginModelCall: onResponse")
                data.value = response.body()?.let {
                    Resource.success(it)
                }

            }

            override fun onFailure(call: Call<LoginModel?>, t: Throwable) {
                Log.d("LoginRepository::", "getLoginModelCall: onFailure")
                data.value = Resource.error("Server Error")
            }
        })

        return data
    }
}
