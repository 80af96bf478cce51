/*
 * Checks service start-up end to end in one test. Creating the service takes the Wi-Fi and wake
 * locks. Starting it serves the app list over HTTP, raises a foreground notification and sends an
 * advertisement to a plain UDP socket playing the car. A connected vehicle plus a list-update
 * event then fills the app list. The service is created and started in two steps so the locks can
 * be checked before the start command runs.
 */
package de.evrirel.rhmi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.net.wifi.WifiManager;
import android.os.Looper;

import cn.evrirel.mmiconnect.helper.MmiNotificationHelper;

import de.evrirel.rhmi.client.RHMIApplicationManifest;
import de.evrirel.rhmi.client.vehicle.Vehicle;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class RHMIServiceTest {

    @After
    public void clearSettings() {
        CarLink.clearSettings();
    }

    @Test
    public void startServesAndAdvertisesInTheForegroundAndRebuildsTheListOnRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free loopback port, and the 5 s timeout keeps receive from
        // blocking forever if no advertisement comes.
        DatagramSocket car = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        car.setSoTimeout(5000);
        // Points the service's advertisements at this socket's port.
        CarLink.loopbackSettings(car.getLocalPort());

        // Only create() so far, so the locks checked next are already held before any start
        // command.
        ServiceController<RHMIService> controller = Robolectric.buildService(RHMIService.class).create();
        RHMIService service = controller.get();
        assertEquals(1, shadowOf(app.getSystemService(WifiManager.class)).getActiveLockCount());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        controller.startCommand(0, 1);
        URL list = new URL("http://127.0.0.1:" + service.getWebServer().getPort() + "/applist.xml");
        // The web server answers right after startCommand, while the foreground notification may
        // come later and is polled for.
        assertEquals(200, ((HttpURLConnection) list.openConnection()).getResponseCode());
        long deadline = System.currentTimeMillis() + 5000;
        // Polls up to five seconds, idling the main looper so posted work that raises the
        // notification can run.
        while (shadowOf(service).getLastForegroundNotification() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(MmiNotificationHelper.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.aal_common_notification_message),
                shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        // A 2048-byte buffer; the JSON is decoded from the packet's own length, and the
        // advertisement sits inside its REMOTEHMI object.
        DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
        car.receive(packet);
        JSONObject advertisement = new JSONObject(new String(packet.getData(), 0, packet.getLength(),
                StandardCharsets.UTF_8)).getJSONObject("REMOTEHMI");
        assertEquals("127.0.0.1", advertisement.getString("IP"));

        service.onConnectedToVehicle(Vehicle.fromInfoPacket(new JSONObject("{rHMIVersion:'1',xres:800,yres:480,"
                + "vin:'V1',revision:'1',lan:'zh_CN',hmiBase:'MIB2Quattro',hmiLayout:'high'}")));
        // Posting the update event on the service's event bus rebuilds the list, which must then
        // hold at least one application element.
        service.eventManager.post(new RHMIApplicationManifest.RequestApplicationListUpdateEvent());
        assertTrue(service.getApplicationManager().getApplicationsAsXML().contains("<application>"));
        controller.destroy();
        car.close();
    }
}
