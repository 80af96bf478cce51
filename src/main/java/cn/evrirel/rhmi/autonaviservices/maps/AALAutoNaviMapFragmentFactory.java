package cn.evrirel.rhmi.autonaviservices.maps;

import de.evrirel.sdk.userinterface.fragment.AALMapFragment;
import de.evrirel.sdk.userinterface.fragment.AALMapFragmentFactory;

/**
 * Returns the Adapter class of Fragment for maps service provided by Auto Navi.
 *
 */

public class AALAutoNaviMapFragmentFactory extends AALMapFragmentFactory {
    /**
     * Returns a new fragment on every call; no instance is shared.
     */
    public AALMapFragment getMapFragment() {
        return new AALAutoNaviMapFragment();
    }

}
