/*
 * Keeps locations in the order they are added, in a public list. Two bounds are equal only when
 * their lists match element by element, and the hash adds up each location's hash.
 */
package de.evrirel.sdk.utility.maps;

import de.evrirel.sdk.utility.AALLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Class stand-in for a map-specific LatLngBounds class.
 */
public class AALLatLngBounds {
    public List<AALLocation> mLocations = new ArrayList<>();

    public void include(AALLocation pLocation) {
        mLocations.add(pLocation);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AALLatLngBounds && mLocations.equals(((AALLatLngBounds) o).mLocations);
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (AALLocation location : mLocations) {
            // The first location's hash is counted twice: with one location of hash h, the result
            // is h, then h + 31h = 32h.
            if (result == 0) {
                result = location.hashCode();
            }

            result += 31 * location.hashCode();
        }

        return result;
    }
}
