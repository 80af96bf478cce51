package de.evrirel.rhmi.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import de.evrirel.car.Car;
import de.evrirel.car.CarAudio;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start of the link to the car: Robolectric hosts the app on a Wi-Fi that reaches only this
 * machine, the dashboard's ENABLE broadcast starts RHMIService, and the car's stand-in
 * (stubs/de/evrirel/car) hears its advertisement on loopback, connects and prints what it gets:
 * the app list, each app's SCXML, a logo's size, one route's answer per app, and the audio
 * control answers. Run: mvn -B test -Dtest=CarStart [-DhmiBase=MIB2Quattro -DhmiLayout=high]
 */
@RunWith(RobolectricTestRunner.class)
public class CarStart {

    @Test
    public void start() throws Exception {
        try (CarLink link = new CarLink(System.getProperty("hmiBase", "MIB2Quattro"), System.getProperty("hmiLayout", "high"), "zh_CN")) {
            System.out.println("started: " + link.started.getComponent().getClassName());
            System.out.println("advertisement: " + link.advertisement);
            System.out.println("subscribed to: " + link.subscribe);
            // Android creates the services the app starts (the last-mile app's vehicle data service); they stay till the process ends
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started).create();
            }
            link.onCar(() -> drive(link.car));
            System.out.println("the phone's session messages: " + link.car.received);
        }
    }

    private static Void drive(Car car) throws Exception {
        System.out.println("app list:\n" + new String(car.get("/applist.xml"), StandardCharsets.UTF_8));
        for (Map<String, String> application : car.applications()) {
            String id = application.get("id");
            System.out.println("== " + id + " (" + application.get("name") + ")");
            System.out.println("scxml:\n" + fetch(car, application.get("url")));
            System.out.println("logo: " + fetch(car, application.get("logo")));
            String route = "/" + id + route(id);
            String answer = fetch(car, route);
            System.out.println("route " + route + ":\n" + answer);
            if (answer.contains("audi-control://")) {
                audio(new CarAudio(answer));
            }
        }
        return null;
    }

    /** One route per app. */
    private static String route(String id) {
        if (id.endsWith("InternetRadioApplication")) {
            return "/radio/init";
        } else if (id.endsWith("SendPoiToCarApplication")) {
            return "/poi/list/show/curLat/39.908/curLon/116.397";
        }
        return "/query/finalDestLat/39.9075/finalDestLon/116.405/destLat/31.2397/destLon/121.4997";
    }

    private static String fetch(Car car, String path) {
        try {
            byte[] answer = car.get(path);
            String text = new String(answer, StandardCharsets.UTF_8);
            return text.contains("\uFFFD") ? answer.length + " bytes" : text;
        } catch (Exception e) {
            return e.toString();
        }
    }

    private static void audio(CarAudio audio) throws Exception {
        for (String command : new String[] {"inform_init_data", "get_device_info", "play_allowed", "sync_stop", "track_end_ack"}) {
            JSONObject payload = command.equals("sync_stop") ? new JSONObject().put("neededSeconds", 30) : new JSONObject();
            System.out.println("audio control " + command + ": " + audio.command(command, payload));
        }
        System.out.println("audio control, all from the phone: " + audio.received);
        audio.close();
    }
}
