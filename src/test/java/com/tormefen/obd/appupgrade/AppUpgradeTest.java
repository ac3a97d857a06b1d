/*
 * Covers the app-update prompt, which appears when the backend's latest version is newer than 1.0,
 * the version the last test treats as current. setUp raises it to 1.1. prompt() waits for a
 * showing androidx AlertDialog and checks its message. A normal update can be postponed, and other
 * screens then don't ask again. Update now opens a view intent and finishes the screen. A force
 * update hides the postpone button and ignores back on each screen.
 */
package com.tormefen.obd.appupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tormefen.obd.TestApp;
import com.tormefen.obd.downloadscreen.views.LanguageDownloadScreen;
import com.tormefen.obd.home.views.HomeScreen;
import com.tormefen.obd.login.views.LoginScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.Backend;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {

    private static final String MESSAGE = "A new version of the app is ready with improvements for your test drives.";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.start();
        TestApp.loggedIn();
        backend.latestAppVersion = "1.1";
    }

    private static AlertDialog prompt() {
        // The prompt follows an asynchronous version check. The wait's result is ignored, so if no
        // prompt came, the message lookup below is what fails.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(MESSAGE, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void aNormalUpdateCanWaitAndTheOtherScreensAskNoMore() {
        Robolectric.buildActivity(LoginScreen.class).setup();
        AlertDialog dialog = prompt();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal take effect before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        Robolectric.buildActivity(HomeScreen.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanguageDownloadScreen.class).putExtra("flow", "Menu");
        Robolectric.buildActivity(LanguageDownloadScreen.class, intent).setup();
        // After a second for any version checks, the latest dialog is still the dismissed one,
        // which shows that neither screen prompted again.
        Host.settle(1000);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateNowOpensTheLinkAndClosesTheScreen() {
        LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        prompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent link = TestApp.started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://apps.example/smart-test-drive", link.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aForceUpdateOffersNoWayPast() {
        // Adding update_type to the backend's update response turns the prompt into a force
        // update.
        backend.appUpdate.addProperty("update_type", "Force update");
        Robolectric.buildActivity(HomeScreen.class).setup();
        Dialog home = prompt();
        assertEquals(View.GONE, ((AlertDialog) home).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanguageDownloadScreen.class).putExtra("flow", "Menu");
        Robolectric.buildActivity(LanguageDownloadScreen.class, intent).setup();
        // Waiting for a different dialog shows that the download screen raises its own prompt
        // rather than reusing the home screen's.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != home);
        AlertDialog download = prompt();
        assertNotSame(home, download);
        // Back on a force-update prompt must leave it showing.
        download.onBackPressed();
        assertTrue(download.isShowing());
    }

    @Test
    public void theNewestVersionIsNotPrompted() {
        backend.latestAppVersion = "1.0";
        Robolectric.buildActivity(LoginScreen.class).setup();
        Host.settle(1000);
        // No dialog of any kind may appear, not just no update dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
