/*
 * Checks that vehicle-data subscriptions and one-time requests pass from an app through its
 * listing to the service's subscription manager only while the package declares the vehicle-data
 * permission. The POI app is first bound to its listing by hand, and its calls reach the manager
 * and the event bus. Then the package's requested permissions are emptied and a fresh listing's
 * host interface is used, whose calls must leave the manager and the bus untouched. The order
 * matters, because the permission change applies to the same package the first half used.
 */
package de.evrirel.rhmi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import cn.evrirel.rhmi.sendpoitocar.SendPoiToCarApplication;

import com.squareup.otto.Subscribe;

import de.evrirel.rhmi.client.remote.IRemoteApplicationHost;
import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.rhmi.client.vehicle.VehicleData;
import de.evrirel.rhmi.service.apps.RHMIApplicationListing;
import de.evrirel.rhmi.service.apps.RHMIApplicationManager;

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
public class VehicleDataSubscriptionManagerTest {

    @Test
    public void appsWithThePermissionGetVehicleDataAndOthersAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RHMIService service = Robolectric.setupService(RHMIService.class);
        final List<VehicleData> requested = new ArrayList<>();
        // Collects every one-time request posted on the service's event bus.
        service.eventManager.register(new Object() {
            @Subscribe
            public void onRequest(VehicleDataSubscriptionManager.DataOnetimeRequestEvent event) {
                requested.add(event.data);
            }
        });
        VehicleDataSubscriptionManager data = service.getSubscriptionManager();
        // Makes latitude available with a 100 ms minimum interval, which the app reads back
        // further down.
        data.addAvailableValue(VehicleData.CURRENT_LATITUDE, 100);
        Vehicle vehicle = Vehicle.fromInfoPacket(new JSONObject("{rHMIVersion:'1',xres:800,yres:480,vin:'V1',"
                + "revision:'1',lan:'zh_CN',hmiBase:'MIB2Quattro',hmiLayout:'high'}"));
        RHMIApplicationManager manager = service.getApplicationManager();
        // Builds the list for the vehicle so the POI listing exists to be looked up.
        manager.onUpdateApplicationList(new RHMIApplicationManager.UpdateApplicationListEvent(vehicle));
        RHMIApplicationListing listing = manager.getApplicationById(
                "cn.evrirel.mmiconnect!" + SendPoiToCarApplication.class.getName());
        SendPoiToCarApplication poi = Robolectric.setupService(SendPoiToCarApplication.class);
        // Connects the listing to the app by calling onServiceConnected directly with the app's
        // binder, without going through bindService.
        listing.onServiceConnected(new ComponentName(app, SendPoiToCarApplication.class), poi.onBind(null));

        poi.subscribeToVehicleData(500, VehicleData.CURRENT_LATITUDE);
        poi.requestVehicleDataOnce(VehicleData.CURRENT_LATITUDE);
        // 500 is the only latitude subscription so far, so it is also the smallest.
        assertEquals(500, data.getSmallestSubscriptionInterval(VehicleData.CURRENT_LATITUDE));
        assertEquals(Collections.singletonList(VehicleData.CURRENT_LATITUDE), requested);
        assertEquals(Collections.singletonMap(VehicleData.CURRENT_LATITUDE, 100), poi.getAvailableValuesWithMinimumInterval());

        // an app without READ_VEHICLE_DATA
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
        // A new listing and host interface for the same manifest and vehicle, made after the
        // requested permissions were emptied.
        IRemoteApplicationHost host = new RHMIApplicationListing(app, listing.manifest, vehicle, manager, data)
                .createHostInterface();
        host.subscribe(VehicleData.CURRENT_LONGITUDE.getKey(), 50);
        host.requestOnce(VehicleData.CURRENT_LONGITUDE.getKey());
        // Integer.MAX_VALUE shows that no interval was recorded for longitude, so the 50 ms
        // subscription was dropped.
        assertEquals(Integer.MAX_VALUE, data.getSmallestSubscriptionInterval(VehicleData.CURRENT_LONGITUDE));
        // The refused one-time request adds nothing to the single latitude request from before.
        assertEquals(1, requested.size());
        assertTrue(host.getAvailableValues().isEmpty());
    }
}
