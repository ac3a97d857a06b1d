/*
 * Robolectric tests of the login form. Each test opens a fresh LoginScreen and waits for the
 * dealer code suggestions to load. The fill helper types a dealer code and lets the screen react,
 * which sets the dealer name, then types the staff name and mobile number; login presses the
 * button and waits. The tests cover a saved successful login, a login after logout that reaches
 * earlier content, refused input, and the offline message.
 */
package com.tormefen.obd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.tormefen.obd.R;
import com.tormefen.obd.TestApp;
import com.tormefen.obd.downloadscreen.views.LanguageDownloadScreen;
import com.tormefen.obd.home.views.HomeScreen;
import com.tormefen.obd.login.views.LoginScreen;
import com.tormefen.obd.seatselect.views.SeatSelectScreen;
import com.tormefen.obd.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.Backend;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private Backend backend;
    /**
     * Reassigned in the logout test, so the field and fill helpers always act on the newest login
     * screen.
     */
    private LoginScreen screen;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.start();
        screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // The suggestions load asynchronously, and without this wait the form could be filled
        // before they exist.
        Host.waitFor(() -> field(R.id.user_id_et).getAdapter().getCount() > 0);
    }

    /**
     * Returns AutoCompleteTextView so the code field's adapter can be read; other fields are cast
     * to EditText where they are used.
     */
    private AutoCompleteTextView field(int id) {
        return screen.findViewById(id);
    }

    private void fill(String code, String name, String mobile) {
        ((EditText) screen.findViewById(R.id.user_id_et)).setText(code);
        // Idling here lets the screen handle the code before the other fields are set; the first
        // test shows the dealer name is filled from it.
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.sc_name_et)).setText(name);
        ((EditText) screen.findViewById(R.id.mobile_et)).setText(mobile);
        ShadowLooper.idleMainLooper();
    }

    private void login() {
        screen.findViewById(R.id.login_btn).performClick();
        // Gives the login request 300 ms to run before results are checked.
        Host.settle(300);
    }

    @Test
    public void storesAcceptedDetailsAndOpensTheDownloadScreen() {
        // The backend offers two dealer codes.
        assertEquals(2, field(R.id.user_id_et).getAdapter().getCount());
        fill("DL001", "Asha Rao", "9876543210");
        assertEquals("Central Motors", ((EditText) screen.findViewById(R.id.dealer_name_et)).getText().toString());

        login();

        Intent next = TestApp.started();
        assertEquals(LanguageDownloadScreen.class.getName(), next.getComponent().getClassName());
        // The login_screen value marks the download screen as reached from login, unlike the Menu
        // value the drawer sends.
        assertEquals("login_screen", next.getStringExtra("flow"));
        assertEquals("DL001", PreferenceManager.getDealerId());
        assertEquals("Central Motors", PreferenceManager.getDealerName());
        assertEquals("Asha Rao", PreferenceManager.getScName());
        assertEquals("9876543210", PreferenceManager.getScMobileNumber());
        assertTrue(PreferenceManager.isLoggedIn());
        // Exactly one log, the login, reaches the backend.
        assertTrue(Host.waitFor(() -> backend.logs.size() == 1));
        JsonObject log = backend.logs.get(0);
        assertEquals("login", log.get("activity").getAsString());
        assertEquals("DL001", log.get("dealer_code").getAsString());
    }

    @Test
    public void aLoginAfterALogoutOpensTheContentDownloadedThen() {
        TestApp.loggedIn();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        Host.waitFor(() -> PreferenceManager.getCarList() != null && PreferenceManager.getDownloadCount() == 0);
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.menu_log_out, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The intent started by the logout opens the next login screen, and screen is replaced so
        // the helpers act on it.
        screen = Robolectric.buildActivity(LoginScreen.class, TestApp.started()).setup().get();
        Host.waitFor(() -> field(R.id.user_id_et).getAdapter().getCount() > 0);
        fill("DL001", "Farhan Ali", "9000012345");
        login();
        assertEquals(LanguageDownloadScreen.class.getName(), TestApp.started().getComponent().getClassName());

        // Content downloaded before the logout stays usable: tapping Aurora on home opens seat
        // selection right after the new login.
        assertEquals(SeatSelectScreen.class.getName(), TestApp.tapCarOnHome("Aurora").getComponent().getClassName());
    }

    @Test
    public void refusesMissingInvalidAndUnknownDetails() {
        // An empty field is reported before a bad number, and neither starts a screen.
        fill("DL001", "", "9876543210");
        login();
        assertEquals(TestApp.string(R.string.enter_all_fields), TestApp.toast());

        fill("DL001", "Asha Rao", "98765");
        login();
        // Five digits fail the ten-digit rule.
        assertEquals(TestApp.string(R.string.enter_valid_number), TestApp.toast());
        assertNull(TestApp.startedNow());

        fill("DL001", "Asha Rao", "9876543210");
        ((EditText) screen.findViewById(R.id.dealer_name_et)).setText("Harbour Cars");
        login();
        assertEquals(TestApp.string(R.string.invalid_login_details), TestApp.toast());
        assertTrue(!PreferenceManager.isLoggedIn());

        // The refused login can be tried again.
        ((EditText) screen.findViewById(R.id.dealer_name_et)).setText("Central Motors");
        login();
        assertEquals(LanguageDownloadScreen.class.getName(), TestApp.started().getComponent().getClassName());
    }

    @Test
    public void saysSoWhenOffline() {
        // Offline, the no-internet toast appears and no screen starts.
        Host.setOnline(false);
        fill("DL001", "Asha Rao", "9876543210");
        login();
        assertEquals(TestApp.string(R.string.no_internet), TestApp.toast());
        assertNull(TestApp.startedNow());
    }
}
