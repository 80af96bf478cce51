/*
 * Runs as an unbound service that listens for the vehicle's final destination, stopover and
 * current position, and forwards them to LastMileNavigationApi. Values arrive one field at a time
 * through onVehicleDataReceived, so they are buffered as strings in fields and acted on once
 * enough have come in. Destination changes are sent and then announced through the handler, and
 * current positions are stored as the start position. onCreate creates the API, subscribes and
 * registers a receiver, and onDestroy undoes all three. A MIB WLAN presence-lost broadcast, or
 * Wi-Fi being switched off, stops the service.
 */
package cn.evrirel.rhmi.lastmilenavigation.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.evrirel.rhmi.lastmilenavigation.api.LastMileNavigationApi;

import de.evrirel.rhmi.client.vehicle.VehicleData;
import de.evrirel.rhmi.service.VehicleDataSubscriptionManager;
import de.evrirel.sdk.utility.injection.InjectionService;
import de.evrirel.sdk.utility.logger.L;

import javax.inject.Inject;

public class LastMileNavigationVehicleDataService extends InjectionService
        implements VehicleDataSubscriptionManager.Subscriber {
    /**
     * Filled in by the injection framework; onCreate uses it only after super.onCreate has run.
     */
    @Inject
    VehicleDataSubscriptionManager subscriptionManager;

    // 记录未确定坐标数值
    private final String COORDINATION_UNKNOWN = "0.0";
    // 目的地改变标识
    private final int DES_CHANGE = 100;

    /**
     * Created in onCreate and closed in onDestroy; both the handler and the data callback call
     * into it.
     */
    private LastMileNavigationApi lastMileNavigationApi;

    // 目的地坐标接收计数，收齐4个坐标值后处理
    private int desFlag = 0;
    // 当前车辆坐标接收计数，收齐2个坐标值后处理
    private int ccpFlag = 0;
    // 当前目的地坐标是否改变了
    private boolean dateChangeFlag = false;
    // 最终目的地，途经点，当前车辆坐标
    private String finalDesLat = COORDINATION_UNKNOWN;
    private String finalDesLng = COORDINATION_UNKNOWN;
    private String desLat = COORDINATION_UNKNOWN;
    private String desLng = COORDINATION_UNKNOWN;
    private String ccpLat = COORDINATION_UNKNOWN;
    private String ccpLng = COORDINATION_UNKNOWN;
    /**
     * Language used at the last evaluation. It starts empty, so the first complete destination
     * batch never matches the language getLan resolves, and it gets evaluated.
     */
    private String curLan = "";

    /**
     * The handler is created without an explicit Looper, so it binds to the looper of the thread
     * that constructs the service. It runs notifyDestinationChange there, after the send in
     * onVehicleDataReceived has returned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DES_CHANGE:
                    if (lastMileNavigationApi != null) {
                        lastMileNavigationApi.notifyDestinationChange();
                    }
                    break;
            }
        }
    };

    private BroadcastReceiver mibDisconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The service stops on the presence-lost action, or on a Wi-Fi state change whose new
            // state is disabled. A missing state extra defaults to 0, which is not the disabled
            // state.
            if (intent.getAction().equalsIgnoreCase("de.evrirel.sdk.reachability.intent.action.MibWlanPresenceLost")
                    || (intent.getAction().equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    && intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
                    == WifiManager.WIFI_STATE_DISABLED)) {
                L.d("API LastMileNavigationVehicleDataService stopSelf");
                stopSelf();
            }
        }
    };

    @Override
    public void onVehicleDataReceived(VehicleData vehicleData, String value) {
        switch (vehicleData) {
            case FINAL_DESTINATION_LATITUDE:
                // All four destination fields bump the same counter, so the check below fires
                // after every fourth destination value of any mix, not after one of each kind. A
                // value that differs from the stored one, compared ignoring case, marks a change.
                desFlag++;
                if (!finalDesLat.equalsIgnoreCase(value)) {
                    dateChangeFlag = true;
                    finalDesLat = value;
                }
                break;
            case FINAL_DESTINATION_LONGITUDE:
                desFlag++;
                if (!finalDesLng.equalsIgnoreCase(value)) {
                    dateChangeFlag = true;
                    finalDesLng = value;
                }
                break;
            case DESTINATION_LATITUDE:
                desFlag++;
                if (!desLat.equalsIgnoreCase(value)) {
                    dateChangeFlag = true;
                    desLat = value;
                }
                break;
            case DESTINATION_LONGITUDE:
                desFlag++;
                if (!desLng.equalsIgnoreCase(value)) {
                    dateChangeFlag = true;
                    desLng = value;
                }
                break;
            case CURRENT_LATITUDE:
                // Current-position values are stored without change detection, and every second
                // one triggers a save.
                ccpFlag++;
                ccpLat = value;
                break;
            case CURRENT_LONGITUDE:
                ccpFlag++;
                ccpLng = value;
                break;
        }

        // Example: final and stopover values 31.2, 121.4, 31.2, 121.4 bring the count to 4. With a
        // change marked and a final point that is not 0.0, the equal stopover means only the final
        // point is sent, with 0.0, 0.0 in the stopover slots.
        if (desFlag == 4) {
            L.d("API onVehicleDataReceived des(%s,%s) finalDes(%s,%s) dateChange %s curLan %s", desLat, desLng,
                    finalDesLat, finalDesLng, dateChangeFlag, curLan);
            // The count resets before the send decision. If the final destination is still the
            // text 0.0, nothing is sent and the change flag stays set, even though curLan has
            // already been updated.
            desFlag = 0;

            // 只有在当前坐标改变或者当前语言改变的时候才进
            if (dateChangeFlag || !curLan.equalsIgnoreCase(LastMileNavigationCarInfo.getLan(this))) {
                // 更新当前语言
                curLan = LastMileNavigationCarInfo.getLan(this);

                // 只有在最终目的地坐标有效的情况下才发送坐标
                if (!finalDesLat.equalsIgnoreCase(COORDINATION_UNKNOWN)
                        && !finalDesLng.equalsIgnoreCase(COORDINATION_UNKNOWN)) {

                    // 最终目的地和途经点相同，则说明是最终目的地
                    if (desLat.equalsIgnoreCase(finalDesLat) && desLng.equalsIgnoreCase(finalDesLng)) {
                        // The change flag becomes the inverse of sendDes's result. A false return
                        // keeps it set, so the destination is sent again on the next batch of four
                        // even if nothing changed. Double.valueOf throws on text that is not a
                        // number.
                        dateChangeFlag = !lastMileNavigationApi.sendDes(LastMileNavigationCarInfo.getLan(this),
                                Double.valueOf(finalDesLat), Double.valueOf(finalDesLng),
                                0.0, 0.0);
                    } else { // 坐标不相同，则说明目的地和途经点都有
                        dateChangeFlag = !lastMileNavigationApi.sendDes(LastMileNavigationCarInfo.getLan(this),
                                Double.valueOf(finalDesLat), Double.valueOf(finalDesLng),
                                Double.valueOf(desLat), Double.valueOf(desLng));
                    }
                    // This message is posted after either send, whether or not it succeeded, so
                    // listeners hear of each evaluated batch on the handler's thread.
                    handler.sendMessage(handler.obtainMessage(DES_CHANGE));
                }
            }
        }

        if (ccpFlag == 2) {
            L.d("API onVehicleDataReceived ccp(%s,%s)", ccpLat, ccpLng);
            ccpFlag = 0;
            // Positions whose text is still exactly 0.0 are skipped. The counter has already been
            // reset, so the next two position values form a new pair.
            if (!ccpLat.equalsIgnoreCase(COORDINATION_UNKNOWN)
                    && !ccpLng.equalsIgnoreCase(COORDINATION_UNKNOWN)) {
                lastMileNavigationApi.setStartPosition(Double.valueOf(ccpLat), Double.valueOf(ccpLng));
            }
        }
    }

    @Override
    public void onCreate() {
        L.d("API LastMileNavigationVehicleDataService onCreate");
        super.onCreate();

        // The API object must exist before subscribing, because the data callback calls into it.
        lastMileNavigationApi = new LastMileNavigationApi(this);
        subscriptionManager.subscribe(
                this,
                10,
                VehicleData.FINAL_DESTINATION_LATITUDE,
                VehicleData.FINAL_DESTINATION_LONGITUDE,
                VehicleData.DESTINATION_LATITUDE,
                VehicleData.DESTINATION_LONGITUDE,
                VehicleData.CURRENT_LATITUDE,
                VehicleData.CURRENT_LONGITUDE);

        final IntentFilter filter = new IntentFilter("de.evrirel.sdk.reachability.intent.action.MibWlanPresenceLost");
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(mibDisconnectReceiver, filter);
    }

    @Override
    public void onDestroy() {
        L.d("API LastMileNavigationVehicleDataService onDestroy");
        super.onDestroy();

        unregisterReceiver(mibDisconnectReceiver);
        subscriptionManager.unsubscribeAll(this);
        lastMileNavigationApi.close();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }
}
