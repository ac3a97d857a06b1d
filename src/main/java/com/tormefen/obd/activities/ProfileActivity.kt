/*
 * Reads four stored values from PreferenceManager once, in onCreate, and puts them into text
 * views; the back image only finishes the screen. Values that change elsewhere while this screen
 * is open don't show until it is created again.
 */
package com.tormefen.obd.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tormefen.obd.R
import com.tormefen.obd.utils.PreferenceManager

/**
 * The signed-in dealer and sales consultant, as stored at login.
 */
class ProfileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        findViewById<TextView>(R.id.dealer_code_tv).text = PreferenceManager.getDealerId()
        findViewById<TextView>(R.id.dealer_name_tv).text = PreferenceManager.getDealerName()
        findViewById<TextView>(R.id.sc_name_tv).text = PreferenceManager.getScName()
        findViewById<TextView>(R.id.sc_mobile_tv).text = PreferenceManager.getScMobileNumber()
        findViewById<View>(R.id.back_image).setOnClickListener { finish() }
    }
}
