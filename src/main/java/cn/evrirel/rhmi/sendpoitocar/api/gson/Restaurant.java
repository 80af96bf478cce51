/*
 * Holds the dining details of an AMap POI search result in serializable form, keeping each photo
 * only as its URL string. POIDetail.setType builds it for dining results, and its getters return
 * the copied values unchanged.
 */
package cn.evrirel.rhmi.sendpoitocar.api.gson;

import com.amap.api.services.poisearch.Dining;
import com.amap.api.services.poisearch.Photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Restaurant implements Serializable {
    private String intro = "";// 介绍
    private String rating = "";// 评分
    private List<String> pictures = new ArrayList<String> ( );// 图片链接
    private String recommend = "";// 推荐指数
    private String cost = "";// 费用
    private String addition = "";// 其他
    private String openTime = "";// 开放时间

    /**
     * Every field is assigned here, so the empty-string defaults never remain. The photo loop
     * keeps the SDK's photo order and needs getPhotos to return a non-null list. The open time
     * comes from getOpentime.
     */
    public Restaurant ( Dining dining ) {
        intro = dining.getIntro ( );
        rating = dining.getRating ( );
        for ( final Photo photo : dining.getPhotos ( ) ) {
            pictures.add ( photo.getUrl ( ) );
        }
        recommend = dining.getRecommend ( );
        cost = dining.getCost ( );
        addition = dining.getAddition ( );
        openTime = dining.getOpentime ( );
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

    public String getRecommend ( ) {
        return recommend;
    }

    public String getCost ( ) {
        return cost;
    }

    public String getAddition ( ) {
        return addition;
    }

    public String getOpenTime ( ) {
        return openTime;
    }

}
