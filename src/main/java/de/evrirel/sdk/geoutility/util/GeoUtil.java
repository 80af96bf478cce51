/*
 * Static helpers that convert degree values to microdegree AALLocations and measure the distance
 * between two of them, plus a whole-world GeoWindow constant.
 */
package de.evrirel.sdk.geoutility.util;

import android.location.Location;

import de.evrirel.sdk.geoutility.model.GeoWindow;
import de.evrirel.sdk.utility.AALLocation;

public class GeoUtil {

   /**
    * Spans latitude 90 to -90 and longitude -179.999999 to 180 degrees.
    */
   public static final GeoWindow WORLD_WINDOW =
         new GeoWindow(
               GeoUtil.createLocationFromNonE6Values(90.0, -179.999999),
               GeoUtil.createLocationFromNonE6Values(-90.0, 180));

   public static AALLocation createLocationFromNonE6Values(double pLatitude, double pLongitude) {
      // Multiplies by 1E6 and truncates toward zero, e.g. 52.5200009 becomes 52520000.
      return new AALLocation((int) (pLatitude * 1E6), (int) (pLongitude * 1E6));
   }

   public static float getDistanceBetween(AALLocation pLocationA, AALLocation pLocationB) {
      float[] distanceResult = new float[1];
      // Android writes the distance in meters into distanceResult[0].
      Location.distanceBetween(pLocationA.getLatitudeE6() / 1E6,
            pLocationA.getLongitudeE6() / 1E6,
            pLocationB.getLatitudeE6() / 1E6,
            pLocationB.getLongitudeE6() / 1E6,
            distanceResult);
      return distanceResult[0];

   }

}
