/*
 * Exercises the last-mile navigation app as the car sees it, through a CarLink opened with a car
 * language. The car fetches the app's description and an image, queries the names of a final
 * destination and a stop-over, and sends them together with the vehicle position. Query answers
 * are read through names, which collects their name elements. Sends are checked through
 * LastMileNavigationApi, whose stored destinations rows flattens, and through the last broadcast
 * the application sent.
 */
package cn.evrirel.rhmi.lastmilenavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;

import cn.evrirel.rhmi.lastmilenavigation.api.LastMileNavigationApi;
import cn.evrirel.rhmi.lastmilenavigation.api.gson.Destination;

import de.evrirel.rhmi.service.CarLink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LastMileNavigationApplicationTest {

    /**
     * Resource path of the app on the car; without its leading slash it is the id under which the
     * car lists the application.
     */
    private static final String APP = "/cn.evrirel.mmiconnect!cn.evrirel.rhmi.lastmilenavigation.LastMileNavigationApplication";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void carGetsTheAppAndTheNamesOfDestinationAndStopOver() throws Exception {
        try (CarLink link = new CarLink("zh_CN")) {
            // Opening the link already stores the car language in the car_lan preferences.
            assertEquals("zh_CN", app.getSharedPreferences("car_lan", 0).getString("car_lan", null));
            // Runs on the car's side. It finds the listed application whose id matches and
            // downloads its description from the listed url as UTF-8 text, returning null if none
            // matches.
            String scxml = link.onCar(() -> {
                for (Map<String, String> entry : link.car.applications()) {
                    if (entry.get("id").equals(APP.substring(1))) {
                        return new String(link.car.get(entry.get("url")), "UTF-8");
                    }
                }
                return null;
            });
            assertTrue(scxml.contains("<title>最后一公里导航</title>"));
            // Bytes 1 to 3 of every PNG file spell PNG, so this checks the stop-over image is
            // served as a PNG.
            assertEquals("PNG", new String(link.onCar(() -> link.car.get(APP + "/pic/LMN_stopover.png")), 1, 3, "UTF-8"));

            // The stop-over's name comes before the final destination's.
            assertEquals(Arrays.asList("上海市浦东新区东方明珠广播电视塔", "北京市东城区东长安街"),
                    names(link.get(APP + "/query/finalDestLat/39.9075/finalDestLon/116.405/destLat/31.2397/destLon/121.4997")));
            // no stop-over: the last coordinate is empty
            assertEquals(Arrays.asList("北京市东城区东长安街"),
                    names(link.get(APP + "/query/finalDestLat/39.9075/finalDestLon/116.405/destLat//destLon/")));
            // A point with no known address still gets a name, the unknown-address text, so the
            // answer keeps one name per point.
            assertEquals(Arrays.asList("广东省广州市海珠区阅江西路", "未知地址"),
                    names(link.get(APP + "/query/finalDestLat/10.0/finalDestLon/10.0/destLat/23.1064/destLon/113.3246")));
        }
    }

    @Test
    public void carSendStoresStartAndDestinationsAndTellsThePhone() throws Exception {
        try (CarLink link = new CarLink("en_GB")) {
            assertTrue(link.get(APP + "/send/finalDestLat/39.9075/finalDestLon/116.405/destLat/31.2397/destLon/121.4997"
                    + "/vehicleLat/39.91/vehicleLon/116.4").contains("<success>true</success>"));
            LastMileNavigationApi api = new LastMileNavigationApi(app);
            assertEquals(Arrays.asList("31.2397,121.4997 Shanghai Pudong New Area Oriental Pearl Tower true",
                    "39.9075,116.405 Beijing Dongcheng District Dongchang'an Street false"), rows(api.getDestinations()));
            Location start = api.getStartPosition();
            assertEquals("39.91,116.4", start.getLatitude() + "," + start.getLongitude());
            assertEquals(LastMileNavigationApi.DESTINATION_CHANGE, lastBroadcast().getAction());

            // no stop-over (0, 0) and no vehicle position (the last coordinate is empty)
            link.get(APP + "/send/finalDestLat/23.1064/finalDestLon/113.3246/destLat/0/destLon/0/vehicleLat//vehicleLon/");
            assertEquals(Arrays.asList("23.1064,113.3246 Guangdong Guangzhou Haizhu District Yuejiang West Road false"),
                    rows(api.getDestinations()));
            // An empty vehicle coordinate leaves the earlier start position in place, while the
            // new send replaces the stored destinations.
            assertEquals(39.91, api.getStartPosition().getLatitude(), 0);
            api.close();
        }
    }

    private Intent lastBroadcast() {
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        return broadcasts.get(broadcasts.size() - 1);
    }

    /**
     * Collects the text of every name element in the order it appears.
     */
    static List<String> names(String answer) {
        List<String> names = new ArrayList<>();
        Matcher name = Pattern.compile("<name>([^<]*)</name>").matcher(answer);
        while (name.find()) {
            names.add(name.group(1));
        }
        return names;
    }

    static List<String> rows(List<Destination> destinations) {
        List<String> rows = new ArrayList<>();
        for (Destination destination : destinations) {
            rows.add(destination.getLatitude() + "," + destination.getLongitude() + " " + destination.getAddress() + " " + destination.isStopOver());
        }
        return rows;
    }
}
