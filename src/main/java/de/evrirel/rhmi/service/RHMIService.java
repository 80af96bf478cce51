/*
 * Android service that keeps the device awake and on Wi-Fi while it runs, starts an embedded HTTP
 * server and a connection handler thread, and reports the vehicle connection to the rest of the
 * app through the event bus. onCreate takes the Wi-Fi and wake locks and registers both the
 * service and the application manager on the event manager; onDestroy reverses this and shuts down
 * whatever was started. Each onStartCommand starts the web server if needed. In a background task
 * it then finds the local Wi-Fi address, opens a TCP server socket on a random port and builds an
 * RHMIConnectionHandler, which is started back on the main thread. The isActive flag keeps that
 * last step from running for a service that was destroyed in the meantime.
 */
package de.evrirel.rhmi.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import de.evrirel.rhmi.client.RHMIApplicationManifest;
import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.rhmi.service.apps.RHMIApplicationManager;
import de.evrirel.rhmi.service.httpserver.RHMIWebServer;
import de.evrirel.sdk.userinterface.INotificationHelper;
import de.evrirel.sdk.utility.MediaConnectionState;
import de.evrirel.sdk.utility.MediaConnectionStateProducer;
import de.evrirel.sdk.utility.MediaConnectionStateType;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.event.VinEvent;
import de.evrirel.sdk.utility.injection.InjectionService;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;

import javax.inject.Inject;

/**
 * This is the central service for the RHMI App. The service will instantiate and manage the Webserver Threads, the ConnectionHandler, the
 * app manager and much more.
 */
public class RHMIService extends InjectionService {

    /**
     * The port and the group go to RHMIConnectionHandler; the group is resolved on every setup,
     * and if it cannot be resolved, setup returns false. The settings rhmi.multicast.group and
     * rhmi.multicast.port replace them (e.g. loopback for runs on one machine).
     */
    private static final int MULTICAST_PORT = 9111;
    private static final String MULTICAST_GROUP = "239.255.255.239";

    /**
     * Tag shared by createNotification and onDestroy, so the cancel removes the same sticky
     * notification that was added.
     */
    public final static String STICKY_NOTIFICATION_TAG = "RHMINotificationTag";

    @Inject
    protected EventManager eventManager;
    @Inject
    protected INotificationHelper mNotificationHelper;
    @Inject
    protected VehicleDataSubscriptionManager mSubscriptionManager;
    @Inject
    protected RHMIApplicationManager mApplicationManager;
    @Inject
    protected MediaConnectionStateProducer mMediaConnectionStateProducer;
    @Inject
    protected IRemoteHMIConfig config;
    /**
     * Both locks are acquired unconditionally in onCreate and released in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;

    /**
     * Cached once found, so the address lookup loop runs only on the first handler setup and later
     * setups reuse it.
     */
    private InetAddress mLocalAddress;
    private RHMIWebServer mServer;
    /**
     * Reused across handler rebuilds while still open, so a new handler keeps the same port unless
     * the socket was closed.
     */
    private ServerSocket mIncomingSocketTCP;
    private RHMIConnectionHandler mConnectionHandler;
    /**
     * Set by onConnectedToVehicle and read by produceVinEvent and by the application list request;
     * null until a vehicle connects.
     */
    private Vehicle vehicle;
    /**
     * True between onCreate and onDestroy; onPostExecute reads it on the main thread so that it
     * does not start a handler for a destroyed service.
     */
    private boolean isActive;

    @Override
    public void onCreate() {
        super.onCreate();

        isActive = true;
        L.i("onCreate()");

        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // WIFI_MODE_FULL keeps the Wi-Fi radio active while the lock is held.
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "rhmiWifiLock");
        wifiLock.acquire();
        L.i("> ***** Acquired wifi lock");

        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "rhmiWakeLock");
        wakeLock.acquire();
        L.i("> ***** Acquired wake lock");

        // Both objects are registered here and unregistered in onDestroy, which ties their bus
        // registration to the lifetime of the service.
        eventManager.register(this.mApplicationManager);
        // Registering a class with an Otto producer makes Otto call produceVinEvent for VinEvent
        // subscribers that are already registered, so they get the current VIN, or a null VIN, at
        // once.
        eventManager.register(this);
    }

    @Override
    public void onDestroy() {
        L.i("onDestroy()");
        mNotificationHelper.cancelNotification(STICKY_NOTIFICATION_TAG);
        // Reports the online music connection as Disconnected while remote HMI is still enabled in
        // the config, or as Deactivated when it is switched off, so listeners can tell the two
        // apart.
        this.mMediaConnectionStateProducer
                .setConnectionState(MediaConnectionStateType.ONLINEMUSIC, config.isRemoteHMIEnabled(this) ? MediaConnectionState.Disconnected
                        : MediaConnectionState.Deactivated);
        wifiLock.release();
        L.i("< ***** Released wifi lock");
        wakeLock.release();
        L.i("< ***** Released wake lock");

        // The handler and server are created lazily from onStartCommand, so either may still be
        // null when the service is destroyed.
        if (mConnectionHandler != null) {
            mConnectionHandler.shutDown();
        }
        if (mServer != null) {
            mServer.shutdown();
        }

        // The application manager is cleared before it is unregistered from the event manager.
        this.unbindApplications();

        L.d("Service destroyed!");
        eventManager.unregister(this.mApplicationManager);
        eventManager.unregister(this);
        // Cleared before super.onDestroy, so a pending onPostExecute sees the service as inactive
        // and starts neither a handler nor a notification.
        isActive = false;
        super.onDestroy();
    }

    @Produce
    public VinEvent produceVinEvent() {
        // Wraps the VIN of the connected vehicle, or null before any vehicle has connected; the
        // event object itself is never null.
        return new VinEvent(vehicle != null ? vehicle.getVIN() : null);
    }

    @Subscribe
    public void onApplicationListUpdateRequested(RHMIApplicationManifest.RequestApplicationListUpdateEvent event) {
        // Requests are dropped until onConnectedToVehicle has stored a vehicle.
        if (vehicle != null) {
            eventManager.post(new RHMIApplicationManager.UpdateApplicationListEvent(vehicle));
        }
    }

    /**
     * Unbinds from all connected applications by clearing the application manager.
     */
    public void unbindApplications() {

        L.d("Unbinding from all connected applications");

        this.mApplicationManager.clear();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start the service but cannot bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        L.i("onStartCommand()");
        // Each starter checks its own state, so repeated start commands do not create a second
        // server, or a second handler while one is alive.
        this.startWebserverIfNotRunning();
        this.startConnectionHandlerIfNotRunning();
        // With START_NOT_STICKY, a service killed by the system is not recreated until another
        // start command arrives.
        return Service.START_NOT_STICKY;
    }

    public RHMIApplicationManager getApplicationManager() {
        return mApplicationManager;
    }

    public VehicleDataSubscriptionManager getSubscriptionManager() {
        return this.mSubscriptionManager;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void onConnectedToVehicle(final Vehicle vehicle) {
        this.vehicle = vehicle;
        // The vehicle field is set at once on the calling thread, while the event post and the
        // state change are handed to the main looper, so this may be called from any thread.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                RHMIService.this.eventManager.post(new VinEvent(vehicle.getVIN()));
                RHMIService.this.mMediaConnectionStateProducer.setConnectionState(MediaConnectionStateType.ONLINEMUSIC, MediaConnectionState.Connected);
            }
        });
    }

    /** Shows the sticky notification and moves the service to the foreground. */
    private void createNotification() {
        String notificationText = getString(R.string.aal_common_notification_message);

        mNotificationHelper.addNotification(notificationText, mNotificationHelper.getDefaultLaunchActivity(), true, STICKY_NOTIFICATION_TAG);
        // Uses the helper's notification id and notification to move the service into the
        // foreground.
        this.startForeground(this.mNotificationHelper.getNotificationID(), mNotificationHelper.getNotification());
    }

    /**
     * @return whether the service has been created and not yet destroyed
     */
    public boolean isActive() {
        return isActive;
    }

    private void startWebserverIfNotRunning() {
        if (mServer == null) {
            // These properties are set only when the server is first created, and they apply to
            // the whole process.
            System.setProperty("java.net.preferIPv4Stack", "true");
            System.setProperty("java.net.preferIPv6Addresses", "false");
            mServer = new RHMIWebServer(this, mApplicationManager);
        }
        // Called on every start command, also for a server that already exists.
        mServer.startIfNotRunning();
    }

    public RHMIWebServer getWebServer() {
        return mServer;
    }

    private void startConnectionHandlerIfNotRunning() {

        // A new handler is set up when none exists or the current one is no longer alive.
        if (mConnectionHandler == null || !mConnectionHandler.isAlive()) {
            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... voids) {
                    // Runs off the main thread because finding the local address may retry and
                    // sleep.
                    return setupConnectionHandler();
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // The service may have been destroyed while the background setup ran; in that
                    // case nothing is started.
                    if (!isActive) {
                        return;
                    }
                    // Rechecked on the main thread so that a handler that is already running is
                    // not started twice.
                    if (mConnectionHandler == null || !mConnectionHandler.isAlive()) {
                        if (result) {
                            mConnectionHandler.start();
                            L.d("started ConnectionHandler thread");
                        } else {
                            L.w("Error setting up Connection Handler thread.");
                        }
                        // The notification and foreground state are set up whether or not the
                        // handler setup succeeded.
                        createNotification();
                    }
                }
            }.execute();
        }
    }

    private boolean setupConnectionHandler() {

        // Find IP Address
        while (mLocalAddress == null) {
            try {
                // The loop ends only once a non-null address is returned; a thrown exception is
                // logged and followed by a 300 ms pause before the next attempt.
                mLocalAddress = getAddressInLocalNetwork();
            } catch (Exception x) {
                L.w("Couldn't find local address: %s. Retrying in 300ms", x.getMessage());
                SystemClock.sleep(300);
            }
        }
        L.d("found local IP address: " + mLocalAddress);

        if (mIncomingSocketTCP == null || mIncomingSocketTCP.isClosed()) {
            mIncomingSocketTCP = setupTCPSocket();
        }

        InetAddress multicastAddress;
        try {
            multicastAddress = InetAddress.getByName(System.getProperty("rhmi.multicast.group", MULTICAST_GROUP));
        } catch (UnknownHostException e) {
            L.e(e, "Couldnt resolve Multicast Group IP");
            return false;
        }

        // Integer.getInteger reads rhmi.multicast.port as a system property and falls back to
        // MULTICAST_PORT when it is missing or not a number.
        mConnectionHandler = new RHMIConnectionHandler(this, Integer.getInteger("rhmi.multicast.port", MULTICAST_PORT), mIncomingSocketTCP, multicastAddress);
        // The handler is told that the HTTP server runs, because onStartCommand started the web
        // server before this setup began.
        mConnectionHandler.setHTTPServerRunning(true);
        return true;
    }

    private ServerSocket setupTCPSocket() {
        ServerSocket mServerSocket = null;

        try {
            // try to get a random port
            mServerSocket = new ServerSocket(0);
        } catch (IOException e) {
            L.e("TCP Socket could not be established: " + e.getMessage());
        }
        // Returns null when the socket cannot be opened; the error is only logged.
        return mServerSocket;
    }

    /**
     * Returns the Wi-Fi IPv4 address, or null when the active network is not a connected Wi-Fi
     * network, no address is assigned, or conversion fails. The setting rhmi.local.address, when
     * set, is returned instead.
     */
    public InetAddress getAddressInLocalNetwork() {
        // The override is tried first; if its name cannot be resolved, the stack trace is printed
        // and the Wi-Fi lookup runs instead.
        if (System.getProperty("rhmi.local.address") != null) {
            try {
                return InetAddress.getByName(System.getProperty("rhmi.local.address"));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        ConnectivityManager conn = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo network = conn.getActiveNetworkInfo();
        // Only a connected Wi-Fi network counts; mobile data or no active network yields null.
        if (network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            int neededAddress = wifiInfo.getIpAddress();

            // An address of 0 means no IP address has been assigned yet
            if (neededAddress == 0) {
                return null;
            } else {

                // Convert to byte data type
                byte[] convertedAddressByteArray = BigInteger.valueOf(neededAddress).toByteArray();

                // Reorder the little-endian address into network byte order
                byte tempByte = convertedAddressByteArray[0];
                convertedAddressByteArray[0] = convertedAddressByteArray[3];
                convertedAddressByteArray[3] = tempByte;

                tempByte = convertedAddressByteArray[1];
                convertedAddressByteArray[1] = convertedAddressByteArray[2];
                convertedAddressByteArray[2] = tempByte;

                // Create new InetAddress from the reordered bytes
                try {
                    // A failure here is printed and falls through to the final null return.
                    return InetAddress.getByAddress(convertedAddressByteArray);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
