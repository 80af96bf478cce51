/*
 * Represents one remote HMI application that runs as an Android service, and relays HTTP requests
 * to it through a bound interface. Construction resolves the component, loads its icon and records
 * whether the package holds the vehicle-data permission. handleRequest binds the service on first
 * use and parks requests in requestBuffer. Once onServiceConnected has passed the host callbacks
 * and the vehicle to the remote side, the parked requests are replayed on a fixed thread pool.
 * Each request makes a blocking call through the binder and writes the returned status, content
 * type and bytes into the servlet response, then completes the async context. The host stub lets
 * the remote app manage vehicle-data subscriptions and report media usage to the manager, and
 * onVehicleDataReceived pushes subscribed values back to it.
 */
package de.evrirel.rhmi.service.apps;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import de.evrirel.rhmi.client.RHMIApplicationManifest;
import de.evrirel.rhmi.client.remote.IRemoteApplication;
import de.evrirel.rhmi.client.remote.IRemoteApplicationHost;
import de.evrirel.rhmi.client.response.RHMIResponse;
import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.rhmi.client.vehicle.VehicleData;
import de.evrirel.rhmi.service.VehicleDataSubscriptionManager;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("ConstantConditions")
public class RHMIApplicationListing implements ServiceConnection, VehicleDataSubscriptionManager.Subscriber,
        Comparable<RHMIApplicationListing> {

    /**
     * Caps how many requests for this application run at once; further submissions wait in the
     * pool's queue.
     */
    private static final int THREAD_POOL_SIZE = 10;

    public RHMIApplicationManifest manifest;
    public Drawable icon;
    /**
     * Computed once in the constructor and not refreshed by updateFrom; it gates every host-stub
     * call except notifyMediaUsage.
     */
    private boolean hasVehicleDataPermission;
    private ComponentName componentName;
    /**
     * Set as soon as the service connects and cleared if initialization fails or on disconnect;
     * isConnected reads it, so other threads copy it into a local before use.
     */
    private IRemoteApplication binder;
    /**
     * A new pool is made on each connection, because onServiceDisconnected shuts the previous one
     * down.
     */
    private ExecutorService pool;
    /**
     * Holds requests that arrive while no binder is set; access is guarded by synchronizing on the
     * list itself, and onServiceConnected drains it in arrival order.
     */
    private List<RHMIRequest> requestBuffer;

    private Context context;
    private Vehicle vehicle;
    private RHMIApplicationManager applicationManager;
    private VehicleDataSubscriptionManager subscriptionManager;

    public RHMIApplicationListing(Application context, RHMIApplicationManifest manifest, Vehicle vehicle,
                                  RHMIApplicationManager applicationManager,
                                  VehicleDataSubscriptionManager subscriptionManager) {
        this.context = context;
        this.vehicle = vehicle;
        this.applicationManager = applicationManager;
        this.subscriptionManager = subscriptionManager;
        this.manifest = manifest;

        // Targets the package and class named in the manifest; getId derives the listing's key
        // from this component.
        this.componentName = new ComponentName(manifest.getPackageName(), manifest.getClassName());

        // noinspection ConstantConditions
        PackageManager pm = context.getPackageManager();
        assert pm != null;


        // If the package cannot be found, a system delete icon is used instead, so the listing
        // still has a logo for the XML list.
        try {
            icon = pm.getDrawable(manifest.getPackageName(), manifest.getIconResource(), pm.getApplicationInfo(manifest.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            L.w(e, "Can't load icon for RHMI application: %s (%s)", manifest.getClassName(), manifest.getPackageName());
            //noinspection deprecation
            icon = context.getResources().getDrawable(android.R.drawable.ic_delete);
        }

        // Checked against the app's package only here, so a grant made later is not seen by this
        // listing.
        hasVehicleDataPermission = pm.checkPermission("de.evrirel.rhmi.permission.READ_VEHICLE_DATA", manifest.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        requestBuffer = new LinkedList<RHMIRequest>();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        L.d("Application " + getId() + " connected");

        pool = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        binder = IRemoteApplication.Stub.asInterface(service);
        // The remote app gets the host callbacks and the vehicle before any request is replayed;
        // if this fails, binder is cleared and the buffered requests stay queued.
        try {
            binder.handleInitialization(createHostInterface(), vehicle);
        } catch (RemoteException e) {
            L.w(e, "Initializing remote application failed.");
            binder = null;
            return;
        }

        // handleRequest re-checks isConnected under this same lock. Because binder is set before
        // the lock is taken, a concurrent request is either queued before draining starts and
        // picked up here, or sees the binder and is dispatched directly.
        synchronized (requestBuffer) {
            Iterator<RHMIRequest> it = requestBuffer.iterator();
            while (it.hasNext()) {
                RHMIRequest request = it.next();
                // Only submits to the pool; the remote call itself happens on a worker thread.
                handleRequestWithConnection(request);
                it.remove();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        L.d("Application " + getId() + " disconnected");
        // Removes this listing's subscriptions, then stops the pool from taking new tasks; tasks
        // already queued still run, and once binder is cleared they end with status 500.
        subscriptionManager.unsubscribeAll(this);
        pool.shutdown();
        pool = null;
        binder = null;
    }

    /**
     * Builds the map key and URL prefix as package, '!', then the full class name; e.g. package
     * com.example with short name .Player gives com.example!com.example.Player.
     */
    public String getId() {
        String name = componentName.getShortClassName();
        assert name != null;
        if(name.startsWith("."))
            name = componentName.getPackageName() + name;
        return componentName.getPackageName() + "!" + name;
    }

    /**
     * A new stub is made on each call; the remote app invokes it to call back into this listing
     * and the manager.
     */
    public IRemoteApplicationHost createHostInterface() {
        return new IRemoteApplicationHost.Stub() {

            @Override
            public void subscribe(String name, int threshold) throws RemoteException {
                if (!hasVehicleDataPermission) {
                    L.e("Application " + getId() + " has not permission to read vehicle data");
                    return;
                }

                // Maps the remote app's string key to a VehicleData value and passes the threshold
                // through unchanged.
                VehicleData val = VehicleData.getByKey(name);
                subscriptionManager.subscribe(RHMIApplicationListing.this, threshold, val);
            }

            @Override
            public void unsubscribe(String name) throws RemoteException {
                if (!hasVehicleDataPermission) {
                    L.e("Application " + getId() + " has not permission to read vehicle data");
                    return;
                }

                VehicleData val = VehicleData.getByKey(name);
                subscriptionManager.unsubscribe(RHMIApplicationListing.this, val);
            }

            @Override
            public void unsubscribeAll() throws RemoteException {
                if (!hasVehicleDataPermission) {
                    L.e("Application " + getId() + " has not permission to read vehicle data");
                    return;
                }
                subscriptionManager.unsubscribeAll(RHMIApplicationListing.this);
            }

            @Override
            public void requestOnce(String key) throws RemoteException {
                if (!hasVehicleDataPermission) {
                    L.e("Application " + getId() + " has not permission to read vehicle data");
                    return;
                }

                VehicleData val = VehicleData.getByKey(key);
                subscriptionManager.request(RHMIApplicationListing.this, val);
            }

            @Override
            public void notifyMediaUsage(boolean nowUseMediaNotSoundService) throws RemoteException {
                L.i("Media App Update: " + manifest.getLabel() + ": " + nowUseMediaNotSoundService);
                // Not gated by the vehicle-data permission; the manager updates its active and
                // last-used media app ids and rebuilds the list XML.
                applicationManager.updateMediaAppState(RHMIApplicationListing.this, nowUseMediaNotSoundService);
            }

            @Override
            public Bundle getAvailableValues() throws RemoteException {
                // Always returns a Bundle: empty without permission, otherwise one int entry per
                // data key holding its minimum interval.
                Bundle result = new Bundle();
                if (!hasVehicleDataPermission) {
                    L.e("Application " + getId() + " has not permission to read vehicle data");
                    return result;
                }

                Map<VehicleData,Integer> vals = subscriptionManager.getAvailableValuesWithMinimumInterval();

                for(VehicleData v : vals.keySet()) {
                    result.putInt(v.getKey(), vals.get(v));
                }

                return result;
            }
        };
    }

    public boolean isConnected() {
        return binder != null;
    }

    /**
     * The context passed here replaces the stored one, and disconnect later uses it to unbind.
     */
    public void handleRequest(Context context, RHMIRequest request) {
        if (isConnected()) {
            L.d("Application is connected, sending request to application");
            handleRequestWithConnection(request);
        } else {
            L.d("Application is not running, starting application");
            // Re-checks under the lock so the request is not queued after onServiceConnected has
            // already drained the buffer.
            synchronized (requestBuffer) {
                if (isConnected()) {
                    handleRequestWithConnection(request);
                    return;
                }
                requestBuffer.add(request);
            }
            Intent i = new Intent();
            i.setComponent(componentName);
            this.context = context;
            // BIND_AUTO_CREATE starts the service if it is not running; this listing receives the
            // connection callbacks.
            context.bindService(i, this, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Exceptions are caught and logged inside the task because the Future returned by submit is
     * discarded, so they would otherwise go unseen.
     */
    private void handleRequestWithConnection(final RHMIRequest request) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    handleRequestWithConnectionInBackground(request);
                } catch (Exception e) {
                    L.e(e, "Request handler returned an exception");
                }
            }
        };

        // Needs pool to be set, which onServiceConnected does before setting binder.
        pool.submit(task);
    }

    private void handleRequestWithConnectionInBackground(RHMIRequest request) {
        try {
            long threadId = Thread.currentThread().getId();
            long startTime = SystemClock.elapsedRealtime();

            L.i("<*> BEGIN " + threadId + " * " + request.target);
            // Blocking remote call; the elapsed time around it is logged. A disconnect may have
            // cleared the binder since the request was queued.
            IRemoteApplication currentBinder = binder;
            if (currentBinder == null) {
                throw new RemoteException("Application disconnected");
            }
            RHMIResponse response = currentBinder.handleRequest(request.target, request.params);
            long stopTime = SystemClock.elapsedRealtime();
            long timeTaken = stopTime - startTime;

            L.i("<*> END " + threadId + " Took " + timeTaken + "ms");

            // Every branch below, including both catch blocks, completes the async context so the
            // suspended HTTP request is released.
            if (response == null) {
                L.w("Application returned empty response");
                HttpServletResponse httpResponse = request.servletResponse;
                httpResponse.setContentType("text/plain");
                httpResponse.setStatus(500);
                httpResponse.getWriter().write("Error");
                request.asyncRequest.getAsyncContext().complete();
            } else {
                L.i("Application returned status code %d and %d bytes", response.getStatusCode(),
                        response.getContent().length);
                HttpServletResponse httpResponse = request.servletResponse;
                httpResponse.setStatus(response.getStatusCode());
                httpResponse.setContentType(response.getContentType());
                byte[] data = response.getContent();
                // The success path writes raw bytes through the output stream, while the null path
                // uses the writer; a servlet response allows only one of the two.
                httpResponse.getOutputStream().write(data, 0, data.length);
                request.asyncRequest.getAsyncContext().complete();
            }
        } catch (RemoteException e) {
            L.e(e, "RHMIApplication returned exception");
            // Covers both a failed remote call and the disconnect case thrown above; only the
            // status is set and no body is written.
            request.servletResponse.setStatus(500);
            request.asyncRequest.getAsyncContext().complete();
        } catch (IOException e) {
            // Whatever status was set before the write failed is kept; only the async context is
            // completed.
            L.e(e, "IOException during writing response (timeout?)");
            request.asyncRequest.getAsyncContext().complete();
        }
    }

    /**
     * Synchronized on the listing. It unbinds and stops the service, then drops the subscriptions,
     * shuts down the pool and clears the binder, even when the service was not bound.
     */
    public synchronized void disconnect() {
        try {
            L.d("Unbinding and stopping service: " + componentName);
            context.unbindService(this);

            Intent i = new Intent();
            i.setComponent(componentName);
            context.stopService(i);
        } catch (IllegalArgumentException e) {
            // Exception occurs when service is not bound
        }
        subscriptionManager.unsubscribeAll(this);
        if (pool != null) {
            pool.shutdown();
        }
        binder = null;
    }

    /**
     * Keeps this instance with its binder, pool and buffer, and takes only the vehicle and
     * manifest from the freshly built listing; the icon, component and permission flag stay as
     * first computed.
     */
    public void updateFrom(RHMIApplicationListing other) {
        L.d("Updated manifest of RHMI application " + other.getId());
        vehicle = other.vehicle;
        manifest = other.manifest;
    }

    @Override
    public void onVehicleDataReceived(VehicleData data, String value) {
        // Copied into a local so a concurrent disconnect cannot clear it between the null check
        // and the call.
        IRemoteApplication currentBinder = binder;
        if (currentBinder != null) {
            try {
                currentBinder.handleVehicleData(data.getKey(), value);
            } catch (RemoteException e) {
                L.d(e, "Sending vehicle data to application threw RemoteException");
            }
        }
    }

    /**
     * Orders by label with null labels last: two nulls compare equal and a null sorts after any
     * label; e.g. Radio, null, Maps sort as Maps, Radio, null.
     */
    @Override
    public int compareTo(RHMIApplicationListing another) {
        return manifest.getLabel() == null ? (another.manifest.getLabel() == null ? 0 : 1) : (another.manifest.getLabel() == null ? -1 : manifest.getLabel().compareTo(
                another.manifest.getLabel()));
    }
}
