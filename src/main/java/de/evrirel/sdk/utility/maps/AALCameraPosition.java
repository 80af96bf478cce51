package de.evrirel.sdk.utility.maps;

import de.evrirel.sdk.utility.AALLocation;

/**
 * Encapsulates all the camera parameters controlled by the logic running the MapFragment.
 */
public class AALCameraPosition {


    /* The camera's viewing angle along the Z axis measured from the nadir (directly facing the Earth)
       A zero value results in the looking straight down, whereas positive values result in more
       oblique viewing angles */
    private float mTilt;
    /* Zoom level */
    private float mZoom;
    /* The camera's horizontal rotation of the camera about the center of the screen measured in degrees
       clockwise from true north */
    private float mBearing;

    /**
     * Expected to be non-null: equals, hashCode and toString all call methods on it.
     */
    private AALLocation mTarget;

    /**
     * @param pTilt
     *            The camera's viewing angle
     * @param pZoom
     *            The zoom level of the map fragment
     * @param pBearing
     *            The camera's horizontal rotation in degrees
     * @param pTarget
     *            Geographical location to focus on with the camera
     */
    public AALCameraPosition(float pTilt, float pZoom, float pBearing,
            AALLocation pTarget) {
        super();
        mTilt = pTilt;
        mZoom = pZoom;
        mBearing = pBearing;
        mTarget = pTarget;
    }

    public float getTilt() {
        return mTilt;
    }

    public float getZoom() {
        return mZoom;
    }

    public float getBearing() {
        return mBearing;
    }

    public AALLocation getLocation() {
        return mTarget;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AALCameraPosition)) {
            return false;
        }
        AALCameraPosition other = (AALCameraPosition) o;
        // Float.compare rather than == makes NaN equal to NaN and tells 0.0f from -0.0f.
        return Float.compare(mTilt, other.getTilt()) == 0
                && Float.compare(mZoom, other.getZoom()) == 0
                && Float.compare(mBearing, other.getBearing()) == 0
                && mTarget.equals(other.getLocation());
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // The hash scales each float by 31, adds the target hash, then truncates to int, so equal
        // positions share a hash. Example: bearing 0.5, tilt 0, zoom 10, target hash 7 gives 15.5
        // + 0 + 310 + 7 = 332.5, truncated to 332.
        return (int) (mBearing * 31 + mTilt * 31 + (mZoom * 31 + mTarget
                .hashCode()));
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return mTilt + ", " + mZoom + ", " + mBearing + "," + mTarget.toString();
    }
}
