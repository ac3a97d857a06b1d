/*
 * Asks the user to confirm a restore for one car and lets subclasses do the work. Confirming
 * resets that car's "downloading" preference to -1, calls notifyDownloadAdapter, and then calls
 * downloadCarDetail with the same model and adapter position.
 */
package com.tormefen.obd.downloadscreen.views

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

import com.tormefen.obd.home.models.HomeCarModel
import com.tormefen.obd.utils.AndroidUtils

abstract class RestoreDialog(internal var context: Context) {
    fun showDialog(
        message: String,
        positiveButton: String,
        negativeButton: String,
        isNegative: Boolean,
        homeCarModel: HomeCarModel,
        adapterPos: Int
    ) {
        val alertDialog: AlertDialog
        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        builder.setPositiveButton(positiveButton, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // The preference is reset before the adapter is notified, so the refreshed rows
                // read the new value before the download begins.
                AndroidUtils.updatePreference(homeCarModel.carId, "downloading", -1)
                notifyDownloadAdapter()
                downloadCarDetail(homeCarModel, adapterPos)
            }
        })
        // Without isNegative, the positive button is the dialog's only button.
        if (isNegative) {
            builder.setNegativeButton(negativeButton) { dialog, which -> dialog.dismiss() }
        }
        alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * this method is to notify downloadlangAdapter
     */
    abstract fun notifyDownloadAdapter()


    /**
     * downloads the details of the given car model
     * @param homeCarModel
     */
    abstract fun downloadCarDetail(homeCarModel: HomeCarModel, adapterPos: Int)
}
