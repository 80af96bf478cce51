/*
 * Keeps a comma-separated list of enabled Bluetooth MACs and the last matched MAC in private
 * SharedPreferences, and sends presence broadcasts. A connect from a listed MAC stores it as the
 * last MAC and broadcasts presence found. A disconnect broadcasts presence lost only when the MAC
 * equals the stored last MAC and is still listed.
 */
package de.evrirel.sdk.reachability;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BluetoothWhitelistManager {

   private SharedPreferences mSharedPreferences;
   private Context mApplicationContext;

   @Inject
   public BluetoothWhitelistManager(Application application) {
      mApplicationContext = application;
      mSharedPreferences = application.getSharedPreferences("MMI_BLUETOOTH_PREFS", Context.MODE_PRIVATE);
   }

   public List<String> getMmiEnabledBluetoothList() {
      // TextUtils.split returns an empty array for an empty string, so an unset preference gives
      // an empty list. For example, "AA,BB" gives [AA, BB].
      String[] mmiEnabledBluetoothArray = TextUtils.split(mSharedPreferences.getString("MMI_ENABLED_BLUETOOTH_LIST", ""), ",");
      // The copy into an ArrayList makes the returned list modifiable, unlike the fixed-size
      // Arrays.asList view.
      return new ArrayList<String>(Arrays.asList(mmiEnabledBluetoothArray));
   }

   public String getLastMac() {
      return mSharedPreferences.getString("MMI_LAST_MAC", "");
   }

   public void setLastMac(String pMac) {
      // commit writes synchronously, so the MAC is stored before the found broadcast goes out.
      mSharedPreferences.edit().putString("MMI_LAST_MAC", pMac).commit();
   }

   void onBluetoothConnected(String pMac) {
      L.v("onBluetoothConnected(): Mac = %s", pMac);

      if (isBluetoothMmiEnabled(pMac)) {
         setLastMac(pMac);
         sendMibBluetoothPresenceFoundBroadcast(pMac);
      }
   }

   void onBluetoothDisconnected(String pMac) {
      String lastMac = getLastMac();
      L.v("onBluetoothDisconnected(): lastMac = %s", lastMac);

      // The equality check means a disconnect from any device other than the last found one sends
      // nothing.
      if (lastMac.equals(pMac) && isBluetoothMmiEnabled(lastMac)) {
         sendMibPresenceLostBroadcast(lastMac);
      }
   }

   public boolean isBluetoothMmiEnabled(String pMac) {
      List<String> mmiEnabledBluetoothList = getMmiEnabledBluetoothList();
      // Matches entries by exact, case-sensitive string comparison.
      return mmiEnabledBluetoothList.contains(pMac);
   }

   public void sendMibBluetoothPresenceFoundBroadcast(String pMac) {
      L.d("sendMibBluetoothPresenceFoundBroadcast()");
      // Receivers read the MAC from the same extra key in both the found and the lost broadcast.
      final Intent intent = new Intent("de.evrirel.sdk.reachability.intent.action.MibBluetoothPresenceFound");
      intent.putExtra("de.evrirel.sdk.reachability.intent.extra.Mac", pMac);
      mApplicationContext.sendBroadcast(intent);
   }

   public void sendMibPresenceLostBroadcast(String pMac) {
      L.d("sendMibBluetoothPresenceLostBroadcast()");
      final Intent intent = new Intent("de.evrirel.sdk.reachability.intent.action.MibBluetoothPresenceLost");
      intent.putExtra("de.evrirel.sdk.reachability.intent.extra.Mac", pMac);
      mApplicationContext.sendBroadcast(intent);
   }
}
