/*
 * Checks that the reachability receiver reports Bluetooth connects and disconnects only for
 * devices on the enabled list kept in shared preferences. Broadcasts for a car address and a
 * headset address are sent in turn. At the end, every broadcast sent under the reachability prefix
 * is reduced to the last word of its action plus the device address, and the results are compared
 * in order.
 */
package de.evrirel.sdk.reachability;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BluetoothBroadcastReceiverTest {

    private static final String CAR = "00:1A:7D:DA:71:13";
    private static final String HEADSET = "00:1B:66:01:02:03";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void connectsAndDisconnectsOfAWhitelistedDeviceAreReportedOthersAreNot() {
        // Sent before the enabled list is written, while no device is enabled; it must produce no
        // report.
        send(BluetoothDevice.ACTION_ACL_DISCONNECTED, HEADSET);
        app.getSharedPreferences("MMI_BLUETOOTH_PREFS", Context.MODE_PRIVATE).edit()
                .putString("MMI_ENABLED_BLUETOOTH_LIST", CAR).commit();
        // A bond state change for an enabled device shows a toast made of "device" followed by the
        // address.
        send(BluetoothDevice.ACTION_BOND_STATE_CHANGED, CAR);
        assertEquals("device" + CAR, ShadowToast.getTextOfLatestToast());
        send(BluetoothDevice.ACTION_ACL_CONNECTED, HEADSET);
        send(BluetoothDevice.ACTION_ACL_CONNECTED, CAR);
        send(BluetoothDevice.ACTION_ACL_DISCONNECTED, HEADSET);
        send(BluetoothDevice.ACTION_ACL_DISCONNECTED, CAR);

        // For example, an action ending in .MibBluetoothPresenceFound that carries the car's
        // address becomes "MibBluetoothPresenceFound 00:1A:7D:DA:71:13".
        List<String> reported = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> i.getAction().startsWith("de.evrirel.sdk.reachability"))
                .map(i -> i.getAction().substring(i.getAction().lastIndexOf('.') + 1) + " "
                        + i.getStringExtra("de.evrirel.sdk.reachability.intent.extra.Mac"))
                .collect(Collectors.toList());
        // Only the car's connect and then its disconnect are reported; none of the three headset
        // events appear.
        assertEquals(List.of("MibBluetoothPresenceFound " + CAR, "MibBluetoothPresenceLost " + CAR), reported);
    }

    private void send(String action, String mac) {
        // Idling the main looper runs the receiver for this broadcast before the next one is sent.
        app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance(mac)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
