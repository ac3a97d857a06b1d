package com.tormefen.obd

import android.app.Application
import android.app.DownloadManager
import android.util.Log

import com.orm.SugarContext
import com.tormefen.obd.utils.AndroidUtils
import com.tormefen.obd.utils.PreferenceManager

/**
 * Starts the preferences and the local database before any screen reads them, and keeps the
 * DownloadManager that the download screen and DownloadManagerReceiver share.
 */
class KiaApplication : Application() {

    companion object {
        const val TAG = "KiaApplication::"
        lateinit var downloadManager: DownloadManager
    }

    override fun onCreate() {
        super.onCreate()
        PreferenceManager.init(this)
        SugarContext.init(this)
        downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        // Downloads land in the app's external files folder, so every path built from the stored
        // storage path must start there too.
        if (PreferenceManager.isTargetSdk29Build1stTimeOpened()) {
            PreferenceManager.saveStoragePath(AndroidUtils.getInternalExternalStoragePath(this, false))
            PreferenceManager.saveTargetSdk29Build1stTimeOpened(false)
        }
        Log.d(TAG, "onCreate: storage path: " + PreferenceManager.getStoragePath())
    }
}
