/*
 * Wraps a provider's provideApplication call so it can run as a Callable, for example on an
 * executor, producing the application manifest for one context and vehicle; any exception from the
 * provider comes out of call().
 */
package de.evrirel.rhmi.service;

import android.content.Context;

import de.evrirel.rhmi.client.RHMIApplicationManifest;
import de.evrirel.rhmi.client.RHMIApplicationProvider;
import de.evrirel.rhmi.client.vehicle.Vehicle;

import java.util.concurrent.Callable;

public class RHMIApplicationProviderCallable implements Callable<RHMIApplicationManifest> {

    private RHMIApplicationProvider provider;
    private Context context;
    private Vehicle vehicle;

    /**
     * Arguments are stored as given and used only when call() runs.
     */
    public RHMIApplicationProviderCallable(RHMIApplicationProvider provider, Context context, Vehicle vehicle) {
        this.provider = provider;
        this.context = context;
        this.vehicle = vehicle;
    }

    @Override
    public RHMIApplicationManifest call() throws Exception {
        return provider.provideApplication(context, vehicle);
    }
}
