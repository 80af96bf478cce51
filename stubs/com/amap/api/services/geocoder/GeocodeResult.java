// Stand-in for AMap's GeocodeResult (com.amap.api.services.geocoder, not served).
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

    private final List<GeocodeAddress> addresses;

    GeocodeResult(List<GeocodeAddress> addresses) {
        this.addresses = addresses;
    }

    /**
     * Never null; empty when nothing matched.
     */
    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
