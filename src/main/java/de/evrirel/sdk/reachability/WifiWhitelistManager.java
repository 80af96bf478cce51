package de.evrirel.sdk.reachability;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * <h1>WifiWhitelistManager</h1>
 * Handles the data managment of the WifiWhitelist itself as well as the triggering of related actions.
 */
@Singleton
public class WifiWhitelistManager {

    private SharedPreferences mSharedPreferences;
    private Context mApplicationContext;

    @Inject
    protected WifiManager mWifiManager;

    /**
     * Common constructor.
     */
    @Inject
    public WifiWhitelistManager(Application application) {
        super();
        mApplicationContext = application;
        // Both stored keys live in this private preferences file.
        mSharedPreferences = application.getSharedPreferences("MMI_WLAN_PREFS", Context.MODE_PRIVATE);
    }

    /**
     * Returns a copy of the whitelisted wifi networks BSSIDs.
     *
     * @return The list containing all locally stored BSSIDs of whitelisted WLANs.
     */
    private List<String> getMmiEnabledWlanList() {

        ArrayList<String> arrayList = new ArrayList<String>();
        // The whitelist is stored as one comma-joined string. An absent key gives an empty list.
        String mmiEnabledWlans = mSharedPreferences.getString("MMI_ENABLED_WLAN_LIST", null);

        if (mmiEnabledWlans != null) {
            // BSSIDs use colons, not commas, so the comma separator does not split an entry.
            String[] mmiEnabledWlanArray = mmiEnabledWlans.split(",");
            arrayList.addAll(Arrays.asList(mmiEnabledWlanArray));
        }

        return arrayList;
    }

    /**
     * Overwrites the whitelisted information about wifi networks BSSIDs.
     * @param pMmiEnabledWlanList the BSSIDs to store, must not be empty
     */
    private void setMmiEnabledWlanList(List<String> pMmiEnabledWlanList) {

        // Each entry is prefixed with a comma and the first character is dropped: [a, b] becomes
        // ",a,b", then "a,b". An empty list makes substring(1) throw, hence the non-empty rule.
        StringBuilder sb = new StringBuilder();
        for (String bssid : pMmiEnabledWlanList) {
            sb.append(",").append(bssid);
        }

        // commit() writes synchronously, so the next read on this thread sees the new list.
        mSharedPreferences.edit().putString("MMI_ENABLED_WLAN_LIST", sb.substring(1).toString()).commit();
    }

    /**
     * returns the last BSSID of the connected WLAN
     */
    private String getLastBssid() {
        return mSharedPreferences.getString("MMI_LAST_BSSID", null);
    }

    /**
     * sets the last BSSID of the connected WLAN
     * @param pBssid the BSSID to store
     */
    private void setLastBssid(String pBssid) {
        mSharedPreferences.edit().putString("MMI_LAST_BSSID", pBssid).commit();
    }

    /**
     * The BSSID is stored first so a later disconnect can report it. The whitelist is updated
     * before the check so a newly verified network triggers the found broadcast in the same call.
     */
    void onWifiConnected(String pBssid, boolean isSearchDomainMibHigh) {

        setLastBssid(pBssid);
        L.v("onWifiConnected(): Bssid = %s, isSearchDomainMibHigh = %s", pBssid, isSearchDomainMibHigh);

        if (isSearchDomainMibHigh) {
            addMmiEnabledWlan(pBssid);
        }

        if (isWlanMmiEnabled(pBssid)) {
            sendMibPresenceFoundBroadcast(pBssid);
        }
    }

    /**
     * The last stored BSSID is used. A lost broadcast is sent only if that network is still
     * whitelisted.
     */
    void onWifiDisconnected() {

        String lastBssid = getLastBssid();
        L.v("onWifiDisconnected(): lastBssid = %s", lastBssid);

        // WLAN was whitelisted
        if (lastBssid != null && isWlanMmiEnabled(lastBssid)) {
            sendMibPresenceLostBroadcast(lastBssid);
        }
    }

    /**
     * Adds given wlanBssid to whitelist
     * @param bssidWlan the BSSID of the WLAN to add
     */
    public void addMmiEnabledWlan(String bssidWlan) {
        List<String> mmiEnabledWlanList = getMmiEnabledWlanList();

        // Null is never stored, and duplicates are skipped, so each BSSID appears at most once.
        if (bssidWlan == null) {
            L.w("addMmiEnabledWlan(): %s ignored, MmiEnabledWlanList (size = %d)", bssidWlan, mmiEnabledWlanList.size());
        } else if (mmiEnabledWlanList.contains(bssidWlan)) {
            L.d("addMmiEnabledWlan(): %s already in MmiEnabledWlanList (size = %d)", bssidWlan, mmiEnabledWlanList.size());
        } else {
            L.d("addMmiEnabledWlan(): adding %s to MmiEnabledWlanList (size = %d)", bssidWlan, mmiEnabledWlanList.size());
            // add new entry to the beginning of the list
            mmiEnabledWlanList.add(0, bssidWlan);
            setMmiEnabledWlanList(mmiEnabledWlanList);
        }
    }

    /**
     * Checks if the given bssid LAN exists in white list
     * @param bssidWlan the BSSID of the connected WLAN
     * @return true if whitelisted, otherwise false
     */
    public boolean isWlanMmiEnabled(String bssidWlan) {
        // This reads preferences on every call; there is no in-memory copy.
        List<String> mmiEnabledWlanList = getMmiEnabledWlanList();
        return mmiEnabledWlanList.contains(bssidWlan);
    }

    public void sendMibPresenceFoundBroadcast(String pBssid) {
        L.d("sendMibPresenceFoundBroadcast(): pBssid = %s", pBssid);

        // Receivers must match these action and extra strings exactly.
        Intent intent = new Intent("de.evrirel.sdk.reachability.intent.action.MibWlanPresenceFound");
        intent.putExtra("de.evrirel.sdk.reachability.intent.extra.Bssid", pBssid);
        mApplicationContext.sendBroadcast(intent);
    }

    public void sendMibPresenceLostBroadcast(String pBssid) {
        L.d("sendMibPresenceLostBroadcast()");

        Intent intent = new Intent("de.evrirel.sdk.reachability.intent.action.MibWlanPresenceLost");
        intent.putExtra("de.evrirel.sdk.reachability.intent.extra.Bssid", pBssid);
        mApplicationContext.sendBroadcast(intent);
    }
}
