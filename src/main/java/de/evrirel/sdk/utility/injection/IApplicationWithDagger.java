package de.evrirel.sdk.utility.injection;

import dagger.ObjectGraph;

/**
 * Any {@link android.app.Application} that should be injectable must implement this {@link #getObjectGraph()} method
 * and store and return an ObjectGraph object there.
 * <p>
 * This method should never do anything more but returning the instance, as it will be called each time during injections.
 *
 */
public interface IApplicationWithDagger {
	/**
	 * Called on every injection and lookup, so it should return a stored graph rather than build
	 * one.
	 */
	public ObjectGraph getObjectGraph();
}
