// Stand-in for AMap's PoiResult (com.amap.api.services.poisearch, not served): one page of a
// keyword search.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {

    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final int pageCount;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, int pageCount) {
        this.query = query;
        this.pois = pois;
        this.pageCount = pageCount;
    }

    /**
     * The very Query object the search was made with.
     */
    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    /**
     * Number of pages of all matches at the query's page size; 0 when nothing matched.
     */
    public int getPageCount() {
        return pageCount;
    }
}
