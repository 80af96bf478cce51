// Stand-in for AMap's Hotel (com.amap.api.services.poisearch, not served): hotel details.
package com.amap.api.services.poisearch;

import java.util.ArrayList;
import java.util.List;

public class Hotel {

    private final String intro, rating, star, lowestPrice, addition, traffic;
    private final List<Photo> photos = new ArrayList<Photo>();

    Hotel(String intro, String rating, String star, String lowestPrice, String addition, String traffic) {
        this.intro = intro;
        this.rating = rating;
        this.star = star;
        this.lowestPrice = lowestPrice;
        this.addition = addition;
        this.traffic = traffic;
    }

    public String getIntro() {
        return intro;
    }

    public String getRating() {
        return rating;
    }

    /**
     * The place's picture on the loopback picture server (LocalPlaces).
     */
    public List<Photo> getPhotos() {
        // Holds only the one picture PoiItemDetail adds, where AMap lists the photos its search
        // service returns.
        return photos;
    }

    public String getStar() {
        return star;
    }

    /**
     * Yuan per night.
     */
    public String getLowestPrice() {
        return lowestPrice;
    }

    /**
     * Facilities, "|"-separated.
     */
    public String getAddition() {
        return addition;
    }

    public String getTraffic() {
        return traffic;
    }
}
