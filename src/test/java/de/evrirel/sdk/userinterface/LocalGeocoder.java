// Stand-in for the phone's geocoder service (absent under Robolectric): forward geocoding by place
// name over the small table of places this machine has (stubs/.../LocalPlaces.java).
package de.evrirel.sdk.userinterface;

import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.LocalPlaces;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class LocalGeocoder {

    /**
     * The places whose name contains the given text, at most the given number: the name, then the
     * street and the district, province and city as address lines.
     */
    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> addresses = new ArrayList<>();
        for (LocalPlaces.Place place : LocalPlaces.PLACES) {
            if (place.name.contains(name) && addresses.size() < maxResults) {
                Address address = new Address(Locale.CHINA);
                address.setAddressLine(0, place.name);
                address.setAddressLine(1, place.address());
                address.setAddressLine(2, place.province + place.city + place.district);
                address.setLatitude(place.latitude);
                address.setLongitude(place.longitude);
                addresses.add(address);
            }
        }
        return addresses;
    }
}
