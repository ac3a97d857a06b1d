/*
 * Shared, stateless dialog listener that dismisses the clicked dialog whichever button was
 * pressed.
 */
package com.tormefen.obd.seatselect.views

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
