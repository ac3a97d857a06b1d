/*
 * Sends a JSON array of log entries to the server through a Retrofit WebService with Gson
 * conversion, and exposes the reply as LiveData. postLogData returns an empty MutableLiveData at
 * once. The asynchronous callback later fills it with a success holding the parsed body, with null
 * when the body is missing, or with an error resource when the call fails.
 */
package com.tormefen.obd.log.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormefen.obd.generic.models.Resource
import com.tormefen.obd.log.models.LogResponseModel
import com.tormefen.obd.networking.WebService
import com.tormefen.obd.utils.APIConstants
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LogRepository {

    var service: WebService = Retrofit.Builder()
        .baseUrl(APIConstants.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(WebService::class.java)

    fun postLogData(jsonArray: JSONArray): LiveData<Resource<LogResponseModel>> {
        val data = MutableLiveData<Resource<LogResponseModel>>()
        service.postLogData(jsonArray.toString()).enqueue(object : Callback<LogResponseModel> {
            override fun onResponse(
                call: Call<LogResponseModel>,
                response: Response<LogResponseModel>
            ) {
                // A non-2xx reply has no parsed body, so it yields null here, not an error
                // resource.
                data.value = if (response.body()!=null) {
                    Resource.success(response.body()!!)
                } else null
            }

            override fun onFailure(call: Call<LogResponseModel>, t: Throwable) {
                data.value = Resource.error(
                        "Server Error"
                    )
            }
        })
        return data
    }

}
