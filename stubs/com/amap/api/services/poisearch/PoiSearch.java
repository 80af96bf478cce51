// Stand-in for AMap's PoiSearch (com.amap.api.services.poisearch, not served): keyword search with
// paging and detail lookup over the local place table (LocalPlaces) instead of the AMap cloud.
// Answers come later on the main looper, to the listener set at that time, with code 0 or the code
// that the setting amap.answer.code plays (27 no network, 23 timeout, another an error).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.LocalPlaces.Place;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        final String keyword, category, city;
        int pageSize = 20;
        int pageNum;

        /**
         * @param city city code, adcode or name; "" for the whole country.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * 0 for the first page.
         */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Matches are the places in the query's city whose name, type or address contains the keyword
     * (and whose type contains the category, if one is given), in table order.
     */
    public void searchPOIAsyn() {
        handler.post(() -> {
            String keyword = query.keyword.trim().toLowerCase();
            List<Place> matches = new ArrayList<Place>();
            for (Place place : LocalPlaces.PLACES) {
                if (place.inCity(query.city) && place.type.contains(query.category)
                        && (place.name.toLowerCase().contains(keyword) || place.type.contains(keyword) || place.address().contains(keyword))) {
                    matches.add(place);
                }
            }
            ArrayList<PoiItem> page = new ArrayList<PoiItem>();
            for (int i = query.pageNum * query.pageSize; i < matches.size() && page.size() < query.pageSize; i++) {
                page.add(matches.get(i).toPoiItem());
            }
            int code = Integer.getInteger("amap.answer.code", 0);
            if (listener != null) {
                listener.onPoiSearched(code != 0 ? null
                        : new PoiResult(query, page, (matches.size() + query.pageSize - 1) / query.pageSize), code);
            }
        });
    }

    /**
     * Looks the id up in the whole table, whatever the query; an unknown id answers null.
     */
    public void searchPOIDetailAsyn(final String poiId) {
        handler.post(() -> {
            PoiItemDetail detail = null;
            for (Place place : LocalPlaces.PLACES) {
                if (place.id.equals(poiId)) {
                    detail = new PoiItemDetail(place);
                }
            }
            if (listener != null) {
                listener.onPoiItemDetailSearched(detail, 0);
            }
        });
    }
}
