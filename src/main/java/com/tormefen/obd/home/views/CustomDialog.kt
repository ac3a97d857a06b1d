/*
 * Shows a message dialog whose positive button opens the language download screen for the given
 * car.
 */
package com.tormefen.obd.home.views

import android.app.AlertDialog
import android.content.Context
import com.tormefen.obd.home.models.HomeCarModel

class CustomDialog(internal var context: Context) {

    fun showDialog(
        message: String,
        positiveButton: String,
        negativeButton: String,
        isNegative: Boolean,
        homeCarModel: HomeCarModel
    ) {

        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        // The context must be a HomeScreen; any other context throws ClassCastException when this
        // button is tapped.
        builder.setPositiveButton(positiveButton) { dialog, which ->
            dialog.dismiss()
            (context as HomeScreen).instance.openLanguageDownloadActivity(homeCarModel)
        }
        // When isNegative is false, negativeButton is ignored and only the positive button
        // appears.
        if (isNegative) {
            builder.setNegativeButton(
                negativeButton
            ) { dialog, which ->
                dialog.dismiss()
            }
        }
        builder.create()
        builder.show()

    }
}
