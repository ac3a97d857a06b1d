/*
 * Decides at launch whether to show the home screen or the login screen, then finishes itself. It
 * reads a stored previous time and the login flag from PreferenceManager. With no stored time, the
 * choice rests only on the login flag. Otherwise it compares the two times by calendar day and
 * forces login when a new day falls on the first of the month. If a date string fails to parse,
 * only the stack trace is printed and no screen is started.
 */
package com.tormefen.obd.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.tormefen.obd.home.views.HomeScreen
import com.tormefen.obd.login.views.LoginScreen
import com.tormefen.obd.utils.PreferenceManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ScreenFlowSelectionActivity : AppCompatActivity() {
    companion object {
        const val TAG = "ScreenFlowSelection::"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val calendar = Calendar.getInstance()
        val currentTimeInMillis = System.currentTimeMillis()

        //Find the previous selection time in millis
        val previousTimeInMillis = PreferenceManager.getPreviousDate()
        Log.d(TAG, "previousTimeInMillis:: $previousTimeInMillis")

        //No previous date stored: home if logged in, otherwise login
        if (previousTimeInMillis == 0L) {
            if (PreferenceManager.isLoggedIn()) {
                launchHomeActivity()
            } else {
                launchLoginActivity()
            }
            return
        }

        // Formatting both times as day strings and parsing them back drops the time of day, so
        // only calendar days are compared; for example 09:00 and 23:00 on the same day both become
        // midnight and compare equal.
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

        val currentDateString = sdf.format(currentTimeInMillis)
        val previousDateString = sdf.format(previousTimeInMillis)
        Log.d(TAG, "currentDateString:: $currentDateString")
        Log.d(TAG, "previousDateString:: $previousDateString")

        try {
            // The string was just produced by the same formatter, so parsing it is expected to
            // return a date.
            val currentDate = sdf.parse(currentDateString)!!
            val previousDate = sdf.parse(previousDateString)

            Log.d(TAG, "CurrentDate>PrevDate:: ${currentDate.after(previousDate)}")

            // A new day sends the user home except on the first of the month; for example a
            // previous date of 28-02 and a current date of 01-03 leads to login.
            if (currentDate.after(previousDate)) {
                // The day of month comes from the Calendar created at the start of onCreate, not
                // from the parsed date.
                Log.d(TAG, "CurrentDayOfMonth:: ${calendar.get(Calendar.DAY_OF_MONTH)}")

                //check if current date is 1st day of month during login.
                if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                    launchLoginActivity()
                } else {
                    launchHomeActivity()
                }
            } else if (currentDate == previousDate) {
                //Same day - Continue home screen
                launchHomeActivity()
            } else if (currentDate.before(previousDate)) {
                //Current date is before the stored date - launch login
                launchLoginActivity()
            }
        } catch (parseException: ParseException) {
            parseException.printStackTrace()
        }
    }

    /**
     * finish() removes this activity from the back stack, so pressing back on the next screen does
     * not return here.
     */
    private fun launchHomeActivity() {
        startActivity(Intent(this, HomeScreen::class.java))
        finish()
    }

    private fun launchLoginActivity() {
        startActivity(Intent(this, LoginScreen::class.java))
        finish()
    }
}
