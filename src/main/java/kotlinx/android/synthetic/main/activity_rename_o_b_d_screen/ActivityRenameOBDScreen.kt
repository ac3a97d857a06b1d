/*
 * Extension properties on any Activity that look up the rename screen's views by id on every read
 * and cast them to their widget types. Nothing is cached. A read before setContentView, or on an
 * activity without that id, gets null from findViewById and fails the cast.
 */
@file:Suppress("UNCHECKED_CAST", "DEPRECATION")

package kotlinx.android.synthetic.main.activity_rename_o_b_d_screen

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.tormefen.obd.R

inline val Activity.update_btn: Button
    get() = findViewById(R.id.update_btn) as Button

inline val Activity.rename_tv: EditText
    get() = findViewById(R.id.rename_tv) as EditText

inline val Activity.confirm_rename_tv: EditText
    get() = findViewById(R.id.confirm_rename_tv) as EditText

inline val Activity.rename_obd_pro: ProgressBar
    get() = findViewById(R.id.rename_obd_pro) as ProgressBar

inline val Activity.device_id_tv: TextView
    get() = findViewById(R.id.device_id_tv) as TextView

inline val Activity.device_name_tv: TextView
    get() = findViewById(R.id.device_name_tv) as TextView
