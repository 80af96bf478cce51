package de.evrirel.rhmi.client;

import android.content.Context;

import de.evrirel.rhmi.client.vehicle.Vehicle;

/**
 * Provides the {@link RHMIApplicationManifest} of an application for the given {@link Vehicle}.
 *
 */
public interface RHMIApplicationProvider {
    /**
     * The manifest to be provided to the RHMI service.
     * 
     * @param context Current application context
     * @param vehicle Vehicle information
     * @return The {@link RHMIApplicationManifest} to be found by the RHMI service
     */
    RHMIApplicationManifest provideApplication(Context context, Vehicle vehicle);
}
