/*
 * Wraps the repository's log upload for the UI and turns its Resource wrapper into a plain
 * LogResponseModel. Each call to postLogData starts a new upload and returns a fresh
 * MediatorLiveData fed by the repository's LiveData. Observers only get a value once the reply or
 * failure arrives.
 */
package com.tormefen.obd.log.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tormefen.obd.generic.models.Resource
import com.tormefen.obd.generic.models.Status
import com.tormefen.obd.log.models.LogResponseModel
import com.tormefen.obd.log.repositories.LogRepository
import org.json.JSONArray

class LogViewModel(application: Application) : AndroidViewModel(application) {

    private var logRepository = LogRepository()

    fun postLogData(jsonArray: JSONArray): MutableLiveData<LogResponseModel> {
        val data: MediatorLiveData<LogResponseModel> = MediatorLiveData()
        data.addSource(logRepository.postLogData(jsonArray), object : Observer<Resource<LogResponseModel>?> {
            override fun onChanged(it: Resource<LogResponseModel>?) {
                Log.d("LogViewModel::", "postLogData: it: $it")
                Log.d("LogViewModel::", "postLogData: it.status: ${it?.status}")
                // A null resource means the response had no body
                if (it?.status == Status.SUCCESS) {
                    data.value = it.data
                } else {
                    // Errors and missing bodies both become empty status and error strings, so
                    // callers must read an empty status as failure.
                    data.value = LogResponseModel("", "")
                }
            }
        })
        return data
    }
}
