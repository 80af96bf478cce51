package de.evrirel.rhmi.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import de.evrirel.car.Car;
import de.evrirel.car.CarAudio;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONObject;
import org.junit.Test;
import servers.RadioServers;
import servers.ReGeocodeServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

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
        Security.addProvider(new BouncyCastleProvider());
        InetAddress loopback = InetAddress.getLoopbackAddress();
        Car car = new Car(loopback, 0, System.getProperty("hmiBase", "MIB2Quattro"), System.getProperty("hmiLayout", "high"));
        System.setProperty("rhmi.multicast.group", loopback.getHostAddress());
        System.setProperty("rhmi.multicast.port", String.valueOf(car.getDiscoveryPort()));
        System.setProperty("rhmi.local.address", loopback.getHostAddress());
        // the radio and reverse-geocode servers' stand-ins on loopback
        RadioServers radio = new RadioServers();
        radio.pointTheAppHere();
        ReGeocodeServer geocode = new ReGeocodeServer(0);
        System.setProperty("lmn.regeocode.url", geocode.getUrl());

        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(loopback);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        // as DashboardActivity does; RHMIConnectionSwitchListener starts the service
        app.sendBroadcast(new Intent("de.evrirel.mmiapp.WlanServices.ENABLE"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        System.out.println("started: " + started.getComponent().getClassName());
        // Android creates a bound service and hands its binder on; Robolectric is told the car apps' binders
        for (ServiceInfo service : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            if (!service.name.equals(RHMIService.class.getName())) {
                Intent bind = new Intent().setComponent(new ComponentName(app, service.name));
                Service bound = Robolectric.buildService(Class.forName(service.name).asSubclass(Service.class), bind).create().get();
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), bound.onBind(bind));
            }
        }

        Robolectric.buildService(RHMIService.class, started).create().startCommand(0, 1);

        FutureTask<Void> drive = new FutureTask<>(() -> drive(car));
        new Thread(drive, "Car").start();
        while (!drive.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        drive.get();
        System.out.println("the phone's session messages: " + car.received);
        car.close();
        radio.close();
        geocode.close();
    }

    private static Void drive(Car car) throws Exception {
        JSONObject advertisement = car.hear(70000);
        System.out.println("advertisement: " + advertisement);
        car.connect(advertisement);
        JSONObject subscribe = car.await("subscribe", 1, 30000).get(0);
        System.out.println("subscribed to: " + subscribe);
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
