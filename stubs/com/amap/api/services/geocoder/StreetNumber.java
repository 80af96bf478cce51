// Stand-in for AMap's StreetNumber (com.amap.api.services.geocoder, not served).
package com.amap.api.services.geocoder;

/**
 * Holds a street name and house number, fixed when built.
 */
public class StreetNumber {

    private final String street, number;

    StreetNumber(String street, String number) {
        this.street = street;
        this.number = number;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }
}
