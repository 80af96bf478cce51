/*
 * Broadcast receiver that turns car location updates on or off in response to presence events.
 * handleReceive compares the intent action with two fixed action strings and passes a match to its
 * handler. Any other action, including a null one, is ignored because the literal is on the left
 * of equals. Each handler acts only when the intent carries the BSSID extra, then starts or stops
 * updates on the injected location manager; without the extra it only logs a warning.
 */
package de.evrirel.sdk.geoutility.manager;

import android.content.Context;
import android.content.Intent;

import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;
import de.evrirel.sdk.utility.logger.L;

import javax.inject.Inject;

/**
 * Broadcast receiver to start or stop car location updates as the result of MIB WLAN presence
 * events.
 */
public class LocationMibBroadcastReceiver extends InjectionBroadcastReceiver {

    @Inject
    protected AALLocationManager mAudiLocationManager;

    @Override
    protected void handleReceive(Context pContext, Intent pIntent) {
        final String action = pIntent.getAction();

        if ("de.evrirel.sdk.reachability.intent.action.MibWlanPresenceFound".equals(action)) {
            this.handlePresenceFound(pContext, pIntent);
        } else if ("de.evrirel.sdk.reachability.intent.action.MibWlanPresenceLost".equals(action)) {
            this.handlePresenceLost(pContext, pIntent);
        }
    }

    private void handlePresenceFound(Context pContext, Intent pIntent) {
        L.d("onReceive() action equals PRESENCE_FOUND");
        if (pIntent.hasExtra("de.evrirel.sdk.reachability.intent.extra.Bssid")) {
            mAudiLocationManager.startCarLocationUpdates();
        } else {
            L.w("No BSSID extra available. Do nothing #CarFinder");
        }
    }

    private void handlePresenceLost(Context pContext, Intent pIntent) {
        L.d("onReceive(): action equals PRESENCE_LOST #CarFinder");
        if (pIntent.hasExtra("de.evrirel.sdk.reachability.intent.extra.Bssid")) {
            mAudiLocationManager.stopCarLocationUpdates();
        } else {
            L.w("No BSSID extra available. Do nothing #CarFinder");
        }
    }
}
