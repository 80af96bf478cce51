/*
 * Singleton wrapper around the platform Geocoder, bound to the application context and to the
 * default locale at the time of construction. The concurrency manager and geo cache are set by
 * field injection after the constructor returns, so the constructor cannot use them.
 */
package de.evrirel.sdk.geoutility;

import android.app.Application;
import android.content.Context;
import android.location.Geocoder;

import de.evrirel.sdk.geoutility.manager.GeoCacheManager;
import de.evrirel.sdk.utility.async.manager.ConcurrencyManager;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AALGeocoder {

	@Inject
	protected ConcurrencyManager mConcurrencyManager;

	@Inject
	protected GeoCacheManager mGeoCache;

	private Geocoder mGeocoder;
	private Context mApplicationContext;
	private Locale lastLocale;
	int mLongestKey = 0;
	int mShortestKey = 10;

	@Inject
	public AALGeocoder(Application pApplication) {
		mApplicationContext = pApplication;
		lastLocale = Locale.getDefault();
		mGeocoder = new Geocoder(mApplicationContext);
	}
}
