/*
 * Holds the cinema details of an AMap POI search result in serializable form, keeping each photo
 * only as its URL string so no SDK photo objects are stored. The constructor does all the copying,
 * and the getters just read the copied values back.
 */
package cn.evrirel.rhmi.sendpoitocar.api.gson;

import com.amap.api.services.poisearch.Photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Cinema implements Serializable {
    private String intro = "";// 介绍
    private String rating = "";// 评分
    private List<String> pictures = new ArrayList<String>();// 图片链接
    private String parking = "";// 是否有停车场
    private String openTimeGDF = "";// 开放时间

    /**
     * Every field is assigned here, so the empty-string defaults never remain and each getter
     * returns exactly what the SDK getter returned. The photo loop keeps the SDK's photo order and
     * needs getPhotos to return a non-null list.
     */
    public Cinema ( com.amap.api.services.poisearch.Cinema cinema ) {
        intro = cinema.getIntro ( );
        rating = cinema.getRating ( );
        for ( final Photo photo : cinema.getPhotos ( ) ) {
            pictures.add ( photo.getUrl ( ) );
        }
        parking = cinema.getParking ( );
        openTimeGDF = cinema.getOpentimeGDF ( );
    }

    public String getOpenTimeGDF ( ) {
        return openTimeGDF;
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

    public String getParking ( ) {
        return parking;
    }
}
