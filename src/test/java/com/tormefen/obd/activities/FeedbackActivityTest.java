/*
 * Drives the feedback screen under Robolectric from start to finish. The first test logs in,
 * downloads a car's content and runs a test drive through seat selection and the drive screen. It
 * then rates the drive and checks what is stored on the newest User row, the dialog and the return
 * home. The second test checks that a sync with no stored drives calls onSuccess once and
 * onFailure never. The click helper idles the main looper after each tap, so toasts and dialogs
 * posted by the screen exist before the asserts.
 */
package com.tormefen.obd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;


import com.orm.SugarRecord;
import com.tormefen.obd.R;
import com.tormefen.obd.TestApp;
import com.tormefen.obd.home.views.HomeScreen;
import com.tormefen.obd.interfaces.SyncData;
import com.tormefen.obd.models.User;
import com.tormefen.obd.seatselect.views.SeatSelectScreen;
import com.tormefen.obd.utils.PreferenceManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Set once the feedback activity is built, so that click can act on it.
     */
    private FeedbackActivity screen;

    private void click(int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void storesTheRatingsAndNameOnTheNewestTestDrive() throws Exception {
        TestApp.start();
        TestApp.loggedIn();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each media player as it is created, so clips can later read what
        // each was asked to play.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent seatIntent = TestApp.tapCarOnHome("Aurora");

        // A test drive: the seats chosen, then the drive screen, which stores the drive's start.
        Intent driveIntent = TestApp.chooseSeatsAndTime(seatIntent, "English_Petrol_11.json", R.id.rb_td_time_2);
        Robolectric.buildActivity(TriggerActivity.class, driveIntent).setup().pause().stop().destroy();

        // A fresh seat screen from the same intent offers finish, which starts the feedback
        // screen.
        SeatSelectScreen again = Robolectric.buildActivity(SeatSelectScreen.class, seatIntent).setup().get();
        again.findViewById(R.id.finish_btn).performClick();
        Intent feedbackIntent = TestApp.started();
        screen = Robolectric.buildActivity(FeedbackActivity.class, feedbackIntent).setup().get();
        String content = PreferenceManager.getStoragePath() + "/.kia/1/aurora/";
        // The first clip played is the English feedback prompt from car 1's unzipped content
        // folder.
        assertEquals(content + "English/feedback.wav", TestApp.clips(players).get(0));

        // Saving with no name is refused with a toast before any rating is checked.
        click(R.id.feedback_save_next);
        assertEquals(TestApp.string(R.string.name_empty), TestApp.toast());
        ((EditText) screen.findViewById(R.id.name_ed)).setText("Ravi Kumar");
        click(R.id.test_drive_excellent_layout);
        click(R.id.sales_good_layout);
        click(R.id.car_condition_excellent_layout);
        click(R.id.ride_average_layout);
        // Four of the five ratings are chosen; the missing overall rating is refused with its own
        // toast.
        click(R.id.feedback_save_next);
        assertEquals(TestApp.string(R.string.enter_feedback), TestApp.toast());

        click(R.id.overall_feedback_poor_layout);
        click(R.id.feedback_save_next);
        // The last row listed is taken as the drive the screen has just updated.
        List<User> drives = SugarRecord.listAll(User.class);
        User drive = drives.get(drives.size() - 1);
        assertEquals("Ravi Kumar", drive.getName());
        // Whole minutes on the device's clock; this drive took seconds.
        assertEquals("0", drive.getTestDriveDuration());
        assertFalse(drive.getTestDriveEndTime().isEmpty());
        JSONArray feedback = new JSONArray(drive.getFeedback());
        // One entry per rating question in screen order: the test-drive rating at index 0 and the
        // overall rating at index 4.
        assertEquals(5, feedback.length());
        assertEquals(TestApp.string(R.string.test_drive_heading), feedback.getJSONObject(0).getString("question"));
        assertEquals("Excellent", feedback.getJSONObject(0).getString("feedback"));
        assertEquals("Poor", feedback.getJSONObject(4).getString("feedback"));

        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(TestApp.string(R.string.thank_you_feeedback),
                ((TextView) thanks.findViewById(android.R.id.message)).getText().toString());
        // Confirming the thank-you dialog starts the home screen and finishes the feedback screen.
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(HomeScreen.class.getName(), TestApp.started().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // A feedback clip that cannot be read leaves the screen open and silent. A start that the
        // player was not prepared for throws, as Android's does.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "ASSERT");
        // The property is cleared in finally, so the ASSERT mode does not reach later tests in the
        // same JVM.
        try {
            // Preparing this exact file now throws an IOException, which the newly built screen
            // must absorb without finishing.
            ShadowMediaPlayer.addException(DataSource.toDataSource(content + "English/feedback.wav"), new IOException("Prepare failed."));
            assertFalse(Robolectric.buildActivity(FeedbackActivity.class, feedbackIntent).setup().get().isFinishing());
        } finally {
            System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        }
    }

    /** The sync of stored test drives ends, as a success, when there is none to send. */
    @Test
    public void aSyncWithNoStoredTestDrivesEndsAtOnce() {
        // Counts calls of onSuccess and onFailure; an array lets the anonymous class change them.
        int[] ends = {0, 0};
        new SyncData() {
            @Override
            public void onSuccess() {
                ends[0]++;
            }

            @Override
            public void onFailure(String errorMessage) {
                ends[1]++;
            }
        }.syncDataToServer(RuntimeEnvironment.getApplication());
        // The counts are read right after the call, so with no drives stored the sync must end
        // before syncDataToServer returns.
        assertEquals(1, ends[0]);
        assertEquals(0, ends[1]);
    }
}
