/*
 * Tests the launch router, which finishes at once and starts either the home or the login screen,
 * based on the stored login flag and the stored previous date. launch() builds a new router on
 * each call and reads the class of the activity it started next, so each assertion sees the
 * preferences as they were changed just before it.
 */
package com.tormefen.obd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tormefen.obd.home.views.HomeScreen;
import com.tormefen.obd.login.views.LoginScreen;
import com.tormefen.obd.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ScreenFlowSelectionActivityTest {

    /**
     * One day in milliseconds. 24*60*60 is computed as an int, and the final 1000L factor makes
     * the product long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Class<?> launch() {
        Activity activity = Robolectric.buildActivity(ScreenFlowSelectionActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName().equals(HomeScreen.class.getName())
                ? HomeScreen.class : LoginScreen.class;
    }

    @Test
    public void routesByStoredLoginDate() {
        assertEquals(LoginScreen.class, launch());
        // Only the logged-in flag is set here, with no previous date stored, and that alone
        // already routes home.
        PreferenceManager.setLoggedIn(true);
        assertEquals(HomeScreen.class, launch());

        long now = System.currentTimeMillis();
        PreferenceManager.savePreviousDate(now);
        assertEquals(HomeScreen.class, launch());

        // A stored date two days in the future sends the user back to login.
        PreferenceManager.savePreviousDate(now + 2 * DAY);
        assertEquals(LoginScreen.class, launch());

        // A later day goes home, except on the first of a month, when the login is renewed.
        PreferenceManager.savePreviousDate(now - 2 * DAY);
        boolean firstOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1;
        assertEquals(firstOfMonth ? LoginScreen.class : HomeScreen.class, launch());
    }
}
