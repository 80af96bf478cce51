// Stand-in for AMap's PoiItemDetail (com.amap.api.services.poisearch, not served): a place with
// the details of its kind (restaurant, hotel, cinema or sight).
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces.Place;

public class PoiItemDetail extends com.amap.api.services.core.PoiItem {

    public enum DeepType {
        UNKNOWN, DINING, HOTEL, CINEMA, SCENIC
    }

    private final DeepType deepType;
    private Dining dining;
    private Hotel hotel;
    private Cinema cinema;
    private Scenic scenic;

    PoiItemDetail(Place place) {
        super(place.id, new LatLonPoint(place.latitude, place.longitude), place.name, place.address(), place.cityCode, place.tel);
        // The deep type is the local table's type name, not the search service's answer as in
        // AMap; an empty name gives UNKNOWN.
        deepType = place.deepType.isEmpty() ? DeepType.UNKNOWN : DeepType.valueOf(place.deepType);
        String[] f = place.deep;
        // Fields come from place.deep by position; a cinema takes only the first four.
        switch (deepType) {
            case DINING:
                dining = new Dining(f[0], f[1], f[2], f[3], f[4], f[5]);
                dining.getPhotos().add(new Photo(place.photoUrl()));
                break;
            case HOTEL:
                hotel = new Hotel(f[0], f[1], f[2], f[3], f[4], f[5]);
                hotel.getPhotos().add(new Photo(place.photoUrl()));
                break;
            case CINEMA:
                cinema = new Cinema(f[0], f[1], f[2], f[3]);
                cinema.getPhotos().add(new Photo(place.photoUrl()));
                break;
            case SCENIC:
                scenic = new Scenic(f[0], f[1], f[2], f[3], f[4], f[5]);
                scenic.getPhotos().add(new Photo(place.photoUrl()));
                break;
            default:
                break;
        }
    }

    public DeepType getDeepType() {
        return deepType;
    }

    /**
     * Non-null only for the deep type DINING; likewise the three getters below.
     */
    public Dining getDining() {
        return dining;
    }

    public Hotel getHotel() {
        return hotel;
    }

    public Cinema getCinema() {
        return cinema;
    }

    public Scenic getScenic() {
        return scenic;
    }
}
