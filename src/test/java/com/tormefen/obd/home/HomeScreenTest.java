/*
 * Robolectric tests that drive the home screen against the backend that TestApp.start returns,
 * starting each test as a signed-in user. The open helper builds the activity and waits until the
 * list holds three rows, no downloads are pending and the progress bar is gone, so each test
 * starts from a settled screen. The tests cover row order, images and hints, fetching an image
 * again after the server path changes, falling back to stored cars when offline, and the drawer's
 * navigation and logout. Saved preferences carry the car list and device names from one open to
 * the next within a test.
 */
package com.tormefen.obd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.tormefen.obd.R;
import com.tormefen.obd.TestApp;
import com.tormefen.obd.activities.ProfileActivity;
import com.tormefen.obd.downloadscreen.views.LanguageDownloadScreen;
import com.tormefen.obd.home.models.HomeCarModel;
import com.tormefen.obd.home.views.HomeScreen;
import com.tormefen.obd.login.views.LoginScreen;
import com.tormefen.obd.renameOBD.RenameOBDScreen;
import com.tormefen.obd.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import standin.Backend;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Returned by TestApp.start; the logout test reads its logs list to see what the app posted.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each test gets its own backend, and loggedIn lets the home
        // screen open as for a signed-in user.
        backend = TestApp.start();
        TestApp.loggedIn();
    }

    private HomeScreen open() {
        HomeScreen screen = Robolectric.buildActivity(HomeScreen.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The three conditions together mark the end of loading. Checking the row count alone
        // could return while images are still downloading.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 3 && PreferenceManager.getDownloadCount() == 0
                && screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return screen;
    }

    /**
     * findViewByPosition gives only rows already laid out, so this helper works only for positions
     * that are on screen.
     */
    private static String carName(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.car_tv)).getText().toString();
    }

    @Test
    public void listsTheCarsInOrderWithTheirImagesAndHints() {
        TestApp.downloadContent("Aurora");
        HomeScreen screen = open();
        RecyclerView list = screen.findViewById(R.id.recycler_view);

        TestApp.row(list, "Aurora");
        // The rows read Breeze, Aurora, Comet. Aurora has id 1 and Breeze id 2, as the image
        // folders below show, so the list follows display order, not id order.
        assertEquals("Breeze", carName(list, 0));
        assertEquals("Aurora", carName(list, 1));
        assertEquals("Comet", carName(list, 2));
        // Each image is saved in a folder named by its car id, under the file name taken from the
        // server path: car 1 gets 1/aurora.png.
        for (String image : new String[]{"1/aurora.png", "2/breeze.png", "3/comet.png"}) {
            assertTrue(image, new File(PreferenceManager.getStoragePath() + "/.kia/" + image).isFile());
        }
        View aurora = TestApp.row(list, "Aurora");
        // Aurora's content was downloaded at the start of the test, so its row offers the tap
        // hint. Breeze shows the download hint and keeps the tap hint INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, aurora.findViewById(R.id.tv_click_hint).getVisibility());
        assertEquals("Tap on Aurora to experience the smart test drive",
                ((TextView) aurora.findViewById(R.id.tv_click_hint)).getText().toString());
        assertEquals(View.GONE, aurora.findViewById(R.id.tv_download_hint).getVisibility());
        View breeze = TestApp.row(list, "Breeze");
        assertEquals(View.VISIBLE, breeze.findViewById(R.id.tv_download_hint).getVisibility());
        assertEquals(View.INVISIBLE, breeze.findViewById(R.id.tv_click_hint).getVisibility());

        // A row reused for a car whose image is missing no longer shows the car it showed before.
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder of view type 0 is first bound to position 1 (Aurora) until it shows an
        // image. Then Breeze's file is deleted and the holder is rebound to position 0.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, 0);
        ImageView image = reused.itemView.findViewById(R.id.car_iv);
        adapter.bindViewHolder(reused, 1);
        assertTrue(Host.waitFor(() -> image.getDrawable() != null));
        assertTrue(new File(PreferenceManager.getStoragePath() + "/.kia/2/breeze.png").delete());
        adapter.bindViewHolder(reused, 0);
        // Lets 300 ms of pending work run, so an Aurora image that arrives late would be caught by
        // the null check.
        Host.settle(300);
        assertNull(image.getDrawable());

        // The dealer's OBD device names are fetched for the rename screen.
        assertTrue(Host.waitFor(() -> PreferenceManager.getOBDS() != null));
        // The first device entry carries the name the backend holds for this dealer.
        assertEquals("Showroom adapter", PreferenceManager.getOBDS().get(0).getDeviceName());
    }

    @Test
    public void aCarImageChangedOnTheServerIsFetched() {
        open();
        // The stored copy still names the image the car had before the server changed it.
        ArrayList<HomeCarModel> cars = PreferenceManager.getCarList();
        for (HomeCarModel car : cars) {
            if (car.getCarId() == 1) {
                car.setCarImage("/media/cars/1/aurora_2019.png");
            }
        }
        PreferenceManager.saveCarList(cars);
        File image = new File(PreferenceManager.getStoragePath() + "/.kia/1/aurora.png");
        assertTrue(image.delete());
        // The second open must download aurora.png again, and the assertion shows the deleted file
        // is back.
        open();
        assertTrue(image.isFile());
    }

    @Test
    public void offlineShowsTheStoredCars() {
        open();
        // One online open has already saved the car list, so the offline screen still shows three
        // cars and also shows the no-connection toast.
        Host.setOnline(false);
        HomeScreen screen = Robolectric.buildActivity(HomeScreen.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(TestApp.string(R.string.check_internet_connection), TestApp.toast());
    }

    @Test
    public void drawerOpensItsScreensAndLogsOut() {
        HomeScreen screen = open();
        NavigationView navigation = screen.findViewById(R.id.navigation);

        // performIdentifierAction fires a drawer item's handler without opening the drawer, and
        // TestApp.started hands back the intent that was launched.
        navigation.getMenu().performIdentifierAction(R.id.menu_download_language, 0);
        Intent download = TestApp.started();
        assertEquals(LanguageDownloadScreen.class.getName(), download.getComponent().getClassName());
        // The Menu flow value marks the download screen as opened from the drawer, and pressing
        // continue there finishes it.
        assertEquals("Menu", download.getStringExtra("flow"));
        LanguageDownloadScreen downloadScreen = Robolectric.buildActivity(LanguageDownloadScreen.class, download).setup().get();
        downloadScreen.findViewById(R.id.continue_button).performClick();
        assertTrue(downloadScreen.isFinishing());

        navigation.getMenu().performIdentifierAction(R.id.menu_rename_obd, 0);
        assertEquals(RenameOBDScreen.class.getName(), TestApp.started().getComponent().getClassName());
        navigation.getMenu().performIdentifierAction(R.id.menu_profile, 0);
        assertEquals(ProfileActivity.class.getName(), TestApp.started().getComponent().getClassName());

        navigation.getMenu().performIdentifierAction(R.id.menu_log_out, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(TestApp.string(R.string.log_out_confirm_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancelling the confirmation starts no screen and keeps the session.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(TestApp.startedNow());
        assertTrue(PreferenceManager.isLoggedIn());

        navigation.getMenu().performIdentifierAction(R.id.menu_log_out, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming opens login, finishes home, clears the logged-in flag and the dealer id, and
        // posts a logout log tagged with the dealer code.
        assertEquals(LoginScreen.class.getName(), TestApp.started().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertFalse(PreferenceManager.isLoggedIn());
        assertEquals("", PreferenceManager.getDealerId());
        // The log is posted asynchronously, so the backend's logs are polled rather than read
        // once.
        assertTrue(Host.waitFor(() -> backend.logs.stream().anyMatch(log -> "logout".equals(log.get("activity").getAsString())
                && "DL001".equals(log.get("dealer_code").getAsString()))));
    }
}
