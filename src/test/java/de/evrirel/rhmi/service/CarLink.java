package de.evrirel.rhmi.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import de.evrirel.car.Car;
import de.evrirel.rhmi.client.RHMIApplication;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import servers.RadioServers;
import servers.ReGeocodeServer;

/**
 * The link to the car that CarStart and the car apps' tests make: the app on a Wi-Fi that reaches
 * only this machine (the settings rhmi.* point at loopback), the car apps bound, RHMIService started
 * by the dashboard's ENABLE broadcast, and the car's stand-in connected and subscribed to the app
 * list; the radio and reverse-geocode servers' stand-ins serve the app on loopback.
 */
public class CarLink implements AutoCloseable {

    public final Car car;
    public final RadioServers radio = new RadioServers();
    private final ReGeocodeServer geocode = new ReGeocodeServer(0);
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /** The service the ENABLE broadcast started, the car's first advertisement and its first subscribe message. */
    public final Intent started;
    public final JSONObject advertisement;
    public final JSONObject subscribe;

    /** A MIB2Quattro/high head unit speaking the language (e.g. zh_CN). */
    public CarLink(String lan) throws Exception {
        this("MIB2Quattro", "high", lan);
    }

    public CarLink(String hmiBase, String hmiLayout, String lan) throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        radio.pointTheAppHere();
        System.setProperty("lmn.regeocode.url", geocode.getUrl());
        InetAddress loopback = InetAddress.getLoopbackAddress();
        car = new Car(loopback, 0, hmiBase, hmiLayout);
        car.set("lan", lan);
        loopbackSettings(car.getDiscoveryPort());

        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(loopback);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
        // as DashboardActivity does; RHMIConnectionSwitchListener starts the service
        app.sendBroadcast(new Intent("de.evrirel.mmiapp.WlanServices.ENABLE"));
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(app).getNextStartedService();
        // Android creates a bound service and hands its binder on; Robolectric is told the car apps' binders
        for (ServiceInfo service : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<?> type = Class.forName(service.name);
            if (RHMIApplication.class.isAssignableFrom(type)) {
                Intent bind = new Intent().setComponent(new ComponentName(app, service.name));
                Service bound = create(type.asSubclass(Service.class), bind);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), bound.onBind(bind));
            }
        }
        services.add(Robolectric.buildService(RHMIService.class, started).create().startCommand(0, 1));
        advertisement = onCar(() -> car.hear(70000));
        subscribe = onCar(() -> {
            car.connect(advertisement);
            return car.await("subscribe", 1, 30000).get(0);
        });
    }

    /** Points the settings rhmi.* at loopback: the phone's own address and the discovery group, on the car's port. */
    public static void loopbackSettings(int discoveryPort) {
        System.setProperty("rhmi.multicast.group", "127.0.0.1");
        System.setProperty("rhmi.multicast.port", String.valueOf(discoveryPort));
        System.setProperty("rhmi.local.address", "127.0.0.1");
    }

    /** Clears the settings the link sets. */
    public static void clearSettings() {
        for (String setting : new String[] {"rhmi.multicast.group", "rhmi.multicast.port", "rhmi.local.address", "lmn.regeocode.url",
                "internetradio.api.url", "internetradio.search.url", "internetradio.live.url", "internetradio.cache.url"}) {
            System.clearProperty(setting);
        }
    }

    /** Adds a service to destroy at the end, as Android does when the link ends. */
    public <T extends Service> T create(Class<T> type, Intent intent) {
        ServiceController<T> service = Robolectric.buildService(type, intent).create();
        services.add(service);
        return service.get();
    }

    /** Runs the car's part on its own thread while the phone's main looper runs. */
    public <T> T onCar(Callable<T> part) throws Exception {
        FutureTask<T> task = new FutureTask<>(part);
        new Thread(task, "Car").start();
        while (!task.isDone()) {
            idleUntil(task::isDone);
        }
        return task.get();
    }

    /** Runs the phone's main looper until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The car's GET of a path, as text. */
    public String get(String path) throws Exception {
        return onCar(() -> new String(car.get(path), StandardCharsets.UTF_8));
    }

    @Override
    public void close() throws Exception {
        car.close();
        // the services share counted singletons (e.g. LastMileNavigationDBManager's) with later tests
        for (int i = services.size() - 1; i >= 0; i--) {
            services.get(i).destroy();
        }
        radio.close();
        geocode.close();
        clearSettings();
    }
}
