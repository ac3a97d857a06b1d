package com.tormefen.obd;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.obd.downloadscreen.views.LanguageDownloadScreen;
import com.tormefen.obd.home.models.HomeCarModel;
import com.tormefen.obd.home.views.HomeScreen;
import com.tormefen.obd.seatselect.views.SeatSelectScreen;

import com.tormefen.obd.utils.AndroidUtils;
import com.tormefen.obd.utils.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.Backend;
import standin.Host;

/** What the tests share: a fresh run, the user's permissions and a few looks at the app. */
public final class TestApp {

    private TestApp() {
    }

    /** The host started for this test, with the permissions the user grants the app. */
    public static Backend start() throws IOException {
        Backend backend = Host.start();
        AndroidUtils.isClickedLater = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return backend;
    }

    /** Stored as a successful login of Central Motors' consultant stores it. */
    public static void loggedIn() {
        PreferenceManager.saveDealerId("DL001");
        PreferenceManager.saveDealerName("Central Motors");
        PreferenceManager.saveScName("Asha Rao");
        PreferenceManager.saveScMobileNumber("9876543210");
        PreferenceManager.setLoggedIn(true);
    }

    /** The row of a recycler view that shows the text, after the list has laid it out. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < 2; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            for (int child = 0; child < list.getChildCount(); child++) {
                if (shows(list.getChildAt(child), text)) {
                    return list.getChildAt(child);
                }
            }
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("No row shows " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The stored car, as the download flow saved it. */
    public static HomeCarModel storedCar(int carId) {
        for (HomeCarModel car : PreferenceManager.getCarList()) {
            if (car.getCarId() == carId) {
                return car;
            }
        }
        return null;
    }

    /** Downloads the cars' content through the download screen, as a consultant does from the menu. */
    public static void downloadContent(String... carNames) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanguageDownloadScreen.class).putExtra("flow", "Menu");
        ActivityController<LanguageDownloadScreen> controller = Robolectric.buildActivity(LanguageDownloadScreen.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.download_recycler_view);
        Host.waitFor(() -> list.getAdapter().getItemCount() > 0);
        for (String carName : carNames) {
            row(list, carName).findViewById(R.id.download_btn).performClick();
            if (!Host.waitFor(() -> isUnzipped(carName))) {
                throw new AssertionError("The content of " + carName + " was not downloaded");
            }
        }
        controller.pause().stop().destroy();
    }

    /** Whether the car's content stands unzipped in its folder and the stored car says so. */
    public static boolean isUnzipped(String carName) {
        for (HomeCarModel car : PreferenceManager.getCarList()) {
            if (car.getCarName().equals(carName)) {
                return "unzip_success".equals(car.getStatus()) && new java.io.File(PreferenceManager.getStoragePath()
                        + "/.kia/" + car.getCarId() + "/" + car.getUnZippedFolderName()).isDirectory();
            }
        }
        return false;
    }

    /** Downloads the car's content, taps it on the home screen and returns what the app opened, if anything. */
    public static Intent tapCarOnHome(String carName) {
        downloadContent(carName);
        return tapDownloadedCarOnHome(carName);
    }

    /** Taps the car, its content already downloaded, on a new home screen; what the app opened, if anything. */
    public static Intent tapDownloadedCarOnHome(String carName) {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 3 && PreferenceManager.getDownloadCount() == 0);
        row(list, carName).findViewById(R.id.car_tv).performClick();
        Host.settle(300);
        return startedNow();
    }

    /**
     * Takes the seat selection's defaults once its variant has made the trigger file name, and a
     * test-drive time; returns the drive screen's intent.
     */
    public static Intent chooseSeatsAndTime(Intent seatIntent, String triggerFile, int timeId) {
        SeatSelectScreen seats = Robolectric.buildActivity(SeatSelectScreen.class, seatIntent).setup().get();
        Host.waitFor(() -> PreferenceManager.getVariantJsonSelected().equals(triggerFile));
        seats.findViewById(R.id.next_btn).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        time.findViewById(timeId).performClick();
        time.findViewById(R.id.tv_ok).performClick();
        return started();
    }

    /** The activity the app started last, waiting for it; null if none. */
    public static Intent started() {
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The activity the app started last, without waiting; null if none. */
    public static Intent startedNow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The files that the media players created so far were given to play, in order. */
    public static List<String> clips(List<ShadowMediaPlayer> players) {
        List<String> clips = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            if (player.getDataSource() != null) {
                clips.add(ReflectionHelpers.getField(player.getDataSource(), "dataSource"));
            }
        }
        return clips;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
