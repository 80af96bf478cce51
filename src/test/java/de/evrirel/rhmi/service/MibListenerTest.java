/*
 * Sends the presence-found and presence-lost broadcasts through Robolectric and checks which start
 * and stop requests for RHMIService follow. The single test relies on its order, since each step
 * keeps the state of the step before: first no Wi-Fi network, then a connected Wi-Fi, then the
 * RemoteHmiSettings preference switched off.
 */
package de.evrirel.rhmi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MibListenerTest {

    private static final String FOUND = "de.evrirel.sdk.reachability.intent.action.MibWlanPresenceFound";

    @Test
    public void presenceOnWifiStartsTheServiceWhileEnabledAndItsLossStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // With no Wi-Fi network registered on the shadow connectivity manager, the found broadcast
        // must start nothing.
        broadcast(app, FOUND);
        assertNull(shadowOf(app).getNextStartedService());

        // Registers a connected Wi-Fi NetworkInfo, so the next found broadcast sees Wi-Fi as up.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        broadcast(app, FOUND);
        assertEquals(RHMIService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        broadcast(app, "de.evrirel.sdk.reachability.intent.action.MibWlanPresenceLost");
        assertEquals(RHMIService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // commit() writes synchronously, so the setting is already false when the next broadcast
        // is handled, and then a found broadcast starts nothing even on Wi-Fi.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("RemoteHmiSettings", false).commit();
        broadcast(app, FOUND);
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Receivers run on the main looper, so idling it makes them handle the intent before the
     * caller asserts on started or stopped services.
     */
    private static void broadcast(Application app, String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
