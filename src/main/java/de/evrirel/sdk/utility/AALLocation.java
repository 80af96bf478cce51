/*
 * Holds a geographic position as latitude and longitude in integer millionths of a degree, so
 * equality and hashing compare exact integer values rather than doubles.
 */
package de.evrirel.sdk.utility;

public class AALLocation {

    private int mLatitude;
    private int mLongitude;

    public AALLocation(int pLatitude, int pLongitude) {
        mLatitude = pLatitude;
        mLongitude = pLongitude;
    }
    public AALLocation(double pLatitude, double pLongitude) {
        // The cast truncates toward zero: 1.5 becomes 1500000, and 1.0000009 becomes 1000000, so
        // any precision finer than a millionth of a degree is dropped.
        mLatitude = (int)(pLatitude * 1E6);
        mLongitude = (int)(pLongitude * 1E6);
    }

    public int getLatitudeE6() {
        return mLatitude;
    }

    public double getLatitudeAsNonE6Value() {
        return (double)mLatitude / 1E6;
    }


    public int getLongitudeE6() {
        return mLongitude;
    }

    public double getLongitudeAsNonE6Value() {
        return (double)mLongitude / 1E6;
    }


    public int getLatitude() {
        return mLatitude;
    }

    public int getLongitude() {
        return mLongitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AALLocation)) {
            return false;
        }
        return ((mLatitude == ((AALLocation)o).getLatitude()) && (mLongitude == ((AALLocation) o).getLongitude()));
    }

    @Override
    public int hashCode() {
        // Two locations equal under equals share these fields, so they also share this hash.
        return mLatitude * 31 + mLongitude;
    }

    @Override
    public String toString() {
        return mLatitude + "," + mLongitude;
    }
}
