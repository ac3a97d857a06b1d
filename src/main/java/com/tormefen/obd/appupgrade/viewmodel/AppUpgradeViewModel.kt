/*
 * Passes an app-version query to AppUpgradeRepository and reduces its status-wrapped reply to a
 * plain list of update entries. Observers never see the status, so a failed request looks the same
 * as a reply with no updates.
 */
package com.tormefen.obd.appupgrade.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.tormefen.obd.appupgrade.models.AppUpdateModel
import com.tormefen.obd.appupgrade.repositories.AppUpgradeRepository
import com.tormefen.obd.generic.models.Status

class AppUpgradeViewModel(application: Application) : AndroidViewModel(application) {

    private val appUpgradeRepository = AppUpgradeRepository()

    /**
     * Each call builds a new MediatorLiveData and starts a new repository request, so callers
     * should observe the returned object once rather than calling this again for each observer.
     */
    fun getAppUpdateDetails(versionName: String): MutableLiveData<List<AppUpdateModel>> {
        val appUpgradeDetailData = MediatorLiveData<List<AppUpdateModel>>()

        appUpgradeDetailData.addSource(
            appUpgradeRepository.getAppUpdateDetails(versionName)
        ) {
            if (it.status == Status.SUCCESS) {
                appUpgradeDetailData.value = it.data
            } else {
                // Any status other than SUCCESS publishes an empty list instead of leaving the
                // value unset.
                appUpgradeDetailData.value = arrayListOf()
            }
        }

        return appUpgradeDetailData
    }
}
