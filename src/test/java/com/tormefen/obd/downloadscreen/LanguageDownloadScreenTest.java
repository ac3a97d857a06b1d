/*
 * Tests the content download screen opened from the login flow, which lists three cars. Tests tap
 * the download or restore button on rows found by car name. They then poll with Host.waitFor until
 * the stored car record, read through TestApp.storedCar, reaches the expected status. Checks cover
 * files on disk, the backend download log, failure and retry, overlapping downloads, pending image
 * downloads, an empty storage path and rows reused by the adapter.
 */
package com.tormefen.obd.downloadscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tormefen.obd.R;
import com.tormefen.obd.TestApp;
import com.tormefen.obd.downloadscreen.views.LanguageDownloadScreen;
import com.tormefen.obd.home.models.HomeCarModel;
import com.tormefen.obd.home.views.HomeScreen;
import com.tormefen.obd.seatselect.views.SeatSelectScreen;
import com.tormefen.obd.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import standin.Backend;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class LanguageDownloadScreenTest {

    private Backend backend;
    private LanguageDownloadScreen screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.start();
        TestApp.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanguageDownloadScreen.class)
                .putExtra("flow", "login_screen");
        screen = Robolectric.buildActivity(LanguageDownloadScreen.class, intent).setup().get();
        list = screen.findViewById(R.id.download_recycler_view);
        // The list fills asynchronously, so each test starts after waiting for all three cars.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    private TextView button(String carName, int id) {
        return TestApp.row(list, carName).findViewById(id);
    }

    @Test
    public void downloadsUnzipsAndLogsTheContent() {
        assertEquals(3, list.getAdapter().getItemCount());
        button("Aurora", R.id.download_btn).performClick();
        // The status becomes downloading on the tap itself, before any background work finishes.
        assertEquals("downloading", TestApp.storedCar(1).getStatus());

        screen.findViewById(R.id.continue_button).performClick();
        // Continue during a download shows a wait message, and startedNow returning null shows
        // that no screen was launched.
        assertEquals(TestApp.string(R.string.download_in_progress_wait), message(ShadowDialog.getLatestDialog()));
        assertNull(TestApp.startedNow());

        assertTrue(Host.waitFor(() -> TestApp.isUnzipped("Aurora")));
        // storedCar(1) is Aurora, and its files land in the folder numbered 1.
        HomeCarModel car = TestApp.storedCar(1);
        assertEquals("aurora/", car.getUnZippedFolderName());
        assertEquals(3, car.getDownloadedContentVersion());
        String carFolder = PreferenceManager.getStoragePath() + "/.kia/1/";
        assertTrue(new File(carFolder + "aurora/English_Petrol_11.json").isFile());
        assertTrue(new File(carFolder + "aurora/Hindi/welcome.wav").isFile());
        // The downloaded archive at getDownloadPath is deleted once it has been unzipped.
        assertFalse(new File(car.getDownloadPath()).exists());
        assertEquals(TestApp.string(R.string.downloaded), button("Aurora", R.id.download_btn).getText().toString());
        assertTrue(Host.waitFor(() -> !backend.logs.isEmpty()));
        JsonObject log = backend.logs.get(0);
        assertEquals("asset_download", log.get("activity").getAsString());
        assertEquals("Aurora", log.get("car_model").getAsString());
        // The log carries the content version as the string "3", the same value the record stores
        // as a number.
        assertEquals("3", log.get("asset_version").getAsString());

        screen.findViewById(R.id.continue_button).performClick();
        assertEquals(HomeScreen.class.getName(), TestApp.started().getComponent().getClassName());
    }

    @Test
    public void twoCarsTappedBackToBackBothEndDownloaded() {
        button("Comet", R.id.download_btn).performClick();
        // Both taps come before either download finishes, so the downloads overlap. Each must
        // still end unzipped in its own folder.
        button("Aurora", R.id.download_btn).performClick();

        assertTrue(Host.waitFor(() -> TestApp.isUnzipped("Comet") && TestApp.isUnzipped("Aurora")));
        assertEquals("comet/", TestApp.storedCar(3).getUnZippedFolderName());
        assertEquals("aurora/", TestApp.storedCar(1).getUnZippedFolderName());
        assertEquals(TestApp.string(R.string.downloaded), button("Comet", R.id.download_btn).getText().toString());
        assertEquals(TestApp.string(R.string.downloaded), button("Aurora", R.id.download_btn).getText().toString());

        assertEquals(SeatSelectScreen.class.getName(), TestApp.tapDownloadedCarOnHome("Aurora").getComponent().getClassName());
        // Comet does not start the seat screen directly. A null intent and a dialog holding the
        // rb_td_time_1 option open instead.
        assertNull(TestApp.tapDownloadedCarOnHome("Comet"));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rb_td_time_1));
    }

    @Test
    public void aBrokenDownloadCanBeDownloadedAgain() {
        // With 3 in brokenContent, the Comet download fails with the HTTP error toast. Clearing
        // the set later lets the same button retry.
        backend.brokenContent.add(3);
        button("Comet", R.id.download_btn).performClick();

        assertTrue(Host.waitFor(() -> "download_error".equals(TestApp.storedCar(3).getStatus())));
        assertEquals("Download Failed.Http Error Found.", TestApp.toast());
        TextView download = button("Comet", R.id.download_btn);
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals(TestApp.string(R.string.download), download.getText().toString());

        // The failed download's progress polling has ended.
        assertTrue(Host.waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(frames -> Arrays.stream(frames)
                .anyMatch(frame -> frame.getMethodName().contains("updatesForPercentage")))));

        backend.brokenContent.clear();
        download.performClick();
        assertTrue(Host.waitFor(() -> TestApp.isUnzipped("Comet")));
    }

    @Test
    public void contentDownloadedWhileCarImagesArePendingIsUnzipped() {
        // Two car images the home screen asked for are still on their way.
        PreferenceManager.saveDownloadCount(2);
        // A pending image count above zero must not hold back the unzip, and the count itself
        // stays at 2.
        button("Aurora", R.id.download_btn).performClick();
        assertTrue(Host.waitFor(() -> TestApp.isUnzipped("Aurora")));
        assertEquals(2, PreferenceManager.getDownloadCount());
    }

    @Test
    public void contentDownloadedWithNoStoragePathStaysDownloaded() {
        // As after a logout, until the next login stores the path again.
        PreferenceManager.saveStoragePath("");
        button("Aurora", R.id.download_btn).performClick();
        assertTrue(Host.waitFor(() -> "unzip_success".equals(TestApp.storedCar(1).getStatus())));

        // A second screen built from the same intent must not reset the finished download's status
        // or version.
        LanguageDownloadScreen again = Robolectric.buildActivity(LanguageDownloadScreen.class, screen.getIntent()).setup().get();
        RecyclerView cars = again.findViewById(R.id.download_recycler_view);
        assertTrue(Host.waitFor(() -> cars.getAdapter().getItemCount() == 3));
        assertEquals("unzip_success", TestApp.storedCar(1).getStatus());
        assertEquals(3, TestApp.storedCar(1).getDownloadedContentVersion());
    }

    @Test
    public void aReusedRowShowsTheButtonOfItsNewCar() {
        // Aurora is set to a restore still downloading and Comet to unzipped, so the reused row
        // first takes on the button state of each.
        ArrayList<HomeCarModel> cars = PreferenceManager.getCarList();
        for (HomeCarModel car : cars) {
            if (car.getCarName().equals("Aurora")) {
                car.setStatus("downloading");
                car.setRestoring(true);
            } else if (car.getCarName().equals("Comet")) {
                car.setStatus("unzip_success");
            }
        }
        PreferenceManager.saveCarList(cars);
        screen.notifyDownloadAdapter();

        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound first to an earlier car and then to Breeze, as RecyclerView does
        // when it reuses a row. Breeze must end enabled, with the plain download label.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, 0);
        TextView download = reused.itemView.findViewById(R.id.download_btn);
        for (String shownBefore : new String[]{"Aurora", "Comet"}) {
            adapter.bindViewHolder(reused, position(cars, shownBefore));
            adapter.bindViewHolder(reused, position(cars, "Breeze"));
            assertTrue(shownBefore, download.isEnabled());
            assertEquals(shownBefore, TestApp.string(R.string.download), download.getText().toString());
        }
    }

    /**
     * Index of the car in the saved list, which the binds use as the adapter position. A name that
     * isn't found fails the test.
     */
    private static int position(ArrayList<HomeCarModel> cars, String carName) {
        for (int i = 0; i < cars.size(); i++) {
            if (cars.get(i).getCarName().equals(carName)) {
                return i;
            }
        }
        throw new AssertionError(carName);
    }

    @Test
    public void restoreDownloadsTheContentAgain() {
        button("Breeze", R.id.download_btn).performClick();
        assertTrue(Host.waitFor(() -> TestApp.isUnzipped("Breeze")));
        File clip = new File(PreferenceManager.getStoragePath() + "/.kia/2/breeze/English/welcome.wav");
        // With one clip deleted, its return proves the restore downloaded and unzipped the content
        // again.
        assertTrue(clip.delete());

        button("Breeze", R.id.restore_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The restore confirmation's message is the restore string itself.
        assertEquals(TestApp.string(R.string.restore), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Host.waitFor(() -> clip.isFile() && TestApp.isUnzipped("Breeze")));
    }

    /**
     * Text of the framework's standard message view in a dialog.
     */
    private static String message(android.app.Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
