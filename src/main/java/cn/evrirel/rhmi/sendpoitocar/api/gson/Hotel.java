/*
 * Holds the hotel details of an AMap POI search result in serializable form, keeping each photo
 * only as its URL string. The constructor copies every value once, and the getters return them
 * unchanged.
 */
package cn.evrirel.rhmi.sendpoitocar.api.gson;

import com.amap.api.services.poisearch.Photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Hotel implements Serializable {
    private String intro = "";// 介绍
    private String rating = "";// 评分
    private List<String> pictures = new ArrayList<String> ( );// 图片链接
    /**
     * Unlike intro and rating, these four fields have no initial value, but the constructor always
     * assigns them, so the difference never shows.
     */
    private String star;// 星级
    private String lowestPrice;// 最低价格
    private String addition;// 其他
    private String traffic;// 到达方式

    /**
     * Copies every field from the SDK hotel. The photo loop keeps the SDK's photo order and needs
     * getPhotos to return a non-null list.
     */
    public Hotel ( com.amap.api.services.poisearch.Hotel hotel ) {
        intro = hotel.getIntro ( );
        rating = hotel.getRating ( );
        for ( final Photo photo : hotel.getPhotos ( ) ) {
            pictures.add ( photo.getUrl ( ) );
        }
        star = hotel.getStar ( );
        lowestPrice = hotel.getLowestPrice ( );
        addition = hotel.getAddition ( );
        traffic = hotel.getTraffic ( );
    }

    public String getIntro ( ) {
        return intro;
    }

    public String getRating ( ) {
        return rating;
    }

    public List<String> getPictures ( ) {
        return pictures;
    }

    public String getStar ( ) {
        return star;
    }

    public String getLowestPrice ( ) {
        return lowestPrice;
    }

    public String getAddition ( ) {
        return addition;
    }

    public String getTraffic ( ) {
        return traffic;
    }

}
