/*
 * Lets the user rename the device held in mLeDeviceClicked through a web call. onCreate wires the
 * update button to check that both name fields are filled and equal after trimming, and then
 * makeApi sends the dealer id, dealer name, device address and new name through Retrofit.
 * onLiveDataStarted, a hook from the base activity, re-enables the button and fills in the
 * device's id and current name. The button's clickability and the progress view change together
 * around the request, and a successful reply closes the screen.
 */
package com.tormefen.obd.renameOBD

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import com.tormefen.obd.R
import com.tormefen.obd.activities.TriggerBaseActivity
import com.tormefen.obd.networking.WebService
import com.tormefen.obd.utils.APIConstants
import com.tormefen.obd.utils.AndroidUtils
import com.tormefen.obd.utils.PreferenceManager

import kotlinx.android.synthetic.main.activity_rename_o_b_d_screen.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RenameOBDScreen : TriggerBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rename_o_b_d_screen)


        // Both fields are trimmed before the empty check and the comparison, so "  abc " and "abc"
        // count as the same name. The trimmed rename text is also what gets sent.
        update_btn.setOnClickListener {
            if(rename_tv.text.toString().trim().length != 0 &&
                confirm_rename_tv.text.toString().trim().length != 0){

                val isSameName = rename_tv.text.toString().trim() == confirm_rename_tv.text.toString().trim()

                if(isSameName){
                    makeApi()

                }else{
                    Toast.makeText(this, "Both Rename and Confirm Rename should be same",Toast.LENGTH_SHORT).show()

                }

            }else{
                Toast.makeText(this, "Fields can't be empty",Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Unlocks the button and hides the progress view, then shows the device address and a display
     * name.
     */
    override fun onLiveDataStarted() {
        super.onLiveDataStarted()
        update_btn.isClickable = true
        rename_obd_pro.visibility = View.GONE

        device_id_tv.setText(mLeDeviceClicked.address)


        // Prefer the saved name for this device, else fall back to its Bluetooth name
        val tempData = PreferenceManager.getOBDS()
        // -1 means no saved entry matched, which also covers a null list from getOBDS; in that
        // case the Bluetooth name is shown.
        var index = -1

        tempData?.let { data ->
            for(i in 0 until data.size){
                // The first entry whose deviceId equals the address wins. For example, saved ids
                // [A, B, B] with address B give index 1.
                val deviceId = PreferenceManager.getOBDS()[i].deviceId
                if(deviceId == mLeDeviceClicked.address){
                    index = i
                    break
                }
            }
        }

        if(index != -1){
            device_name_tv.setText(PreferenceManager.getOBDS()[index].deviceName)
        }else{
            device_name_tv.setText(mLeDeviceClicked.name)

        }
    }

    /**
     * Sends the request only when AndroidUtils reports the network as online. Otherwise it shows a
     * toast and leaves the button and the progress view as they were. A new Retrofit instance is
     * built on each call.
     */
    private fun makeApi(){
        if(AndroidUtils.isNetworkOnline(this)){
            // The button stays unclickable while the request is in flight, so repeated taps send
            // nothing more. Every callback path restores it except success, which finishes the
            // activity.
            update_btn.isClickable = false
            rename_obd_pro.visibility = View.VISIBLE


            val retrofit: Retrofit =   Retrofit.Builder()
                .baseUrl(APIConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            val webService = retrofit.create(WebService::class.java);

            val call: Call<OBDSuccessResponse> = webService.saveDevice(
                PreferenceManager.getDealerId(),
                PreferenceManager.getDealerName(),
                mLeDeviceClicked.address,
                rename_tv.text.toString().trim()
                )
            Log.d("Rename::","Rename checking Request Name ${PreferenceManager.getDealerName()} ID ${PreferenceManager.getDealerId()}")
            // enqueue runs the request asynchronously, and Retrofit on Android delivers these
            // callbacks on the main thread, so the views can be updated directly.
            call.enqueue(object : Callback<OBDSuccessResponse> {
                override fun onFailure(call: Call<OBDSuccessResponse>, t: Throwable) {
                    Log.d("Rename::","Rename checking Error  ${t.localizedMessage}")
                    update_btn.isClickable = true
                    rename_obd_pro.visibility = View.GONE
                    Toast.makeText(this@RenameOBDScreen, "Something went wrong while Renaming OBD", Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(call: Call<OBDSuccessResponse>,response: Response<OBDSuccessResponse>) {
                    Log.d("Rename::","Rename checking Response  ${response.body()}")
                    rename_obd_pro.visibility = View.GONE
                    // An error status or an empty body is a failed rename, and the screen stays.
                    if (!response.isSuccessful || response.body() == null) {
                        update_btn.isClickable = true
                        Toast.makeText(this@RenameOBDScreen, "Something went wrong while Renaming OBD", Toast.LENGTH_SHORT).show()
                        return
                    }
                    Toast.makeText(this@RenameOBDScreen, "Successfully Renamed OBD", Toast.LENGTH_SHORT).show()
                    finish()
                }
            })
        }else{
            Toast.makeText(this,"Internet is not available", Toast.LENGTH_SHORT).show()

        }

    }

    /**
     * Hides the progress view and then defers to checkBluetoothAvailability; the button's
     * clickable state is left unchanged.
     */
    override fun onConnectionFailure() {
        super.onConnectionFailure()
        rename_obd_pro.visibility = View.GONE
        Toast.makeText(this, "Connection Failed", Toast.LENGTH_SHORT).show()

        checkBluetoothAvailability()

    }

    /**
     * When the activity comes back after being stopped, it closes itself instead of showing again.
     */
    override fun onRestart() {
        super.onRestart()
        finish()
    }

}
