/*
 * Base for map fragments that also receive sensor events. It holds shared defaults for the map
 * centre, zoom levels, camera padding and animation lengths, and adds no behaviour of its own. The
 * map calls from IAALMapFragment and the sensor callbacks are left to subclasses.
 */
package de.evrirel.sdk.userinterface.fragment;

import android.hardware.SensorEventListener;

import de.evrirel.sdk.utility.AALLocation;
import de.evrirel.sdk.utility.injection.InjectionSupportFragment;

public abstract class AALMapFragment extends InjectionSupportFragment implements SensorEventListener, IAALMapFragment {

	public static final AALLocation DEFAULT_MAP_CENTER = new AALLocation(50.966806d, 10.757733d);

	public static final int DEFAULT_ZOOM_LEVEL = 5;

	public static final int DEFAULT_MY_LOCATION_ZOOM_LEVEL = 15;

	public static final int DEFAULT_POI_ZOOM_LEVEL = 15;

	/**
	 * Padding used when fitting the camera to both a POI and the user's position. It is larger
	 * vertically (200) than horizontally (70).
	 */
	public static final int PADDING_VERTICAL_POI_AND_ME_LATLNGBOUNDS = 200;

	public static final int PADDING_HORIZONTAL_POI_AND_ME_LATLNGBOUNDS = 70;

	public static final int CAMERA_ANIMATION_TIME_TO_MY_POSITION = 500;

	public static final int CAMERA_ANIMATION_TIME_TO_HEADING = 500;

	public static final int CAMERA_ANIMATION_TIME_FOCUS_ON_MARKER = 500;

	public static final int CAMERA_ANIMATION_TIME_TOGGLE_POI_AND_ME = 500;
}
