/*
 * Checks the connection state that MibConnectManager keeps statically and returns from
 * isMibIsConnected. Wi-Fi broadcasts, the reachability presence-lost broadcast and vehicles passed
 * to provideApplication move it between DISCONNECTED, CONNECTED_WIFI and the supported and
 * unsupported MMI states. Each real change must send exactly one MIB_CONNECT_CHANGE broadcast, so
 * assertState compares a running total of those broadcasts for the whole test. A new manager
 * instance on every call still sees the earlier state, so the state does not live in the instance.
 * init seeds the state from the ConnectivityManager's Wi-Fi network info.
 */
package cn.evrirel.mmiconnect.dashboard.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import cn.evrirel.mmiconnect.dashboard.util.MibConnectManager.State;

import de.evrirel.rhmi.client.vehicle.Vehicle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MibConnectManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void wifiEventsAndTheVehicleSetTheStateAndAnnounceEachChangeOnce() throws Exception {
        // The running totals go as follows: Wi-Fi connect makes 1 and a supported vehicle makes 2.
        // The same vehicle again changes nothing, so the count stays 2. Presence loss falls back
        // to CONNECTED_WIFI for 3, a low-layout vehicle makes 4 and Wi-Fi off makes 5.
        send(network(NetworkInfo.State.CONNECTED));
        assertState(State.CONNECTED_WIFI, 1);
        new MibConnectManager().provideApplication(app, vehicle("MIB2Quattro", "high"));
        assertState(State.CONNECTED_MMI_SUPPORTED, 2);
        // An identical vehicle arriving twice must not announce a second time.
        new MibConnectManager().provideApplication(app, vehicle("MIB2Quattro", "high"));
        assertState(State.CONNECTED_MMI_SUPPORTED, 2);
        send(new Intent("de.evrirel.sdk.reachability.intent.action.MibWlanPresenceLost"));
        assertState(State.CONNECTED_WIFI, 3);
        // The same hmiBase with hmiLayout low counts as an unsupported MMI.
        new MibConnectManager().provideApplication(app, vehicle("MIB2Quattro", "low"));
        assertState(State.CONNECTED_MMI_UNSUPPORTED, 4);
        send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        assertState(State.DISCONNECTED, 5);
    }

    @Test
    public void wifiConnectKeepsAnMmiStateWhilePresenceLossNeverConnectsAndDisconnectDropsAll() throws Exception {
        // Presence loss while DISCONNECTED neither connects nor announces, so the count stays 0.
        send(new Intent("de.evrirel.sdk.reachability.intent.action.MibWlanPresenceLost"));
        assertState(State.DISCONNECTED, 0);
        // A vehicle without hmiBase and hmiLayout still counts as a connected MMI, just an
        // unsupported one.
        new MibConnectManager().provideApplication(app, vehicle(null, null));
        assertState(State.CONNECTED_MMI_UNSUPPORTED, 1);
        // A Wi-Fi connect while an MMI state holds does not drop it back to CONNECTED_WIFI and
        // sends nothing.
        send(network(NetworkInfo.State.CONNECTED));
        assertState(State.CONNECTED_MMI_UNSUPPORTED, 1);
        // A null vehicle leaves the state and the count as they are.
        new MibConnectManager().provideApplication(app, null);
        assertState(State.CONNECTED_MMI_UNSUPPORTED, 1);
        // A Wi-Fi network disconnect drops even an MMI state straight to DISCONNECTED.
        send(network(NetworkInfo.State.DISCONNECTED));
        assertState(State.DISCONNECTED, 2);
    }

    @Test
    public void initSeedsWifiFromTheWifiNetworkAndDisconnectedWithoutOne() {
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        // init reads the TYPE_WIFI entry: a connected one seeds CONNECTED_WIFI, and with the entry
        // removed the next init seeds DISCONNECTED.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MibConnectManager.init(app);
        assertEquals(State.CONNECTED_WIFI, MibConnectManager.isMibIsConnected());
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        MibConnectManager.init(app);
        assertEquals(State.DISCONNECTED, MibConnectManager.isMibIsConnected());
    }

    /**
     * Robolectric delivers broadcasts through the main looper, so idling right after sending makes
     * the receivers run before the next assertion.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a Wi-Fi NETWORK_STATE_CHANGED_ACTION intent whose detailed state matches the coarse
     * state, connected or disconnected.
     */
    private static Intent network(NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    /**
     * With hmiBase null, both HMI fields are left out of the packet rather than set to null.
     */
    private static Vehicle vehicle(String hmiBase, String hmiLayout) throws Exception {
        JSONObject info = new JSONObject("{\"type\":\"info\",\"rHMIVersion\":\"1.0\",\"xres\":800,\"yres\":480,"
                + "\"vin\":\"WAUZZZ4G0EN000001\",\"revision\":\"1\",\"lan\":\"zh_CN;en_GB\"}");
        if (hmiBase != null) {
            info.put("hmiBase", hmiBase).put("hmiLayout", hmiLayout);
        }
        return Vehicle.fromInfoPacket(info);
    }

    /**
     * Idles again in case a receiver posted more work. It then checks the state and the count of
     * MIB_CONNECT_CHANGE broadcasts the application has sent so far in this test.
     */
    private void assertState(State state, int announcements) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(state, MibConnectManager.isMibIsConnected());
        assertEquals(announcements, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "cn.evrirel.rhmi.MIB_CONNECT_CHANGE".equals(i.getAction())).count());
    }
}
