/*
 * Picasso image-load callback that only logs the outcome, including the exception message on
 * failure, and does nothing else.
 */
package com.tormefen.obd.seatselect.views

import android.util.Log

import com.squareup.picasso.Callback

class PicassoStatusCallback : Callback {
    override fun onSuccess() {
        Log.d("SeatSelectScreen::", "Checking for the Picasso Success");

    }

    override fun onError(e: Exception) {
        Log.d("SeatSelectScreen::", "Checking for the Picasso Failure " + e.message);
    }
}
