/*
 * Checks that joining a Wi-Fi network starts the car link only when a DNS lookup on that network
 * places the phone in the car's domain. A local CarDns server answers the lookups; system
 * properties point the receiver at it and are cleared after each test. A home network only stores
 * the last BSSID. A car network adds its BSSID to the enabled list, starts RHMIService and
 * registers a receiver for vehicle location broadcasts. Losing that network stops the service and
 * removes the receiver.
 */
package de.evrirel.sdk.reachability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import cn.evrirel.rhmi.autonaviservices.location.AALAutoNaviLocationManager;

import de.evrirel.car.CarDns;
import de.evrirel.rhmi.service.RHMIService;
import de.evrirel.sdk.geoutility.manager.AALLocationManager;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Preferences where the receiver stores the last BSSID and the enabled list.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MMI_WLAN_PREFS", Context.MODE_PRIVATE);

    @After
    public void clearSettings() {
        // Clearing these keeps later tests from sending lookups to a DNS server that has been
        // closed.
        System.clearProperty("reachability.dns.servers");
        System.clearProperty("reachability.dns.port");
    }

    @Test
    public void onlyANetworkWhoseDnsNamesThePhoneInTheCarsDomainStartsTheCarLinkUntilItIsLeft() throws Exception {
        // ConnectivityManager reports Wi-Fi as connected throughout; only the broadcasts tell a
        // connect from a disconnect.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(NetworkInfo.State.CONNECTED));
        CarDns home = new CarDns("fritz.box");
        // On the home network the phone's address resolves to a name under fritz.box, which is not
        // the car's domain.
        home.lease("10.0.0.23", "phone");
        connect(home, "10.0.0.23", "11:22:33:44:55:66");
        // The stored BSSID is what the test waits for, as a sign the broadcast was handled. The
        // network is still not added to the enabled list.
        await(() -> "11:22:33:44:55:66".equals(prefs.getString("MMI_LAST_BSSID", null)));
        assertFalse(prefs.getString("MMI_ENABLED_WLAN_LIST", "").contains("11:22:33:44:55:66"));
        assertNull(shadowOf(app).getNextStartedService());

        CarDns car = new CarDns("mibhigh");
        // Under mibhigh, the same kind of lease makes the network a car network.
        car.lease("10.173.189.2", "android-phone");
        connect(car, "10.173.189.2", "02:00:5e:10:00:01");
        // The service starts only after the lookup, which runs on another thread, so the test
        // waits for it.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals("02:00:5e:10:00:01", prefs.getString("MMI_ENABLED_WLAN_LIST", null));
        assertEquals(RHMIService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Latitude and longitude arrive in separate broadcasts. The longitude read back shows that
        // the registered receiver fed the car location manager.
        app.sendBroadcast(new Intent("RHMI_VEHICLE_LOCATION_UPDATED").putExtra("CURRENT_LATITUDE", "39.9"));
        app.sendBroadcast(new Intent("RHMI_VEHICLE_LOCATION_UPDATED").putExtra("CURRENT_LONGITUDE", "116.4"));
        shadowOf(Looper.getMainLooper()).idle();
        Location carLocation = AALAutoNaviLocationManager.getInstance(app).getBestLastCarLocation(AALLocationManager.ACCURACY_LEVEL_COARSE);
        assertEquals(116.4, carLocation.getLongitude(), 0);

        // A disconnect broadcast ends the car link.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network(NetworkInfo.State.DISCONNECTED)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RHMIService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.intentFilter.hasAction("RHMI_VEHICLE_LOCATION_UPDATED")));
        home.close();
        car.close();
    }

    /** Joins the network whose DNS is given. */
    private void connect(CarDns dns, String address, String bssid) throws Exception {
        // These two properties send the receiver's lookup to the local server's port. They must be
        // set before the broadcast triggers the lookup.
        System.setProperty("reachability.dns.servers", "127.0.0.1,127.0.0.1");
        System.setProperty("reachability.dns.port", String.valueOf(dns.getPort()));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName(address));
        shadowOf(wifiInfo).setBSSID(bssid);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
        // This broadcast starts the lookup; the caller waits for its result with await.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network(NetworkInfo.State.CONNECTED)));
    }

    /** Runs the main looper until the lookup's result has come (it runs on another thread). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds. Running out of time is not an error here; the
        // caller's asserts then fail.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more pass delivers work posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo network(NetworkInfo.State state) {
        // The detailed state is chosen to match the given state; for example, CONNECTED gives
        // DetailedState.CONNECTED. The type is Wi-Fi, the subtype 0, and the network is marked
        // available.
        return ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
    }
}
