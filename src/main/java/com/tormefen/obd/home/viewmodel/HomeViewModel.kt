/*
 * Turns the repository's Resource-wrapped car details into a plain list for the home screen, and
 * forwards device-list refreshes to the repository.
 */
package com.tormefen.obd.home.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tormefen.obd.generic.models.Status
import com.tormefen.obd.home.models.HomeCarModel
import com.tormefen.obd.home.repositories.HomeRepository

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private val homeRepository = HomeRepository()

    fun getHomeCarDetailsString(
        dealerCode: String,
        scName: String,
        scContact: String
    ): MutableLiveData<List<HomeCarModel>> {
        // Each call builds a new mediator and starts a new request, so repeated calls do not share
        // results.
        val data = MediatorLiveData<List<HomeCarModel>>()
        data.addSource(
            homeRepository.getHomeCarDetailsString(dealerCode, scName, scContact),
            Observer {
                Log.d("HomeViewModel::", "getHomeCarDetailsString: it: $it")
                // The repository posts null when the response has no body
                Log.d("HomeViewModel::", "getHomeCarDetailsString: it.status: ${it?.status}")
                if (it?.status == Status.SUCCESS) {
                    data.value = it.data
                } else {
                    // A null value or any status other than SUCCESS becomes an empty list, so
                    // observers cannot tell a failure from a dealer with no cars.
                    data.value = ArrayList()
                }
            })
        return data
    }

    fun getObdList(){
        homeRepository.getObdList()
    }
}
