/*
 * The host's part of Bluetooth under Robolectric: a paired device whose RFCOMM sockets the OBD-II
 * adapter stand-in serves, a fresh socket for each connection as on a real device. Other devices
 * keep Robolectric's own behaviour.
 */
package standin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.UUID;

@Implements(BluetoothDevice.class)
public class ObdAdapterDevice extends ShadowBluetoothDevice {

    @RealObject
    private BluetoothDevice device;

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        if (Host.obdAdapter == null || !Host.OBD_ADDRESS.equals(device.getAddress())) {
            return super.createRfcommSocketToServiceRecord(uuid);
        }
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        Host.obdAdapter.serve(socket);
        return socket;
    }
}
