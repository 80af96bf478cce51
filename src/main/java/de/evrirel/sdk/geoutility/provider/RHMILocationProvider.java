/*
 * Turns "RHMI_VEHICLE_LOCATION_UPDATED" broadcasts, which carry coordinates as string extras, into
 * Location callbacks on one LocationListener. The receiver parses each coordinate and records its
 * arrival in a two-bit mask. Once both bits are set it forwards a position and clears the mask.
 * setLocationListener must be called before start, because start and stop call the listener
 * directly. stop does nothing unless start has run.
 */
package de.evrirel.sdk.geoutility.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;

import de.evrirel.sdk.utility.logger.L;

public class RHMILocationProvider {

   private LocationListener locationListener;
   private boolean started = false;

   private BroadcastReceiver locationReceiver;

   /**
    * Bit 1 marks a received latitude and bit 2 a longitude. A value of 3 means both arrived,
    * possibly from separate broadcasts.
    */
   private int receivedValues = 0;

   /**
    * These hold the last parsed values across broadcasts, so a latitude from one intent combines
    * with a longitude from a later one.
    */
   private double lat;
   private double lon;

   private Context context;

   /**
    * Set to true once a position has been handed to a listener.
    */
   private boolean mReceivedPosition;

   public RHMILocationProvider(Context pContext) {
      context = pContext;

      locationReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {

            Location location = new Location("RHMI_LOCATION_PROVIDER");

            if (intent.hasExtra("CURRENT_LATITUDE")) {
               Double parsedLat = parseCoordinate(intent.getStringExtra("CURRENT_LATITUDE"));
               if (parsedLat != null) {
                  lat = parsedLat;
                  receivedValues |= 1;
                  L.d("received latitude %s", lat);
               }
            }

            if (intent.hasExtra("CURRENT_LONGITUDE")) {
               Double parsedLon = parseCoordinate(intent.getStringExtra("CURRENT_LONGITUDE"));
               if (parsedLon != null) {
                  lon = parsedLon;
                  receivedValues |= 2;
                  L.d("received longitude %s", lon);
               }
            }

            // The coordinates are set even when this broadcast carried none, so the Location holds
            // the last stored values.
            location.setLatitude(lat);
            location.setLongitude(lon);

            // a position is only reported once both latitude and longitude have been received
            if (receivedValues == 3) {
               if (locationListener != null) {
                  mReceivedPosition = true;
                  locationListener.onLocationChanged(location);
                  L.d("sent lat/lon %s, %s", lat, lon);
               }
               // The mask is reset after every complete pair. With no listener set, that pair is
               // dropped rather than kept.
               receivedValues = 0;
            }
         }
      };
   }

   public void start() {
      context.registerReceiver(locationReceiver, new IntentFilter("RHMI_VEHICLE_LOCATION_UPDATED"));
      locationListener.onProviderEnabled("RHMI_LOCATION_PROVIDER");

      started = true;
   }

   public void stop() {
      if (started) {
         locationListener.onProviderDisabled("RHMI_LOCATION_PROVIDER");
         context.unregisterReceiver(locationReceiver);
         started = false;
      }
   }

   public void setLocationListener(LocationListener pListener) {
      locationListener = pListener;
   }

   /**
    * Trims whitespace before parsing, so " 48.1 " gives 48.1. It returns null for a missing or
    * non-numeric value, which leaves the stored coordinate and its mask bit unchanged.
    */
   private static Double parseCoordinate(String pValue) {
      if (pValue == null) {
         return null;
      }
      try {
         return Double.valueOf(pValue.trim());
      } catch (NumberFormatException e) {
         L.w("could not parse coordinate value: " + pValue);
         return null;
      }
   }
}
