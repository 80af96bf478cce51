/*
 * Checks the service's UDP advertisement and its self-stop when no car connects, using a Car bound
 * to loopback whose discovery port is put into the settings through CarLink. The shared hear
 * helper, also used by RHMIConnectionTest, idles the main looper between short receive attempts,
 * because the advertising only begins once setup work has finished there. After each test the
 * CarLink settings are cleared so they do not reach the next test.
 */
package de.evrirel.rhmi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import de.evrirel.car.Car;
import de.evrirel.sdk.utility.UniqueDeviceId;

import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RHMIConnectionHandlerTest {

    @After
    public void clearSettings() {
        CarLink.clearSettings();
    }

    @Test
    public void advertisesThePhoneAndStopsTheServiceWhenNoCarConnectsWithinSixtySeconds() throws Exception {
        // The car listens on loopback, and its discovery port, read back from it, goes into the
        // settings so the service's advertisements reach it.
        Car car = new Car(InetAddress.getLoopbackAddress(), 0, "MIB2Quattro", "high");
        CarLink.loopbackSettings(car.getDiscoveryPort());
        // startCommand(0, 1) passes flags 0 and start id 1 to the created service.
        ServiceController<RHMIService> controller = Robolectric.buildService(RHMIService.class).create().startCommand(0, 1);
        RHMIService service = controller.get();

        JSONObject advertisement = hear(car);
        assertEquals("requestConnection", advertisement.getString("type"));
        assertEquals("127.0.0.1", advertisement.getString("IP"));
        assertTrue(advertisement.getInt("port") > 0);
        assertEquals(Build.MODEL, advertisement.getString("deviceName"));
        assertEquals(UniqueDeviceId.getId(service), advertisement.getString("uuid"));
        assertEquals("audi", advertisement.getString("oem"));
        // Right after the first advertisement, the service must still be running.
        assertFalse(shadowOf(service).isStoppedBySelf());

        // the advertiser's clock is Robolectric's; its 10 s pause between packets is real
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After 61 simulated seconds, the next packet must match the first; the wait allows up to
        // 15 s of real time because the pause between packets is real.
        assertEquals(advertisement.toString(), car.hear(15000).toString());
        // The stop happens off the test thread, so this polls up to 100 times at 10 ms, about one
        // second, before asserting.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(10);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        car.close();
    }

    /** The first advertisement; the service sets up its connection handler in an AsyncTask that ends on the main looper. */
    static JSONObject hear(Car car) throws Exception {
        // Up to 100 rounds of an idle plus a 100 ms receive, about ten seconds at most; each idle
        // lets the AsyncTask's completion run on the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                return car.hear(100);
            } catch (SocketTimeoutException e) {
                // not yet
            }
        }
        // A last attempt outside the loop, so that if nothing ever arrived the
        // SocketTimeoutException reaches the caller and fails it, instead of a null return.
        return car.hear(100);
    }
}
