/*
 * Tests the seat selection screen that opens when a car is tapped on home. open builds the screen
 * from that intent and waits until the spinner has a selected variant, which marks the car details
 * as loaded. Fuel, gearbox, seat and language are saved to preferences as they are chosen. The
 * next button opens a test drive time dialog, and its OK button starts TriggerActivity with the
 * choices as extras. A car with one language and one fuel skips the screen, and offline the
 * details fetched earlier are used again.
 */
package com.tormefen.obd.seatselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tormefen.obd.R;
import com.tormefen.obd.TestApp;
import com.tormefen.obd.activities.TriggerActivity;
import com.tormefen.obd.home.models.HomeCarModel;
import com.tormefen.obd.seatselect.model.SeatSelection;
import com.tormefen.obd.seatselect.views.SeatSelectScreen;
import com.tormefen.obd.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class SeatSelectScreenTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        TestApp.loggedIn();
    }

    private static SeatSelectScreen open(Intent intent) {
        SeatSelectScreen screen = Robolectric.buildActivity(SeatSelectScreen.class, intent).setup().get();
        // Waits for a selected variant rather than for the screen to be built, since the details
        // arrive after setup.
        Host.waitFor(() -> ((Spinner) screen.findViewById(R.id.variant_spinner)).getSelectedItem() != null);
        return screen;
    }

    private static String text(SeatSelectScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int color(SeatSelectScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getCurrentTextColor();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Passing 0 presses OK with no time chosen, which the screen refuses with a toast. Any other
     * id first picks that time option.
     */
    private static void chooseTime(int radioId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (radioId != 0) {
            dialog.findViewById(radioId).performClick();
        }
        dialog.findViewById(R.id.tv_ok).performClick();
        // Runs the work queued by OK, so the started intent or the toast is in place before the
        // checks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void choosesFuelTransmissionSeatLanguageAndTimeThenStartsTheDrive() {
        Intent intent = TestApp.tapCarOnHome("Aurora");
        assertEquals(SeatSelectScreen.class.getName(), intent.getComponent().getClassName());
        // The intent carries car id 1 for Aurora.
        assertEquals(1, intent.getIntExtra("car_id", 0));
        SeatSelectScreen screen = open(intent);
        int red = ContextCompat.getColor(screen, R.color.kia_red);

        Spinner languages = screen.findViewById(R.id.languages_spinner);
        assertEquals(Arrays.asList("English", "Hindi"), Arrays.asList(languages.getAdapter().getItem(0), languages.getAdapter().getItem(1)));
        // By default petrol is selected and shown in red, with the petrol variant and the driving
        // seat.
        assertEquals(red, color(screen, R.id.petrol_tv));
        assertEquals("Aurora 1.5 Petrol", ((Spinner) screen.findViewById(R.id.variant_spinner)).getSelectedItem());
        assertEquals("Driving Seat", PreferenceManager.getSeatSelected());

        // Petrol Aurora allows both gearboxes, and the chosen gearbox's text turns white.
        screen.findViewById(R.id.automatic_varient_tv).performClick();
        assertEquals(ContextCompat.getColor(screen, R.color.white), color(screen, R.id.automatic_varient_tv));
        screen.findViewById(R.id.manual_varient_tv).performClick();
        assertEquals(ContextCompat.getColor(screen, R.color.white), color(screen, R.id.manual_varient_tv));

        // Switching to diesel reloads the variant spinner, which needs the looper idled. Diesel
        // Aurora then refuses automatic with a dialog.
        screen.findViewById(R.id.layout_diesel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(red, color(screen, R.id.diesel_tv));
        assertEquals("Aurora 1.5 Diesel", ((Spinner) screen.findViewById(R.id.variant_spinner)).getSelectedItem());
        screen.findViewById(R.id.automatic_varient_tv).performClick();
        assertEquals("The diesel Aurora comes with a manual gearbox only.", dialogMessage());

        screen.findViewById(R.id.rear_seat_tv).performClick();
        assertEquals("Rear Seat", PreferenceManager.getSeatSelected());
        languages.setSelection(1, false);
        ShadowLooper.idleMainLooper();

        screen.findViewById(R.id.next_btn).performClick();
        // The choices are saved when next is pressed, before a time is chosen. Manual stays chosen
        // because automatic was refused.
        SeatSelection selection = PreferenceManager.getSeatSelectionDetails();
        assertEquals("Diesel", selection.getFuelType());
        assertEquals("Manual", selection.getVarientType());
        assertEquals("Rear Seat", selection.getSeat());
        assertEquals("Hindi", selection.getLanguage());
        chooseTime(0);
        assertEquals("Please select Test drive time!", TestApp.toast());
        // Option 3 gives 20 minutes here, and option 1 gives 10 in the next test.
        chooseTime(R.id.rb_td_time_3);

        Intent drive = TestApp.started();
        assertEquals(TriggerActivity.class.getName(), drive.getComponent().getClassName());
        assertEquals("Rear Seat", drive.getStringExtra("selected_seat"));
        assertEquals("Hindi", drive.getStringExtra("selected_selected"));
        // The variant file name joins language, fuel and variant id: Hindi, Diesel and 21 give
        // Hindi_Diesel_21.json.
        assertEquals("Hindi_Diesel_21.json", drive.getStringExtra("selected_variant_json"));
        assertEquals("21", drive.getStringExtra("variant_id_selected"));
        assertEquals(20, drive.getIntExtra("Test drive time", 0));
        assertEquals(1, drive.getIntExtra("car_id", 0));
        assertEquals("Aurora", ((HomeCarModel) drive.getSerializableExtra("car_details")).getCarName());
        assertEquals(Arrays.asList("English", "Hindi"), drive.getStringArrayListExtra("languages"));
    }

    @Test
    public void aCarWithOneLanguageAndFuelGoesStraightToTheTime() {
        // Comet has one language and one fuel, so tapping it starts no screen and the time dialog
        // appears at once. The drive then starts with the driving seat and with seat selection
        // disabled.
        assertNull(TestApp.tapCarOnHome("Comet"));
        chooseTime(R.id.rb_td_time_1);

        Intent drive = TestApp.started();
        assertEquals(TriggerActivity.class.getName(), drive.getComponent().getClassName());
        assertEquals("Driving Seat", drive.getStringExtra("selected_seat"));
        assertEquals("English_Diesel_41.json", drive.getStringExtra("selected_variant_json"));
        assertEquals("41", drive.getStringExtra("variant_id_selected"));
        assertEquals(10, drive.getIntExtra("Test drive time", 0));
        assertTrue(drive.getBooleanExtra("disable_seat_selection", false));
    }

    @Test
    public void aFuelWithoutVariantsSaysSoAndOfflineTheCachedDetailsServe() {
        // Breeze has only petrol and a manual gearbox, so picking diesel or automatic brings up a
        // dialog.
        Intent intent = TestApp.tapCarOnHome("Breeze");
        SeatSelectScreen screen = open(intent);
        screen.findViewById(R.id.layout_diesel).performClick();
        assertEquals("The Breeze comes with a petrol engine only.", dialogMessage());
        screen.findViewById(R.id.automatic_varient_tv).performClick();
        assertEquals("The Breeze comes with a manual gearbox only.", dialogMessage());

        // Offline, opening Breeze again shows the variant from the details cached by the earlier
        // online open.
        Host.setOnline(false);
        SeatSelectScreen offline = open(intent);
        assertEquals("Breeze 1.2 Petrol", ((Spinner) offline.findViewById(R.id.variant_spinner)).getSelectedItem());

        // Details never fetched for a car cannot be chosen offline.
        intent.putExtra("car_id", 3);
        SeatSelectScreen uncached = Robolectric.buildActivity(SeatSelectScreen.class, intent).setup().get();
        uncached.findViewById(R.id.next_btn).performClick();
        assertEquals("Please select Variant", TestApp.toast());
        assertFalse(uncached.isFinishing());
    }
}
