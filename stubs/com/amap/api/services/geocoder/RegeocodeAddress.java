// Stand-in for AMap's RegeocodeAddress (com.amap.api.services.geocoder, not served): what is known
// about a point; every getter is non-null ("" or empty list when unknown).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {

    String formatAddress = "", province = "", city = "", district = "", adCode = "";
    String township = "", neighborhood = "", building = "";
    StreetNumber streetNumber = new StreetNumber("", "");
    final List<RegeocodeRoad> roads = new ArrayList<RegeocodeRoad>();
    final List<PoiItem> pois = new ArrayList<PoiItem>();

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    /**
     * "" for the municipalities (Beijing, Shanghai), whose name is the province.
     */
    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * The district's six-digit region code.
     */
    public String getAdCode() {
        return adCode;
    }

    public String getTownship() {
        return township;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getBuilding() {
        return building;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }

    /**
     * Nearest first.
     */
    public List<RegeocodeRoad> getRoads() {
        return roads;
    }

    /**
     * Places within the query radius, nearest first.
     */
    public List<PoiItem> getPois() {
        return pois;
    }
}
