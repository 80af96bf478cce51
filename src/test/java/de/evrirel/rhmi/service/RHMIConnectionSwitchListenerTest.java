/*
 * Checks how the ENABLE and DISABLE broadcasts start and stop RHMIService and how they rewrite the
 * RemoteHmiSettings preference. The steps build on each other: ENABLE is sent first without Wi-Fi,
 * then with a connected Wi-Fi, and DISABLE is sent last to stop the service that ENABLE started.
 */
package de.evrirel.rhmi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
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
public class RHMIConnectionSwitchListenerTest {

    private static final String ENABLE = "de.evrirel.mmiapp.WlanServices.ENABLE";

    @Test
    public void enableStartsTheServiceOnlyOnWifiAndDisableStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The preference is forced to false first, so a later true value can only come from an
        // ENABLE broadcast.
        prefs.edit().putBoolean("RemoteHmiSettings", false).commit();
        broadcast(app, ENABLE);
        // Without Wi-Fi, ENABLE starts nothing and leaves the preference false.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(prefs.getBoolean("RemoteHmiSettings", true));

        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // With Wi-Fi connected, ENABLE both starts the service and sets the preference to true.
        broadcast(app, ENABLE);
        assertEquals(RHMIService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.getBoolean("RemoteHmiSettings", false));

        // DISABLE stops the service and turns the preference back off.
        broadcast(app, "de.evrirel.mmiapp.WlanServices.DISABLE");
        assertEquals(RHMIService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs.getBoolean("RemoteHmiSettings", true));
    }

    /**
     * Idling the main looper makes the registered receivers handle the intent before the test
     * asserts.
     */
    private static void broadcast(Application app, String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
