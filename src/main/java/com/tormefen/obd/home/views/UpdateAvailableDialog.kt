/*
 * Shows an update prompt whose positive button opens the language download screen for the given
 * car, with an optional negative button that only dismisses.
 */
package com.tormefen.obd.home.views

import android.app.AlertDialog
import android.content.Context
import com.tormefen.obd.home.models.HomeCarModel

class UpdateAvailableDialog(internal var context: Context)
{

    fun showDialog(message: String, positiveButton: String, negativeButton: String, isNegative: Boolean, homeCarModel: HomeCarModel) {

        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        // Requires a HomeScreen context; the download screen is opened before the dialog is
        // dismissed.
        builder.setPositiveButton(positiveButton) { dialog, which ->
            (context as HomeScreen).instance.openLanguageDownloadActivity(homeCarModel)
            dialog.dismiss()
        }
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
