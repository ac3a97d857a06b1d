/*
 * Shows a non-cancelable upgrade prompt built from an AppUpdateModel and leaves link handling to
 * subclasses. Update Now passes the model's appLink to navigateToPlayStore, and a Later button,
 * which sets AndroidUtils.isClickedLater, appears only for the "Normal update" type.
 */
package com.tormefen.obd.appupgrade.views

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.tormefen.obd.appupgrade.models.AppUpdateModel
import com.tormefen.obd.utils.AndroidUtils

abstract class AppUpgradeDialog(internal var context: Context) {

    fun showDialogForUpgrade(appUpdateModel: AppUpdateModel) {
        val builder = AlertDialog.Builder(context)
        val msg = appUpdateModel.message
        builder.setTitle("KIA Update")
        builder.setMessage(msg).setCancelable(false)
                .setPositiveButton("Update Now") { dialogInterface, i -> navigateToPlayStore(appUpdateModel.appLink) }
        // The match ignores case, so "normal UPDATE" also gets Later; any other type leaves Update
        // Now as the only choice.
        if(appUpdateModel.updateType.equals("Normal update",ignoreCase = true)){
            builder.setNegativeButton("Later") { dialogInterface, i ->
                AndroidUtils.isClickedLater = true
                dialogInterface.dismiss()
            }
        }
        val alertDialog = builder.create()

        alertDialog.show()
        // The message TextView is looked up only after show(), then given the bundled asset font.
        val textView = alertDialog.findViewById<TextView>(android.R.id.message)
        val typeface = Typeface.createFromAsset(context.assets, "KiaM.TTF")
        textView!!.typeface = typeface
    }

    abstract fun navigateToPlayStore(storeLink: String)
}
