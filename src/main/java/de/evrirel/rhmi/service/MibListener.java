/*
 * Starts RHMIService when a MIB WLAN presence-found broadcast arrives, but only if Wi-Fi is
 * connected or connecting and the injected config reports RemoteHMI enabled. It stops the service
 * on presence-lost, and ignores other actions and null intents.
 */
package de.evrirel.rhmi.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;
import de.evrirel.sdk.utility.logger.L;

import javax.inject.Inject;

/**
 * BroadcastReceiver that starts the RHMIService when the MIB WLAN presence is found
 * (while connected to WIFI and RemoteHMI is enabled) and stops it when the presence is lost.
 */
public class MibListener extends InjectionBroadcastReceiver {

	public static final boolean DEFAULT_RHMI_ENABLED = true;

    /**
     * Set by the generated adapter's injectMembers before handleReceive can use it.
     */
    @Inject
	protected IRemoteHMIConfig config;

	@Override
	public void handleReceive(Context pContext, Intent pIntent) {
		if (pIntent != null) {
			String action = pIntent.getAction();
			L.d("onReceive(): "+action);
			if ("de.evrirel.sdk.reachability.intent.action.MibWlanPresenceFound".equals(action)) {
				ConnectivityManager connMgr =
						(ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// A null NetworkInfo counts as no Wi-Fi, so a found broadcast off Wi-Fi never
				// starts the service.
				if ((networkInfo == null) || !networkInfo.isConnectedOrConnecting()) {
					L.w("Received MIB_WLAN_PRESENCE_FOUND broadcast even though not connected to WIFI. Ignoring broadcast.");
					return;
				}

				if (config.isRemoteHMIEnabled(pContext)) {
					pContext.startService(new Intent(pContext, RHMIService.class));
				}
			}
			else if ("de.evrirel.sdk.reachability.intent.action.MibWlanPresenceLost".equals(action)) {
				// Stopping does not consult the enabled setting.
				pContext.stopService(new Intent(pContext, RHMIService.class));
			}
		}
	}

}
