package de.evrirel.sdk.userinterface.fragment;

import android.graphics.Bitmap;

import de.evrirel.sdk.utility.AALLocation;
import de.evrirel.sdk.utility.maps.AALMap;
import de.evrirel.sdk.utility.maps.AALMarker;
import de.evrirel.sdk.utility.maps.MapMarkerOptions;

import java.util.List;

/**
 * Map operations shared by all map fragment implementations; markers and polylines are addressed
 * by string ids.
 */
public interface IAALMapFragment {

	/**
	 * The listener interface for receiving map loaded events, registered with
	 * {@link IAALMapFragment#setOnMapLoadedListener(AALOnMapLoadedListener)}.
	 */
	public interface AALOnMapLoadedListener {

		/**
		 * On map loaded.
		 */
		void onMapLoaded();
	}

	/**
	 * The listener interface for receiving map click events, registered with
	 * {@link IAALMapFragment#setOnMapClickListener(AALOnMapClickListener)}.
	 */
	public interface AALOnMapClickListener {

		/**
		 * On map click.
		 * 
		 * @param location
		 *            The location description
		 */
		void onMapClick(AALLocation location);
	}

	/**
	 * The listener interface for receiving map long click events, registered
	 * with
	 * {@link IAALMapFragment#setOnMapLongClickListener(AALOnMapLongClickListener)}.
	 */
	public interface AALOnMapLongClickListener {

		/**
		 * On map long click.
		 * 
		 * @param location
		 *            the location
		 */
		void onMapLongClick(AALLocation location);
	}

	/**
	 * The listener interface for receiving map move events.
	 */
	public interface AALOnMapMoveListener {
	}

	/**
	 * The listener interface for receiving marker click events, registered
	 * with
	 * {@link IAALMapFragment#setOnItemClickListener(AALOnItemClickListener)}.
	 */
	public interface AALOnItemClickListener {

		/**
		 * On marker click.
		 * 
		 * @param marker
		 *            the marker
		 */
		void onMarkerClick(AALMarker marker);

		/**
		 * On info window click; empty unless a listener overrides it.
		 * 
		 * @param marker
		 *            the marker
		 */
		default void onInfoWindowClick(AALMarker marker) {
		}
	}

	/**
	 * The listener interface for receiving item drag events.
	 */
	public interface AALOnItemDragListener {
	}

	/**
	 * The callback interface for receiving POI position events.
	 */
	public interface AALPoiPositionCallback {
	}

	/**
	 * The listener interface for receiving POI and me toggle state changes.
	 */
	public interface AALOnPoiAndMeToggleStateChangedListener {
	}

	/**
	 * Shows or hides the search view of the map.
	 */
	void setSearchViewVisible(boolean visible);

	/**
	 * Sets the on map loaded listener.
	 * 
	 * @param listener
	 *            the new on map loaded listener
	 */
	void setOnMapLoadedListener(AALOnMapLoadedListener listener);

	/**
	 * Sets the on map click listener.
	 * 
	 * @param listener
	 *            the new on map click listener
	 */
	void setOnMapClickListener(AALOnMapClickListener listener);

	/**
	 * Sets the listener for marker clicks.
	 */
	void setOnItemClickListener(AALOnItemClickListener listener);

	/**
	 * Sets the listener for long clicks on the map.
	 */
	void setOnMapLongClickListener(AALOnMapLongClickListener listener);

	/**
	 * @return the underlying map representation
	 */
	AALMap getMap();

	/**
	 * Adds a marker built from the given options and returns it.
	 */
	AALMarker addMarker(MapMarkerOptions options);

	/**
	 * Sets a new bitmap as icon of the marker with the given id.
	 */
	boolean changeMarkerIcon(String markerId, Bitmap mapMarkerBitmap);

	/**
	 * Draws a line through the waypoints in list order with the given color and width, and returns
	 * the id used by deletePolyLine.
	 */
	String addPolyLine(List<AALLocation> locationWayPoints, int color, float width);

	/**
	 * Removes the marker with the given id.
	 */
	boolean deleteMarker(String markerId);

	boolean deletePolyLine(String polylineId);

	/**
	 * Removes all markers.
	 */
	void clearMarkers();
}
