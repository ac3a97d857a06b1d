/*
 * Stand-in for an ELM327-type OBD-II Bluetooth adapter (a device). It answers the adapter's setup
 * commands and the engine speed (01 0C) and vehicle speed (01 0D) requests over a Robolectric
 * Bluetooth socket, reading the values from the drive profile in stubs/host/seed at the time of
 * the emulated clock since the connection.
 */
package standin;

import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ObdAdapter {

    public static final File PROFILE = new File(Backend.SEED, "drive_profile.csv");
    /** Time an adapter takes to answer a request. */
    private static final long ANSWER_MILLIS = 40;

    /** Rows of the profile: second from the connection, RPM, km/h. */
    private final List<int[]> profile = new ArrayList<>();
    /** Whether the adapter is switched on; a switched-off adapter refuses the connection. */
    public volatile boolean poweredOn = true;

    public ObdAdapter() throws IOException {
        for (String line : Files.readAllLines(PROFILE.toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] values = line.split(",");
                profile.add(new int[]{Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()),
                        Integer.parseInt(values[2].trim())});
            }
        }
    }

    /** Serves a socket the app opens to the adapter, on a thread of its own. */
    void serve(BluetoothSocket bluetoothSocket) throws IOException {
        ShadowBluetoothSocket socket = Shadow.extract(bluetoothSocket);
        if (!poweredOn) {
            // Nothing answers: the connection attempt fails as Android's does.
            socket.setConnectException(new IOException("read failed, socket might closed or timeout"));
            bluetoothSocket.close();
            return;
        }
        long connectedAt = SystemClock.uptimeMillis();
        Thread thread = new Thread(() -> answer(socket.getOutputStreamSink(), socket.getInputStreamFeeder(), connectedAt),
                "obd-adapter-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private void answer(InputStream requests, OutputStream answers, long connectedAt) {
        boolean echo = true;
        StringBuilder request = new StringBuilder();
        try {
            int b;
            while ((b = requests.read()) != -1) {
                if (b != '\r') {
                    request.append((char) b);
                    continue;
                }
                String command = request.toString().replace(" ", "").toUpperCase(Locale.ROOT);
                request.setLength(0);
                String answer;
                if (command.equals("ATZ")) {
                    echo = true;
                    answer = "ELM327 v1.5";
                } else if (command.equals("ATE0")) {
                    echo = false;
                    answer = "OK";
                } else if (command.startsWith("AT")) {
                    answer = "OK";
                } else if (command.equals("010C")) {
                    int rpm = reading(connectedAt)[1];
                    answer = String.format(Locale.ROOT, "41 0C %02X %02X", (rpm * 4) >> 8, (rpm * 4) & 0xFF);
                } else if (command.equals("010D")) {
                    answer = String.format(Locale.ROOT, "41 0D %02X", reading(connectedAt)[2]);
                } else if (command.startsWith("01")) {
                    answer = "NO DATA";
                } else {
                    answer = "?";
                }
                Thread.sleep(ANSWER_MILLIS);
                answers.write(((echo ? command + "\r" : "") + answer + "\r\r>").getBytes(StandardCharsets.US_ASCII));
                answers.flush();
            }
        } catch (IOException | InterruptedException e) {
            // The app closed the connection.
        }
    }

    /** The profile row in force at the emulated clock's time since the connection. */
    private int[] reading(long connectedAt) {
        long second = (SystemClock.uptimeMillis() - connectedAt) / 1000;
        int[] current = profile.get(0);
        for (int[] row : profile) {
            if (row[0] <= second) {
                current = row;
            }
        }
        return current;
    }
}
