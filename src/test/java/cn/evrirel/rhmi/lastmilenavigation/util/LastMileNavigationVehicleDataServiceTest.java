/*
 * Checks LastMileNavigationVehicleDataService from car values to stored data. The service that the
 * provider started when the CarLink connected is created on the link. The car then sets the final
 * destination, the stop-over and the vehicle position. The test waits for a DESTINATION_CHANGE
 * broadcast and reads back through LastMileNavigationApi what was stored, with the addresses in
 * the car language.
 */
package cn.evrirel.rhmi.lastmilenavigation.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;

import cn.evrirel.rhmi.lastmilenavigation.api.LastMileNavigationApi;
import cn.evrirel.rhmi.lastmilenavigation.api.gson.Destination;

import de.evrirel.rhmi.service.CarLink;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LastMileNavigationVehicleDataServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void destinationStopOverAndPositionFromTheCarAreStoredAndAnnounced() throws Exception {
        try (CarLink link = new CarLink("zh_CN")) {
            // started by the app's provider when the car connected
            Intent started;
            // Started services are taken in order until the data service's intent comes up,
            // skipping any others the connection started.
            do {
                started = shadowOf(app).getNextStartedService();
            } while (!started.getComponent().getClassName().equals(LastMileNavigationVehicleDataService.class.getName()));
            link.create(LastMileNavigationVehicleDataService.class, started);

            link.onCar(() -> {
                link.car.set("finalDestLat", 23.106414);
                link.car.set("finalDestLon", 113.324553);
                link.car.set("destLat", 39.9178);
                link.car.set("destLon", 116.397);
                link.car.set("lat", 23.11);
                link.car.set("lon", 113.32);
                return null;
            });
            // The assertion that follows requires exactly one announcement after all six values
            // are set.
            CarLink.idleUntil(() -> announced() == 1);

            assertEquals(1, announced());
            LastMileNavigationApi api = new LastMileNavigationApi(app);
            List<Destination> destinations = api.getDestinations();
            assertEquals(2, destinations.size());
            // The stop-over, set through destLat and destLon, is listed first and flagged; the
            // final destination follows it.
            assertEquals("北京市东城区故宫博物院", destinations.get(0).getAddress());
            assertEquals(true, destinations.get(0).isStopOver());
            assertEquals("广东省广州市海珠区阅江西路", destinations.get(1).getAddress());
            assertEquals(23.106414, destinations.get(1).getLatitude(), 0);
            Location start = api.getStartPosition();
            // The car's lat and lon become the stored start position.
            assertEquals("23.11,113.32", start.getLatitude() + "," + start.getLongitude());
            api.close();
        }
    }

    private int announced() {
        int count = 0;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (LastMileNavigationApi.DESTINATION_CHANGE.equals(broadcast.getAction())) {
                count++;
            }
        }
        return count;
    }
}
