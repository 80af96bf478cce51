/*
 * Holds a latitude/longitude window in microdegree integers inside an android.graphics.Rect, built
 * from a top-left and a bottom-right location. The constructor reorders the latitudes so that top
 * is never below bottom. Longitudes are copied as given. toString turns the values back into
 * degrees for logging.
 */
package de.evrirel.sdk.geoutility.model;

import android.graphics.Rect;

import de.evrirel.sdk.utility.AALLocation;
import de.evrirel.sdk.utility.logger.L;

public class GeoWindow {

   private Rect mWindow;

   public GeoWindow(AALLocation pLocationTopLeft, AALLocation pLocationBottomRight) {
      super();
      mWindow = new Rect();
      int latTopLeft = pLocationTopLeft.getLatitudeE6();
      int latBottomRight = pLocationBottomRight.getLatitudeE6();
      // The swap keeps top >= bottom: a top-left latitude of 10000000 and a bottom-right latitude
      // of 20000000 give top 20000000 and bottom 10000000.
      if (latTopLeft < latBottomRight) {
         L.w("The latitude of topLeft (" + latTopLeft + ") should be greater or equals latitude of bottomRight (" +
               latBottomRight + "). We switch the two latitude values");
         mWindow.top = latBottomRight;
         mWindow.bottom = latTopLeft;
      } else {
         mWindow.top = latTopLeft;
         mWindow.bottom = latBottomRight;
      }
      mWindow.left = pLocationTopLeft.getLongitudeE6();
      mWindow.right = pLocationBottomRight.getLongitudeE6();
   }

   @Override
   public String toString() {
      // Dividing by 1000000.0 gives degrees, e.g. 52520000 prints as 52.52.
      return "GeoWindow: (" +
            mWindow.left / 1000000.0 + ", " +
            mWindow.right / 1000000.0 + ", " +
            mWindow.top / 1000000.0 + ", " +
            mWindow.bottom / 1000000.0 + ") (left, right, top, bottom) ";
   }

}
