/*
 * Collects a customer's name and five four-level ratings after a test drive, then saves them to
 * the latest user record and reports the drive. On start it reads the car, its id, a reference id
 * and a log key from the launching intent, and queues a closing audio clip from the car's unpacked
 * content folder. The twenty rating tiles share one click handler, which records each choice by
 * list index and raises a per-group flag. Saving requires a name and all five flags. It writes the
 * answers and the drive duration in minutes, then either posts a log entry (non-zero ref id,
 * online), hands it to a helper (non-zero ref id, offline), or tags matching local log rows. Every
 * valid save ends in a dialog that returns to the home screen.
 */
package com.tormefen.obd.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tormefen.obd.R;
import com.tormefen.obd.home.models.HomeCarModel;
import com.tormefen.obd.home.views.HomeScreen;
import com.tormefen.obd.interfaces.SyncData;
import com.tormefen.obd.log.models.LogModel;
import com.tormefen.obd.models.AudioQueue;
import com.tormefen.obd.models.Feedback;
import com.tormefen.obd.models.User;
import com.tormefen.obd.utils.APIConstants;
import com.tormefen.obd.utils.AndroidUtils;
import com.tormefen.obd.utils.FileUtil;
import com.tormefen.obd.utils.PreferenceManager;
import com.tormefen.obd.utils.ScreenshotUtil;
import com.tormefen.obd.utils.VolleyRequestQueue;
import com.tormefen.obd.views.KarlaBoldTextView;
import com.tormefen.obd.views.KarlaRegularEditText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {
    /**
     * Test-drive rating group: four bars plus four labels, one pair per rating level.
     * feedbackTabClickedSelectTestDrive greys all eight views and then colours the chosen pair.
     * The sales, car-condition, ride and overall groups below follow the same layout.
     */
    @BindView(R.id.test_drive_feed_lay_view1)
    View testDriveExcellent;
    @BindView(R.id.test_drive_feed_lay_view2)
    View testDriveGood;
    @BindView(R.id.test_drive_feed_lay_view3)
    View testDriveAvg;
    @BindView(R.id.test_drive_feed_lay_view4)
    View testDrivePoor;
    @BindView(R.id.test_drive_poor_txt)
    KarlaBoldTextView testDrivePoortxt;
    @BindView(R.id.test_drive_good_txt)
    KarlaBoldTextView testDriveGoodtxt;
    @BindView(R.id.test_drive_average_txt)
    KarlaBoldTextView testDriveAvgtxt;
    @BindView(R.id.test_drive_excellent_txt)
    KarlaBoldTextView testDriveExcellenttxt;

    /**
     * Sales group, written to feedbackList index 1 and guarded by salesFeedbackSelected.
     */
    @BindView(R.id.sales_feed_lay_view1)
    View excellentSales;
    @BindView(R.id.sales_feed_lay_view2)
    View goodSales;
    @BindView(R.id.sales_feed_lay_view3)
    View avgSales;
    @BindView(R.id.sales_feed_lay_view4)
    View poorSales;
    @BindView(R.id.sales_poor_txt)
    KarlaBoldTextView poorSalestxt;
    @BindView(R.id.sales_good_txt)
    KarlaBoldTextView goodSalestxt;
    @BindView(R.id.sales_excellent_txt)
    KarlaBoldTextView excellentSalestxt;
    @BindView(R.id.sales_average_txt)
    KarlaBoldTextView avgSalestxt;

    /**
     * Car-condition group, written to feedbackList index 2 and guarded by
     * carCondnFeedbackSelected.
     */
    @BindView(R.id.car_condition_feed_lay_view1)
    View carExcellent;
    @BindView(R.id.car_condition_feed_lay_view2)
    View carGood;
    @BindView(R.id.car_condition_feed_lay_view3)
    View carAvg;
    @BindView(R.id.car_condition_feed_lay_view4)
    View carPoor;
    @BindView(R.id.car_condition_poor_txt)
    KarlaBoldTextView carPoortxt;
    @BindView(R.id.car_condition_good_txt)
    KarlaBoldTextView carGoodtxt;
    @BindView(R.id.car_condition_excellent_txt)
    KarlaBoldTextView carExcellenttxt;
    @BindView(R.id.car_condition_average_txt)
    KarlaBoldTextView carAvgtxt;

    /**
     * Ride group, written to feedbackList index 3 and guarded by rideFeedbackSelected.
     */
    @BindView(R.id.ride_feed_lay_view1)
    View rideExcellent;
    @BindView(R.id.ride_feed_lay_view2)
    View rideGood;
    @BindView(R.id.ride_feed_lay_view3)
    View rideAvg;
    @BindView(R.id.ride_feed_lay_view4)
    View ridePoor;
    @BindView(R.id.ride_poor_txt)
    KarlaBoldTextView ridePoortxt;
    @BindView(R.id.ride_good_txt)
    KarlaBoldTextView rideGoodtxt;
    @BindView(R.id.ride_excellent_txt)
    KarlaBoldTextView rideExcellenttxt;
    @BindView(R.id.ride_average_txt)
    KarlaBoldTextView rideAvgtxt;

    /**
     * Overall group, written to feedbackList index 4 and guarded by overallFeedbackSelected.
     */
    @BindView(R.id.overall_feedback_feed_lay_view1)
    View overallExcellent;
    @BindView(R.id.overall_feedback_feed_lay_view2)
    View overallgood;
    @BindView(R.id.overall_feedback_feed_lay_view3)
    View overallAvg;
    @BindView(R.id.overall_feedback_feed_lay_view4)
    View overallPoor;
    @BindView(R.id.overall_feedback_poor_txt)
    KarlaBoldTextView overallPoortxt;
    @BindView(R.id.overall_feedback_good_txt)
    KarlaBoldTextView overallgoodtxt;
    @BindView(R.id.overall_feedback_excellent_txt)
    KarlaBoldTextView overallExcellenttxt;
    @BindView(R.id.overall_feedback_average_txt)
    KarlaBoldTextView overallAvgtxt;

    /**
     * Must be non-empty both to save and to leave with the back button. Its text overwrites the
     * user's name in storeFeedbackInDb.
     */
    @BindView(R.id.name_ed)
    KarlaRegularEditText etName;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.feedback_main_layout)
    RelativeLayout feedbackMainLayout;

    /**
     * Set only from the "car_details" extra. addThankyouMessage dereferences it during onCreate,
     * so the launching intent must carry that extra.
     */
    private HomeCarModel homeCarModel;
    /**
     * FIFO of clips to play. The head stays in the list while it plays and is removed only by the
     * completion listener, so size() counts the current clip plus the ones waiting.
     */
    private ArrayList<AudioQueue> mAudioQueue = new ArrayList<>();
    /**
     * The player for the clip now sounding. It is set to null after each clip completes, and
     * playAudio builds a fresh one for the next clip.
     */
    private MediaPlayer mp;
    /**
     * Both stay 0 when their extras are absent. refId == 0 sends openTriggerScreen down the
     * local-log branch instead of the network branch.
     */
    private int carId, refId;
    /**
     * Compared case-insensitively with each LogModel key when refId is 0. If it is null, no row
     * can match.
     */
    private String key;
    /**
     * Whole minutes computed in storeFeedbackInDb. sendLogData and the other save branches read it
     * afterwards, so storeFeedbackInDb must run first.
     */
    private long testDriveDuration;
    /**
     * Exactly five entries, created in addFeedback: 0 test drive, 1 sales, 2 car condition, 3
     * ride, 4 overall. feedbackTabClicked writes to these fixed indices, so the order must not
     * change.
     */
    ArrayList<Feedback> feedbackList = new ArrayList<>();
    private String carName;
    private String TAG = "Feedback Activity";

    /**
     * One flag per group. Each is set by a tile click and never cleared. openTriggerScreen saves
     * only when all five are true.
     */
    private boolean testDriveFeedbackSelected = false;
    private boolean salesFeedbackSelected = false;
    private boolean rideFeedbackSelected = false;
    private boolean carCondnFeedbackSelected = false;
    private boolean overallFeedbackSelected = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks up every @BindView id
        // in the content view. Any field whose id is missing from the layout fails at bind time.
        setContentView(R.layout.activity_feedback);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);

        // Runs after bind, so feedbackMainLayout is non-null. The whole view tree below it gets
        // the keyboard-hiding touch listener.
        setupUI(feedbackMainLayout);

        if (getIntent().hasExtra("car_details")) {
            homeCarModel = (HomeCarModel) getIntent().getSerializableExtra("car_details");
            carName = homeCarModel.getCarName();
        }

        // carId must be read before addThankyouMessage, because getAudioPath builds the folder
        // path from it.
        if (getIntent().hasExtra("car_id")) {
            carId = getIntent().getIntExtra("car_id", 0);
        }

        if (getIntent().hasExtra("ref_id")) {
            refId = getIntent().getIntExtra("ref_id", 0);
        }

        if (getIntent().hasExtra("key")) {
            key = getIntent().getStringExtra("key");
        }

        // Queues and starts the closing audio at once. The clip name comes from
        // homeCarModel.getFeedbackMsg() appended to the content folder path.
        addThankyouMessage();
        addFeedback();

    }

    /**
     * Walks the tree depth-first. Every view that is not an EditText, including ViewGroups
     * themselves, gets a listener that hides the soft keyboard on any touch. The listener returns
     * false, so the touch is not consumed and clicks and scrolling still work. EditTexts are
     * skipped so that tapping the name field does not close its own keyboard.
     */
    private void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    AndroidUtils.hideSoftKeyboard(FeedbackActivity.this);
                    return false;
                }
            });
        }


        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }

    }

    /**
     * Builds the answer slots with empty feedback. The question text is the localized heading, and
     * the add order fixes the indices used by feedbackTabClicked.
     */
    private void addFeedback() {

        feedbackList.add(new Feedback(getString(R.string.test_drive_heading), ""));
        feedbackList.add(new Feedback(getString(R.string.sales_heading), ""));
        feedbackList.add(new Feedback(getString(R.string.car_condition_heading), ""));
        feedbackList.add(new Feedback(getString(R.string.ride_quality_heading), ""));
        feedbackList.add(new Feedback(getString(R.string.overall_feedback_heading), ""));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the clip that is playing but does not release the player or clear the queue. mp
        // stays non-null, so a later playAudio call will not treat it as busy once isPlaying()
        // turns false.
        if (mp != null && mp.isPlaying()) {
            mp.stop();
        }
    }

    private void addThankyouMessage() {

        // Path plus file name, for example "<folder>/" + "thanks.mp3". The "welcome_type" tag only
        // goes to the log.
        addToAudioQueue(getAudioPath() + homeCarModel.getFeedbackMsg(), "welcome_type");

    }

    /**
     * Appends and then calls playAudio. If a clip is already playing, playAudio returns at once,
     * and the new clip waits until the completion listener advances the queue.
     */
    private void addToAudioQueue(String source, String what) {
        Log.d("Audio", source + "");
        Log.d(TAG, "addToAudioQueue:: " + what);
        mAudioQueue.add(new AudioQueue(source, what));
        playAudio();

    }

    /**
     * Plays the head of mAudioQueue without removing it. When a clip completes, the listener drops
     * the head, releases that player and, if clips remain, re-enters here after one second through
     * the runnable. Example: with clips A and B queued, A plays; on A's completion the queue
     * becomes [B], mp becomes null, and 1000 ms later B starts on a new player.
     */
    private void playAudio() {
        Log.d(TAG, "playAudio");


        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                playAudio();
            }
        };
        // Keeps two players from overlapping. Clips added during playback are picked up by the
        // completion chain, not by this call.
        if (mp != null && mp.isPlaying()) {
            return;
        }


        Log.d(TAG, "playAudio-STartToPlay:: " + false);
        Log.d(TAG, "playAudio-STartToPlay:: " + mAudioQueue.size());

        if (mAudioQueue.size() > 0) {
            mp = new MediaPlayer();
            try {
                // setDataSource takes the file path. prepare() is synchronous, so the file is
                // opened and made ready on the calling thread before start(). An IOException from
                // any of the three calls is only printed.
                mp.setDataSource(mAudioQueue.get(0).getAudioClip());
                mp.prepare();
                mp.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The listener is attached to the player just created. Its own mp parameter shadows the
        // field, which is why the field is cleared through FeedbackActivity.this.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Removes the clip that just finished, which is always index 0 because only the
                // head is ever played.
                mAudioQueue.remove(mAudioQueue.get(0));
                // The finished player is released; the next clip gets a new one.
                mp.release();
                FeedbackActivity.this.mp = null;
                if (mAudioQueue.size() > 0) {

                    // The Handler is bound to the looper of the thread running this callback and
                    // posts the next playAudio call there after a 1000 ms gap between clips.
                    new Handler().postDelayed(runnable, 1000);
                }

            }
        });

    }

    /**
     * Builds the folder from the storage root, a hidden subfolder, carId, the unzipped folder name
     * and the seat language. The folder name and language are joined with no separator. Example:
     * root "/sdcard", carId 12, folder name "F_", language "en" gives "/sdcard/.kia/12/F_en/". The
     * trailing separator lets callers append a file name directly.
     */
    public String getAudioPath() {
        return PreferenceManager.getStoragePath() + "/.kia/" +
                carId + File.separator + AndroidUtils.getUnzippedFolderName(carId)
                + PreferenceManager.getSeatSelectionDetails().getLanguage() + File.separator;
    }

    @OnClick({R.id.test_drive_poor_layout, R.id.test_drive_good_layout, R.id.test_drive_average_layout, R.id.test_drive_excellent_layout,
            R.id.car_condition_poor_layout, R.id.car_condition_good_layout, R.id.car_condition_average_layout, R.id.car_condition_excellent_layout,
            R.id.overall_feedback_poor_layout, R.id.overall_feedback_good_layout, R.id.overall_feedback_average_layout, R.id.overall_feedback_excellent_layout,
            R.id.ride_poor_layout, R.id.ride_good_layout, R.id.ride_average_layout, R.id.ride_excellent_layout,
            R.id.sales_poor_layout, R.id.sales_good_layout, R.id.sales_average_layout, R.id.sales_excellent_layout})
    public void feedbackTabClicked(View view) {
        switch (view.getId()) {
            case R.id.test_drive_poor_layout:
                feedbackTabClickedSelectTestDrive(testDrivePoor, testDrivePoortxt);
                testDriveFeedbackSelected = true;
                feedbackList.get(0).setFeedback(getString(R.string.poor));
                break;
            case R.id.test_drive_good_layout:
                feedbackTabClickedSelectTestDrive(testDriveGood, testDriveGoodtxt);
                testDriveFeedbackSelected = true;
                feedbackList.get(0).setFeedback(getString(R.string.good));
                break;
            case R.id.test_drive_average_layout:
                feedbackTabClickedSelectTestDrive(testDriveAvg, testDriveAvgtxt);
                testDriveFeedbackSelected = true;
                feedbackList.get(0).setFeedback(getString(R.string.average));
                break;
            case R.id.test_drive_excellent_layout:
                feedbackTabClickedSelectTestDrive(testDriveExcellent, testDriveExcellenttxt);
                testDriveFeedbackSelected = true;
                feedbackList.get(0).setFeedback(getString(R.string.excellent));
                break;

            case R.id.sales_poor_layout:
                feedbackTabClickedSelectSales(poorSales, poorSalestxt);
                salesFeedbackSelected = true;
                feedbackList.get(1).setFeedback(getString(R.string.poor));
                break;
            case R.id.sales_good_layout:
                feedbackTabClickedSelectSales(goodSales, goodSalestxt);
                salesFeedbackSelected = true;
                feedbackList.get(1).setFeedback(getString(R.string.good));
                break;
            case R.id.sales_average_layout:
                feedbackTabClickedSelectSales(avgSales, avgSalestxt);
                salesFeedbackSelected = true;
                feedbackList.get(1).setFeedback(getString(R.string.average));
                break;
            case R.id.sales_excellent_layout:
                feedbackTabClickedSelectSales(excellentSales, excellentSalestxt);
                salesFeedbackSelected = true;
                feedbackList.get(1).setFeedback(getString(R.string.excellent));
                break;

            case R.id.car_condition_poor_layout:
                feedbackTabClickedSelectCar(carPoor, carPoortxt);
                carCondnFeedbackSelected = true;
                feedbackList.get(2).setFeedback(getString(R.string.poor));
                break;
            case R.id.car_condition_good_layout:
                feedbackTabClickedSelectCar(carGood, carGoodtxt);
                carCondnFeedbackSelected = true;
                feedbackList.get(2).setFeedback(getString(R.string.good));
                break;
            case R.id.car_condition_average_layout:
                feedbackTabClickedSelectCar(carAvg, carAvgtxt);
                carCondnFeedbackSelected = true;
                feedbackList.get(2).setFeedback(getString(R.string.average));
                break;
            case R.id.car_condition_excellent_layout:
                feedbackTabClickedSelectCar(carExcellent, carExcellenttxt);
                carCondnFeedbackSelected = true;
                feedbackList.get(2).setFeedback(getString(R.string.excellent));
                break;

            case R.id.ride_poor_layout:
                feedbackTabClickedSelectRide(ridePoor, ridePoortxt);
                rideFeedbackSelected = true;
                feedbackList.get(3).setFeedback(getString(R.string.poor));
                break;
            case R.id.ride_good_layout:
                feedbackTabClickedSelectRide(rideGood, rideGoodtxt);
                rideFeedbackSelected = true;
                feedbackList.get(3).setFeedback(getString(R.string.good));
                break;
            case R.id.ride_average_layout:
                feedbackTabClickedSelectRide(rideAvg, rideAvgtxt);
                rideFeedbackSelected = true;
                feedbackList.get(3).setFeedback(getString(R.string.average));
                break;
            case R.id.ride_excellent_layout:
                feedbackTabClickedSelectRide(rideExcellent, rideExcellenttxt);
                rideFeedbackSelected = true;
                feedbackList.get(3).setFeedback(getString(R.string.excellent));
                break;

            case R.id.overall_feedback_poor_layout:
                feedbackTabClickedSelectOverall(overallPoor, overallPoortxt);
                overallFeedbackSelected = true;
                feedbackList.get(4).setFeedback(getString(R.string.poor));
                break;
            case R.id.overall_feedback_good_layout:
                feedbackTabClickedSelectOverall(overallgood, overallgoodtxt);
                overallFeedbackSelected = true;
                feedbackList.get(4).setFeedback(getString(R.string.good));
                break;
            case R.id.overall_feedback_average_layout:
                feedbackTabClickedSelectOverall(overallAvg, overallAvgtxt);
                overallFeedbackSelected = true;
                feedbackList.get(4).setFeedback(getString(R.string.average));
                break;
            case R.id.overall_feedback_excellent_layout:
                feedbackTabClickedSelectOverall(overallExcellent, overallExcellenttxt);
                overallFeedbackSelected = true;
                feedbackList.get(4).setFeedback(getString(R.string.excellent));
                break;
        }
    }

    @OnClick(R.id.feedback_save_next)
    public void openTriggerScreen() {
        if (etName.getText().toString().isEmpty()) {
            Toast.makeText(this, R.string.name_empty, Toast.LENGTH_SHORT).show();
        } else if (!testDriveFeedbackSelected || !salesFeedbackSelected || !carCondnFeedbackSelected || !rideFeedbackSelected || !overallFeedbackSelected) {
            Toast.makeText(this, R.string.enter_feedback, Toast.LENGTH_SHORT).show();
        } else {

            // Must come before both branches. It fills testDriveDuration, which every branch below
            // sends or stores.
            storeFeedbackInDb();

            // Non-zero refId: when the device is online the entry is POSTed now. Otherwise the ref
            // id and duration are passed as strings in a Bundle to AndroidUtils.sendFeedbackData.
            if (refId != 0) {
                Log.d("FeedbackActivity::", "Checking for Log if Ref Id not Zero " + refId);
                if (AndroidUtils.isNetworkOnline(FeedbackActivity.this)) {
                    Log.d("FeedbackActivity::", "Checking for Log if Ref Id not Zero if internet is Available");
                    sendLogData();
                } else {
                    Log.d("FeedbackActivity::", "Checking for Log if Ref Id not Zero if internet is not Available");

                    Bundle feedBackData = new Bundle();
                    feedBackData.putString("ref_id", String.valueOf(refId));
                    feedBackData.putString("time duration", String.valueOf(testDriveDuration));
                    AndroidUtils.sendFeedbackData(FeedbackActivity.this, feedBackData);
                }

            } else {
                // Zero refId: each stored log row whose key equals this.key, ignoring case, gets
                // "feedback_taken" = "yes" and "testdrive_duration" added to its JSON data and is
                // saved. Rows with a null key are skipped. Every matching row is updated, not just
                // the first. A row whose data is not valid JSON is only printed, and the loop
                // continues.
                List<LogModel> logModelList = LogModel.listAll(LogModel.class);

                for (LogModel logModel : logModelList) {

                    Log.d("FeedbackActivity::", "Checking for Log Error in Feedback inside of Loop " + logModel.getKey() + " - " + key);

                    if (logModel.getKey() != null) {
                        Log.d("FeedbackActivity::", "Checking for Log Error in Feedback if key is not Null ");

                        if (logModel.getKey().equalsIgnoreCase(key)) {

                            Log.d("FeedbackActivity::", "Checking for Log Error in Feedback if key is not Null and Both Keys are Equal");

                            try {
                                JSONObject jsonObject = new JSONObject(logModel.getData());
                                jsonObject.put("feedback_taken", "yes");
                                jsonObject.put("testdrive_duration", testDriveDuration);

                                logModel.setData(String.valueOf(jsonObject));
                                logModel.save();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                }


            }
            // Reached on every valid save. It does not wait for the network request, whose result
            // is only logged.
            showalert(getResources().getString(R.string.thank_you_feeedback));
        }
    }

    private void sendLogData() {
        // Builds one log entry from the ref id, device id, dealer and staff details from
        // preferences, the current timestamp and the drive duration. A JSONException is only
        // printed, so any fields already put are still sent.
        JSONObject logData = new JSONObject();
        try {
            logData.put("activity", "feedback");
            logData.put("ref_id", refId);
            logData.put("device_type", "android");
            logData.put("device_id", AndroidUtils.getDeviceImei(FeedbackActivity.this));
            logData.put("dealer_code", PreferenceManager.getDealerId());
            logData.put("dealer_name", PreferenceManager.getDealerName());
            logData.put("sc_name", PreferenceManager.getScName());
            logData.put("sc_mobile", PreferenceManager.getScMobileNumber());
            logData.put("log_datetime", AndroidUtils.getCurrentTimeStamp());
            logData.put("testdrive_duration", testDriveDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The server takes an array, so the single entry is wrapped and sent as the string value
        // of the form field "log_data".
        final JSONArray logDataArray = new JSONArray();
        logDataArray.put(logData);

        Log.d("FeedbackActivity::", "callLogAPI: Checking the Log Data For Spear ID " + logDataArray.toString());
        String LOG_URL = APIConstants.BASE_URL + "/testdrive_api/V1/test_drive_log/";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, LOG_URL,
                new Response.Listener<String>() {
                    // Success and error callbacks only log. The request is sent once, and its
                    // outcome never reaches the user.
                    @Override
                    public void onResponse(String response) {
                        Log.d("FeedbackActivity::", "callLogAPI: Checking in OnResponse " + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("FeedbackActivity::", "callLogAPI: Checking the Log OnOnErrorResponse " + error.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final HashMap<String, String> params = new HashMap<String, String>();

                params.put("log_data", logDataArray.toString());
                return params;
            }
        };
        // The request goes on the app-wide queue singleton, so it can complete after this activity
        // finishes.
        VolleyRequestQueue.getInstance(this).getRequestQueue().add(stringRequest);
    }

    private void callSyncData(final Context context) {
        // Shows the progress bar, then starts syncDataToServer on an anonymous SyncData. Both the
        // success and failure callbacks hide the bar and show the same thank-you dialog, so the
        // user sees no difference between the two.
        progressBar.setVisibility(View.VISIBLE);

        SyncData syncDatatoServer = new SyncData() {
            @Override
            public void onSuccess() {
                Log.d("FeedbackActivity::", "onSuccess");
                progressBar.setVisibility(View.GONE);
                showalert(context.getResources().getString(R.string.thank_you_feeedback));

            }

            @Override
            public void onFailure(String exception) {
                Log.d("FeedbackActivity::", "onFailure: exception: " + exception);
                progressBar.setVisibility(View.GONE);
                showalert(context.getResources().getString(R.string.thank_you_feeedback));

            }
        };
        syncDatatoServer.syncDataToServer(this);

    }

    /**
     * The first loop over all users only logs. The query then reloads just the row with the
     * highest ID, which is treated as the current customer, and get(0) assumes that row exists.
     * Its start time is stored as a string of epoch milliseconds, and Long.valueOf throws
     * NumberFormatException if it is not a decimal number.
     */
    private void storeFeedbackInDb() {

        List<User> userList = User.listAll(User.class);

        for(int x = 0; x<userList.size();x++){
            Log.d("FeedbackActivityTable","UserStartTime:: "+userList.get(x).getTestDriveStartTime());
            Log.d("FeedbackActivityTable","UserName:: "+userList.get(x).getName());
        }

        userList = User.findWithQuery(User.class, "SELECT * \n" +
                "    FROM    USER\n" +
                "    WHERE   ID = (SELECT MAX(ID)  FROM USER);");

        Log.d("FeedbackActivityTable","UserListSize2:: "+userList.size());
        Log.d("FeedbackActivityTable","UserStartTime2:: "+userList.get(0).getTestDriveStartTime());
        Log.d("FeedbackActivityTable","UserName2:: "+userList.get(0).getName());

        long currentTime = System.currentTimeMillis();
        // Example: start 1,000,000 ms and now 1,754,000 ms give 754,000 ms. Integer division by
        // 60,000 makes that 12 minutes, because partial minutes are dropped.
        long testDuration = currentTime - Long.valueOf(userList.get(0).getTestDriveStartTime());
        // Duration in minutes
        testDriveDuration = testDuration / (1000 * 60);
        // Builds a JSON array by string concatenation, for example [{"question":"Test
        // drive","feedback":"Good"},{...}]. A comma is added after each entry except the last,
        // which the indexOf test detects by comparing each entry's position with size() - 1.
        String str = "[";
        for (Feedback feedback : feedbackList) {
            str += "{\"question\":\"" + feedback.getQuestion() + "\"" + ",\"feedback\":\"" + feedback.getFeedback() + "\"}";
            if (feedbackList.size() - 1 > feedbackList.indexOf(feedback)) {
                str += ",";
            }
        }
        str += "]";

        // Duration, end timestamp, feedback JSON and the typed name all go onto the same row, and
        // one save() persists them together.
        userList.get(0).setTestDriveDuration(String.valueOf(testDriveDuration));
        userList.get(0).setTestDriveEndTime(AndroidUtils.getCurrentTimeStamp());
        Log.d("FeedbackActivityTable","End time:: "+AndroidUtils.getCurrentTimeStamp());
        userList.get(0).setFeedback(str);
        userList.get(0).setName(etName.getText().toString());

        userList.get(0).save();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is blocked only while the name is empty. Once a name is typed, back
        // works even if no ratings were chosen.
        if (etName.getText().toString().isEmpty()) {
            Toast.makeText(this, R.string.enter_feedback, Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows a non-cancelable dialog whose only button opens HomeScreen and finishes this activity.
     * The dialog is skipped if the activity is already finishing. Its message view is looked up
     * after show() and given a font loaded from the assets folder.
     */
    private void showalert(String alert) {
        Log.d("BluetoothActivity::", "show alert" + alert);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(alert)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent intent = new Intent(FeedbackActivity.this, HomeScreen.class);
                        startActivity(intent);
                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        if (!isFinishing()) {
            alertDialog.show();
        }
        TextView tv = alertDialog.findViewById(android.R.id.message);
        Typeface face = Typeface.createFromAsset(this.getAssets(), "KiaM.TTF");
        tv.setTypeface(face);

    }

    /**
     * Car-condition group: greys all four bars and labels, then colours only the tapped pair, so
     * exactly one tile in the group looks selected at a time.
     */
    private void feedbackTabClickedSelectCar(View tab, KarlaBoldTextView txt) {
        carExcellent.setBackgroundColor(getResources().getColor(R.color.grey));
        carGood.setBackgroundColor(getResources().getColor(R.color.grey));
        carAvg.setBackgroundColor(getResources().getColor(R.color.grey));
        carPoor.setBackgroundColor(getResources().getColor(R.color.grey));

        carExcellenttxt.setTextColor(getResources().getColor(R.color.grey));
        carGoodtxt.setTextColor(getResources().getColor(R.color.grey));
        carAvgtxt.setTextColor(getResources().getColor(R.color.grey));
        carPoortxt.setTextColor(getResources().getColor(R.color.grey));

        tab.setBackgroundColor(getResources().getColor(R.color.cherry_red_1));
        txt.setTextColor(getResources().getColor(R.color.cherry_red_1));
    }

    /**
     * Same reset-then-highlight rule for the ride group.
     */
    private void feedbackTabClickedSelectRide(View tab, KarlaBoldTextView txt) {
        rideExcellent.setBackgroundColor(getResources().getColor(R.color.grey));
        rideGood.setBackgroundColor(getResources().getColor(R.color.grey));
        rideAvg.setBackgroundColor(getResources().getColor(R.color.grey));
        ridePoor.setBackgroundColor(getResources().getColor(R.color.grey));

        rideExcellenttxt.setTextColor(getResources().getColor(R.color.grey));
        rideGoodtxt.setTextColor(getResources().getColor(R.color.grey));
        rideAvgtxt.setTextColor(getResources().getColor(R.color.grey));
        ridePoortxt.setTextColor(getResources().getColor(R.color.grey));

        tab.setBackgroundColor(getResources().getColor(R.color.cherry_red_1));
        txt.setTextColor(getResources().getColor(R.color.cherry_red_1));
    }

    /**
     * Same reset-then-highlight rule for the overall group, whose "good" views are named
     * overallgood and overallgoodtxt.
     */
    private void feedbackTabClickedSelectOverall(View tab, KarlaBoldTextView txt) {
        overallExcellent.setBackgroundColor(getResources().getColor(R.color.grey));
        overallgood.setBackgroundColor(getResources().getColor(R.color.grey));
        overallAvg.setBackgroundColor(getResources().getColor(R.color.grey));
        overallPoor.setBackgroundColor(getResources().getColor(R.color.grey));

        overallExcellenttxt.setTextColor(getResources().getColor(R.color.grey));
        overallgoodtxt.setTextColor(getResources().getColor(R.color.grey));
        overallAvgtxt.setTextColor(getResources().getColor(R.color.grey));
        overallPoortxt.setTextColor(getResources().getColor(R.color.grey));

        tab.setBackgroundColor(getResources().getColor(R.color.cherry_red_1));
        txt.setTextColor(getResources().getColor(R.color.cherry_red_1));
    }

    /**
     * Same reset-then-highlight rule for the test-drive group.
     */
    private void feedbackTabClickedSelectTestDrive(View tab, KarlaBoldTextView txt) {
        testDriveExcellent.setBackgroundColor(getResources().getColor(R.color.grey));
        testDriveGood.setBackgroundColor(getResources().getColor(R.color.grey));
        testDriveAvg.setBackgroundColor(getResources().getColor(R.color.grey));
        testDrivePoor.setBackgroundColor(getResources().getColor(R.color.grey));

        testDriveExcellenttxt.setTextColor(getResources().getColor(R.color.grey));
        testDriveGoodtxt.setTextColor(getResources().getColor(R.color.grey));
        testDriveAvgtxt.setTextColor(getResources().getColor(R.color.grey));
        testDrivePoortxt.setTextColor(getResources().getColor(R.color.grey));

        tab.setBackgroundColor(getResources().getColor(R.color.cherry_red_1));
        txt.setTextColor(getResources().getColor(R.color.cherry_red_1));
    }

    /**
     * Same reset-then-highlight rule for the sales group.
     */
    private void feedbackTabClickedSelectSales(View tab, KarlaBoldTextView txt) {
        excellentSales.setBackgroundColor(getResources().getColor(R.color.grey));
        goodSales.setBackgroundColor(getResources().getColor(R.color.grey));
        avgSales.setBackgroundColor(getResources().getColor(R.color.grey));
        poorSales.setBackgroundColor(getResources().getColor(R.color.grey));

        excellentSalestxt.setTextColor(getResources().getColor(R.color.grey));
        goodSalestxt.setTextColor(getResources().getColor(R.color.grey));
        avgSalestxt.setTextColor(getResources().getColor(R.color.grey));
        poorSalestxt.setTextColor(getResources().getColor(R.color.grey));

        tab.setBackgroundColor(getResources().getColor(R.color.cherry_red_1));
        txt.setTextColor(getResources().getColor(R.color.cherry_red_1));
    }
    @OnClick(R.id.report_img)
    public void openReportScreen() {
        progressBar.setVisibility(View.VISIBLE);
        Bitmap bitmap = ScreenshotUtil.getInstance()
                .takeScreenshotForView(feedbackMainLayout);
        Log.d("FeedbackActivity::","Bitmap::"+bitmap);

        String path = Environment.getExternalStorageDirectory().toString()+ "/.kia/"+Calendar.getInstance().getTimeInMillis()+".png";
        FileUtil.getInstance().storeBitmap(bitmap,path);
        progressBar.setVisibility(View.GONE);
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("screenshot_path", path);
        startActivity(intent);
    }
}
