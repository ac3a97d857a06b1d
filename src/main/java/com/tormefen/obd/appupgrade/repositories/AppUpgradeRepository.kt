/*
 * Fetches update details for a version name, with the platform fixed to "android", and wraps the
 * outcome in a Resource inside a new LiveData on each call. The LiveData starts empty and gets one
 * value when the call ends: success with the list, or an error with "Server Error".
 */
package com.tormefen.obd.appupgrade.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormefen.obd.appupgrade.models.AppUpdateModel
import com.tormefen.obd.generic.models.Resource
import com.tormefen.obd.networking.WebService
import com.tormefen.obd.utils.APIConstants
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AppUpgradeRepository {

    /**
     * Built once per repository, with Gson turning the JSON reply into a list of AppUpdateModel.
     */
    private var service: WebService = Retrofit.Builder()
        .baseUrl(APIConstants.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(WebService::class.java)

    /**
     * AppUpgradeViewModel reads the status of every value, so a response without a body is an
     * error too, never null.
     */
    fun getAppUpdateDetails(versionName: String): LiveData<Resource<List<AppUpdateModel>>> {
        val data = MutableLiveData<Resource<List<AppUpdateModel>>>()
        service.getAppUpdateDetails(versionName, "android").enqueue(object : Callback<List<AppUpdateModel>> {
            override fun onResponse(call: Call<List<AppUpdateModel>>, response: Response<List<AppUpdateModel>>) {
                // A non-2xx reply has no body, so it becomes the same error as a network failure.
                data.value = response.body()?.let { Resource.success(it) } ?: Resource.error("Server Error")
            }

            override fun onFailure(call: Call<List<AppUpdateModel>>, t: Throwable) {
                data.value = Resource.error("Server Error")
            }
        })
        return data
    }
}
