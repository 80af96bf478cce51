/*
 * Checks what the app serves the car over the link. After twelve places are stored through
 * SendPoiToCarApi, drive opens a CarLink and runs requests against its car: the app's state, the
 * paged list of sent places with distances from a given position, one place in detail, an image
 * and the scxml. A second test stores the settings switch that turns the app off and expects the
 * provider to report STATE_HIDDEN for a vehicle built from an info packet.
 */
package cn.evrirel.rhmi.sendpoitocar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import de.evrirel.car.Car;
import de.evrirel.rhmi.client.RHMIApplicationManifest;
import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.rhmi.service.CarLink;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SendPoiToCarApplicationTest {

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theCarPagesThroughTheSentPlacesWithTheirDistanceAndGetsOneInDetail() throws Exception {
        SendPoiToCarApi api = new SendPoiToCarApi(app);
        // Place i lies i × 0.01° of latitude north of the position the list request gives. For
        // example, 地点1 is 0.01° away, about 1.1 km, and 地点12 is 0.12° away, about 13 km, as the
        // later asserts expect.
        for (int i = 1; i <= 12; i++) {
            POI poi = new POI();
            poi.setId("p" + i);
            poi.setName("地点" + i);
            poi.setAddress("长安街" + i + "号");
            poi.setTelephone("010-" + i);
            poi.setLatitude(39.908 + i * 0.01);
            poi.setLongitude(116.397);
            api.sendPOI(poi);
        }
        api.close();

        String[] answers = drive(car -> {
            // The first application the car sees is this app; its id is the root of every path
            // requested below.
            Map<String, String> sptc = car.applications().get(0);
            String base = "/" + sptc.get("id");
            return new String[] {sptc.get("state"), get(car, base + "/poi/list/show/curLat/39.908/curLon/116.397"),
                    get(car, base + "/poi/nextpage"), get(car, base + "/poi/prevpage"), get(car, base + "/poi/detail/p12"),
                    String.valueOf(car.get(base + "/images/pin_a.png").length), get(car, base + "/sendpoitocar.scxml")};
        });

        assertEquals("ACTIVE", answers[0]);
        // The first page is expected to hold ten places, 地点12 down to 地点3, plus one more row,
        // giving a count of 11. The next page holds 地点2, 地点1 and the prevpage row, giving 3.
        assertTrue(answers[1].startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><dataUpdate><count>11</count>"));
        assertTrue(answers[1].contains("<name>地点12</name>") && answers[1].contains("<dist>13 km</dist>"));
        assertTrue(answers[1].contains("<name>地点3</name>") && !answers[1].contains("<name>地点2</name>"));
        assertTrue(answers[2].contains("<count>3</count>") && answers[2].contains("<id>prevpage</id>")
                && answers[2].contains("<name>地点1</name>") && answers[2].contains("<dist>1.1 km</dist>"));
        // Going back a page must give exactly the same response as the first list request.
        assertEquals(answers[1], answers[3]);
        assertTrue(answers[4].contains("<name>地点12</name>") && answers[4].contains("<tel>010-12</tel>"));
        // Only the image's byte length is checked; any non-empty body passes.
        assertTrue(Integer.parseInt(answers[5]) > 0);
        assertTrue(answers[6].contains("<scxml"));
    }

    @Test
    public void theSettingsSwitchHidesTheAppInTheCar() throws Exception {
        // The info packet gives screen size, language and HMI fields; only the state the provider
        // returns for it is checked.
        Vehicle vehicle = Vehicle.fromInfoPacket(new JSONObject("{rHMIVersion:'1',xres:800,yres:480,vin:'V',revision:'1',"
                + "lan:'en_GB',hmiBase:'MIB2Quattro',hmiLayout:'high'}"));
        // The preference file "cn_settings" is keyed by the main activity's class name; false is
        // the value expected to hide the app.
        app.getSharedPreferences("cn_settings", 0).edit().putBoolean("cn.evrirel.rhmi.sendpoitocar.MainActivity", false).commit();
        assertEquals(RHMIApplicationManifest.STATE_HIDDEN,
                new SendPoiToCarRHMIApplicationProvider().provideApplication(app, vehicle).getState());
    }

    private static String get(Car car, String path) throws Exception {
        // The responses carry Chinese names, so the bytes are decoded as UTF-8 before they are
        // matched.
        return new String(car.get(path), StandardCharsets.UTF_8);
    }

    interface Drive {
        String[] run(Car car) throws Exception;
    }

    /** Starts the link to the car as CarStart does and lets the car's stand-in make the requests. */
    private String[] drive(Drive requests) throws Exception {
        // The answers from onCar are returned to the test, and try-with-resources closes the link
        // even when a request throws.
        try (CarLink link = new CarLink("zh_CN")) {
            return link.onCar(() -> requests.run(link.car));
        }
    }
}
