/*
 * Turns Bluetooth ACL connect and disconnect broadcasts into calls on the injected manager,
 * passing the remote device's address. A bond-state-change broadcast shows a short Toast with the
 * device address. Device name and address are read from the EXTRA_DEVICE extra, with a placeholder
 * text when that extra is absent.
 */
package de.evrirel.sdk.reachability;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;
import de.evrirel.sdk.utility.logger.L;

import javax.inject.Inject;

/**
 * BroadcastReceiver that reports Bluetooth connects and disconnects to the {@link BluetoothWhitelistManager}.
 */
public class BluetoothBroadcastReceiver extends InjectionBroadcastReceiver {

   @Inject
   protected BluetoothWhitelistManager mBluetoothWhitelistManager;

   @Override
   protected void handleReceive(Context pContext, Intent pIntent) {

      if (pIntent != null) {
         // Connect and disconnect are exclusive branches. Any other action goes on to the
         // bond-state check below.
         if (isConnectedIntent(pIntent)) {
            L.d("handleReceive() connected to %s (%s)", getDeviceName(pIntent), getDeviceAddress(pIntent));
            // Without a device extra, the literal "Device is null" is passed on as the address.
            mBluetoothWhitelistManager.onBluetoothConnected(getDeviceAddress(pIntent));
         }
         else if (isDisconnectedIntent(pIntent)) {
            L.d("handleReceive() disconnected to %s (%s)", getDeviceName(pIntent), getDeviceAddress(pIntent));
            mBluetoothWhitelistManager.onBluetoothDisconnected(getDeviceAddress(pIntent));
         }
      }

      // This path reads EXTRA_DEVICE directly rather than through getDeviceAddress.
      if (pIntent != null && BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(pIntent.getAction())) {
         L.d("handleReceive(): " + "action = Bond state changed");
         BluetoothDevice device = pIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
         Toast.makeText(pContext, "device" + device.getAddress(), Toast.LENGTH_SHORT).show();
      }
   }

   private boolean isConnectedIntent(Intent pIntent) {
      return BluetoothDevice.ACTION_ACL_CONNECTED.equals(pIntent.getAction());
   }

   private boolean isDisconnectedIntent(Intent pIntent) {
      // Either a disconnect request or a completed disconnect counts as disconnected.
      return BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(pIntent.getAction()) || BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(pIntent.getAction());
   }

   /**
    * Returns the device name, or "Device is null" when EXTRA_DEVICE is missing. The result is used
    * only for logging.
    */
   private String getDeviceName(Intent pIntent) {
      BluetoothDevice device = pIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
      String name;

      if (device != null) {
         name = device.getName();
      }
      else {
         L.w("getDeviceName(): Device is null");
         name = "Device is null";
      }

      return name;
   }

   /**
    * Uses the same fallback as getDeviceName. This value is what the manager compares against its
    * stored list.
    */
   private String getDeviceAddress(Intent pIntent) {
      BluetoothDevice device = pIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
      String address;

      if (device != null) {
         address = device.getAddress();
      }
      else {
         L.w("getDeviceAddress(): Device is null");
         address = "Device is null";
      }

      return address;
   }
}
