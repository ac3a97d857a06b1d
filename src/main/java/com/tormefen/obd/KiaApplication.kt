package com.tormefen.obd

import android.app.Application
import android.app.DownloadManager
import android.content.Context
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

        /**
         * Downloads land in the app's external files folder, so every path built from the stored
         * storage path must start there too. Saved while the first-open flag reads true: at the
         * first start, and at the next login after a logout has cleared the preferences.
         */
        fun saveStoragePathOnFirstOpen(context: Context) {
            if (PreferenceManager.isTargetSdk29Build1stTimeOpened()) {
                PreferenceManager.saveStoragePath(AndroidUtils.getInternalExternalStoragePath(context, false))
                PreferenceManager.saveTargetSdk29Build1stTimeOpened(false)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        PreferenceManager.init(this)
        SugarContext.init(this)
        downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        saveStoragePathOnFirstOpen(this)
        Log.d(TAG, "onCreate: storage path: " + PreferenceManager.getStoragePath())
    }
}
