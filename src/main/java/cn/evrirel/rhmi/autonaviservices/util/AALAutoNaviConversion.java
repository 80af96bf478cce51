/*
 * Converts map objects between the AutoNavi map library types, Android's Location and the SDK's
 * AAL types. Each method builds a new target object from the source's coordinates or fields, and
 * the marker and bounds conversions reuse the single-point conversions.
 */
package cn.evrirel.rhmi.autonaviservices.util;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;

import de.evrirel.sdk.utility.AALLocation;
import de.evrirel.sdk.utility.maps.AALLatLngBounds;
import de.evrirel.sdk.utility.maps.AALMarker;

public class AALAutoNaviConversion {

	private static final float MARKER_DEFAULT_ROTATION = 0f;
	private static final float MARKER_DEFAULT_ALPHA = 1f;
	
	/**
	 * Builds the AAL marker from the AutoNavi marker's position and title, then copies its id,
	 * snippet and display flags.
	 */
	public static AALMarker convertAutoNaviToAALMarker(Marker autoNaviMarker){
		AALMarker aalMarker = new AALMarker(convertAutoNaviToAAlLatLng(autoNaviMarker.getPosition()), autoNaviMarker.getTitle());
		
		aalMarker.setId(autoNaviMarker.getId());
		aalMarker.setSnippet(autoNaviMarker.getSnippet());
		// Alpha and rotation are not read from the AutoNavi marker; they are always reset to 1
		// (fully opaque) and 0.
		aalMarker.setAlpha(MARKER_DEFAULT_ALPHA);
		aalMarker.setRotation(MARKER_DEFAULT_ROTATION);
		
		aalMarker.setDraggable(autoNaviMarker.isDraggable());
		aalMarker.setVisible(autoNaviMarker.isVisible());
		// The flat flag is filled from the AutoNavi flat flag.
		aalMarker.setFlat(autoNaviMarker.isFlat());
		aalMarker.setInfoWindowShown(autoNaviMarker.isInfoWindowShown());
		return aalMarker;
	}
	
	public static AALLocation convertAutoNaviToAAlLatLng(LatLng autoNaviLatLng){
		return new AALLocation(autoNaviLatLng.latitude, autoNaviLatLng.longitude);
	}
	
	public static AALLocation convertAutoNaviToAAlLatLng(LatLonPoint autoNaviLatLng){
		return new AALLocation(autoNaviLatLng.getLatitude(), autoNaviLatLng.getLongitude());
	}
	
	/**
	 * Reads the coordinates through the NonE6 getters, so the AutoNavi LatLng gets the same kind
	 * of values that the two methods above pass into AALLocation.
	 */
	public static LatLng convertAALtoAutoNaviLatLng(AALLocation locationData){
		return new LatLng(locationData.getLatitudeAsNonE6Value(), locationData.getLongitudeAsNonE6Value());
	}
	
	/**
	 * Adds every point in mLocations to the builder, so the resulting bounds cover all of those
	 * points.
	 */
	public static LatLngBounds convertAALtoAutoNaviLatLngBounds(AALLatLngBounds latLngBounds){
		LatLngBounds.Builder builder = LatLngBounds.builder();
		for(AALLocation loc : latLngBounds.mLocations){
			builder.include(convertAALtoAutoNaviLatLng(loc));
		}
		return builder.build();
	}
	
    public static LatLng locationToLatLng(Location currentLocation) {
        return new LatLng(currentLocation.getLatitude(),
                currentLocation.getLongitude());
    }
}
