package de.evrirel.sdk.reachability;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import de.evrirel.sdk.utility.async.manager.ConcurrencyManager;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;
import de.evrirel.sdk.utility.logger.L;

import java.net.UnknownHostException;

import javax.inject.Inject;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.PTRRecord;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

public class WifiBroadcastReceiver extends InjectionBroadcastReceiver {

    @Inject
    protected ConnectivityManager mConnectivityManager;
    @Inject
    protected ConcurrencyManager mConcurrencyManager;
    @Inject
    protected EventManager mEventManager;
    @Inject
    protected WifiManager mWifiManager;
    @Inject
    protected WifiWhitelistManager mWifiWhitelistManager;

    @Override
    protected void handleReceive(Context pContext, Intent pIntent) {

        final int state = pIntent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);

        switch (state) {
            // The switch has only a default, so every state runs this branch. That includes -1,
            // which is used when the extra is absent.
            default:

                NetworkInfo networkInfo = pIntent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                if (networkInfo != null) {
                    L.d("handleReceive: networkInfo.isConnected()=%s  networkDetailedState=%s", //
                                networkInfo.isConnected(), networkInfo.getDetailedState().name());
                } else {
                    L.d("networkInfo is null");
                }

                // A broadcast that is neither connected nor disconnected still reaches the event
                // post below.
                if (isConnectedIntent(pIntent, networkInfo)) {
                    WifiManager wm = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo connectionInfo = wm.getConnectionInfo();

                    L.d("wifi is connected. Check SearchDomain now");

                    // Execute VerifySearchDomainIsMibHigh in a concurrent thread, it notifies the WifiWhitelistManager
                    mConcurrencyManager.submit(new VerifySearchDomainIsMibHigh(connectionInfo, mWifiWhitelistManager));

                } else if (isDisconnectedIntent(pIntent, networkInfo)) {

                    L.d("Notify WifiManager: wifi is disconnected");
                    mWifiWhitelistManager.onWifiDisconnected();
                }

                // This is posted for every broadcast. On connect, the whitelist update runs
                // asynchronously and may finish after this event.
                mEventManager.post(new WifiChangedEvent());
                break;

        }
    }

    /**
     * Checks if given intent {@link NetworkInfo} and is CONNECTED.
     * @param pNetworkInfo {@link NetworkInfo} to be checked
     * @return {@code true} if the received broadcast intent contains the information about a successful connection to wlan
     */
    public boolean isConnectedIntent(Intent pIntent, NetworkInfo pNetworkInfo) {

        // check if network is connected
        return (pNetworkInfo != null
                && pNetworkInfo.isConnected()
                && (pNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI));
    }

    /**
     * A WIFI NetworkInfo in DISCONNECTING or DISCONNECTED counts as a disconnect. Without a
     * NetworkInfo, the wifi-state extra decides.
     */
    private boolean isDisconnectedIntent(Intent pIntent, NetworkInfo pNetworkInfo) {

        boolean res = false;

        if (pNetworkInfo != null) {
            NetworkInfo.State state = pNetworkInfo.getState();
            if ((state.equals(NetworkInfo.State.DISCONNECTING) || state.equals(NetworkInfo.State.DISCONNECTED)) && pNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ) {
                res = true;
            } else {
                res = false;
            }

        } else {
            // networkInfo == null -> WIFI_STATE intent, check VALUE
            int wifiState = pIntent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            // A missing extra defaults to WIFI_STATE_UNKNOWN, which is not treated as a
            // disconnect.
            if (wifiState == WifiManager.WIFI_STATE_DISABLED || wifiState == WifiManager.WIFI_STATE_DISABLING) {
                res = true;
            }
        }


        return res;
    }

    public static class WifiChangedEvent {
    }

    /**
     * Verifies for the network connected with bssid of given {@link WifiInfo} if its .mibhigh or not
     */
    private static class VerifySearchDomainIsMibHigh implements Runnable {

        private WifiInfo mWifiInfo;
        private WifiWhitelistManager mWifiWhitelistManager;

        /**
         * Constructor.
         * @param wifiInfo The wifiInfo which connected bssid parameter will be set to {@link #mWifiInfo}
         */
        public VerifySearchDomainIsMibHigh(WifiInfo wifiInfo, WifiWhitelistManager whitelistManager) {
            super();
            mWifiInfo = wifiInfo;
            mWifiWhitelistManager = whitelistManager;
        }

        @Override
        public void run() {

            // This runs on a ConcurrencyManager thread because the DNS lookup is blocking network
            // I/O, which Android forbids on the main thread.
            boolean searchDomainMibHigh = isSearchDomainMibHigh();

            L.d("Notify WifiManager: wifi is connected with bssid=%s and isSearchDomainMibHigh=%s", //
                    mWifiInfo.getBSSID(), searchDomainMibHigh);

            // The whitelist manager is called from the worker thread, not the broadcast thread.
            mWifiWhitelistManager.onWifiConnected(mWifiInfo.getBSSID(), searchDomainMibHigh);
        }

        /**
         * Checks if the search domain of the connected network is ending with <code>mibhigh</code>
         *
         * @return true if the connected search domain is ending with <code>mibhigh</code>, otherwise false
         */
        private boolean isSearchDomainMibHigh() {
            L.i("isSearchDomainMibHigh()");

            // A null WifiInfo yields false.
            if (mWifiInfo != null) {
                // to get the address of the device, just do
                int ip = mWifiInfo.getIpAddress();
                String ipAddress = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));


                // Only these two address ranges get a lookup; any other address returns false
                // without any DNS traffic.
                if (ipAddress.startsWith("192.168.1.") || ipAddress.startsWith("10.")) {

                    // IP address reversed (e.g. 57.1.168.192)
                    String reversedIpAddress = String.format("%d.%d.%d.%d", (ip >> 24 & 0xff), (ip >> 16 & 0xff),
                            (ip >> 8 & 0xff), (ip & 0xff));

                    String lookupHost = reversedIpAddress + ".in-addr.arpa";

                    try {
                        // The resolver is chosen by the same prefix test as above, so each range
                        // always asks its own fixed DNS server. The settings
                        // reachability.dns.servers (MIB1,MIB2) and reachability.dns.port replace
                        // them (e.g. loopback for runs on one machine).
                        String[] dns = System.getProperty("reachability.dns.servers", "192.168.1.1,10.173.189.1").split(",");
                        SimpleResolver resolver = null;
                        if (ipAddress.startsWith("192.168.1.")) {
                            L.v("try to resolve with MIB1_DNS (%s)", dns[0]);
                            resolver = new SimpleResolver(dns[0]);
                        } else {
                            L.v("try to resolve with MIB2_DNS (%s)", dns[1]);
                            resolver = new SimpleResolver(dns[1]);
                        }
                        resolver.setPort(Integer.getInteger("reachability.dns.port", 53));

                        // Type.PTR = 12
                        Lookup lookup = new Lookup(lookupHost, Type.PTR);
                        lookup.setResolver(resolver);
                        // With a null cache, a PTR answer cached on an earlier network is not
                        // reused for this one.
                        lookup.setCache(null);

                        // run() returns null when the lookup fails or has no answer, so the null
                        // check below is required.
                        Record[] records = lookup.run();

                        if (records != null) {
                            for (int i = 0; i < records.length; i++) {
                                // The query type is PTR, so each answer is read as a PTRRecord.
                                PTRRecord record = (PTRRecord) records[i];

                                L.d("Reverse lookup record: " + record.getTarget().toString());

                                // Targets are absolute names with a trailing dot, hence
                                // ".mibhigh.". Case is folded because DNS names are
                                // case-insensitive. The first matching record decides.
                                if (record.getTarget() != null && record.getTarget().toString().toLowerCase().endsWith(".mibhigh.")) {
                                    return true;
                                }
                            }
                        }

                    } catch (UnknownHostException e) {
                        // Lookup failures are only logged, and the result falls through to false.
                        L.d(e, "Unknown host");
                    } catch (TextParseException e) {
                        L.d(e, "Text record cannot be parsed");
                    }
                }
            }

            return false;
        }
    }
}
