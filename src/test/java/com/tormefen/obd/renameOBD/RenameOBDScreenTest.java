/*
 * Tests renaming the OBD device through RenameOBDScreen, which asks for a device when it opens;
 * connect picks the first one and waits for its address to show. Until a home screen has fetched
 * the dealer's device names, the screen shows the device's own name; after that it shows the
 * stored name. Input checks, a failed rename and a successful rename follow, and a later home
 * screen fetch reads the new name back.
 */
package com.tormefen.obd.renameOBD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.tormefen.obd.R;
import com.tormefen.obd.TestApp;
import com.tormefen.obd.home.views.HomeScreen;
import com.tormefen.obd.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class RenameOBDScreenTest {

    /** Opens the screen and picks the OBD adapter, as the screen asks on opening. */
    private static ActivityController<RenameOBDScreen> connect() {
        ActivityController<RenameOBDScreen> controller = Robolectric.buildActivity(RenameOBDScreen.class).setup();
        // shadowOf exposes the list dialog so its first item can be clicked the way a user would.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The address shows only once the device connects, so non-empty text marks the screen as
        // ready.
        Host.waitFor(() -> !((TextView) controller.get().findViewById(R.id.device_id_tv)).getText().toString().isEmpty());
        return controller;
    }

    private static String text(RenameOBDScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Fills both fields and presses update; the result shows as a toast or as the screen
     * finishing.
     */
    private static void rename(RenameOBDScreen screen, String name, String confirmation) {
        ((EditText) screen.findViewById(R.id.rename_tv)).setText(name);
        ((EditText) screen.findViewById(R.id.confirm_rename_tv)).setText(confirmation);
        screen.findViewById(R.id.update_btn).performClick();
    }

    @Test
    public void renamesTheConnectedDevice() throws Exception {
        Backend backend = TestApp.start();
        TestApp.loggedIn();
        ActivityController<RenameOBDScreen> unnamed = connect();
        assertEquals(Host.OBD_ADDRESS, text(unnamed.get(), R.id.device_id_tv));
        assertEquals(Host.OBD_NAME, text(unnamed.get(), R.id.device_name_tv));
        // The first screen is closed before home fetches the names, so the second connect shows
        // the stored name.
        unnamed.pause().stop().destroy();

        Robolectric.buildActivity(HomeScreen.class).setup();
        Host.waitFor(() -> PreferenceManager.getOBDS() != null);
        ActivityController<RenameOBDScreen> controller = connect();
        RenameOBDScreen screen = controller.get();
        assertEquals("Showroom adapter", text(screen, R.id.device_name_tv));

        // A single space counts as empty, and later a trailing space is ignored, so the fields are
        // compared after trimming. A mismatch is reported next.
        rename(screen, " ", "Front desk");
        assertEquals("Fields can't be empty", TestApp.toast());
        rename(screen, "Front desk", "Front dest");
        assertEquals("Both Rename and Confirm Rename should be same", TestApp.toast());
        assertFalse(screen.isFinishing());

        // A rename the server does not answer with success keeps the screen for another try.
        backend.down = true;
        // With the backend down, the update fails with a toast and the screen stays open.
        rename(screen, "Front desk", "Front desk");
        assertTrue(Host.waitFor(() -> "Something went wrong while Renaming OBD".equals(TestApp.toast())));
        assertFalse(screen.isFinishing());
        backend.down = false;

        rename(screen, "Front desk ", "Front desk");
        assertTrue(Host.waitFor(screen::isFinishing));
        assertEquals("Successfully Renamed OBD", TestApp.toast());
        // The backend keeps names by dealer code and device address, and the trimmed name is what
        // gets saved.
        assertEquals("Front desk", backend.deviceNames.get("DL001").get(Host.OBD_ADDRESS));
        controller.pause().stop().destroy();

        Robolectric.buildActivity(HomeScreen.class).setup();
        // A new home screen fetches the names again, so the stored list picks up the rename.
        assertTrue(Host.waitFor(() -> "Front desk".equals(PreferenceManager.getOBDS().get(0).getDeviceName())));
    }
}
