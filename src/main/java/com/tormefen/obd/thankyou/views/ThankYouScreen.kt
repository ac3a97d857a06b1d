/*
 * Shows a full-screen closing screen for a car, draws the car's stored image as the background,
 * and then plays the first end-message audio clip from the car's audio folder. Intent extras
 * supply the car model, the trigger detail and the car id, and the view model turns these ids into
 * file paths. Clips go through a queue that playAudio works through one at a time. It chains
 * itself through the completion listener with a one-second gap between clips. onStop pauses
 * playback and sets a flag, and onRestart resumes only when that flag is set; both the home button
 * and back lead to HomeScreen.
 */
package com.tormefen.obd.thankyou.views

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import com.tormefen.obd.R
import com.tormefen.obd.databinding.ActivityThankYouBinding
import com.tormefen.obd.home.models.HomeCarModel
import com.tormefen.obd.home.views.HomeScreen
import com.tormefen.obd.models.AudioQueue
import com.tormefen.obd.models.TriggerDetail
import com.tormefen.obd.thankyou.viewmodel.ThankYouViewModel
import com.tormefen.obd.utils.AndroidUtils
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import java.io.File
import java.io.IOException

class ThankYouScreen : AppCompatActivity() {
    private lateinit var thankYouBinding: ActivityThankYouBinding
    private lateinit var thankYouViewModel: ThankYouViewModel
    private var homeCarModel: HomeCarModel? = null
    private var endMessageDetail: TriggerDetail? = null
    /**
     * Set only when onStop paused a clip that was playing, so onRestart does not start a player
     * that was idle or already finished.
     */
    private var isPaused: Boolean = false;
    private var carId: String? = null
    /**
     * Pending clips; index 0 is the clip now playing, and it is removed only when its playback
     * completes.
     */
    private var mAudioQueue = ArrayList<AudioQueue>()
    private var mp: MediaPlayer? = null

    companion object {
        const val TAG = "ThankYouScreen::"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        thankYouBinding = DataBindingUtil.setContentView(this, R.layout.activity_thank_you)
        thankYouViewModel = ViewModelProviders.of(this@ThankYouScreen).get(ThankYouViewModel::class.java)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (intent.hasExtra("car_details")) {
            homeCarModel = intent.getSerializableExtra("car_details") as HomeCarModel
        }
        if (intent.hasExtra("End Message")) {
            endMessageDetail = intent.getParcelableExtra<TriggerDetail>("End Message")
        }
        if (intent.hasExtra("car_id")) {
            carId = intent.getStringExtra("car_id")
        }
        thankYouBinding?.run {
            homeBtn.setOnClickListener {
                homeBtnClicked()
            }
        }
        if(homeCarModel != null){
            // The image lives in the car's base folder under the file name that getFileName
            // derives from carImage.
            val imagePath:String? =  thankYouViewModel.getBasePath(homeCarModel!!.carId).plus(File.separator).plus(AndroidUtils.getFileName(homeCarModel!!.carImage))
            var imageFile = File(imagePath)
            if(imageFile.exists()){
                Log.d(TAG, "onCreate: image path: "+imagePath)
                // Both memory policies are set, so Picasso reads the file from disk and keeps the
                // bitmap out of its memory cache.
                Picasso.get().load(Uri.fromFile(imageFile)).memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE).into(thankYouBinding.seatSelectionBg, object:Callback{
                    override fun onSuccess() {
                        Log.d(TAG, "Checking for the Picasso Success")
                    }

                    override fun onError(e: Exception?) {
                        Log.d(TAG, "Checking for the Picasso Failure "+e?.message)
                    }
                })
            }
        }
        // Audio starts 500 ms after onCreate, and only when an end message with at least one audio
        // file was passed in and the screen has not been left meanwhile.
        Handler().postDelayed({
            if(!isFinishing && endMessageDetail != null && endMessageDetail!!.audioFiles.size != 0){
                var endMsgPath: String =
                    thankYouViewModel.getAudioPath(carId.toString()) + endMessageDetail!!.audioFiles[0]

                // collapse duplicate separators in the joined path
                endMsgPath = Regex("//").replace(endMsgPath, "/")

                addToAudioQueue(endMsgPath)
            }
        },500)
    }

    private fun homeBtnClicked() {
        val intent = Intent(this, HomeScreen::class.java)
        startActivity(intent)
        finish()
    }

    private fun addToAudioQueue(audioClip: String) {
        mAudioQueue.add(
            AudioQueue(
                audioClip,
                "End Message"
            )
        )
        playAudio()
    }

    private fun playAudio() {
        // Lets the completion listener re-enter playAudio later to start the next queued clip.
        val runnable: Runnable = Runnable { playAudio() }
        // If a clip is still playing, the new entry simply waits in the queue until the completion
        // chain reaches it.
        if (mp != null && mp!!.isPlaying()) {
            return
        }
        if (mAudioQueue.size > 0) {
            mp = MediaPlayer()
            try {
                mp!!.setDataSource(mAudioQueue[0].getAudioClip())
                mp!!.prepare()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            mp!!.start()
        }
        // On completion the finished head clip is dropped, and playback continues if more remain.
        // For example, with clips [A, B]: A ends, the queue becomes [B], and after 1000 ms B
        // starts; B ends, the queue is empty, and playback stops.
        mp!!.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            mAudioQueue.remove(mAudioQueue[0])
            if (mAudioQueue.size > 0) {
                Handler().postDelayed(runnable, 1000)
            }
        })
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
        try {
            if (mp != null) {
                // reset puts the player back to idle before release frees its resources.
                mp!!.reset()
            }
            mp!!.release()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Back acts like the home button: it starts HomeScreen rather than returning to the previous
     * activity.
     */
    override fun onBackPressed() {
        homeBtnClicked();
    }

    override fun onStop() {
        super.onStop()
        Log.d(ThankYouScreen.TAG, "onStop")
        try {
            // Only a player that is actually playing is paused and flagged, so a finished clip is
            // not restarted when the user returns.
            if (mp != null && mp!!.isPlaying) {
                isPaused = true
                mp!!.pause()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * onRestart follows only after onStop, so it is the counterpart that resumes the clip paused
     * there.
     */
    override fun onRestart() {
        super.onRestart()
        if (isPaused) {
            isPaused = false
            try {
                if (mp != null) {
                    mp!!.start()
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }
}
