/*
 * Spinner adapter that shows variant strings in a custom font loaded from the screen's assets. The
 * closed view and each drop-down row both reuse ArrayAdapter's default TextView and then replace
 * its typeface. Drop-down rows also get 8-pixel top and bottom padding.
 */
package com.tormefen.obd.seatselect.views

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class VariantSpinnerAdapter(private val screen: SeatSelectScreen,private val variantNames: Array<String>, context: Context?, resource: Int, objects: Array<String>?) :
        ArrayAdapter<String>(context, resource, objects) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getView(position, convertView, parent)

        // The cast below assumes that resource is a layout whose root is a TextView.
        val typeface = Typeface.createFromAsset(screen.getAssets(), "KiaM.TTF")

        (v as TextView).typeface = typeface

        return v
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getView(position, convertView, parent)
        v.setPadding(v.getPaddingLeft(), 8, v.getPaddingRight(), 8)
        val typeface = Typeface.createFromAsset(screen.getAssets(), "KiaM.TTF")
        (v as TextView).typeface = typeface

        return v
    }

}
