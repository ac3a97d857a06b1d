/*
 * Checks the profile screen end to end. After TestApp logs in, the profile item of the home
 * screen's navigation menu is triggered, and the intent that produces is handed to a new
 * ProfileActivity. Its four text views must show the dealer code, dealer name and the sc_ name and
 * mobile kept for the logged-in user. The back image must then finish the activity.
 */
package com.tormefen.obd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.tormefen.obd.R;
import com.tormefen.obd.TestApp;
import com.tormefen.obd.home.views.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Test
    public void showsTheStoredLoginDetails() throws Exception {
        TestApp.start();
        TestApp.loggedIn();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.menu_profile, 0);
        Intent intent = TestApp.started();

        // Building from the captured intent means any extras the home screen attaches reach the
        // profile screen.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        assertEquals("DL001", ((TextView) profile.findViewById(R.id.dealer_code_tv)).getText().toString());
        assertEquals("Central Motors", ((TextView) profile.findViewById(R.id.dealer_name_tv)).getText().toString());
        assertEquals("Asha Rao", ((TextView) profile.findViewById(R.id.sc_name_tv)).getText().toString());
        assertEquals("9876543210", ((TextView) profile.findViewById(R.id.sc_mobile_tv)).getText().toString());
        profile.findViewById(R.id.back_image).performClick();
        assertTrue(profile.isFinishing());
    }
}
