// Stand-in for AMap's Dining (com.amap.api.services.poisearch, not served): restaurant details.
package com.amap.api.services.poisearch;

import java.util.ArrayList;
import java.util.List;

public class Dining {

    private final String intro, rating, recommend, cost, addition, opentime;
    private final List<Photo> photos = new ArrayList<Photo>();

    Dining(String intro, String rating, String recommend, String cost, String addition, String opentime) {
        this.intro = intro;
        this.rating = rating;
        this.recommend = recommend;
        this.cost = cost;
        this.addition = addition;
        this.opentime = opentime;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * "" or a number of stars out of 5, e.g. "4.5".
     */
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
     * Recommended dishes, ";"-separated.
     */
    public String getRecommend() {
        return recommend;
    }

    /**
     * Average cost per person in yuan.
     */
    public String getCost() {
        return cost;
    }

    /**
     * Services, "|"-separated.
     */
    public String getAddition() {
        return addition;
    }

    public String getOpentime() {
        return opentime;
    }
}
