/*
 * Fetches car details from the REST service and exposes each request's outcome as LiveData wrapped
 * in a Resource. The Retrofit service is built once per repository instance. Each getCarDetails
 * call creates a fresh LiveData that stays unset until the asynchronous callback fires.
 */
package com.tormefen.obd.seatselect.repositories

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tormefen.obd.generic.models.Resource
import com.tormefen.obd.networking.WebService
import com.tormefen.obd.utils.APIConstants
import com.tormefen.obd.seatselect.model.CarDetailMainModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class SeatSelectRepository {

    private val service: WebService

    init {
        service = Retrofit.Builder()
                .baseUrl(APIConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WebService::class.java)
    }

    /**
     * Returns at once. Observers see a value only after enqueue's callback runs on the main
     * thread, which is why setValue can be used here.
     */
    fun getCarDetails(carId: String): LiveData<Resource<CarDetailMainModel>> {
        val mutableLiveData = MutableLiveData<Resource<CarDetailMainModel>>()
        val call = service.getCarDetails(carId)
        Log.d("SeatSelectRepository::", "carId: " + carId)

        call.enqueue(object : Callback<CarDetailMainModel> {
            override fun onFailure(call: Call<CarDetailMainModel>, t: Throwable) {
                mutableLiveData.setValue(Resource.error("Server Error"))
            }

            override fun onResponse(call: Call<CarDetailMainModel>, response: Response<CarDetailMainModel>) {
                // A response without a body, as Retrofit gives for non-2xx codes, sets the value
                // to null rather than to an error Resource.
                val res: Resource<CarDetailMainModel>?
                val result = response.body()
                if (result != null) {
                    res = Resource.success(result)
                } else
                    res = null
                mutableLiveData.setValue(res)
                Log.d("SeatSelectRepo:", "RESPONSE:" + response.body())
                Log.d("SeatSelectRepo:", "RESPONSE:" + response.raw())
            }
        })
        return  mutableLiveData
    }
}
