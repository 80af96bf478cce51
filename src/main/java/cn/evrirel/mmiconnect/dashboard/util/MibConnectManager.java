/*
 * Tracks the phone's link to the vehicle in one static state shared by every instance. init sets
 * it from the current Wi-Fi connection. onReceive moves it on Wi-Fi and presence broadcasts, and
 * provideApplication moves it when a vehicle is reported. Each real change sets a flag, and
 * notifyConnectStatusChange then sends a single change broadcast and clears the flag.
 */
package cn.evrirel.mmiconnect.dashboard.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import de.evrirel.rhmi.client.RHMIApplicationManifest;
import de.evrirel.rhmi.client.RHMIApplicationProvider;
import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.sdk.utility.logger.L;

/**
 * Broadcast receiver for Wlan connection and RHMI manifest.
 */
public class MibConnectManager extends BroadcastReceiver implements RHMIApplicationProvider {

    /**
     * Null until init runs or an event assigns it; isMibIsConnected returns it as it stands.
     */
    private static State connectionState;
    /**
     * Set on each real transition and cleared after the change broadcast, so repeated events with
     * no change send nothing.
     */
    private static boolean ConnectedStatusChange = false;

    public static void init(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final boolean wifiConnected = wifi != null && wifi.isConnected();

        connectionState = wifiConnected ? State.CONNECTED_WIFI : State.DISCONNECTED;
    }

    public static State isMibIsConnected() {
        return connectionState;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {

            // Losing the presence signal only demotes the two vehicle states to plain Wi-Fi; the
            // other states are kept.
            if ("de.evrirel.sdk.reachability.intent.action.MibWlanPresenceLost".equals(intent.getAction())) {
            	L.d("MIB_WLAN_PRESENCE_LOST");
            	if ((connectionState == State.CONNECTED_MMI_SUPPORTED) || (connectionState == State.CONNECTED_MMI_UNSUPPORTED)) {
                    connectionState = State.CONNECTED_WIFI;
                    ConnectedStatusChange = true;
                }
            }

            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Only WIFI_STATE_DISABLED is handled; all other Wi-Fi states leave the state as
                // it is.
                int wifiStateExtra = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiStateExtra) {
                    case WifiManager.WIFI_STATE_DISABLED: {
                        L.d("WIFI_STATE_CHANGED_ACTION DISABLED");
                        if (connectionState != State.DISCONNECTED) {
                            connectionState = State.DISCONNECTED;
                            ConnectedStatusChange = true;
                        }
                    }
                    break;
                }
            }

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (parcelableExtra != null) {
                    final NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    switch (state) {
                        case CONNECTED: {
                            L.d("NETWORK_STATE_CHANGED_ACTION CONNECTED");
                            // Moves only from DISCONNECTED, so a network CONNECTED event never
                            // overwrites a vehicle state. It also leaves a null state as it is.
                            if (connectionState == State.DISCONNECTED) {
                                connectionState = State.CONNECTED_WIFI;
                                ConnectedStatusChange = true;
                            }
                        }
                        break;
                        case DISCONNECTED: {
                            L.d("NETWORK_STATE_CHANGED_ACTION DISCONNECTED");
                            if (connectionState != State.DISCONNECTED) {
                                connectionState = State.DISCONNECTED;
                                ConnectedStatusChange = true;
                            }
                        }
                        break;
                    }
                }
            }

            // Runs after every non-null intent, but it broadcasts only if one of the branches
            // above changed the state.
            notifyConnectStatusChange(context);
        }
    }

    @Override
    public RHMIApplicationManifest provideApplication(Context context, Vehicle vehicle) {
        // A null vehicle leaves the state as it is and sends no broadcast.
        if (vehicle != null) {
            String hmiBase = vehicle.getHMIBase();
            String hmiLayout = vehicle.getHMILayout();
            // Supported only when the HMI base and layout match these two values, ignoring case.
            // Any other vehicle, including one with a null value, is marked unsupported.
            if (hmiBase != null && hmiLayout != null &&
                    hmiBase.equalsIgnoreCase("MIB2Quattro") &&
                    hmiLayout.equalsIgnoreCase("high")) {
            	L.d("provideApplication C7PA");
            	if (connectionState != State.CONNECTED_MMI_SUPPORTED) {
                    connectionState = State.CONNECTED_MMI_SUPPORTED;
                    ConnectedStatusChange = true;
                }
            } else {
            	L.d("provideApplication else");
            	if (connectionState != State.CONNECTED_MMI_UNSUPPORTED) {
                    connectionState = State.CONNECTED_MMI_UNSUPPORTED;
                    ConnectedStatusChange = true;
                }
            }
            notifyConnectStatusChange(context);
        }


        // No application manifest is ever supplied; this method only updates the connection state.
        return null;
    }

    private void notifyConnectStatusChange(Context context) {
        if (ConnectedStatusChange) {
            Intent intent = new Intent("cn.evrirel.rhmi.MIB_CONNECT_CHANGE");
            context.sendBroadcast(intent);
            ConnectedStatusChange = false;
        }
    }

    public enum State {
        CONNECTED_MMI_SUPPORTED,
        CONNECTED_MMI_UNSUPPORTED,
        CONNECTED_WIFI,
        DISCONNECTED
    }
}
