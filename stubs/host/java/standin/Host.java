/*
 * The host's part of the runs and tests under Robolectric, which stands in for Android here: it
 * starts the backend stand-in once and points the app's backend setting at it, gives the device its
 * identity and network, switches Bluetooth on with the OBD-II adapter stand-in paired, tells
 * MediaPlayer's shadow how long each clip plays, and lets the main looper run while background
 * work (network, downloads, unzipping) finishes.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

public final class Host {

    public static final String OBD_ADDRESS = "00:1D:A5:68:98:8B";
    public static final String OBD_NAME = "OBDII";

    private static Backend backend;
    /** The OBD-II adapter stand-in of the current run. */
    public static ObdAdapter obdAdapter;

    private Host() {
    }

    /**
     * The backend stand-in, started once, with the app's backend setting pointed at it. The JVM
     * also names itself as Android's runtime does, which is how Retrofit knows to call back on the
     * main thread.
     */
    public static synchronized Backend backend() throws IOException {
        System.setProperty("java.vm.name", "Dalvik");
        if (backend == null) {
            backend = new Backend();
            System.setProperty("obd.base_url", backend.url());
            System.setProperty("obd.image_base_url", backend.url());
        }
        return backend;
    }

    /**
     * A run's start: the backend in its seed state, the content providers of the manifest created as
     * Android creates them when the app's process starts, and the devices in place.
     */
    public static Backend start() throws IOException {
        Backend started = backend();
        started.reset();
        Application application = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo provider : application.getPackageManager().getPackageInfo(application.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                        provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        obdAdapter = new ObdAdapter();
        ShadowBluetoothAdapter bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter());
        bluetooth.setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(OBD_ADDRESS);
        ((ShadowBluetoothDevice) Shadow.extract(device)).setName(OBD_NAME);
        bluetooth.setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        ShadowMediaPlayer.setMediaInfoProvider(Host::clipInfo);
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9b81d04e67");
        setOnline(true);
        return started;
    }

    /** Wi-Fi connected or not; mobile data stays off. Networks carry their type names as on a device. */
    public static void setOnline(boolean online) {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", online);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        connectivity.setActiveNetworkInfo(online ? wifi : null);
    }

    private static NetworkInfo network(int type, String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    /** A clip plays as long as its WAV header says: data bytes over bytes per second. */
    private static ShadowMediaPlayer.MediaInfo clipInfo(DataSource dataSource) {
        String path = ReflectionHelpers.getField(dataSource, "dataSource");
        try (RandomAccessFile wav = new RandomAccessFile(path, "r")) {
            byte[] header = new byte[44];
            wav.readFully(header);
            long bytesPerSecond = littleEndian(header, 28);
            long dataBytes = littleEndian(header, 40);
            return new ShadowMediaPlayer.MediaInfo((int) (dataBytes * 1000 / bytesPerSecond), 0);
        } catch (IOException e) {
            return null;
        }
    }

    private static long littleEndian(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFFL) | (bytes[offset + 1] & 0xFFL) << 8
                | (bytes[offset + 2] & 0xFFL) << 16 | (bytes[offset + 3] & 0xFFL) << 24;
    }

    /**
     * Runs the main looper, without moving its clock, until the condition holds while background
     * work goes on; false after about ten seconds. Time is counted in sleeps, as Robolectric
     * replaces the app's clocks with its own.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Lets background work run for about the given time, running the main looper meanwhile. */
    public static void settle(long millis) {
        int[] turns = {0};
        waitFor(() -> ++turns[0] * 20L >= millis);
    }
}
