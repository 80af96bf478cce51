// Stand-in for AMap's GeocodeQuery (com.amap.api.services.geocoder, not served).
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    final String locationName;
    /**
     * City code, adcode or name; "" for the whole country.
     */
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
