/*
 * Singleton that keeps the injected Application as its context, alongside an initially empty Box
 * typed for a Toast.
 */
package de.evrirel.sdk.utility;

import android.app.Application;
import android.widget.Toast;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Publisher class to provide Toast functionality
 */
@Singleton
public class ToastManager {

    private Box<Toast> mLastToast = new Box<Toast>();
    private Application mApplicationContext;

    @Inject
    public ToastManager(final Application pApplication) {
        mApplicationContext = pApplication;
    }
}
