/*
 * Singleton facade for screen and event tracking, with setters for a tracking id, a log level and
 * an enabled flag.
 */
package de.evrirel.sdk.utility;

import android.app.Application;
import android.util.SparseArray;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tracking facade; the tracking calls currently do nothing.
 */
@Singleton
public class TrackingManager {

	/**
	 * Levels accepted by setLogLevel, ordered from most to least verbose.
	 */
	public enum LogLevel {
		VERBOSE, INFO, WARNING, ERROR
	}
	
	/**
	 * Tracking counts as enabled until setTrackingEnabled(false) is called.
	 */
	private boolean mIsTrackingEnabled = true;
	private SparseArray<Object> mCustomMetricCallbacks = new SparseArray<Object>();

    @Inject
	public TrackingManager(Application pContext) {

	}

    @SuppressWarnings("unused")
	public void setTrackingId(String pTrackingId) {

	}

	@SuppressWarnings("unused")
	public void setLogLevel(LogLevel pLogLevel) {

	}

	/**
	 * Enables or disables the tracking functionality.
	 */
	public void setTrackingEnabled(boolean pEnabled) {
		mIsTrackingEnabled = pEnabled;
	}

	@SuppressWarnings("unused")
	public void trackScreen(String pScreenName) {
	}

	@SuppressWarnings("unused")
	public void trackEvent(String pCategory, String pAction, String pLabel, Long pValue) {
	}
}
