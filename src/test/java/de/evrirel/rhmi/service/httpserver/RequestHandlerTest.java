/*
 * Starts the RHMI web server on a local port, over a service whose application list was built for
 * a sample vehicle. It then requests each kind of path over real HTTP: the application list, an
 * application's logo, its SCXML, a route answered by a bound application service, and a route for
 * an application id that matches none. The preference written first and the bound radio service
 * are set before the first request, and they shape what the list holds and what the radio route
 * can answer.
 */
package de.evrirel.rhmi.service.httpserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.BitmapFactory;

import cn.evrirel.rhmi.internetradio.InternetRadioApplication;
import cn.evrirel.rhmi.sendpoitocar.SendPoiToCarApplication;

import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.rhmi.service.RHMIService;
import de.evrirel.rhmi.service.apps.RHMIApplicationManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RequestHandlerTest {

    /**
     * Application id as it appears in the list and in URL paths: a prefix, an exclamation mark,
     * then the fully qualified class name.
     */
    private static final String POI = "cn.evrirel.mmiconnect!" + SendPoiToCarApplication.class.getName();

    @Test
    public void servesTheListLogoScxmlAndRoutesAndAnswersUnknownAppsAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Turning this setting off for the last mile navigation activity is what the later check
        // that LastMileNavigationApplication is absent from the list relies on.
        app.getSharedPreferences("cn_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("cn.evrirel.rhmi.lastmilenavigation.MainActivity", false).commit();
        RHMIService service = Robolectric.setupService(RHMIService.class);
        RHMIApplicationManager manager = service.getApplicationManager();
        // The list is built for a vehicle read from an info packet: an 800 x 480 screen, Chinese
        // language, and the given HMI base and layout.
        manager.onUpdateApplicationList(new RHMIApplicationManager.UpdateApplicationListEvent(Vehicle.fromInfoPacket(
                new JSONObject("{rHMIVersion:'1',xres:800,yres:480,vin:'V1',revision:'1',lan:'zh_CN',"
                        + "hmiBase:'MIB2Quattro',hmiLayout:'high'}"))));
        // Binding to InternetRadioApplication hands back the binder of a real service instance,
        // and connections are reported synchronously, so the radio route has a live service to
        // answer from.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, InternetRadioApplication.class),
                Robolectric.setupService(InternetRadioApplication.class).onBind(null));
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        RHMIWebServer server = new RHMIWebServer(service, manager);
        server.startIfNotRunning();
        String base = "http://127.0.0.1:" + server.getPort() + "/";

        String list = text(open(base + "applist.xml"));
        assertTrue(list.contains("<id>" + POI + "</id>"));
        assertFalse(list.contains("LastMileNavigationApplication"));

        // The logo path puts "logo:" before the application id instead of a folder. The body must
        // decode as an image, not just carry the PNG content type.
        HttpURLConnection logo = open(base + "logo:" + POI);
        assertEquals("image/png", logo.getContentType());
        assertNotNull(BitmapFactory.decodeStream(logo.getInputStream()));

        String scxml = text(open(base + POI + "/scxml"));
        assertTrue(scxml.contains("手机发送的兴趣点"));
        // No unreplaced ${...} placeholder may remain, so every template variable in the SCXML
        // must have been filled in.
        assertFalse(scxml.contains("${"));

        String reply = text(open(base + "cn.evrirel.mmiconnect!" + InternetRadioApplication.class.getName()
                + "/radio/checkOpenSessionReset/true"));
        assertTrue(reply.contains("<openSessionResult>waiting</openSessionResult>"));

        // An id that no application has gets 404. With the 5 second read timeout, a server that
        // held such a request open instead of answering would fail the test.
        assertEquals(404, open(base + "unknown!App/route").getResponseCode());
        server.shutdown();
    }

    /**
     * The read timeout turns a stalled response into an exception instead of hanging the test run.
     */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setReadTimeout(5000);
        return connection;
    }

    private static String text(HttpURLConnection connection) throws IOException {
        // Reads the whole body and decodes it as UTF-8, which the check for Chinese text in the
        // SCXML depends on.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
