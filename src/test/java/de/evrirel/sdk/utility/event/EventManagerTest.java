/*
 * Checks that the injection graph hands out a single event bus. A wifi-state broadcast reaches
 * this test's @Subscribe method while the test is registered and no longer does after it
 * unregisters. The test object is itself the subscriber and counts the events it receives in
 * wifiChanges.
 */
package de.evrirel.sdk.utility.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.squareup.otto.Subscribe;

import de.evrirel.sdk.reachability.WifiBroadcastReceiver;
import de.evrirel.sdk.utility.injection.DaggerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private int wifiChanges;

    @Subscribe
    public void onWifiChanged(WifiBroadcastReceiver.WifiChangedEvent event) {
        wifiChanges++;
    }

    @Test
    public void theGraphsOneBusCarriesWhatAnInjectedReceiverPostsToRegisteredSubscribersOnly() {
        EventManager bus = DaggerHelper.get(app, EventManager.class);
        // Two lookups return the same instance, which lets the receiver and the test meet on one
        // bus.
        assertSame(bus, DaggerHelper.get(app, EventManager.class));
        bus.register(this);
        wifiOff();
        // One broadcast produced exactly one event.
        assertEquals(1, wifiChanges);
        bus.unregister(this);
        wifiOff();
        // After unregister, the second broadcast leaves the count at 1.
        assertEquals(1, wifiChanges);
    }

    private void wifiOff() {
        // Sends a wifi-state-changed intent with state disabled, then idles the main looper so the
        // receiver runs before the count is checked.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
