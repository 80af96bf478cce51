package de.evrirel.rhmi.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.evrirel.sdk.utility.MediaConnectionState;
import de.evrirel.sdk.utility.MediaConnectionStateProducer;
import de.evrirel.sdk.utility.MediaConnectionStateType;
import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;
import de.evrirel.sdk.utility.logger.L;

import javax.inject.Inject;

/**
 * Listens for broadcast messages that indicate a user change in the state of remotehmi.
 * Will start/stop the service accordingly.
 */
public class RHMIConnectionSwitchListener extends InjectionBroadcastReceiver {
    /**
     * config.
     */
    @Inject
    protected IRemoteHMIConfig config;
    /**
     * media connection state producer.
     */
    @Inject
    protected MediaConnectionStateProducer mediaConnectionStateProducer;

    @Override
    public void handleReceive(Context context, Intent intent) {

        if (intent.getAction() == null) {
            L.w("Intent without action. Ignoring.");
        } else {
            // Disabling always proceeds. Enabling is stored and the service started only while
            // Wi-Fi is connected or connecting. The online-music state below is updated either
            // way.
            boolean isEnabled = false;
            // Matching ignores case. An action that is neither ENABLE nor DISABLE leaves isEnabled
            // false and is treated as disable.
            if (intent.getAction().equalsIgnoreCase("de.evrirel.mmiapp.WlanServices.ENABLE")) {
                isEnabled = true;
            }
            if (intent.getAction().equalsIgnoreCase("de.evrirel.mmiapp.WlanServices.DISABLE")) {
                isEnabled = false;
            }

            // A Connected state is left untouched. Otherwise enable maps to Disconnected and
            // disable to Deactivated.
            if (mediaConnectionStateProducer.getConnectionStateForTag(MediaConnectionStateType.ONLINEMUSIC) !=
                    MediaConnectionState.Connected) {

                L.d("RHMIConnectionSwitchListener:handleReceive() isEnabled: " + isEnabled);
                mediaConnectionStateProducer.setConnectionState(MediaConnectionStateType.ONLINEMUSIC,
                        isEnabled ? MediaConnectionState.Disconnected : MediaConnectionState.Deactivated);
            }


            //only allow remotehmi when wifi is connected
            if (!isEnabled || isConnectedToWiFi(context)) {
                //set internal flag of enabling remotehmi
                config.setRemoteHMIEnabled(context, isEnabled);
                //start or stop service
                startOrStopService(context, isEnabled);
            }
        }
    }

    /**
     * Helper that checks if a wifi connection is available.
     * @param context    Android context
     * @return true if a wifi connection is available
     */
    private boolean isConnectedToWiFi(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Missing Wi-Fi network info counts as not connected.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Starts or stops the service.
     *
     * @param context      Android context
     * @param startService true for starting, false for stopping
     */
    private void startOrStopService(Context context, boolean startService) {
        Intent intentService = new Intent(context, RHMIService.class);
        if (startService) {
            context.startService(intentService);
        } else {
            context.stopService(intentService);
        }
    }

}
