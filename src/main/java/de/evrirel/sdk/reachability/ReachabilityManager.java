/*
 * A singleton holder for the ConnectivityManager and WifiManager system services, which field
 * injection sets after the empty constructor runs.
 */
package de.evrirel.sdk.reachability;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ReachabilityManager {

   @Inject
   protected ConnectivityManager mConnectivityManager;

   @Inject
   protected WifiManager mWifiManager;

   @Inject
   public ReachabilityManager() {
   }
}
