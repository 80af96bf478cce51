// Stand-in for AMap's Scenic (com.amap.api.services.poisearch, not served): sight details.
package com.amap.api.services.poisearch;

import java.util.ArrayList;
import java.util.List;

public class Scenic {

    private final String intro, rating, price, season, recommend, opentime;
    private final List<Photo> photos = new ArrayList<Photo>();

    Scenic(String intro, String rating, String price, String season, String recommend, String opentime) {
        this.intro = intro;
        this.rating = rating;
        this.price = price;
        this.season = season;
        this.recommend = recommend;
        this.opentime = opentime;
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
        return photos;
    }

    /**
     * Ticket price in yuan; "" when free.
     */
    public String getPrice() {
        return price;
    }

    /**
     * Best months to visit, "|"-separated month numbers.
     */
    public String getSeason() {
        return season;
    }

    /**
     * Sights not to miss, "|"-separated.
     */
    public String getRecommend() {
        return recommend;
    }

    public String getOpentime() {
        return opentime;
    }
}
