/*
 * Runs a guided test drive. It reads a per-car, per-variant JSON list of spoken features, keeps
 * those for the chosen seat, sorts them by order and shows them in a drawer list. It then plays
 * each feature's audio clip through a single MediaPlayer when OBD readings, timers or taps call
 * for it. stateUpdate receives each OBD command result from the base class, updates the RPM, speed
 * and distance readouts, and drives counters and one-second speed samplers that ask
 * getTriggerPosition for the next unplayed feature of a trigger name. Every clip goes through
 * mAudioQueue and playAudio, which share mPlay, mSelectedPos and currentClipPlaying. Finishing
 * posts a log of every clip started to the test drive log endpoint and opens a thank-you screen
 * with the returned reference id.
 */
package com.tormefen.obd.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.github.pires.obd.enums.AvailableCommandNames;
import com.google.gson.Gson;
import com.tormefen.obd.R;
import com.tormefen.obd.adapters.TriggersAdapter;
import com.tormefen.obd.home.models.HomeCarModel;
import com.tormefen.obd.models.AudioQueue;
import com.tormefen.obd.models.LogTriggerDetailsModel;
import com.tormefen.obd.models.TriggerDetail;
import com.tormefen.obd.models.TriggerMain;
import com.tormefen.obd.models.User;
import com.tormefen.obd.obd.ObdCommandJob;
import com.tormefen.obd.seatselect.model.SeatSelection;
import com.tormefen.obd.thankyou.views.ThankYouScreen;
import com.tormefen.obd.utils.APIConstants;
import com.tormefen.obd.utils.AndroidUtils;
import com.tormefen.obd.utils.Constants;
import com.tormefen.obd.utils.FileUtil;
import com.tormefen.obd.utils.PreferenceManager;
import com.tormefen.obd.utils.ScreenshotUtil;
import com.tormefen.obd.utils.VolleyRequestQueue;
import com.tormefen.obd.views.ProximaNovaBoldTextView;
import com.tormefen.obd.views.ProximaNovaRegularTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OBD callbacks overridden below come from TriggerBaseActivity. The fields
 * isFromDisconnection, isFromOnrestartParent, isDialogShown and mLeDeviceClicked, and the methods
 * stopLiveData, checkBluetoothAvailability and LookUpCommand, are not declared in this class, so
 * they are inherited from that base.
 */
public class TriggerActivity extends TriggerBaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView rvTriggers;
    /**
     * Built once in setAdapter over the triggerDetails list object itself. Because of that, later
     * changes clear and refill the same list in place rather than assigning a new one, and each
     * change is followed by notifyDataSetChanged.
     */
    TriggersAdapter triggersAdapter;
    @BindView(R.id.parent_view)
    RelativeLayout mParentView;
    private User user;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    /**
     * Set the first time an OBD-triggered clip starts in playAudio. It guards
     * queueTimeBasedTriggers on that path, so marketing clips are queued from there only once per
     * activity.
     */
    private boolean isQueueBasesTriggerSet = false;
    /**
     * Turned on in the same step as isQueueBasesTriggerSet. Until then stateUpdate does not count
     * engine idling at all.
     */
    private boolean isNvhActivated = false;
    /**
     * Set in getTriggerPosition once the number of engine pickup features started equals the
     * number parseJson counted. From then on, any reading above 40 km/h asks for the sensing doors
     * feature.
     */
    private boolean isSensingDoorsActivated = false;

    /**
     * Consecutive OBD updates with speed above 30 and rpm above 2000. Any other update resets it;
     * on the third in a row the engine pickup feature is asked for and the count starts again.
     */
    int engineCount = 0;

    /**
     * Features for the current seat, sorted by order, with the end message taken out.
     * mSelectedPos, the adapter and every trigger lookup index into this list.
     */
    ArrayList<TriggerDetail> triggerDetails = new ArrayList<>();

    ArrayList<String> languages = new ArrayList<>();
    /**
     * Gains one entry for each clip that playAudio starts: the trigger type passed in, the feature
     * name and the saved seat, language, fuel and variant at that moment. showalert turns it into
     * the trigger_details array of the final log.
     */
    ArrayList<LogTriggerDetailsModel> triggerSelList = new ArrayList<>();
    private SeatSelection mSeatselectionDetails;
    /**
     * Index in triggerDetails of the current feature. setSelectionTrueInList sets it from the clip
     * path at the head of the queue, and onItemClicked sets it to the tapped row before queueing.
     */
    private int mSelectedPos;
    /**
     * Set after the seat dialog rebuilds the list. It is cleared when playAudio next starts a
     * clip. While it is set, pressing play only flips mPlay and the icon; it neither queues the
     * welcome clip nor resumes the player.
     */
    private boolean mIsTriggerChangedForSeatSelection = false;
    /**
     * mIsConnected becomes true one second after live data starts. mIsTimerCompleted stays false
     * for the following three seconds. During that window, speed readings above 10, and rpm
     * readings above 3000 while moving, end stateUpdate early.
     */
    private boolean mSoundOn = true, mIsConnected, mIsTimerCompleted;
    /**
     * While true, the first press of play with position 0 selected queues the welcome clip instead
     * of resuming. It is cleared by any press of play and by tapping the welcome row.
     */
    private boolean isFirst = true;
    /**
     * Whether the user has audio running. Non-click calls to playAudio return at once while it is
     * false, so time-based and OBD clips stay queued until play is pressed or a row is tapped.
     */
    private boolean mPlay = false;

    @BindView(R.id.connect_img)
    ImageView connectImg;
    @BindView(R.id.connect_tv)
    ProximaNovaBoldTextView connectTv;
    @BindView(R.id.mute_img)
    ImageView muteImg;
    @BindView(R.id.back_img)
    ProximaNovaBoldTextView backImg;
    @BindView(R.id.play_pause_img)
    ImageView playPauseImg;

    @BindView(R.id.change_seat_img)
    ImageView mChangeSeatImg;

    @BindView(R.id.distance_val)
    ProximaNovaBoldTextView distanceVal;
    @BindView(R.id.speed_val)
    ProximaNovaBoldTextView speedVal;
    @BindView(R.id.rpm_val)
    ProximaNovaBoldTextView rpmVal;

    @BindView(R.id.trigger_pro)
    ProgressBar triggerPro;


    @BindView(R.id.transparent_bg_details_help)
    ImageView detailsLayoutTransparentBgHelpIv;
    @BindView(R.id.help_layout)
    RelativeLayout helpLayout;
    @BindView(R.id.transparent_bg_finish_help)
    ImageView finishBtnTransparentBgHelpIv;

    @BindView(R.id.end_divider)
    View endDivider;

    private String mSelectedSeat = "";
    /**
     * Fuel type and variant type are read from the saved selection each time the seat dialog
     * opens. PETROL is compared case-insensitively to choose the radio button; any other value
     * checks diesel.
     */
    private String mFuelType = "", varientSelected, PETROL = "Petrol";
    private String varientIDSelected;
    /**
     * Metres travelled since the activity started, built up one speed reading at a time in
     * stateUpdate.
     */
    private double mDistance;
    /**
     * Last parsed speed in km/h. It is kept even when the start-up window discards the reading,
     * and is set to 0 when parsing fails.
     */
    private int mSpeed;
    private Handler speedHandler = new Handler();
    private Handler speedPickupHandler = new Handler();

    private long mStartTime = 0;

    /**
     * Speeds sampled once a second by the speed drop loop. The list grows for the life of the
     * activity and only entries near its end are read. speedPickupQueue is filled the same way by
     * the pickup loop.
     */
    ArrayList<Integer> speedQueue = new ArrayList<>();
    ArrayList<Integer> speedPickupQueue = new ArrayList<>();

    private Runnable speedRunnable, speedPickupRunnable;

    /**
     * Consecutive updates in the 31 to 49 km/h band. The cruise control feature is asked for at
     * the twenty-third; the count is reset on leaving the band.
     */
    private int mControlCount;
    /**
     * Consecutive updates in the 1 to 19 km/h band. The steering feature is asked for when the
     * count is above 22; the count is reset on leaving the band.
     */
    private int mSteeringCount;
    /**
     * Counts standstill updates with the engine running once isNvhActivated is set. Nothing in
     * this class resets it, so after it reaches 55 every later idle update asks for the idling
     * feature. getTriggerPosition starts that feature only while it is unplayed and not completed.
     */
    private int mEngineIdlingCount = 0;

    private int mRpm = 0;


    /**
     * Number of milli seconds in single second
     */
    private static final int SECOND = 1000;

    //SPEED DROP  trigger
    private int SPEED_DROP = 10;
    /**
     * Sample window for the speed drop check. The check reads speedQueue at size minus
     * (SPEED_DROP_TIME - 1), which is three samples before the newest. It runs only once more than
     * SPEED_DROP_TIME samples exist, so from the sixth second.
     */
    private int SPEED_DROP_TIME = 5;
    private boolean isSpeedDropQueueStarted;

    //SPEED PICKUP  trigger
    private int SPEED_PICKUP = 10;
    /**
     * Same window and indexing for the pickup check. It compares the newest sample with the one
     * three seconds earlier once more than five samples exist.
     */
    private int SPEED_PICKUP_TIME = 5;
    private boolean isSpeedPickupQueueStarted;
    /**
     * Snapshot of triggerDetails taken just before a seat or language change.
     * setFLagForPlayedTriggers copies its playing and completed flags onto the rebuilt list by
     * feature name.
     */
    private ArrayList<TriggerDetail> mOldTriggersDetailsList = new ArrayList<>();

    //Gap between time based triggers
    private static long TIME_BASED_TIME_GAP;
    /**
     * Features whose voice-over has been played before
     */

    private ArrayList<String> mVoiceOverFilesPlayed = new ArrayList<>();

    /**
     * A list of media file(s) that are currently playing or in queue
     */
    ArrayList<AudioQueue> mAudioQueue = new ArrayList<>();
    /**
     * Media player instance
     */
    private MediaPlayer mp;
    /**
     * Volume applied to each new player in playAudio: 1 when sound is on and 0 when muted.
     */
    private float mCurrentVolume;
    /**
     * Set once queueTimeBasedTriggers has run. onStop, onRestart and a seat change then cancel or
     * repost timeBasedRunnable.
     */
    private boolean isTimeBasedTriggerActivated;
    /**
     * Set only when onStop paused a clip that was playing. appComesFromBackground and
     * onLiveDataStarted use it to resume that clip.
     */
    private boolean isPaused;
    /**
     * Calls playAudio as a non-click. It therefore does nothing while play is off or a clip is
     * playing; otherwise it starts whatever clip is at the head of the queue, whatever its type.
     */
    private Runnable timeBasedRunnable = new Runnable() {
        public void run() {
            playAudio(false, TIME_BASED);
            Log.d("TriggerActivityQueue", "runnable");
        }
    };
    /**
     * The queue entry last handed to a player. The completion listener uses its path to remove it
     * from the queue, and its type decides whether welcome entries are dropped and whether
     * marketing clips get queued.
     */
    private AudioQueue currentClipPlaying;
    /**
     * Set in onRestart and consumed by the next onLiveDataStarted, which then resumes a clip
     * paused in onStop.
     */
    private boolean isFromOnRestart;
    private boolean isSelectionChanged;
    private boolean isDisableSeatSelect;
    /**
     * enginePickUpCount is the number of engine pickup features in the current list, counted in
     * parseJson. enginePickUpCountPlayed counts how many getTriggerPosition has started and is
     * never reset.
     */
    private int enginePickUpCount, enginePickUpCountPlayed;
    /**
     * Type tags stored on queue entries and passed to playAudio. TIME_BASED clips append to the
     * queue, CLICK_BASED ones replace the playing clip, and TRIGGER_BASED ones go to the head.
     */
    private static final String TIME_BASED = "time_based";
    private static final String CLICK_BASED = "click";
    private static final String TRIGGER_BASED = "obd";
    private static final String MANUAL = "Manual";

    private Handler timeBasedHandler = new Handler();
    /**
     * Tag for the opening clip. It is appended like a time-based clip, and the completion listener
     * removes it once any other clip finishes.
     */
    public static final String WELCOME_TYPE = "welcome_type";

    /**
     * Replaced by a new Timer on every connection, because a cancelled java.util.Timer throws
     * IllegalStateException if asked to schedule again.
     */
    Timer timer = new Timer();
    private static final String TAG = "TriggerActivityLog::";

    /**
     * Posted one second after live data starts. It shows the connected state and then opens the
     * three-second window during which stateUpdate discards high speed and rpm readings.
     */
    private Runnable obdConnRunnable = new Runnable() {public void run() {
        Log.d(TAG, "obdConnRunnable: run: " + "testing");
        mIsConnected = true;
        triggerPro.setVisibility(View.GONE);
        connectTv.setText(getResources().getString(R.string.connected));
        connectTv.setTextColor(ContextCompat.getColor(TriggerActivity.this, R.color.green_col));
        connectImg.setImageDrawable(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.connect_on_trigger));

        mIsTimerCompleted = false;

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs once on the timer's own thread. Cancelling here ends that thread after the
                // single task, and the flag set next ends the start-up window.
                timer.cancel();
                mIsTimerCompleted = true;
            }
        }, 3000);
        }
    };
    /**
     * Used only to post obdConnRunnable; onLiveDataStarted removes any pending post first, so
     * repeated starts show the connected state once.
     */
    private Handler obdConnHandler = new Handler();
    private String triggerJson;
    private HomeCarModel homeCarModel;
    private String variantJson, testDriveStartTime, languageSelected;
    private String audioPath;
    private int carId;
    private int totalTestDriveTime;
    /**
     * The feature whose trigger is End Message. parseJson takes it out of the list, and it is
     * handed to the thank-you screen.
     */
    private TriggerDetail endMessageDetail;
    /**
     * Result text that stateUpdate shows as 00 instead of the raw value.
     */
    private static final String CAN_ERROR = "canerror";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, or the bound views would not be found.
        setContentView(R.layout.activity_trigger_new);
        Log.d(TAG, "onCreate");

        ButterKnife.bind(this);


        // These flags keep the display on, over the lock screen and full screen for the whole
        // drive.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Start time kept for the final log; startUserSession stores its own start time
        // separately.
        testDriveStartTime = AndroidUtils.getCurrentTimeStamp();
        startUserSession();

        // The saved seat and language decide which features parseJson keeps and which language the
        // seat dialog shows first.
        mSeatselectionDetails = PreferenceManager.getSeatSelectionDetails();
        mSelectedSeat = mSeatselectionDetails.getSeat();
        Log.d("mSelectedSeat",mSelectedSeat);

        languageSelected=mSeatselectionDetails.getLanguage();
        Log.d("Language","PreferenceManager"+languageSelected);


        setCurrentVolume();
        isSelectionChanged = false;

        // When the caller asks for it, the change seat button and its divider are hidden, so the
        // seat dialog cannot be opened from the toolbar.
        if (getIntent().hasExtra("disable_seat_selection")) {
            isDisableSeatSelect = getIntent().getBooleanExtra("disable_seat_selection", false);

            if (isDisableSeatSelect) {
                endDivider.setVisibility(View.GONE);
                mChangeSeatImg.setVisibility(View.GONE);

            }
        }


        // All drive data comes from the extras. Without them, nothing is parsed and
        // triggersAdapter is never created.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            totalTestDriveTime = bundle.getInt("Test drive time");

            // For example, a 15 minute drive sets the gap to 22000 ms, so marketing clips start at
            // least 22 seconds after the previous clip ends.
            if (totalTestDriveTime == 10) {
                TIME_BASED_TIME_GAP = 15000;
            } else if (totalTestDriveTime == 15) {
                TIME_BASED_TIME_GAP = 22000;
            } else {
                TIME_BASED_TIME_GAP = 30000;
            }

            homeCarModel = (HomeCarModel) bundle.getSerializable("car_details");
            variantJson = bundle.getString("selected_variant_json");
            Log.d("TriggerActivity::", "variantJson :"+variantJson );
            varientIDSelected = bundle.getString("variant_id_selected");
            carId = bundle.getInt("car_id");
            Log.d("TriggerActivity:::", "Jsn::" + new Gson().toJson(homeCarModel));

            // The list of languages offered by the seat dialog spinner.
            if (bundle.getStringArrayList("languages") != null){
                languages.addAll(Objects.requireNonNull(bundle.getStringArrayList("languages")));
            }

            Log.d("TriggerActivity:::", "Trigger Jsn::" + triggerJson);

            // parseJson fills triggerDetails before setAdapter wraps it, so the first layout
            // already shows the filtered and sorted list.
            parseJson();
            setAdapter();
        }
    }

    /**
     * Clip file names from the JSON are appended directly to this folder path. getBasePath builds
     * the same string, but this method also stores it in audioPath.
     */
    public String getAudioPath() {
        audioPath = PreferenceManager.getStoragePath() + "/.kia/" + carId + File.separator + AndroidUtils.getUnzippedFolderName(carId);
        return audioPath;
    }

    public String getBasePath() {
        return PreferenceManager.getStoragePath() + "/.kia/" + carId + File.separator + AndroidUtils.getUnzippedFolderName(carId);
    }

    /**
     * Saves a User record holding the drive start as epoch milliseconds and as formatted text,
     * together with the dealer id.
     */
    private void startUserSession() {
        user = new User();
        user.setTestDriveStartTime(String.valueOf(System.currentTimeMillis()));
        user.setTestDriveStartTimeString(AndroidUtils.getCurrentTimeStamp());
        user.setDealerId(PreferenceManager.getDealerObjId());
        user.save();
    }

    /**
     * Starts at full volume, matching mSoundOn starting true.
     */
    private void setCurrentVolume() {

        mCurrentVolume = 1;

    }

    /**
     * Queues the first clip of the lowest-order entry as the welcome message. An entry without
     * clips queues an empty path, which playAudio then fails to load. The list must not be empty
     * here.
     */
    private void addWelcomeMessage() {
        String audioClipPath = "";
        if(triggerDetails.get(0).getAudioFiles().size()!=0)
            audioClipPath = getAudioPath() + triggerDetails.get(0).getAudioFiles().get(0);
        Log.d(TAG, "addWelcomeMessage: " + audioClipPath);
        addToAudioQueue(audioClipPath, WELCOME_TYPE);
        triggerDetails.get(0).setPlaying(true);
        triggersAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("TriggerActivityTesting", "onStart");

    }

    /**
     * Releases the player, then removes the pending time-based post and both speed loops, so none
     * of them runs against a finished activity.
     */
    @Override
    protected void onDestroy() {
        Log.d("TriggerActivityCycle", "onDestroy");

        try {
            if (mp != null) {
                Log.d("TriggerActivityCycle", "onDestroyStopMP");
                mp.stop();
                mp.reset();
                mp.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (timeBasedHandler != null)
            timeBasedHandler.removeCallbacks(timeBasedRunnable);
        // The speed sampling loops re-post themselves every second until removed here.
        speedHandler.removeCallbacks(speedRunnable);
        speedPickupHandler.removeCallbacks(speedPickupRunnable);

        mAudioQueue.clear();

        super.onDestroy();
    }

    /**
     * Pauses a playing clip and records isPaused so it can be resumed later. It also stops pending
     * marketing playback and OBD live data.
     */
    @Override
    protected void onStop() {
        super.onStop();

        Log.d("TriggerActivityTesting", "onStop");
        try {
            if (mp != null && mp.isPlaying()) {
                mPlay = false;
                isPaused = true;
                mp.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (isTimeBasedTriggerActivated) {
            timeBasedHandler.removeCallbacks(timeBasedRunnable);
        }

        // Cancelling before the three seconds are up leaves mIsTimerCompleted false until the next
        // connection schedules a fresh timer.
        if (timer != null)
            timer.cancel();

        stopLiveData();

    }

    /**
     * Reposts the marketing timer with a full gap and asks the base class to check Bluetooth. The
     * restart flags tell onLiveDataStarted to resume a paused clip.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("TriggerActivityTesting", "onRestart");
        isFromOnRestart = true;
        isFromOnrestartParent = true;

        if (isTimeBasedTriggerActivated) {
            timeBasedHandler.removeCallbacks(timeBasedRunnable);
            timeBasedHandler.postDelayed(timeBasedRunnable, TIME_BASED_TIME_GAP);
        }

        checkBluetoothAvailability();

    }

    /**
     * Resumes only when onStop paused a playing clip; a clip the user paused stays paused.
     */
    private void appComesFromBackground() {
        if (isPaused) {
            isPaused = false;
            try {
                if (mp != null) {
                    mPlay = true;
                    mp.start();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Finishing requires a live OBD connection; otherwise only a toast is shown. Changing seat
     * closes the drawer and any help overlay before the dialog opens.
     */
    @OnClick({R.id.back_img, R.id.change_seat_img})
    public void toolbarIconClicked(View v) {
        switch (v.getId()) {
            case R.id.back_img:

                if (!mIsConnected) {
                    Toast.makeText(this, "OBD Device is not connected", Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    showalert(getString(R.string.confirm_finish));
                }
                break;
            case R.id.change_seat_img:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                if (helpLayout.getVisibility() == View.VISIBLE) {
                    setHelpUi(false);
                }
                changeSeatDialog();
                break;

        }
    }

    @OnClick(R.id.close_iv)
    public void onClickHelp() {
        setHelpUi(false);
    }

    /**
     * While help is shown the finish button is disabled and the overlays cover the details and
     * finish areas.
     */
    private void setHelpUi(boolean showHelp) {
        if (showHelp) {
            backImg.setEnabled(false);
            detailsLayoutTransparentBgHelpIv.setVisibility(View.VISIBLE);
            helpLayout.setVisibility(View.VISIBLE);
            finishBtnTransparentBgHelpIv.setVisibility(View.VISIBLE);
        } else {
            backImg.setEnabled(true);
            detailsLayoutTransparentBgHelpIv.setVisibility(View.GONE);
            helpLayout.setVisibility(View.GONE);
            finishBtnTransparentBgHelpIv.setVisibility(View.GONE);
        }
    }

    /**
     * Back closes the help overlay first. Otherwise it behaves like the finish button, so leaving
     * always goes through the confirmation and the log upload.
     */
    @Override
    public void onBackPressed() {
        if (helpLayout.getVisibility() == View.VISIBLE) {
            setHelpUi(false);
        } else {
            toolbarIconClicked(backImg);
        }
    }

    /**
     * Yes builds a JSON array holding only the trigger type and feature of each clip started, adds
     * the drive details to a bundle and hands it to callLogApi. Without a network connection it
     * shows a toast and does nothing else.
     */
    private void showalert(String message) {
        Log.d("BluetoothActivity::", "show alert" + message);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> {

                    if (AndroidUtils.isNetworkOnline(TriggerActivity.this)) {
                        JSONArray triggersData = new JSONArray();

                        try {
                            for (int i = 0; i < triggerSelList.size(); i++) {
                                JSONObject triggersObj = new JSONObject();

                                triggersObj.put("trigger_type", triggerSelList.get(i).getTriggerType());
                                triggersObj.put("feature", triggerSelList.get(i).getFeature());

                                triggersData.put(triggersObj);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("triggers_data", triggersData.toString());
                        bundle.putString("start_time", testDriveStartTime);
                        bundle.putString("test_drive_end_time", AndroidUtils.getCurrentTimeStamp());
                        bundle.putString("car_model_log", homeCarModel.getCarName());
                        bundle.putString("asset_version", String.valueOf(homeCarModel.getDownloadedContentVersion()));
                        bundle.putString("seat", mSelectedSeat);
                        bundle.putString("language", languageSelected);
                        bundle.putString("fual_type", PreferenceManager.getSeatSelectionDetails().getFuelType());
                        bundle.putString("transmission_type", PreferenceManager.getSeatSelectionDetails().getVarientType());

                        Log.d("TriggerActivity::","testDriveStartTime::"+ testDriveStartTime );
                        Log.d("TriggerActivity::","AndroidUtils.getCurrentTimeStamp()::"+ AndroidUtils.getCurrentTimeStamp());


                        callLogApi(bundle);

                    } else {
                        Toast.makeText(this, "Internet is not available", Toast.LENGTH_SHORT).show();
                    }

                })
                .setNegativeButton("No", (dialog, which) -> {
                    dialog.dismiss();
                });
        AlertDialog alertDialog = builder.create();

        if (!isFinishing()) {
            alertDialog.show();
        }

        // The message view exists only after show(), so it is looked up afterwards to apply the
        // asset font.
        TextView textView = alertDialog.findViewById(android.R.id.message);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "KiaM.TTF");

        textView.setTypeface(typeface);

    }

    /**
     * Wraps one log object in an array and posts it as the form field log_data. A success reply
     * opens the confirmation dialog; any other status only hides the progress bar.
     */
    private void callLogApi(Bundle bundle) {

        triggerPro.setVisibility(View.VISIBLE);

        String triggersData = bundle.getString("triggers_data");

        Log.d("TriggerActivity::", "Checking the Log Data small Log "+triggersData);


        JSONObject testDriveLogMainObj = new JSONObject();
        JSONArray logData = new JSONArray();
        try {
            JSONArray triggersDataJsonArray = new JSONArray(triggersData);

            testDriveLogMainObj.put("activity", "testdrive");
            testDriveLogMainObj.put("car_model", bundle.getString("car_model_log"));
            testDriveLogMainObj.put("trigger_details", triggersDataJsonArray);
            testDriveLogMainObj.put("testdrive_start", bundle.getString("start_time"));
            testDriveLogMainObj.put("testdrive_end", bundle.getString("test_drive_end_time"));
            testDriveLogMainObj.put("app_version", AndroidUtils.getAppVersionNumber(this));
            testDriveLogMainObj.put("device_type", "android");
            testDriveLogMainObj.put("device_id", AndroidUtils.getDeviceImei(this));
            testDriveLogMainObj.put("dealer_code", PreferenceManager.getDealerId());
            testDriveLogMainObj.put("dealer_name", PreferenceManager.getDealerName());
            testDriveLogMainObj.put("sc_name", PreferenceManager.getScName());
            testDriveLogMainObj.put("sc_mobile", PreferenceManager.getScMobileNumber());
            testDriveLogMainObj.put("log_datetime", AndroidUtils.getCurrentTimeStamp());
            testDriveLogMainObj.put("asset_version", bundle.getString("asset_version"));
            testDriveLogMainObj.put("seat", bundle.getString("seat"));
            testDriveLogMainObj.put("language", bundle.getString("language"));
            testDriveLogMainObj.put("fual_type", bundle.getString("fual_type"));
            testDriveLogMainObj.put("transmission_type", bundle.getString("transmission_type"));
            // The OBD device address comes from the device chosen in the base activity.
            testDriveLogMainObj.put("obd_device_id", mLeDeviceClicked.getAddress());

            logData.put(testDriveLogMainObj);

            Log.d("TriggerActivity::", "callLogAPI: Checking the Log Data For Spear ID "+logData.toString() );


            // Volley delivers both callbacks on the main thread, so they can touch views directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConstants.BASE_URL + "/testdrive_api/V1/test_drive_log/",

                    response -> {
                        triggerPro.setVisibility(View.GONE);
                        Log.d("TriggerActivity::", "callLogAPI: Checking the Log OnResponse "+response );

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Only the first reference id is used. It is cast to int for the
                            // thank-you extra and shown as text in the dialog.
                            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                                JSONArray array = jsonObject.getJSONArray("ref_id_list");
                                Object refId = array.get(0);
                                Log.d("TriggerActivity::", "callLogAPI: Checking the Log OnResponse if status success "+refId );

                                Intent intent = new Intent(TriggerActivity.this, ThankYouScreen.class);
                                intent.putExtra("car_details", homeCarModel);
                                intent.putExtra("End Message", endMessageDetail);
                                intent.putExtra("car_id", String.valueOf(carId));

                                intent.putExtra("ref_id",(int)refId );

                                showTestDriveSubSuccessDialog(intent,refId.toString());

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    },
                    error -> {

                        Log.d("TriggerActivity::", "callLogAPI: Checking the Log OnOnErrorResponse "+error.toString() );
                        AndroidUtils.getCurrentTimeStamp();

                        Toast.makeText(TriggerActivity.this, "Somthing went wrong while ending Test Drive", Toast.LENGTH_SHORT).show();

                        triggerPro.setVisibility(View.GONE);

                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("log_data", logData.toString());


                    return params;
                }
            };


            VolleyRequestQueue.getInstance(this).getRequestQueue().add(stringRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog cannot be cancelled, so continuing to the thank-you screen, which also finishes
     * this activity, is the only way out.
     */
    private void showTestDriveSubSuccessDialog(Intent intent, String refId) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.obd_success_dialog);
        dialog.setCancelable(false);

        ProximaNovaBoldTextView continueBtn = dialog.findViewById(R.id.continue_btn);
        ProximaNovaRegularTextView dealerTv = dialog.findViewById(R.id.dealer_name_tv);
        ProximaNovaRegularTextView refIdTv = dialog.findViewById(R.id.ref_id_tv);

        dealerTv.setText(PreferenceManager.getDealerName());
        refIdTv.setText(refId);

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the thank-you screen with the end message, car details and the given key extra, then
     * finishes this activity.
     */
    private void startFeedbackActivity(String key) {
        Intent intent = new Intent(TriggerActivity.this, ThankYouScreen.class);
        intent.putExtra("car_details", homeCarModel);
        intent.putExtra("End Message", endMessageDetail);
        intent.putExtra("car_id", String.valueOf(carId));
        intent.putExtra("key", key);
        startActivity(intent);
        finish();
    }

    //Dialog to Change seat
    public void changeSeatDialog() {

        // Nothing chosen in this dialog takes effect until OK. Seat taps only change the
        // highlight, and a language pick is undone by Cancel.
        final Dialog dialog = new Dialog(TriggerActivity.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_change_seat);

        RelativeLayout layoutDrivingSeat = dialog.findViewById(R.id.layout_driving_seat);
        RelativeLayout layoutRearSeat = dialog.findViewById(R.id.layout_rear_seat);
        ImageView ivDriverSeat = dialog.findViewById(R.id.iv_driver);
        ProximaNovaBoldTextView tvDrivingSeat = dialog.findViewById(R.id.driving_seat_tv);
        ImageView ivMiddleSeat = dialog.findViewById(R.id.iv_middle);
        ProximaNovaBoldTextView tvRearSeat = dialog.findViewById(R.id.rear_seat_tv);
        ImageView tvOk = dialog.findViewById(R.id.tv_ok);
        ImageView tvCancel = dialog.findViewById(R.id.tv_cancel);
        RadioButton rbPetrol = dialog.findViewById(R.id.petrol_rb);
        RadioButton rbDiesel = dialog.findViewById(R.id.diesel_rb);

        ProximaNovaBoldTextView tvCarName = dialog.findViewById(R.id.carName);
        tvCarName.setText(homeCarModel.getCarName());


        Typeface KIAM = Typeface.createFromAsset(getAssets(), "KiaM.TTF");
        rbPetrol.setTypeface(KIAM);
        rbDiesel.setTypeface(KIAM);


        ProximaNovaBoldTextView tvManualVarient = dialog.findViewById(R.id.manual_varient);
        ProximaNovaBoldTextView tvAutomaticVarient = dialog.findViewById(R.id.automatic_varient);

        tvAutomaticVarient.setTypeface(KIAM);
        tvManualVarient.setTypeface(KIAM);

        Spinner mLanguageSpinner = dialog.findViewById(R.id.languages_spinner);

        // Both the closed and open spinner views use the asset font. The dropdown rows are built
        // with getView and get 8 px of vertical padding.
        ArrayAdapter<String> adp = new ArrayAdapter<String>(TriggerActivity.this,
                android.R.layout.simple_spinner_item, languages) {


            // Affects default (closed) state of the spinner
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View view = super.getView(position, convertView, parent);


                Typeface externalFont=Typeface.createFromAsset(getAssets(), "KiaM.TTF");

                ((TextView) view).setTypeface(externalFont);
                return view;
            }

            // Affects opened state of the spinner
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                View view = super.getView(position, convertView, parent);
                view.setPadding(view.getPaddingLeft(), 8,view.getPaddingRight(), 8);

                Typeface externalFont=Typeface.createFromAsset(getAssets(), "KiaM.TTF");

                ((TextView) view).setTypeface(externalFont);
                return view;
            }

        };

        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Posted so the selection is applied after setAdapter on the next line has run.
        mLanguageSpinner.post(new Runnable() {
            @Override
            public void run() {
                mLanguageSpinner.setSelection(adp.getPosition(languageSelected));
            }
        });
        mLanguageSpinner.setAdapter(adp);

        // Updates languageSelected immediately; OK compares it with the saved language, and Cancel
        // reloads it from preferences.
        mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                languageSelected=(String) parentView.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        //Retriving saved seat and fuelType
        SeatSelection selectedSeat = PreferenceManager.getSeatSelectionDetails();
        Log.d("Seat", selectedSeat.getSeat());

        Log.d("Language", "Dialog"+languageSelected);
        //Setting variant type
        varientSelected = selectedSeat.getVarientType();
        // Highlights the saved variant type; any value other than Manual shows automatic as
        // selected.
        if (varientSelected.equalsIgnoreCase(MANUAL)) {
            tvManualVarient.setBackground(ContextCompat.getDrawable(this, R.drawable.red_bg));
            tvAutomaticVarient.setBackground(ContextCompat.getDrawable(this, R.drawable.white_bg));
            tvManualVarient.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvAutomaticVarient.setTextColor(ContextCompat.getColor(this, R.color.grey));

        } else {
            tvManualVarient.setBackground(ContextCompat.getDrawable(this, R.drawable.white_bg));
            tvAutomaticVarient.setBackground(ContextCompat.getDrawable(this, R.drawable.red_bg));
            tvManualVarient.setTextColor(ContextCompat.getColor(this, R.color.grey));
            tvAutomaticVarient.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        //Setting fuelType

        mFuelType = selectedSeat.getFuelType();
        if (mFuelType.equalsIgnoreCase(PETROL)) {
            rbPetrol.setChecked(true);
        } else {
            rbDiesel.setChecked(true);
        }

        //Setting seat
        if (mSelectedSeat.equalsIgnoreCase(Constants.DRIVING_SEAT)) {
            layoutDrivingSeat.setBackground(ContextCompat.getDrawable(this, R.drawable.fuel_left_bg_selected));
            layoutRearSeat.setBackground(ContextCompat.getDrawable(this, R.drawable.fuel_right_bg_unselected));
            tvDrivingSeat.setTextColor(ContextCompat.getColor(this, R.color.kia_red));
            ivDriverSeat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.driving_seat_red));
        } else if (mSelectedSeat.equalsIgnoreCase(Constants.MIDDLE_SEAT)) {
            layoutDrivingSeat.setBackground(ContextCompat.getDrawable(this, R.drawable.fuel_left_bg_unselected));
            layoutRearSeat.setBackground(ContextCompat.getDrawable(this, R.drawable.fuel_right_bg_selected));
            ivMiddleSeat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.seat_red));
            tvRearSeat.setTextColor(ContextCompat.getColor(this, R.color.kia_red));
        }


        //Seat Click functionality
        String[] mSelectedSeatHolder = new String[]{mSelectedSeat};

        // The icon and the label of each seat share the same handler body, so a tap on either
        // selects that seat.
        ivDriverSeat.setOnClickListener((View v) -> {

            mSelectedSeatHolder[0] = (Constants.DRIVING_SEAT);
            layoutDrivingSeat.setBackground(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.fuel_left_bg_selected));
            layoutRearSeat.setBackground(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.fuel_right_bg_unselected));
            ivDriverSeat.setImageDrawable(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.driving_seat_red));
            ivMiddleSeat.setImageDrawable(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.seat_black));
            tvDrivingSeat.setTextColor(ContextCompat.getColor(TriggerActivity.this, R.color.kia_red));
            tvRearSeat.setTextColor(ContextCompat.getColor(TriggerActivity.this, R.color.dark_gray));


        });

        tvDrivingSeat.setOnClickListener((View v) -> {
            mSelectedSeatHolder[0] = (Constants.DRIVING_SEAT);
            layoutDrivingSeat.setBackground(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.fuel_left_bg_selected));
            layoutRearSeat.setBackground(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.fuel_right_bg_unselected));
            ivDriverSeat.setImageDrawable(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.driving_seat_red));
            ivMiddleSeat.setImageDrawable(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.seat_black));
            tvDrivingSeat.setTextColor(ContextCompat.getColor(TriggerActivity.this, R.color.kia_red));
            tvRearSeat.setTextColor(ContextCompat.getColor(TriggerActivity.this, R.color.dark_gray));


        });

        ivMiddleSeat.setOnClickListener((View v) -> {
            mSelectedSeatHolder[0] = (Constants.MIDDLE_SEAT);
            layoutDrivingSeat.setBackground(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.fuel_left_bg_unselected));
            layoutRearSeat.setBackground(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.fuel_right_bg_selected));
            ivDriverSeat.setImageDrawable(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.driving_seat_black));
            ivMiddleSeat.setImageDrawable(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.seat_red));
            tvDrivingSeat.setTextColor(ContextCompat.getColor(TriggerActivity.this, R.color.dark_gray));
            tvRearSeat.setTextColor(ContextCompat.getColor(TriggerActivity.this, R.color.kia_red));

        });

        tvRearSeat.setOnClickListener((View v) -> {
            mSelectedSeatHolder[0] = (Constants.MIDDLE_SEAT);
            layoutDrivingSeat.setBackground(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.fuel_left_bg_unselected));
            layoutRearSeat.setBackground(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.fuel_right_bg_selected));
            ivDriverSeat.setImageDrawable(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.driving_seat_black));
            ivMiddleSeat.setImageDrawable(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.seat_red));
            tvDrivingSeat.setTextColor(ContextCompat.getColor(TriggerActivity.this, R.color.dark_gray));
            tvRearSeat.setTextColor(ContextCompat.getColor(TriggerActivity.this, R.color.kia_red));
        });

        //Ok and Cancel Button functionality
        tvOk.setOnClickListener((View v) -> {

            if (!isFinishing()) {
                dialog.dismiss();
            }

            // Any difference in fuel, variant, seat or language marks the selection as changed.
            // Fuel and variant are compared with the values read when the dialog opened.
            SeatSelection mNewSeatselectionDetails = PreferenceManager.getSeatSelectionDetails();

            if (!mNewSeatselectionDetails.getFuelType().equalsIgnoreCase(mFuelType)) {
                isSelectionChanged = true;
            }
            if (!mNewSeatselectionDetails.getVarientType().equalsIgnoreCase(varientSelected)) {
                isSelectionChanged = true;
            }

            if (!mSelectedSeat.equalsIgnoreCase(mSelectedSeatHolder[0])) {
                mSelectedSeat = mSelectedSeatHolder[0];
                isSelectionChanged = true;
            }

            Log.d("TriggerActivity::", "Language Selected::"+languageSelected);
            Log.d("TriggerActivity::", "Preference - Language Selected ::"+PreferenceManager.getLanguageSelected());

            // A new language also renames the JSON file to load, as language_fuel_variantId.json.
            // For example English, Petrol and 12 give English_Petrol_12.json.
            if (!languageSelected.equalsIgnoreCase(PreferenceManager.getLanguageSelected())){

                PreferenceManager.saveLanguageSelected(languageSelected);
                isSelectionChanged = true;
                variantJson = languageSelected+"_"+mFuelType+"_"+varientIDSelected+".json";
            }
            // On a change, the selection is saved and audio is stopped and emptied. The old list
            // is snapshotted, the file is parsed again for the new seat and played flags are
            // carried over.
            if (isSelectionChanged) {

                PreferenceManager.saveSeatInfo(mSelectedSeat);

                SeatSelection seatSelection = new SeatSelection();
                seatSelection.setSeat(PreferenceManager.getSeatSelected());
                seatSelection.setVarientType(varientSelected);
                seatSelection.setFuelType(mFuelType);
                seatSelection.setLanguage(languageSelected);

                PreferenceManager.saveUserSelection(seatSelection);

                mAudioQueue.clear();
                if(mp!=null)
                   mp.pause();

                Log.d(TAG, "mAudioQueue size:"+mAudioQueue.size()+"old");
                if (triggerDetails.size() > mSelectedPos) {
                    if (triggerDetails.get(mSelectedPos).isPlaying())
                        triggerDetails.get(mSelectedPos).setPlaying(false);
                }

                // The snapshot holds the same TriggerDetail objects, so the flags read from it are
                // those in effect just before the rebuild.
                mOldTriggersDetailsList.clear();
                mOldTriggersDetailsList.addAll(triggerDetails);

                triggerDetails.clear();

                if (isSelectionChanged) {
                    isSelectionChanged = false;
                }

                // parseJson appends to the list, which is why it was cleared just above.
                parseJson();
                setFLagForPlayedTriggers();
                triggersAdapter.notifyDataSetChanged();
                mIsTriggerChangedForSeatSelection = true;
                // queueTimeBasedTriggers appends every incomplete marketing clip. mPlay is false
                // during that call, so each playAudio it triggers returns at once; mPlay is turned
                // back on afterwards and the posted runnable starts the first clip after the gap.
                if (isTimeBasedTriggerActivated) {
                    mPlay = false;
                    timeBasedHandler.removeCallbacks(timeBasedRunnable);
                    timeBasedHandler.postDelayed(timeBasedRunnable, TIME_BASED_TIME_GAP);
                    queueTimeBasedTriggers();
                    mPlay = true;
                }

            }
        });

        // Cancel restores the saved language so a spinner pick made in this dialog is discarded.
        tvCancel.setOnClickListener((View v) -> {
            languageSelected = PreferenceManager.getLanguageSelected();

            if (!isFinishing()) {
                dialog.dismiss();
            }

        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Copies playing and completed flags from the old list onto entries with the same feature
     * name, ignoring case. The branch on size only chooses the loop order; both branches give the
     * same result. Every feature named in mVoiceOverFilesPlayed, matched exactly, is then marked
     * completed so it is not started again.
     */
    private void setFLagForPlayedTriggers() {

        if (triggerDetails.size() > mOldTriggersDetailsList.size()) {
            for (int i = 0; i < triggerDetails.size(); i++) {
                for (int j = 0; j < mOldTriggersDetailsList.size(); j++) {
                    if (mOldTriggersDetailsList.get(j).getFeature().equalsIgnoreCase(triggerDetails.get(i).getFeature())) {
                        if (mOldTriggersDetailsList.get(j).isPlaying())
                            triggerDetails.get(i).setPlaying(true);

                        if (mOldTriggersDetailsList.get(j).isCompleted())
                            triggerDetails.get(i).setCompleted(true);

                    }
                }
            }
        } else {

            for (int i = 0; i < mOldTriggersDetailsList.size(); i++) {
                for (int j = 0; j < triggerDetails.size(); j++) {
                    if (triggerDetails.get(j).getFeature().equalsIgnoreCase(mOldTriggersDetailsList.get(i).getFeature())) {
                        if (mOldTriggersDetailsList.get(i).isPlaying())
                            triggerDetails.get(j).setPlaying(true);

                        if (mOldTriggersDetailsList.get(i).isCompleted())
                            triggerDetails.get(j).setCompleted(true);
                    }

                }
            }
        }

        for (int i = 0; i < mVoiceOverFilesPlayed.size(); i++) {
            for (int j = 0; j < triggerDetails.size(); j++) {

                if (triggerDetails.get(j).getFeature().equals(mVoiceOverFilesPlayed.get(i))) {
                    triggerDetails.get(j).setCompleted(true);
                }
            }
        }

    }

    /**
     * Any of these buttons first closes the help overlay. The connect icon and text only close the
     * drawer.
     */
    @OnClick({R.id.connect_img, R.id.connect_tv, R.id.mute_img, R.id.play_pause_img})
    public void connectClicked(View v) {
        if (helpLayout.getVisibility() == View.VISIBLE) {
            setHelpUi(false);
        }
        switch (v.getId()) {
            case R.id.connect_img:
            case R.id.connect_tv:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.mute_img:
                Log.d(TAG, "VolMute:: " + mSoundOn);
                // mSoundOn true means sound is on. mCurrentVolume is what the next clip starts with,
                // so it changes even when no player exists yet.
                if (mSoundOn) {
                    mSoundOn = false;
                    if (mp != null) {
                        Log.d("TriggerActivity", "VolMute:: ");
                        mp.setVolume(0, 0);
                    }
                    mCurrentVolume = 0;
                    Log.d(TAG, "VolMute:: " + mCurrentVolume);
                    muteImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.volume_off_trigger));
                } else {
                    mSoundOn = true;
                    if (mp != null) {
                        Log.d("TriggerActivity", "VolFull:: ");
                        mp.setVolume(1, 1);
                    }
                    mCurrentVolume = 1;
                    Log.d(TAG, "VolMute:: " + mCurrentVolume);
                    muteImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.volume_on_trigger));
                }


                break;
            case R.id.play_pause_img:

                Log.d(TAG, "PlayPauseLog:: mPlay: " + mPlay);
                // Pause keeps the player and its position; a later play press resumes from there.
                if (mPlay) {
                    mPlay = false;
                    try {
                        if (mp != null) {
                            mp.pause();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    playPauseImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.play_trigger));
                } else {
                    mPlay = true;
                    if (!mIsTriggerChangedForSeatSelection) {
                        // The first play with the welcome row selected queues the welcome clip.
                        // Later presses resume the existing player. mp.start is reached again
                        // after either branch, and a started MediaPlayer simply keeps playing.
                        if (isFirst && mSelectedPos == 0) {
                            Log.d(TAG, "welcome:isFirst" + isFirst);
                            isFirst = false;
                            addWelcomeMessage();
                        } else {
                            isFirst = false;
                            try {
                                if (mp != null) {
                                    mp.start();
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            if (mp != null) {
                                mp.start();
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                    playPauseImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pause_trigger));
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }

                break;
        }
    }

    /**
     * Same toggle as the play button, without closing the drawer. stateUpdate uses it to pause on
     * a broken pipe and onLiveDataStarted uses it to resume after reconnecting.
     */
    private void maintainPlaying() {
        if (mPlay) {
            mPlay = false;
            try {
                if (mp != null) {
                    mp.pause();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            playPauseImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.play_trigger));
        } else {
            mPlay = true;
            if (!mIsTriggerChangedForSeatSelection) {
                if (isFirst && mSelectedPos == 0) {
                    Log.d(TAG, "welcome:isFirst" + isFirst);
                    isFirst = false;
                    addWelcomeMessage();
                } else {
                    isFirst = false;
                    try {
                        if (mp != null) {
                            mp.start();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    if (mp != null) {
                        mp.start();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            playPauseImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pause_trigger));
        }
    }

    /**
     * Yes stops live data and shows the disconnected state; No leaves the connection as it is.
     */
    private void showAlertDisconnect(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> {

                    stopLiveData();
                    isDialogShown = false;
                    connectTv.setText(getResources().getString(R.string.connect));
                    connectTv.setTextColor(ContextCompat.getColor(TriggerActivity.this, R.color.white));
                    connectImg.setImageDrawable(ContextCompat.getDrawable(TriggerActivity.this, R.drawable.connect_off_trigger));
                    mIsConnected = false;
                })
                .setNegativeButton("No", (dialog, which) -> {
                });

        AlertDialog alertDialog = builder.create();
        if (!isFinishing()) {
            alertDialog.show();
        }

        TextView textView = alertDialog.findViewById(android.R.id.message);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "KiaM.TTF");

        textView.setTypeface(typeface);

    }

    /**
     * Adds the media file to the queue and starts the audio playing
     *
     * @param file A media file
     */
    private void addToAudioQueue(String file, String triggerType) {
        Log.d(TAG, "addToAudioQueue:: " + triggerType);

        // Welcome and time-based clips are appended and wait their turn. If nothing is playing and
        // play is on, playAudio starts the head at once.
        if (triggerType.equalsIgnoreCase(WELCOME_TYPE)
                || triggerType.equalsIgnoreCase(TIME_BASED)) {

            mAudioQueue.add(new AudioQueue(file, triggerType));
            playAudio(false, TIME_BASED);

        } else if (triggerType.equalsIgnoreCase(CLICK_BASED)) {
            // A tap takes over. If a clip is playing, the head entry is dropped, the tapped clip
            // is put first and the first later copy of it is removed. For example, with [A, B] and
            // A playing, tapping C gives [C, B] and playAudio stops A.
            try {
                if (mp != null && mp.isPlaying()) {
                    if (mAudioQueue.size() > 0)
                        mAudioQueue.remove(0);

                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            mAudioQueue.add(0, new AudioQueue(file, triggerType));

            for (int i = 1; i < mAudioQueue.size(); i++) {
                if (mAudioQueue.get(0).getAudioClip().equals(mAudioQueue.get(i).getAudioClip())) {
                    if (mAudioQueue.size() > 0)
                        mAudioQueue.remove(i);
                    break;
                }
            }

            playAudio(true, CLICK_BASED);

        } else if (triggerType.equalsIgnoreCase(TRIGGER_BASED)) {
            mAudioQueue.add(0, new AudioQueue(file, triggerType));
            playAudio(false, TRIGGER_BASED);
        }
    }

    /**
     * Sets the adapter to help menu/triggers menu
     */
    private void setAdapter() {
        // The adapter also gets the base clip folder; it calls back into onItemClicked when a row
        // is tapped.
        triggersAdapter = new TriggersAdapter(triggerDetails, this, getBasePath());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvTriggers.setLayoutManager(layoutManager);
        rvTriggers.setAdapter(triggersAdapter);


    }

    @Override
    public void stateUpdate(ObdCommandJob job, boolean isDisconnected) {
        super.stateUpdate(job, isDisconnected);

        // LookUpCommand maps the command name to the id compared below with AvailableCommandNames
        // values.
        String cmdName = job.getCommand().getName();
        String cmdResult = "";
        String cmdID = LookUpCommand(cmdName);

        Log.d(TAG, "stateUpdate:: " + job);
        Log.d(TAG, "stateUpdate:: " + cmdName);

        // An execution error shows the raw result. A broken pipe pauses a playing clip, asks the
        // base class to check Bluetooth and stops live data if disconnected. An unsupported
        // command shows a fixed message.
        if (job.getState().equals(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR)) {
            cmdResult = job.getCommand().getResult();
        } else if (job.getState().equals(ObdCommandJob.ObdCommandJobState.BROKEN_PIPE)) {
            isFromDisconnection = true;

            if (mp != null) {
                if (mp.isPlaying()) {
                    maintainPlaying();
                }
            }

            checkBluetoothAvailability();

            if (isDisconnected)
                stopLiveData();

        } else if (job.getState().equals(ObdCommandJob.ObdCommandJobState.NOT_SUPPORTED)) {
            cmdResult = getString(R.string.status_obd_no_support);
        } else {
            cmdResult = job.getCommand().getFormattedResult();
        }
        Log.d(TAG, "stateUpdate:: " + cmdResult);
        Log.d(TAG, "stateUpdate: mIsConnected: " + mIsConnected);

        // Until the connected state is shown, the readouts stay at 00 and no trigger logic runs.
        if (!mIsConnected) {
            rpmVal.setText("00");
            speedVal.setText("00");
            distanceVal.setText("00");

        } else {
            if (cmdID.equalsIgnoreCase(String.valueOf(AvailableCommandNames.ENGINE_RPM))) {
                Log.d(TAG, "engineResult:: " + cmdResult);
                Log.d("TriggerActivity", "rpm:: " + cmdResult);
                if (cmdResult != null) {
                    if (!cmdResult.isEmpty()) {

                        try {
                            // Drops the last three characters of the formatted result. For
                            // example, 1500 followed by a three-letter unit gives 1500; anything
                            // unparsable sets mRpm to 0.
                            mRpm = Integer.parseInt(cmdResult.substring(0, cmdResult.length() - 3));
                        } catch (Exception e) {
                            mRpm = 0;
                            Log.d("TriggerActivity", "rpm:: " + cmdResult);
                        }
                    }

                    // Inside the start-up window, a high rpm while moving ends this update before
                    // the display and the trigger counters below.
                    if (mRpm > 3000 & mSpeed > 0 & !mIsTimerCompleted)
                        return;
                    if (cmdResult.isEmpty() || cmdResult.equalsIgnoreCase(CAN_ERROR))
                        rpmVal.setText("00");
                    else
                        rpmVal.setText(cmdResult);
                }
            } else if (cmdID.equalsIgnoreCase(String.valueOf(AvailableCommandNames.SPEED))) {
                Log.d(TAG, "speedResult:: " + cmdResult);
                Log.d(TAG, "stateUpdate: mIsTimerCompleted: " + mIsTimerCompleted + ", speedResult:: " + cmdResult);

                if (cmdResult != null && !cmdResult.isEmpty()) {
                    Log.d("TriggerActivity", "Speed:: " + cmdResult);
                    try {

                        // Drops a four-character unit such as km/h, so 60km/h gives 60. mSpeed
                        // takes the value before the start-up check below.
                        mSpeed = Integer.parseInt(cmdResult.substring(0, cmdResult.length() - 4));

                        // Inside the start-up window, speeds above 10 are not shown, not added to
                        // distance and skip the counters below, but mSpeed keeps the value.
                        if (!mIsTimerCompleted && mSpeed > 10)
                            return;

                        if (cmdResult.equalsIgnoreCase(CAN_ERROR))
                            speedVal.setText("00");
                        else
                            speedVal.setText(cmdResult);

                        // The first accepted speed reading starts both one-second samplers. Their
                        // flags are never cleared, so each loop is started once per activity.
                        if (!isSpeedDropQueueStarted) {
                            isSpeedDropQueueStarted = true;

                            startSpeedDropQueue();
                            mStartTime = System.currentTimeMillis();
                        }

                        if (!isSpeedPickupQueueStarted) {
                            isSpeedPickupQueueStarted = true;
                            startSpeedPickupQueue();
                            mStartTime = System.currentTimeMillis();
                        }

                        if (mSpeed > 0) {
                            // Each speed reading counts as one second of travel, so distance grows
                            // by the speed in m/s per update whatever the real interval.
                            // mStartTime is only logged. The fraction is kept and only the shown
                            // value is cut to whole metres.
                            double speedMs = mSpeed * 0.277778;//kmhr to m/s
                            mDistance = mDistance + speedMs;

                            Log.d("MainActivityDistance", "speed:: " + mSpeed);
                            Log.d("MainActivityDistance", "startTime:: " + mStartTime);
                            Log.d("MainActivityDistance", "differnceTime:: " + (System.currentTimeMillis() - mStartTime));
                            Log.d("MainActivityDistance", "distance:: " + speedMs);
                            if (speedMs > 0.0)
                                distanceVal.setText((long) mDistance + " m");

                            // The suspension feature is asked for once the drive has covered a
                            // kilometre.
                            if (mDistance >= 1000){
                                getTriggerPosition("suspensionTriggers");
                            }
                        }

                    } catch (Exception e) {
                        // A reading that cannot be parsed counts as standstill for the checks
                        // below.
                        mSpeed = 0;

                        Log.d("TriggerActivity", "SpeedExc:: " + e.toString());
                        if (cmdResult.equalsIgnoreCase(CAN_ERROR))
                            speedVal.setText("00");
                    }

                }
            }

            Log.d("EngineIdlingTrigger", "speed:: " + mSpeed);
            Log.d("EngineIdlingTrigger", "rpm:: " + mRpm);
            // Every stateUpdate call counts, whatever command it carries. The check runs before
            // the increment, so the idling feature is first asked for on the 56th qualifying
            // update.
            if (isNvhActivated && mSpeed == 0 && mRpm > 0) {
                Log.d("EngineIdlingTrigger", "mEngineIdlingCount:: " + mEngineIdlingCount);
                if (mEngineIdlingCount >= 55) {
                    getTriggerPosition("engineIdlingTriggers");
                }
                mEngineIdlingCount++;
            }

            // The check runs before the increment and resets the count. The steering feature is
            // asked for on the 24th consecutive update in the band, then every 23rd while the band
            // holds.
            if (mSpeed>0 && mSpeed<20){
                if (mSteeringCount>22){
                    mSteeringCount = 0;
                    getTriggerPosition("steeringTypeTriggers");
                }
                mSteeringCount++;


            }else {
                mSteeringCount=0;
            }

            Log.d("TriggerActivity::","SteeringCount::"+mSteeringCount);
            Log.d("TriggerActivity::","mspeed::"+mSpeed);

            // First asked for on the 23rd consecutive update between 31 and 49 km/h, then every
            // 22nd while the band holds.
            if (mSpeed>0 && mSpeed>30 && mSpeed<50){
                if (mControlCount>=22) {
                    mControlCount = 0;
                    getTriggerPosition("cruisecontroltypetriggers");
                }
                mControlCount++;


            }else {
                mControlCount=0;
            }

            Log.d("TriggerActivity::","mControlCount::"+mControlCount);

            // Asked for on every update above 40 km/h; getTriggerPosition ignores the request once
            // the feature is playing or completed.
            if (isSensingDoorsActivated){
                if (mSpeed>0 && mSpeed>40){
                    getTriggerPosition("sensingdoorstypetriggers");
                }
            }

            Log.d("EnginePickupTrigger1", "speed:: " + mSpeed);
            Log.d("EnginePickupTrigger1", "rpm:: " + mRpm);
            Log.d("EnginePickupTrigger1", "engineCount:: " + engineCount);


            // Three consecutive updates above 30 km/h and 2000 rpm ask for engine pickup, and the
            // count restarts at zero.
            if ((mSpeed > 30) && (mRpm>2000)) {
                Log.d("EnginePickupTrigger1", "inside: engineCount:: " + engineCount);
                engineCount++;
                if (engineCount > 2) {
                    Log.d("EnginePickupTrigger1", "inside: engineCount:: " + engineCount);
                    engineCount = 0;
                    getTriggerPosition("enginePickupTriggers");
                }
            } else {
                engineCount = 0;
            }
        }
    }

    /**
     * Finds the first entry in list order whose trigger name matches, ignoring case, and that is
     * neither playing nor completed. It starts that entry and stops, so each call starts at most
     * one feature.
     */
    private void getTriggerPosition(String triggerType) {
        Log.d(TAG, "getTriggerPosition:: " + triggerType);
        for (int i = 0; i < triggerDetails.size(); i++) {
            if (triggerDetails.get(i).getTrigger().equalsIgnoreCase(triggerType)) {
                Log.d(TAG, "getTriggerPosition:: "+triggerDetails.get(i).getFeature());
                Log.d(TAG, "getTriggerPosition:: "+triggerDetails.get(i).isPlaying());
                if (!triggerDetails.get(i).isPlaying() && !triggerDetails.get(i).isCompleted()) {
                    Log.d(TAG, "onReceivedTrigger:: " + i);
                    onReceivedTrigger(i, triggerType);

                    if (triggerType.equalsIgnoreCase("enginePickupTriggers")){
                        enginePickUpCountPlayed++;
                        // For example, with two pickup features in the list, starting the second
                        // one enables the sensing doors trigger.
                        if (enginePickUpCount == enginePickUpCountPlayed){
                            isSensingDoorsActivated = true;}

                    }
                    break;
                }
            }
        }
    }

    /**
     * Create a new player instance if not available and initiate audio playing
     */
    private void playAudio(boolean isClick, String triggerType) {

        // A tap always turns play on and shows the pause icon. Timer, trigger and welcome calls do
        // nothing while the user has paused.
        if (isClick) {
            mPlay = true;
            playPauseImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pause_trigger));
        } else {
            if (!mPlay)
                return;
        }

        try {

            // A tap discards the current player without firing its completion listener.
            // mSelectedPos already points at the tapped row because onItemClicked set it before
            // queueing, so that row is marked playing and named in mVoiceOverFilesPlayed.
            if (mp != null && isClick) {
                mp.stop();
                mp.reset();
                mp.release();
                mp = null;

                if (currentClipPlaying.getType().equalsIgnoreCase(TRIGGER_BASED) || currentClipPlaying.getType().equalsIgnoreCase(TIME_BASED)
                        || currentClipPlaying.getType().equalsIgnoreCase(CLICK_BASED)) {
                    triggerDetails.get(mSelectedPos).setPlaying(true);
                    if(triggerDetails.get(mSelectedPos).getAudioFiles().size() != 0)
                        mVoiceOverFilesPlayed.add(triggerDetails.get(mSelectedPos).getFeature());
                    triggersAdapter.notifyDataSetChanged();
                }

                Log.d(TAG, "currentClipType:: " + currentClipPlaying.getType());
                if (currentClipPlaying.getType().equalsIgnoreCase(TRIGGER_BASED)) {
                    Log.d("TriggerActivityChange", "isQueueBasesTriggerSet:: " + isQueueBasesTriggerSet);
                    if (!isQueueBasesTriggerSet) {
                        isQueueBasesTriggerSet = true;
                        queueTimeBasedTriggers();
                        isNvhActivated = true;
                        Log.d("TriggerActivityChange", "isNvhActivated:: " + isNvhActivated);

                    }
                }
            } else if (mp != null && mp.isPlaying()) {
                Log.d(TAG, "mAudioQueue size:" + mAudioQueue.size());
                if (mAudioQueue.size() > 1) {
                    if (mAudioQueue.get(0).getType().equalsIgnoreCase(TRIGGER_BASED))
                        mAudioQueue.remove(0);
                }
                timeBasedHandler.removeCallbacks(timeBasedRunnable);
                return;
            }


            Log.d(TAG, "playAudio-STartToPlay:: " + isClick);
            Log.d(TAG, "playAudio-STartToPlay:: " + mAudioQueue.size());
            //Prepare the media player and start playback
            if (mAudioQueue.size() > 0) {
                mIsTriggerChangedForSeatSelection = false;
                // A player left paused by a seat change is released before it is replaced.
                if (mp != null)
                    mp.release();
                // prepare loads synchronously. A missing or unreadable file throws IOException,
                // which the catch below only prints, so nothing plays and the queue is left as it
                // was.
                mp = new MediaPlayer();
                mp.setDataSource(mAudioQueue.get(0).getAudioClip());
                mp.prepare();
                currentClipPlaying = mAudioQueue.get(0);
                Log.d(TAG, "mCurrentVolume:: " + mCurrentVolume);
                mp.setScreenOnWhilePlaying(true);
                mp.setVolume(mCurrentVolume, mCurrentVolume);
                mp.start();


                // For every type but welcome, setSelectionTrueInList finds the row whose first
                // clip matches the head and moves mSelectedPos to it.
                if (currentClipPlaying.getType().equalsIgnoreCase(TRIGGER_BASED)
                        || currentClipPlaying.getType().equalsIgnoreCase(TIME_BASED)
                        || currentClipPlaying.getType().equalsIgnoreCase(CLICK_BASED)) {
                    Log.d("TriggerActivityChange", "playAudio: type: \n" + currentClipPlaying.getType());
                    setSelectionTrueInList();
                    triggerDetails.get(mSelectedPos).setPlaying(true);
                    if(triggerDetails.get(mSelectedPos).getAudioFiles().size() != 0)
                        mVoiceOverFilesPlayed.add(triggerDetails.get(mSelectedPos).getFeature());
                    triggersAdapter.notifyDataSetChanged();
                }

                // The log entry uses the triggerType argument, not the clip's own type, so a
                // welcome clip is logged as time_based against the row at mSelectedPos.
                LogTriggerDetailsModel logTriggerDetailsModel = new LogTriggerDetailsModel(triggerType,
                        triggerDetails.get(mSelectedPos).getFeature(),
                        PreferenceManager.getSeatSelectionDetails().getSeat(),
                        PreferenceManager.getSeatSelectionDetails().getLanguage(),
                        PreferenceManager.getSeatSelectionDetails().getFuelType(),
                        PreferenceManager.getSeatSelectionDetails().getVarientType());
                triggerSelList.add(logTriggerDetailsModel);

                Log.d("TriggerActivityChange", "currentClipType:: " + currentClipPlaying.getType());
                if (currentClipPlaying.getType().equalsIgnoreCase(TRIGGER_BASED)) {
                    Log.d("TriggerActivityChange", "isQueueBasesTriggerSet:: " + isQueueBasesTriggerSet);
                    if (!isQueueBasesTriggerSet) {
                        isQueueBasesTriggerSet = true;
                        queueTimeBasedTriggers();
                        isNvhActivated = true;
                        Log.d("TriggerActivityChange", "isNvhActivated:: " + isNvhActivated);

                    }
                }
            }


            // With an empty queue and no current player, mp is null here. The resulting
            // NullPointerException is caught below and nothing happens.
            mp.setOnCompletionListener(mediaPlayer -> {
                    // The finished player is released and its row is marked completed. Then every
                    // queue entry with the same clip path is removed. If the finished clip was not
                    // the welcome clip, welcome entries are removed as well.
                    mp.stop();
                    mp.reset();
                    mp.release();
                    mp = null;

                Log.d(TAG, "currentClipPlaying:: " + currentClipPlaying.getType());
                    triggerDetails.get(mSelectedPos).setPlaying(false);
                    triggerDetails.get(mSelectedPos).setCompleted(true);
                    triggersAdapter.notifyDataSetChanged();

                if (mAudioQueue.size() > 0) {
                    Iterator<AudioQueue> iterator = mAudioQueue.iterator();
                    while (iterator.hasNext()) {
                        AudioQueue element = iterator.next();

                        if (element.getAudioClip().equals(currentClipPlaying.getAudioClip())) {
                            iterator.remove();
                        }

                        if ((currentClipPlaying.getType().equalsIgnoreCase(TRIGGER_BASED)
                                || currentClipPlaying.getType().equalsIgnoreCase(TIME_BASED)
                                || currentClipPlaying.getType().equalsIgnoreCase(CLICK_BASED))
                                && element.getType().equalsIgnoreCase(WELCOME_TYPE)) {
                            iterator.remove();
                        }
                    }

                }

                Log.d("TriggerActivityQueue", "size:: " + mAudioQueue.size());

                for (int i = 0; i < mAudioQueue.size(); i++) {
                    Log.d("TriggerActivityQueue", "Name:: " + mAudioQueue.get(i).getAudioClip());
                    Log.d("TriggerActivityQueue", "Name:: " + mAudioQueue.get(i).getType());
                }

                // A time-based clip at the head is not started directly; timeBasedRunnable plays it
                // after TIME_BASED_TIME_GAP. Click or trigger clips at the head wait for the next
                // playAudio call.
                if (mAudioQueue.size() > 0 && mAudioQueue.get(0).getType().equalsIgnoreCase(TIME_BASED)) {
                    Log.d("TriggerActivityQueue", "HandlerInitialisation");
                    timeBasedHandler.removeCallbacks(timeBasedRunnable);
                    timeBasedHandler.postDelayed(timeBasedRunnable, TIME_BASED_TIME_GAP);
                }

            });

        } catch (NullPointerException e) {
            Log.d("TriggerActivityExc", "exc:: " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.d("TriggerActivityExc", "exc:: " + e.toString());
        }
    }

    /**
     * Compares each row's first clip path with the head of the queue. When several rows match, the
     * last one becomes mSelectedPos, and the list scrolls to each match in turn. The queue must
     * not be empty when this is called.
     */
    private void setSelectionTrueInList() {

        if (triggerDetails == null) {
            return;
        }

        for (int i = 0; i < triggerDetails.size(); i++) {

            String audioClipPath = "";
            if(triggerDetails.get(i).getAudioFiles().size() != 0)
                audioClipPath = getAudioPath() + triggerDetails.get(i).getAudioFiles().get(0);

            if (mAudioQueue.get(0).getAudioClip().equals(audioClipPath)) {
                triggerDetails.get(i).setPlaying(true);
                rvTriggers.scrollToPosition(i);
                mSelectedPos = i;
            }

            triggersAdapter.notifyDataSetChanged();
        }
        Log.d("TriggerActivityPos", "mSelectedPos:: " + mSelectedPos);
    }

    /**
     * Clears the playing mark of the previous row and selects the tapped one. A row without clips
     * only changes the selection. Tapping the welcome row clears isFirst so the play button does
     * not queue it again.
     */
    public void onItemClicked(int position) {
        Log.d(TAG, "onItemClicked: prv mSelectedPos: " + mSelectedPos);
        if (mSelectedPos < triggerDetails.size())
            triggerDetails.get(mSelectedPos).setPlaying(false);
        triggersAdapter.notifyDataSetChanged();
        mSelectedPos = position;
        ArrayList<String> fileList = triggerDetails.get(position).getAudioFiles();
        if (fileList.size() != 0) {
            String audioClipPath = getAudioPath() + fileList.get(0);
            Log.d(TAG, " onItemClicked():" + isFirst + triggerDetails.get(position).getFeature());
            Log.d(TAG, " onItemClicked():" + audioClipPath);
            if (triggerDetails.get(position).getTrigger().equalsIgnoreCase("Welcome Message"))
                isFirst = false;
            addToAudioQueue(audioClipPath, CLICK_BASED);
        }
    }
    /**
     * Engine start/stop features are appended like timed clips and wait for the current clip.
     * Every other feature is queued as an OBD clip at the head. A row without clips queues an
     * empty path.
     */
    public void onReceivedTrigger(int position, String triggerType) {
        String audioClipPath = "";
        if(triggerDetails.get(position).getAudioFiles().size() != 0)
            audioClipPath = getAudioPath() + triggerDetails.get(position).getAudioFiles().get(0);


        if (triggerType.equalsIgnoreCase("enginestartstoptypetriggers")) {
            addToAudioQueue(audioClipPath, TIME_BASED);
        } else {
            addToAudioQueue(audioClipPath, TRIGGER_BASED);
        }
    }

    /**
     * The connected state appears one second after live data starts. A clip paused by onStop
     * resumes after a restart, and after a reconnection a clip paused in onStop is toggled back
     * on.
     */
    @Override
    public void onLiveDataStarted() {
        super.onLiveDataStarted();
        obdConnHandler.removeCallbacks(obdConnRunnable);
        obdConnHandler.postDelayed(obdConnRunnable, SECOND);

        if (isFromOnRestart) {
            isFromOnRestart = false;
            isFromOnrestartParent = false;
            appComesFromBackground();
        } else if (isFromDisconnection) {
            if (mp != null && isPaused)
                maintainPlaying();
        }
    }

    /**
     * Marks the link as down so stateUpdate zeroes the readouts and skips all trigger logic until
     * the next connection.
     */
    @Override
    public void onServiceDisconnectedCallback() {
        super.onServiceDisconnectedCallback();
        mIsConnected = false;
        triggerPro.setVisibility(View.GONE);
        isDialogShown = false;
        connectTv.setText(getResources().getString(R.string.connect));
        connectTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        connectImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.connect_off_trigger));
    }

    /**
     * Besides showing the disconnected state, it toasts the failure and asks the base class to
     * check Bluetooth again.
     */
    @Override
    public void onConnectionFailure() {
        super.onConnectionFailure();
        mIsConnected = false;
        triggerPro.setVisibility(View.GONE);
        Toast.makeText(this, getResources().getString(R.string.error_connecting), Toast.LENGTH_LONG).show();
        checkBluetoothAvailability();
        isDialogShown = false;
        connectTv.setText(getResources().getString(R.string.connect));
        connectTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        connectImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.connect_off_trigger));
    }

    /**
     * Appends the first clip of every incomplete marketing entry in list order. Each append calls
     * playAudio: if play is on and nothing is playing, the first one starts at once, and the
     * others wait for the completion listener and the timed gap.
     */
    private void queueTimeBasedTriggers() {
        isTimeBasedTriggerActivated = true;
        Log.d("MainActivitySpeed", "queueTimeBasedTriggers:: ");
        for (int i = 0; i < triggerDetails.size(); i++) {
            Log.d("MainActivitySpeed", "queueTimeBasedTriggers:: " + triggerDetails.get(i).getTrigger());
            if (triggerDetails.get(i).getTrigger().equalsIgnoreCase("marketingtriggers") || triggerDetails.get(i).isMarketingTrigger()) {
                Log.d("MainActivitySpeed", "queueTimeBasedTriggers:: " + triggerDetails.get(i).isPlaying());
                if (!triggerDetails.get(i).isCompleted()) {
                    ArrayList<String> fileList = triggerDetails.get(i).getAudioFiles();
                    if (fileList.size() != 0) {
                        String audioClipPath = getAudioPath() + fileList.get(0);
                        addToAudioQueue(audioClipPath, TIME_BASED);
                    }
                }
            }
        }
    }

    /**
     * Each second it samples mSpeed and compares it with the sample three seconds earlier. For
     * example, with [70, 68, 62, 55, 52, 50], size 6 reads index 2 = 62, and 62 - 50 = 12 is at
     * least 10, so the soft brake feature is asked for.
     */
    private void startSpeedDropQueue() {
        speedRunnable = new Runnable() {
            public void run() {

                speedQueue.add(mSpeed);
                Log.d("startSpeedDropQueue", "SpeedQueue:: " + Arrays.toString(speedQueue.toArray()));
                Log.d("startSpeedDropQueue", "mSpeed:: " + mSpeed);
                if (speedQueue.size() > SPEED_DROP_TIME) {
                    Log.d("startSpeedDropQueue", "lastButFour:: " + String.valueOf(speedQueue.get(speedQueue.size() - (SPEED_DROP_TIME - 1))));
                    Log.d("startSpeedDropQueue", "difference:: " + (speedQueue.get(speedQueue.size() - (SPEED_DROP_TIME - 1)) - mSpeed));
                    if (speedQueue.get(speedQueue.size() - (SPEED_DROP_TIME - 1)) - mSpeed >= SPEED_DROP) {
                        try {
                            // While a clip plays, the check is skipped and tried again next
                            // second, when the drop is measured afresh.
                            if (mp != null && mp.isPlaying()) {
                                speedHandler.postDelayed(speedRunnable, SECOND);
                                return;
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        getTriggerPosition("softBrakeTriggers");
                        Log.d("startSpeedDropQueue", "SOFT BRAKE:: " + mSpeed);
                    }
                }
                speedHandler.postDelayed(speedRunnable, SECOND);
            }
        };

        Log.d("startSpeedDropQueue", "StartHandler");
        speedHandler.postDelayed(speedRunnable, SECOND);
    }

    /**
     * Asks for smooth acceleration when the speed is above 20 and at least 10 higher than three
     * seconds earlier. For example, with [20, 22, 25, 28, 31, 36], index 2 = 25, and 36 - 25 = 11.
     */
    private void startSpeedPickupQueue() {
        speedPickupRunnable = new Runnable() {
            public void run() {

                speedPickupQueue.add(mSpeed);

                Log.d("MainActivitySpeed", "SpeedQueue:: " + Arrays.toString(speedPickupQueue.toArray()));
                Log.d("MainActivitySpeed", "mSpeed:: " + mSpeed);
                if (speedPickupQueue.size() > SPEED_PICKUP_TIME) {
                    if (mSpeed > 20) {
                        if (mSpeed - speedPickupQueue.get(speedPickupQueue.size() - (SPEED_PICKUP_TIME - 1)) >= SPEED_PICKUP) {

                            try {
                                if (mp != null && mp.isPlaying()) {
                                    // Reposting this same runnable keeps a single loop running
                                    // while a clip plays.
                                    speedPickupHandler.postDelayed(this, SECOND);
                                    return;
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            getTriggerPosition("smoothAcceleration");
                            Log.d("MainActivitySpeed", "SOFT BRAKE:: " + mSpeed);
                        }
                    }
                }
                speedPickupHandler.postDelayed(this, SECOND);
            }
        };

        speedPickupHandler.postDelayed(speedPickupRunnable, SECOND);
    }

    @OnClick(R.id.report)
    public void openReportScreen() {
        triggerPro.setVisibility(View.VISIBLE);
        // Captures the parent view as a bitmap and saves it as a PNG named by the current epoch
        // milliseconds. The report screen receives the file path.
        Bitmap bitmap = ScreenshotUtil.getInstance().takeScreenShotCanvas(mParentView);

        Log.d("TriggerActivity::","Bitmap::"+bitmap);

        String path = Environment.getExternalStorageDirectory().toString() + "/.kia/" + Calendar.getInstance().getTimeInMillis() + ".png";

        FileUtil.getInstance().storeBitmap(bitmap, path);

        triggerPro.setVisibility(View.GONE);

        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("screenshot_path",path);
        startActivity(intent);

    }


    /**
     * Reads the variant file from the car's clip folder and appends its entries to triggerDetails.
     * Empty content leaves the list as it was. The driving seat keeps the driving features; any
     * other seat keeps the rear features.
     */
    private void parseJson() {
        Log.d(TAG, "parseJson: ");
        String path = PreferenceManager.getStoragePath()+"/.kia/" + carId + File.separator + AndroidUtils.getUnzippedFolderName(carId) + variantJson;

        Log.d("TriggerActivity:::","path::"+path);
        Log.d("TriggerActivity:::","path: isexist:"+new File(path).exists());
        triggerJson = AndroidUtils.readJsonfromSdcard(path);

        if (!triggerJson.isEmpty()){
            TriggerMain triggerMain = new Gson().fromJson(triggerJson, TriggerMain.class);

            triggerDetails.addAll(triggerMain.getTriggerDetails());


            //Filtering out features of the selected seat


            ArrayList<TriggerDetail> list = new ArrayList<>();


            if (mSelectedSeat.equalsIgnoreCase(Constants.DRIVING_SEAT)) {
                Log.d(TAG, "parseJson: driving seat");
                for (TriggerDetail feature : triggerDetails) {
                    if (feature.isDrivingSeatFeature()) {
                        list.add(feature);
                    }
                }

            } else {
                Log.d(TAG, "parseJson: rear seat");
                for (TriggerDetail feature : triggerDetails) {
                    if (feature.isRearSeatFeature()) {
                        list.add(feature);
                    }
                }
            }

            Log.d(TAG, "parseJson: triggers size: "+triggerDetails.size());
            triggerDetails.clear();
            triggerDetails.addAll(list);

            Log.d(TAG, "parseJson: after filter triggers size: "+triggerDetails.size());

            // Counted afresh for each list, including the one read after a seat or language
            // change.
            enginePickUpCount = 0;
            for (int i = 0; i < triggerDetails.size(); i++) {
                if (triggerDetails.get(i).getTrigger().equalsIgnoreCase("enginePickupTriggers")){
                    enginePickUpCount++;
                }
            }

            for (int i = 0; i < triggerDetails.size(); i++) {

                // Only the first End Message entry is taken out and kept for the thank-you screen.
                if (triggerDetails.get(i).getTrigger().equalsIgnoreCase("End Message")) {
                    endMessageDetail = triggerDetails.get(i);
                    triggerDetails.remove(i);
                    break;
                }
            }
            // Collections.sort is stable, so entries with equal order keep their file order.
            Collections.sort(triggerDetails, new CustomSort());

            Log.d("TriggerActivity::","Size::"+triggerDetails.size());
        }
    }

    @OnClick(R.id.hamburger_menu)
    protected void navigationMenuBtnClicked() {
        mDrawerLayout.openDrawer(GravityCompat.START);

    }

    @OnClick(R.id.help_iv)
    public void onClickHelpLayout(){

    }

    /**
     * Integer.compare returns the sign without subtracting, so extreme order values cannot wrap
     * around.
     */
    class CustomSort implements Comparator<TriggerDetail> {
        /**
         * Lower orders come first, so the entry with order 1 (the welcome message) leads the list.
         */
        public int compare(TriggerDetail a, TriggerDetail b) {
            return Integer.compare(a.getOrder(), b.getOrder());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
