/*
 * Asks the user to confirm logout in a non-cancelable dialog, leaving the yes action to subclasses
 * through launchLoginScreen.
 */
package com.tormefen.obd.home.views

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tormefen.obd.R

abstract class LogoutDialog(internal var context: Context) {

    fun showDialog() {

        val builder = AlertDialog.Builder(context)
        builder
            .setMessage(R.string.log_out_confirm_msg)
            .setNegativeButton(
                R.string.no
            ) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .setPositiveButton(
                R.string.yes
            ) { _, _ ->
                launchLoginScreen()
            }
        // The message view is looked up only after show(), because the dialog creates its content
        // views when it is shown.
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
        val messageText =
            alertDialog.findViewById<TextView>(android.R.id.message)

        // The font asset is loaded on every call, and createFromAsset throws if the file is
        // missing.
        val customFont: Typeface = Typeface.createFromAsset(context.assets, "KiaM.TTF")

        messageText!!.typeface = customFont

    }

    abstract fun launchLoginScreen()
}
