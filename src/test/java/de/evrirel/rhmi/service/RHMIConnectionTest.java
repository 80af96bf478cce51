/*
 * Runs RHMIService against a Car on loopback and checks the session it opens: encrypted messages,
 * vehicle-data subscriptions, the location broadcast and the repeated app-list subscribe. Each
 * test goes through connect, which points the settings at the car, starts the service, waits for
 * the first advertisement and has the car connect to it. Some tests subclass Car to change what
 * the car sends (a second, differing info packet, a non-ASCII revision, available values without a
 * position) and check how the session reacts. The controller field lets tearDown destroy whichever
 * test's service was started.
 */
package de.evrirel.rhmi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import de.evrirel.car.Car;
import de.evrirel.rhmi.client.vehicle.VehicleData;

import java.io.IOException;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.Security;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RHMIConnectionTest {

    private ServiceController<RHMIService> controller;

    @Before
    public void setUp() {
        // Adds the BouncyCastle JCE provider before each test, so its algorithms are available for
        // the session's encryption.
        Security.addProvider(new BouncyCastleProvider());
    }

    @After
    public void tearDown() {
        // Every test here calls connect, so controller is set when this runs.
        controller.destroy();
        CarLink.clearSettings();
    }

    private RHMIService connect(Car car) throws Exception {
        CarLink.loopbackSettings(car.getDiscoveryPort());
        controller = Robolectric.buildService(RHMIService.class).create().startCommand(0, 1);
        // The car connects using the advertisement it heard, which carries the phone's IP and
        // port.
        car.connect(RHMIConnectionHandlerTest.hear(car));
        return controller.get();
    }

    @Test
    public void sessionIsEncryptedAndCarriesVehicleDataAndTheAppListSubscription() throws Exception {
        // A concurrent map, since it is written from a subscription callback and a broadcast
        // receiver and read by the test thread.
        Map<String, String> received = new ConcurrentHashMap<>();
        Car car = new Car(InetAddress.getLoopbackAddress(), 0, "MIB2Quattro", "high");
        RHMIService service = connect(car);
        // Records the latitude extra of each location-update intent under the key "broadcast".
        service.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra(VehicleData.CURRENT_LATITUDE.toString())) {
                    received.put("broadcast", intent.getStringExtra(VehicleData.CURRENT_LATITUDE.toString()));
                }
            }
        }, new IntentFilter(RHMIConnection.VEHICLE_LOCATION_UPDATED));

        // the phone asks for the car's values only after the encrypted info matched the plain one
        assertEquals(1, car.await("requestAvailableValues", 1, 5000).size());
        // Two subscribeData messages follow, one each for lat and lon at 1000 ms, as the
        // subscriptions map shows.
        assertEquals(2, car.await("subscribeData", 2, 5000).size());
        assertEquals(Map.of("lat", 1000, "lon", 1000), car.subscriptions);
        // A new subscriber for VELOCITY_ESP at 500 ms must produce a third subscribeData with that
        // interval.
        service.getSubscriptionManager().subscribe((data, value) -> received.put(data.getKey(), value), 500,
                VehicleData.VELOCITY_ESP);
        assertEquals(3, car.await("subscribeData", 3, 5000).size());
        assertEquals(Integer.valueOf(500), car.subscriptions.get("velocity"));
        // Waits up to 500 rounds of 10 ms, five seconds, for both the velocity value and the
        // broadcast latitude, idling the main looper so the broadcast gets delivered.
        for (int i = 0; i < 500 && received.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("42", received.get("velocity"));
        assertEquals("39.908", received.get("broadcast"));

        // once when the app list is built, then every 10 s
        List<JSONObject> subscribes = car.await("subscribe", 2, 25000);
        assertEquals(2, subscribes.size());
        for (JSONObject subscribe : subscribes) {
            // Each subscribe points at the app list on the service's own web server and carries
            // the current list checksum.
            assertEquals("http://127.0.0.1:" + service.getWebServer().getPort() + "/applist.xml", subscribe.getString("url"));
            assertEquals(service.getApplicationManager().getApplicationListChecksum(), subscribe.getString("checksum"));
        }
        car.close();
    }

    @Test
    public void aSecondInfoPacketThatDiffersClosesTheSession() throws Exception {
        Car car = new Car(InetAddress.getLoopbackAddress(), 0, "MIB2Quattro", "high") {
            @Override
            protected void sendInfo() throws Exception {
                // The first info is sent plain and a second one, differing only in vin, encrypted;
                // the mismatch must end the session before values are requested.
                send(info(), false);
                send(info().put("vin", "WAUZZZ4G0EN000002"), true);
            }
        };
        connect(car);
        // No requestAvailableValues within five seconds, together with a closed car, shows the
        // phone closed the session.
        assertEquals(0, car.await("requestAvailableValues", 1, 5000).size());
        assertTrue(car.isClosed());
        car.close();
    }

    @Test
    public void aPlainInfoWithNonAsciiTextIsReadByItsByteLength() throws Exception {
        Car car = new Car(InetAddress.getLoopbackAddress(), 0, "MIB2Quattro", "high") {
            @Override
            public JSONObject info() throws JSONException {
                // "Ä-中" is 3 chars but 6 UTF-8 bytes (2 + 1 + 3), so reading by char count would
                // cut the packet; the phone still sending requestAvailableValues shows the plain
                // info was read completely.
                return super.info().put("revision", "Ä-中");
            }
        };
        connect(car);
        assertEquals(1, car.await("requestAvailableValues", 1, 5000).size());
        car.close();
    }

    @Test
    public void availableValuesWithoutAPositionStillCarryVehicleData() throws Exception {
        Map<String, String> received = new ConcurrentHashMap<>();
        Car car = new Car(InetAddress.getLoopbackAddress(), 0, "MIB2Quattro", "high") {
            @Override
            public synchronized void send(JSONObject message, boolean encrypted)
                    throws IOException, JSONException, GeneralSecurityException {
                if ("sendAvailableValues".equals(message.optString("type"))) {
                    message.getJSONObject("params").remove("lat");
                    message.getJSONObject("params").remove("lon");
                }
                super.send(message, encrypted);
            }
        };
        RHMIService service = connect(car);
        assertEquals(1, car.await("requestAvailableValues", 1, 5000).size());
        service.getSubscriptionManager().subscribe((data, value) -> received.put(data.getKey(), value), 500,
                VehicleData.VELOCITY_ESP);
        // Polls up to five seconds without idling the main looper, so the velocity value must
        // arrive without it.
        for (int i = 0; i < 500 && !received.containsKey("velocity"); i++) {
            Thread.sleep(10);
        }
        assertEquals("42", received.get("velocity"));
        car.close();
    }
}
