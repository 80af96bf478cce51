/*
 * Keeps the current POIs in memory: setPoiList replaces the contents with the elements of the
 * given list, and getPoiList hands out the cache's own list.
 */
package cn.evrirel.rhmi.sendpoitocar.util;

import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import java.util.ArrayList;
import java.util.List;

public class SendPoiToCarCache {
    private List<POI> poiList = new ArrayList<POI>();


    public List<POI> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<POI> list) {
        poiList.clear();
        for (POI p : list) {
            poiList.add(p);
        }
    }

    public POI getPOI(String id) {
        for (POI poi : poiList) {
            // Linear scan that returns the first POI whose id matches, or null; id must not be
            // null.
            if (id.equals(poi.getId())) {
                return poi;
            }
        }
        return null;
    }
}
