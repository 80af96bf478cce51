package cn.evrirel.rhmi.lastmilenavigation;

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
import de.evrirel.rhmi.service.RHMIService;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import servers.ReGeocodeServer;

/**
 * The link to the car as CarStart makes it: the app on a Wi-Fi that reaches only this machine, the
 * car apps bound, RHMIService started, and the car's stand-in connected and holding the app list;
 * the reverse-geocode stand-in serves lmn.regeocode.url.
 */
public class CarLink implements AutoCloseable {

    public static final String APP = "/cn.evrirel.mmiconnect!cn.evrirel.rhmi.lastmilenavigation.LastMileNavigationApplication";

    public final Car car;
    private final ReGeocodeServer server = new ReGeocodeServer(0);
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    public CarLink(String lan) throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        System.setProperty("lmn.regeocode.url", server.getUrl());
        InetAddress loopback = InetAddress.getLoopbackAddress();
        car = new Car(loopback, 0, "MIB2Quattro", "high");
        car.set("lan", lan);
        System.setProperty("rhmi.multicast.group", loopback.getHostAddress());
        System.setProperty("rhmi.multicast.port", String.valueOf(car.getDiscoveryPort()));
        System.setProperty("rhmi.local.address", loopback.getHostAddress());

        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(loopback);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
        app.sendBroadcast(new Intent("de.evrirel.mmiapp.WlanServices.ENABLE"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        for (ServiceInfo service : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<?> type = Class.forName(service.name);
            if (RHMIApplication.class.isAssignableFrom(type)) {
                Intent bind = new Intent().setComponent(new ComponentName(app, service.name));
                services.add(Robolectric.buildService(type.asSubclass(Service.class), bind).create());
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), services.get(services.size() - 1).get().onBind(bind));
            }
        }
        services.add(Robolectric.buildService(RHMIService.class, started).create().startCommand(0, 1));
        onCar(() -> {
            car.connect(car.hear(10000));
            car.await("subscribe", 1, 10000);
            return car.applications();
        });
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
        idleUntil(task::isDone);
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

    /** The car's GET of a path of the last-mile app, as text. */
    public String get(String path) throws Exception {
        return onCar(() -> new String(car.get(APP + path), StandardCharsets.UTF_8));
    }

    @Override
    public void close() throws Exception {
        car.close();
        // the services share LastMileNavigationDBManager's counted singleton with later tests
        for (int i = services.size() - 1; i >= 0; i--) {
            services.get(i).destroy();
        }
        server.close();
        for (String setting : new String[] {"lmn.regeocode.url", "rhmi.multicast.group", "rhmi.multicast.port", "rhmi.local.address"}) {
            System.clearProperty(setting);
        }
    }
}
