/*
 * Builds file paths under the storage root's ".kia" directory: a base folder per car id, and an
 * audio folder inside it.
 */
package com.tormefen.obd.thankyou.viewmodel

import androidx.lifecycle.ViewModel

import com.tormefen.obd.utils.AndroidUtils
import com.tormefen.obd.utils.PreferenceManager

import java.io.File

class ThankYouViewModel:ViewModel() {
    fun getAudioPath(carId:String):String{
        // carId has to parse as an integer, because it is passed to getUnzippedFolderName as a
        // number.
        return  PreferenceManager.getStoragePath() + "/.kia/" + carId + File.separator + AndroidUtils.getUnzippedFolderName(
            carId.toInt()
        )
    }

    fun getBasePath(id:Int):String{
        return  PreferenceManager.getStoragePath() + "/.kia/" + id;
    }
}
