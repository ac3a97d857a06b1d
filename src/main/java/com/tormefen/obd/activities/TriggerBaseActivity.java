/*
 * Drives a single Bluetooth serial link to an OBD adapter. checkBluetoothAvailability chooses
 * between asking to enable Bluetooth, reconnecting to the remembered device and offering the
 * paired list. startLiveData stops any earlier worker before starting a new one. runLiveData
 * connects on that worker thread, sends the setup commands, then loops over ObdConfig.getCommands
 * until it is replaced or a read fails. liveDataThread acts as the ownership token: a worker
 * reports only while it is still the thread held in that field. Every callback is posted through
 * mainHandler.
 */
package com.tormefen.obd.activities;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.pires.obd.commands.ObdCommand;
import com.github.pires.obd.commands.protocol.EchoOffCommand;
import com.github.pires.obd.commands.protocol.LineFeedOffCommand;
import com.github.pires.obd.commands.protocol.ObdResetCommand;
import com.github.pires.obd.commands.protocol.SelectProtocolCommand;
import com.github.pires.obd.commands.protocol.TimeoutCommand;
import com.github.pires.obd.enums.AvailableCommandNames;
import com.github.pires.obd.enums.ObdProtocols;
import com.github.pires.obd.exceptions.UnsupportedCommandException;
import com.tormefen.obd.R;
import com.tormefen.obd.obd.ObdCommandJob;
import com.tormefen.obd.obd.ObdConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Connects to the chosen OBD-II Bluetooth adapter and keeps reading its live data off the main
 * thread. Subclasses get each finished command in stateUpdate and the connection's changes through
 * the other callbacks, all on the main thread.
 */
public class TriggerBaseActivity extends AppCompatActivity {

    private static final String TAG = "TriggerBaseActivity::";
    /**
     * Serial port profile, which OBD-II adapters offer.
     */
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int REQUEST_ENABLE_BLUETOOTH = 1;

    /**
     * The device the user last picked; it is kept after a disconnection so that
     * checkBluetoothAvailability can reconnect when isFromOnrestartParent or isFromDisconnection
     * is set. This class only reads and clears those two flags.
     */
    protected BluetoothDevice mLeDeviceClicked;
    /**
     * Keeps the device dialog from opening twice. Cancel and onConnectionFailure reset it, but
     * picking a device does not, so after a pick the list isn't offered again until one of those
     * runs.
     */
    protected boolean isDialogShown;
    protected boolean isFromOnrestartParent;
    protected boolean isFromDisconnection;

    /**
     * Every subclass callback goes through this handler, so it runs on the main thread whichever
     * thread produced it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because the worker reads it on each loop pass while the main thread replaces or
     * clears it.
     */
    private volatile Thread liveDataThread;
    /**
     * The most recently created socket, written by the worker as soon as it exists so that
     * stopLiveData can close it from the main thread.
     */
    private volatile BluetoothSocket socket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields start fresh on each creation, so a recreated activity runs the whole check again
        // and may offer the list again.
        checkBluetoothAvailability();
    }

    /**
     * Asks to switch Bluetooth on when it is off. Otherwise reconnects to the chosen device after a
     * restart or a lost link, or offers the paired devices once.
     */
    public void checkBluetoothAvailability() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, R.string.bluetooth_not_available, Toast.LENGTH_SHORT).show();
        } else if (!bluetoothAdapter.isEnabled()) {
            // The answer arrives in onActivityResult, which runs this check again when the user
            // agrees.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
        } else if ((isFromOnrestartParent || isFromDisconnection) && mLeDeviceClicked != null) {
            startLiveData(mLeDeviceClicked);
        } else if (!isDialogShown) {
            isDialogShown = true;
            showPairedDevices(bluetoothAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                checkBluetoothAvailability();
            } else {
                Toast.makeText(this, R.string.bluetooth_required, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showPairedDevices(BluetoothAdapter bluetoothAdapter) {
        // Copied into a list so the index the dialog reports points to the same device as the name
        // shown; no paired devices gives a dialog with only Cancel.
        final List<BluetoothDevice> devices = new ArrayList<>(bluetoothAdapter.getBondedDevices());
        String[] names = new String[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            // A device whose getName returns null shows as "null" above its address, because of
            // string concatenation.
            names[i] = devices.get(i).getName() + "\n" + devices.get(i).getAddress();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.select_obd_device)
                .setCancelable(false)
                .setItems(names, (dialog, which) -> {
                    mLeDeviceClicked = devices.get(which);
                    startLiveData(mLeDeviceClicked);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> isDialogShown = false)
                .show();
    }

    /**
     * Reconnects or connects on the next main loop turn, after the caller's own handling of the
     * old connection.
     */
    private void startLiveData(BluetoothDevice device) {
        mainHandler.post(() -> {
            // Clearing liveDataThread here makes the old worker see it no longer owns the field,
            // so it stops posting results.
            stopLiveData();
            Log.d(TAG, "startLiveData: " + device.getAddress());
            liveDataThread = new Thread(() -> runLiveData(device), "obd-live-data");
            liveDataThread.start();
        });
    }

    /**
     * Runs on its own thread until stopLiveData or a lost link ends it.
     */
    private void runLiveData(BluetoothDevice device) {
        // This run's identity, compared with liveDataThread; a mismatch means stopLiveData or a
        // newer start has taken over.
        Thread thread = Thread.currentThread();
        BluetoothSocket socket;
        InputStream in;
        OutputStream out;
        try {
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            // Published before connect() so that stopLiveData can close the socket, which aborts a
            // connect that is still waiting.
            this.socket = socket;
            socket.connect();
            in = socket.getInputStream();
            out = socket.getOutputStream();
            // Sent in this order before any data command: reset, echo off, line feeds off, a
            // timeout setting, then automatic protocol selection. Any exception from them counts
            // as a failed connection.
            for (ObdCommand setupCommand : new ObdCommand[]{new ObdResetCommand(), new EchoOffCommand(),
                    new LineFeedOffCommand(), new TimeoutCommand(62), new SelectProtocolCommand(ObdProtocols.AUTO)}) {
                setupCommand.run(in, out);
            }
        } catch (Exception e) {
            Log.d(TAG, "runLiveData: connection failed: " + e);
            // Only the current owner stops and reports the failure; a worker that was already
            // replaced returns quietly, so it neither closes the newer socket nor calls
            // onConnectionFailure.
            if (liveDataThread == thread) {
                stopLiveData();
                mainHandler.post(this::onConnectionFailure);
            }
            return;
        }
        // Posted once every setup command has succeeded, before the first data command runs.
        mainHandler.post(this::onLiveDataStarted);

        boolean isDisconnected = false;
        while (liveDataThread == thread && !isDisconnected) {
            // Each pass runs every configured command once; the outer loop repeats passes until
            // the link drops or another thread takes ownership.
            for (ObdCommand command : ObdConfig.getCommands()) {
                ObdCommandJob job = new ObdCommandJob(command);
                try {
                    command.run(in, out);
                    job.setState(ObdCommandJob.ObdCommandJobState.FINISHED);
                } catch (UnsupportedCommandException e) {
                    job.setState(ObdCommandJob.ObdCommandJobState.NOT_SUPPORTED);
                } catch (IOException | InterruptedException e) {
                    job.setState(ObdCommandJob.ObdCommandJobState.BROKEN_PIPE);
                    isDisconnected = true;
                } catch (Exception e) {
                    job.setState(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR);
                }
                // Checked after each command, so a stopped worker posts nothing more, not even a
                // result it has already read.
                if (liveDataThread != thread) {
                    break;
                }
                // Copied into a final local because the posted lambda can't capture
                // isDisconnected, which is reassigned.
                final boolean disconnected = isDisconnected;
                mainHandler.post(() -> stateUpdate(job, disconnected));
                if (isDisconnected) {
                    break;
                }
            }
        }
        closeSocket(socket);
        // Posted whenever the loop ends, whether from a drop, a stopLiveData call or a newer start
        // replacing this worker.
        mainHandler.post(this::onServiceDisconnectedCallback);
    }

    private void closeSocket(BluetoothSocket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.d(TAG, "closeSocket: " + e);
        }
    }

    /**
     * Stops reading live data and closes the connection.
     */
    public void stopLiveData() {
        // Clearing the field is what ends the worker's loop; the interrupt and closing the socket
        // then break it out of a read that is blocking.
        Thread thread = liveDataThread;
        if (thread != null) {
            liveDataThread = null;
            thread.interrupt();
            // Closes the last published socket, which belongs to the thread being stopped, since
            // startLiveData creates its new worker only after this call.
            closeSocket(socket);
        }
    }

    /**
     * The AvailableCommandNames constant whose value is the command's name, e.g. "Engine RPM"
     * gives "ENGINE_RPM"; an unknown name is returned as it is.
     */
    public static String LookUpCommand(String name) {
        // A linear scan over every constant on each call; the first one whose value equals the
        // name wins.
        for (AvailableCommandNames commandName : AvailableCommandNames.values()) {
            if (commandName.getValue().equals(name)) {
                return commandName.name();
            }
        }
        return name;
    }

    /**
     * A hook that subclasses override; it runs on the main thread once the setup commands have all
     * run.
     */
    public void onLiveDataStarted() {
        Log.d(TAG, "onLiveDataStarted");
    }

    /**
     * Called once per command result; isDisconnected set to true marks the last update before the
     * socket is closed.
     */
    public void stateUpdate(ObdCommandJob job, boolean isDisconnected) {
        Log.d(TAG, "stateUpdate: " + job.getCommand().getName() + " " + job.getState());
    }

    /**
     * A failed connection asks for a device again rather than retrying the same one.
     */
    public void onConnectionFailure() {
        isDialogShown = false;
        isFromDisconnection = false;
        isFromOnrestartParent = false;
    }

    /**
     * A hook that runs on the main thread after the worker has closed its socket.
     */
    public void onServiceDisconnectedCallback() {
        Log.d(TAG, "onServiceDisconnectedCallback");
    }

    @Override
    protected void onDestroy() {
        // Stopping here ends the worker and closes the socket together with the activity.
        stopLiveData();
        super.onDestroy();
    }
}
