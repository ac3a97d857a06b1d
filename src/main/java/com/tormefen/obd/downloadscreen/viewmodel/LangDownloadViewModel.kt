/*
 * Turns repository results for home cars and car assets into plain lists that a screen can
 * observe. Each method wraps the repository's Resource LiveData in a new MediatorLiveData. It
 * passes on the data of a SUCCESS result and an empty list for any other status.
 */
package com.tormefen.obd.downloadscreen.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.tormefen.obd.downloadscreen.models.AssetModel
import com.tormefen.obd.downloadscreen.repositories.LangDownloadRepository
import com.tormefen.obd.generic.models.Resource
import com.tormefen.obd.generic.models.Status
import com.tormefen.obd.home.models.HomeCarModel

class LangDownloadViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * One repository is created for each view model instance and shared by both lookups.
     */
    private val langDownloadRepository: LangDownloadRepository = LangDownloadRepository()
    fun getHomeCarDetails(
        dealerCode: String,
        scName: String,
        scContact: String
    ): MutableLiveData<List<HomeCarModel>> {
        // Each call builds a new mediator and asks the repository again, so callers should keep
        // and observe the returned object rather than call this repeatedly.
        return MediatorLiveData<List<HomeCarModel>>().apply {
            val source: LiveData<Resource<List<HomeCarModel>>> =
                langDownloadRepository.getHomeCarDetails(dealerCode, scName, scContact)

            addSource(source) { it: Resource<List<HomeCarModel>> ->
                Log.d("LangDownloadViewModel::", "getHomeCarDetailsString: it: $it")
                Log.d("LangDownloadViewModel::", "getHomeCarDetailsString: it.status: ${it.status}")

                // Any status other than SUCCESS becomes an empty list, so observers see a failure
                // the same way as a result with no cars.
                if (it.status === Status.SUCCESS) {
                    value = it.data
                } else {
                    value = ArrayList()
                }
            }
        }
    }

    fun getAsset(carId: String): MutableLiveData<List<AssetModel>> {
        // Same mapping as getHomeCarDetails: SUCCESS passes the asset list on, and any other
        // status gives an empty list.
        return MediatorLiveData<List<AssetModel>>().apply {
            val source: LiveData<Resource<List<AssetModel>>> =
                langDownloadRepository.getAsset(carId)

            addSource(source) { it: Resource<List<AssetModel>> ->
                Log.d("LangDownloadViewModel::", "getAsset: it: $it")
                Log.d("LangDownloadViewModel::", "getAsset: it.status: ${it.status}")

                if (it.status === Status.SUCCESS) {
                    value = it.data
                } else {
                    value = ArrayList()
                }
            }
        }
    }
}
