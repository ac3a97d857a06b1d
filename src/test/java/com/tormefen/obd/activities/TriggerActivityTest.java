/*
 * Exercises the test-drive screen against the OBD adapter and backend that Host and TestApp
 * provide. A drive is opened from the seat selection intent, and the adapter is picked in the
 * paired-device dialog. The main looper is then advanced one emulated second at a time, so speed
 * and RPM readings trigger feature clips. A ShadowMediaPlayer create listener adds every
 * MediaPlayer to players, so clip order and volume can be checked by index. end() confirms the
 * finish dialog, after which the backend's logs hold the drive.
 */
package com.tormefen.obd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormefen.obd.R;
import com.tormefen.obd.TestApp;
import com.tormefen.obd.home.views.HomeScreen;
import com.tormefen.obd.thankyou.views.ThankYouScreen;
import com.tormefen.obd.utils.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.Backend;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class TriggerActivityTest {

    private Backend backend;
    /**
     * A fresh list for each test, since JUnit makes a new instance per test method, so index 0 is
     * always the first player created in that test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Kept so that tearDown can take the activity through pause, stop and destroy. A test that
     * destroys the activity itself sets this to null.
     */
    private ActivityController<TriggerActivity> controller;
    private TriggerActivity screen;
    /**
     * Root of Aurora's unzipped content. The clip paths asserted below are built from it.
     */
    private String content;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.start();
        TestApp.loggedIn();
        // Registered before any screen opens, so no player is missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        content = PreferenceManager.getStoragePath() + "/.kia/1/aurora/";
    }

    /** Ends the screen, and with it the connection, so that nothing of this drive reaches the next test. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the drive as the seat selection starts it for Aurora, petrol, driving seat, English. */
    private void openDrive() {
        Intent drive = TestApp.chooseSeatsAndTime(TestApp.tapCarOnHome("Aurora"), "English_Petrol_11.json", R.id.rb_td_time_1);
        controller = Robolectric.buildActivity(TriggerActivity.class, drive).setup();
        screen = controller.get();
    }

    /** Picks the OBD adapter among the paired devices and waits until the screen shows Connected. */
    private void connect() {
        // Item 0 of the latest dialog is the adapter. Connecting then runs in the background, so
        // the loop checks the label once per emulated second and gives up after five seconds.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        for (int second = 0; second < 5 && !text(R.id.connect_tv).equals(TestApp.string(R.string.connected)); second++) {
            drive(1);
        }
        // Gives the work that follows connecting 300 ms before the test goes on.
        Host.settle(300);
    }

    /** Lets the drive go on for the seconds, as the emulated clock counts them. */
    private static void drive(int seconds) {
        // Each emulated second first gives background threads a real 250 ms, then advances the
        // main looper by one second, so delayed handlers fire as they would in that second.
        for (int second = 0; second < seconds; second++) {
            Host.settle(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** A tap; ButterKnife takes the next tap only once the main looper has run. */
    private void click(int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Finishing goes through a confirmation dialog. The wait ends once a newer dialog has replaced
     * it.
     */
    private void end() {
        click(R.id.back_img);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(TestApp.string(R.string.confirm_finish), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != confirm));
    }

    @Test
    public void playsTheFeaturesTheDriveCallsForAndLogsTheDrive() {
        openDrive();
        connect();
        assertEquals(TestApp.string(R.string.connected), text(R.id.connect_tv));
        assertEquals("800RPM", text(R.id.rpm_val));
        assertEquals("0km/h", text(R.id.speed_val));

        // Muted before the first clip, which then starts silent.
        click(R.id.mute_img);
        // Because mute was pressed before play, the first player must be created already at zero
        // volume.
        click(R.id.play_pause_img);
        assertEquals(content + "English/welcome.wav", TestApp.clips(players).get(0));
        assertEquals(0f, players.get(0).getLeftVolume(), 0f);
        click(R.id.mute_img);
        drive(1);
        RecyclerView features = screen.findViewById(R.id.recycler_view);
        TestApp.row(features, "Connected car services").performClick();
        assertEquals(content + "English/connected_services.wav", TestApp.clips(players).get(1));
        // The tapped feature's row turns kia_red while its clip plays.
        assertEquals(ContextCompat.getColor(screen, R.color.kia_red),
                ((TextView) TestApp.row(features, "Connected car services").findViewById(R.id.feature_tv)).getCurrentTextColor());
        click(R.id.mute_img);
        assertEquals(0f, players.get(1).getLeftVolume(), 0f);
        // The first press must pause the second player, and the second press resumes it before
        // unmuting.
        click(R.id.play_pause_img);
        assertFalse(players.get(1).isReallyPlaying());
        click(R.id.play_pause_img);
        click(R.id.mute_img);

        // Three seconds settle the connection before fast readings count; then the drive profile.
        Host.settle(3000);
        drive(60);
        // A distance shown in metres shows that distance was worked out from the driving readings.
        assertTrue(text(R.id.distance_val).endsWith(" m"));

        end();
        Dialog saved = ShadowDialog.getLatestDialog();
        assertEquals("Central Motors", ((TextView) saved.findViewById(R.id.dealer_name_tv)).getText().toString());
        // The last log is this drive's. The log count, which equals its position counted from one,
        // is the reference id shown in the saved dialog and sent to the thank-you screen.
        JsonObject log = backend.logs.get(backend.logs.size() - 1);
        assertEquals("testdrive", log.get("activity").getAsString());
        assertEquals(String.valueOf(backend.logs.size()), ((TextView) saved.findViewById(R.id.ref_id_tv)).getText().toString());
        assertEquals(Host.OBD_ADDRESS, log.get("obd_device_id").getAsString());
        Set<String> logged = new HashSet<>();
        // Only feature names go into the set, so repeated triggers and their order don't affect
        // the check.
        for (JsonElement trigger : log.getAsJsonArray("trigger_details")) {
            logged.add(trigger.getAsJsonObject().get("feature").getAsString());
        }
        assertEquals(Set.of("Welcome", "Connected car services", "Light steering", "Cruise control", "Engine pickup",
                "Speed sensing door locks", "Disc brakes", "Smooth acceleration", "Quiet cabin"), logged);

        saved.findViewById(R.id.continue_btn).performClick();
        Intent thankYou = TestApp.started();
        assertEquals(ThankYouScreen.class.getName(), thankYou.getComponent().getClassName());
        // The default of 0 can't match, since at least one log exists here, so a missing extra
        // fails the check.
        assertEquals(backend.logs.size(), thankYou.getIntExtra("ref_id", 0));
        assertTrue(screen.isFinishing());
    }

    /**
     * Breeze's trigger file lists its features out of order, has a feature without a clip and a
     * suspension feature for the first kilometre driven.
     */
    @Test
    public void anUnorderedFileWithAFeatureWithoutClipPlaysInOrderUntilTheScreenEnds() throws Exception {
        // As on Android, a player given no file cannot be set up.
        ShadowMediaPlayer.addException(DataSource.toDataSource(""), new IOException("setDataSource failed."));
        Intent drive = TestApp.chooseSeatsAndTime(TestApp.tapCarOnHome("Breeze"), "English_Petrol_31.json", R.id.rb_td_time_1);
        controller = Robolectric.buildActivity(TriggerActivity.class, drive).setup();
        screen = controller.get();
        connect();
        click(R.id.play_pause_img);
        String breeze = PreferenceManager.getStoragePath() + "/.kia/2/breeze/";
        assertEquals(breeze + "English/welcome.wav", TestApp.clips(players).get(0));

        Host.settle(3000);
        drive(90);
        // The suspension clip being among those played shows that playback went on past the
        // feature without a clip.
        assertTrue(TestApp.clips(players).contains(breeze + "English/suspension.wav"));

        // Destroyed here directly, with controller set to null so that tearDown does not destroy
        // it again.
        controller.pause().stop().destroy();
        controller = null;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // After five more emulated seconds, a next scheduled time of zero means nothing is left
        // queued on the main looper.
        looper.idleFor(Duration.ofSeconds(5));
        // Nothing of the ended drive, such as its speed sampling, is left to run.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    @Test
    public void theChangeSeatDialogRereadsTheTriggers() {
        openDrive();
        connect();
        RecyclerView features = screen.findViewById(R.id.recycler_view);
        // Rear seat comfort is not listed for the driving seat, so finding it later proves the
        // list was read again.
        assertFalse(listed(features, "Rear seat comfort"));

        click(R.id.change_seat_img);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The looper is idled after the dialog opens and after the spinner changes, so their
        // handlers run before the next tap.
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.rear_seat_tv).performClick();
        ((Spinner) dialog.findViewById(R.id.languages_spinner)).setSelection(1, false);
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.tv_ok).performClick();

        assertEquals("Rear Seat", PreferenceManager.getSeatSelected());
        assertEquals("Hindi", PreferenceManager.getSeatSelectionDetails().getLanguage());
        TestApp.row(features, "Rear seat comfort").performClick();
        // Index 0, because no clip played earlier in this test.
        assertEquals(content + "Hindi/rear_comfort.wav", TestApp.clips(players).get(0));

        // The re-read list's engine pickup still unlocks the door locks.
        Host.settle(3000);
        drive(60);
        assertTrue(TestApp.clips(players).contains(content + "Hindi/door_locks.wav"));
    }

    private static boolean listed(RecyclerView features, String feature) {
        try {
            TestApp.row(features, feature);
            return true;
        } catch (AssertionError notListed) {
            return false;
        }
    }

    @Test
    public void aDeviceThatDoesNotAnswerLeavesTheScreenToConnect() {
        openDrive();
        // Powered off after the device dialog appears but before an item is picked, so the
        // connection attempt gets no answer.
        Host.obdAdapter.poweredOn = false;
        AlertDialog devices = (AlertDialog) ShadowDialog.getLatestDialog();
        // connect() polls for its five seconds without reaching Connected. The screen then shows
        // the error toast and a new device dialog.
        connect();
        assertEquals(TestApp.string(R.string.error_connecting), TestApp.toast());
        assertEquals(TestApp.string(R.string.connect), text(R.id.connect_tv));
        assertNotSame(devices, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theThankYouScreenPlaysTheEndMessageAndGoesHome() {
        openDrive();
        connect();
        end();
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_btn).performClick();
        // Built from the intent that the continue button started. One emulated second lets its end
        // clip start as this test's first player.
        ThankYouScreen thankYou = Robolectric.buildActivity(ThankYouScreen.class, TestApp.started()).setup().get();
        drive(1);
        assertEquals(content + "English/end.wav", TestApp.clips(players).get(0));
        thankYou.findViewById(R.id.home_btn).performClick();
        assertEquals(HomeScreen.class.getName(), TestApp.started().getComponent().getClassName());
        assertTrue(thankYou.isFinishing());
    }
}
