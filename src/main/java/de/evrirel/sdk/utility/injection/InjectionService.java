package de.evrirel.sdk.utility.injection;

import android.app.Service;

/**
 * Base {@link Service} class that does dependency injection when the service is created.
 *
 */
public abstract class InjectionService extends Service {
	@Override
	public void onCreate() {
		super.onCreate();

		// Subclasses must call super.onCreate before using injected fields.
		DaggerHelper.inject(this);
	}
}
