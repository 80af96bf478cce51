/*
 * Holds the scenic-spot details of an AMap POI search result in serializable form, keeping each
 * photo only as its URL string. POIDetail.setType builds it for scenic results, and its getters
 * return the copied values unchanged.
 */
package cn.evrirel.rhmi.sendpoitocar.api.gson;

import com.amap.api.services.poisearch.Photo;
import com.amap.api.services.poisearch.Scenic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Scenery implements Serializable {
    private String intro = "";// 介绍
    private String rating = "";// 评分
    private List<String> pictures = new ArrayList<String> ( );// 图片链接
    private String price = "";// 价格
    private String season = "";// 建议游玩月份
    private String recommend = "";// 推荐指数
    private String openTime = "";// 开放时间

    /**
     * Every field is assigned here, so the empty-string defaults never remain. The photo loop
     * keeps the SDK's photo order and needs getPhotos to return a non-null list. The price, season
     * and open time are copied as plain strings.
     */
    public Scenery ( final Scenic scenic ) {
        intro = scenic.getIntro ( );
        rating = scenic.getRating ( );
        for ( final Photo photo : scenic.getPhotos ( ) ) {
            pictures.add ( photo.getUrl ( ) );
        }
        price = scenic.getPrice ( );
        season = scenic.getSeason ( );
        recommend = scenic.getRecommend ( );
        openTime = scenic.getOpentime ( );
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

    public String getPrice ( ) {
        return price;
    }

    public String getSeason ( ) {
        return season;
    }

    public String getRecommend ( ) {
        return recommend;
    }

    public String getOpenTime ( ) {
        return openTime;
    }

}
