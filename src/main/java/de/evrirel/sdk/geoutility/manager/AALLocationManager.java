package de.evrirel.sdk.geoutility.manager;

import android.location.Location;
import android.location.LocationListener;

/**
 * Also a LocationListener itself, so an implementation can be registered directly with location
 * providers.
 */
public abstract class AALLocationManager implements LocationListener {

	/**
	 * Pass one of these two values to the getBestLast methods.
	 */
	public static final int ACCURACY_LEVEL_FINE = 1;
	public static final int ACCURACY_LEVEL_COARSE = 2;

	/**
	 * Milliseconds: 1000 * 20 = 20 000 ms.
	 */
	protected static final int MAX_PAST_TIME = 1000 * 20; // 20 Seconds
	/**
	 * Milliseconds: 1000 * 60 * 2 = 120 000 ms.
	 */
	protected static final int SIGNIFICANT_TIME_DELTA = 1000 * 60 * 2; // 2 minutes
	/**
	 * Metres, the same unit Android uses for Location accuracy.
	 */
	protected static final int MAX_ACCURACY_FINE = 150; // in m
	protected static final int SIGNIFICANT_ACCURACY_DELTA = 200; // in m
	protected static final int MAX_SAVED_POSITIONS = 10;


	/**
	 * Set car location to be updated
	 */
	public abstract void startCarLocationUpdates();

	/**
	 * Stop getting car location
	 */
	public abstract void stopCarLocationUpdates();

	/**
	 * Register listener for user location updates
	 */
	public abstract void requestUserLocationUpdates(AALLocationRequestType pRequestType, LocationListener pListener);

	/**
	 * Register listener for car location updates
	 */
	public abstract void requestCarLocationUpdates(LocationListener pListener);

	/**
	 * Unregister listener for user location updates
	 */
	public abstract void removeUserLocationUpdates(LocationListener pListener);

	/**
	 * Unregister listener for car location updates
	 */
	public abstract void removeCarLocationUpdates(LocationListener pListener);

	/**
	 * Returns the best last known user location in respect to access time validity.
	 *
	 * @param pAccuracyLevel The accuracy level (ACCURACY_LEVEL_FINE or ACCURACY_LEVEL_COARSE).
	 */
	public abstract Location getBestLastUserLocation(int pAccuracyLevel);

	/**
	 * Returns the best last known car location in respect to access time validity.
	 *
	 * @param pAccuracyLevel The accuracy level (ACCURACY_LEVEL_FINE or ACCURACY_LEVEL_COARSE).
	 */
	public abstract Location getBestLastCarLocation(int pAccuracyLevel);

	/**
	 * @return whether at least one location service provider is enabled
	 */
	public abstract boolean isAnyLocationServiceEnabled();

	/**
	 * Argument order matters: the candidate comes first, the current best second.
	 */
	protected abstract boolean isBetterLocation(Location pNewLocation, Location pCurrentBestLocation);

}
