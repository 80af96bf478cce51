/*
 * Checks that an HTTP request for an app's resource waits until the app's service binding
 * completes and then gets an answer. The request runs on its own thread because it blocks. The
 * test waits for the bind call to appear, confirms the request is still pending, and then idles
 * the main looper so the connection callback is delivered and the request can finish.
 */
package de.evrirel.rhmi.service.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import cn.evrirel.rhmi.sendpoitocar.SendPoiToCarApplication;

import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.rhmi.service.RHMIService;
import de.evrirel.rhmi.service.httpserver.RHMIWebServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RHMIApplicationListingTest {

    @Test
    public void requestsWaitUntilTheAppIsBoundAndThenReachIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RHMIService service = Robolectric.setupService(RHMIService.class);
        RHMIApplicationManager manager = service.getApplicationManager();
        manager.onUpdateApplicationList(new RHMIApplicationManager.UpdateApplicationListEvent(Vehicle.fromInfoPacket(
                new JSONObject("{rHMIVersion:'1',xres:800,yres:480,vin:'V1',revision:'1',lan:'zh_CN',"
                        + "hmiBase:'MIB2Quattro',hmiLayout:'high'}"))));
        SendPoiToCarApplication poi = Robolectric.setupService(SendPoiToCarApplication.class);
        // Tells Robolectric which binder to hand out when the POI service is bound.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SendPoiToCarApplication.class),
                poi.onBind(null));
        RHMIWebServer server = new RHMIWebServer(service, manager);
        server.startIfNotRunning();
        // The route is /<app id>/<path>, where the id is the package, an exclamation mark and the
        // app's class name.
        final URL url = new URL("http://127.0.0.1:" + server.getPort() + "/cn.evrirel.mmiconnect!"
                + SendPoiToCarApplication.class.getName() + "/images/pin_a.png");
        Future<Integer> status = Executors.newSingleThreadExecutor().submit(
                () -> ((HttpURLConnection) url.openConnection()).getResponseCode());

        // Waits for the bind to be requested, or for the request to end early, which the next
        // assertion then turns into a failure.
        while (shadowOf(app).getBoundServiceConnections().isEmpty() && !status.isDone()) {
            Thread.sleep(10);
        }
        assertFalse(status.isDone());
        // Idling delivers the connection callback, which releases the waiting request; it must
        // then answer 200 within five seconds.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, (int) status.get(5, TimeUnit.SECONDS));
        server.shutdown();
    }
}
