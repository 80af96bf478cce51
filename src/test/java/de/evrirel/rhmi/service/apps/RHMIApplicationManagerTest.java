/*
 * Checks the app list the manager builds for a vehicle and how it is torn down. The first test
 * shows that one hmiBase gives no applications while another includes the radio, last-mile
 * navigation and POI apps, and that media usage reported by the radio app toggles its active flag
 * while the last-used flag and a stored preference keep it. The second test binds the POI app by
 * fetching one of its images through a web server whose context records unbind calls. It then
 * checks that clear unbinds that listing through the same context and leaves no application in the
 * XML.
 */
package de.evrirel.rhmi.service.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ServiceConnection;

import cn.evrirel.rhmi.sendpoitocar.SendPoiToCarApplication;

import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.rhmi.service.RHMIService;
import de.evrirel.rhmi.service.httpserver.RHMIWebServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RHMIApplicationManagerTest {

    /**
     * Full id of the radio app: package, exclamation mark, class name.
     */
    private static final String RADIO = "cn.evrirel.mmiconnect!cn.evrirel.rhmi.internetradio.InternetRadioApplication";

    @Test
    public void providersAreAskedPerVehicleAndTheMediaAppIsRemembered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RHMIApplicationManager manager = Robolectric.setupService(RHMIService.class).getApplicationManager();
        manager.onUpdateApplicationList(new RHMIApplicationManager.UpdateApplicationListEvent(vehicle("MIB2Evo")));
        // The first hmiBase gives a list with no application element.
        assertFalse(manager.getApplicationsAsXML().contains("<application>"));

        manager.onUpdateApplicationList(new RHMIApplicationManager.UpdateApplicationListEvent(vehicle("MIB2Quattro")));
        String list = manager.getApplicationsAsXML();
        assertTrue(list.contains("<id>" + RADIO + "</id>"));
        assertTrue(list.contains("<id>cn.evrirel.mmiconnect!cn.evrirel.rhmi.lastmilenavigation.LastMileNavigationApplication</id>"));
        assertTrue(list.contains("<id>cn.evrirel.mmiconnect!cn.evrirel.rhmi.sendpoitocar.SendPoiToCarApplication</id>"));

        manager.getApplicationById(RADIO).createHostInterface().notifyMediaUsage(true);
        // Once usage starts, both flags are true for the radio entry, and the two tags sit on
        // adjacent lines.
        assertTrue(manager.getApplicationsAsXML().contains("<activeMediaApp>true</activeMediaApp>\n<lastUsedMediaApp>true</lastUsedMediaApp>"));
        manager.getApplicationById(RADIO).createHostInterface().notifyMediaUsage(false);
        // Ending usage clears only activeMediaApp; lastUsedMediaApp stays true.
        assertTrue(manager.getApplicationsAsXML().contains("<activeMediaApp>false</activeMediaApp>\n<lastUsedMediaApp>true</lastUsedMediaApp>"));
        // The last media app is also stored under last_media_app in the rhmi_applications
        // preferences.
        assertEquals(RADIO, app.getSharedPreferences("rhmi_applications", Context.MODE_PRIVATE).getString("last_media_app", null));
    }

    @Test
    public void clearUnbindsTheAppsOnTheContextThatBoundThemAndEmptiesTheServedList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RHMIApplicationManager manager = Robolectric.setupService(RHMIService.class).getApplicationManager();
        manager.onUpdateApplicationList(new RHMIApplicationManager.UpdateApplicationListEvent(vehicle("MIB2Quattro")));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SendPoiToCarApplication.class),
                Robolectric.setupService(SendPoiToCarApplication.class).onBind(null));
        // Makes bindService call onServiceConnected at once, so the request below is answered
        // without idling the looper.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        final List<ServiceConnection> unbound = new ArrayList<>();
        // The server's context wraps the application and records each unbindService call before
        // passing it on.
        RHMIWebServer server = new RHMIWebServer(new ContextWrapper(app) {
            @Override
            public void unbindService(ServiceConnection connection) {
                unbound.add(connection);
                super.unbindService(connection);
            }
        }, manager);
        server.startIfNotRunning();
        String poi = "cn.evrirel.mmiconnect!" + SendPoiToCarApplication.class.getName();
        URL route = new URL("http://127.0.0.1:" + server.getPort() + "/" + poi + "/images/pin_a.png");
        // Fetching an image from the POI app makes its listing bind to it through the wrapped
        // context.
        assertEquals(200, ((HttpURLConnection) route.openConnection()).getResponseCode());
        RHMIApplicationListing listing = manager.getApplicationById(poi);

        manager.clear();
        // Exactly one unbind, for the POI listing, made through the context that bound it.
        assertEquals(Collections.singletonList(listing), unbound);
        assertFalse(manager.getApplicationsAsXML().contains("<application>"));
        server.shutdown();
    }

    /**
     * Builds a vehicle from an info packet in which only hmiBase varies.
     */
    private static Vehicle vehicle(String hmiBase) throws Exception {
        return Vehicle.fromInfoPacket(new JSONObject("{rHMIVersion:'1',xres:800,yres:480,vin:'V1',revision:'1',"
                + "lan:'zh_CN',hmiBase:'" + hmiBase + "',hmiLayout:'high'}"));
    }
}
