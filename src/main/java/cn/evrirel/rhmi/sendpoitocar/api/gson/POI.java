/*
 * Represents one point of interest that can be built from another POI, a search tip, an AMap
 * PoiItem or an AALLocation, with each constructor mapping its source onto the same fields. Any
 * field a source does not cover keeps its default of an empty string, zero or false. The class is
 * Serializable, and every field has a setter, so callers can change flags such as sent or favorite
 * after it is built. POIDetail extends this class and copies the base fields through these
 * setters.
 */
package cn.evrirel.rhmi.sendpoitocar.api.gson;

import com.amap.api.services.core.PoiItem;

import de.evrirel.sdk.utility.AALLocation;

import java.io.Serializable;

public class POI implements Serializable {
    /**
     * Prefix for ids of POIs built from an AALLocation. The coordinates are appended directly, so
     * latitude 39.9 and longitude 116.4 give "user_poi39.9116.4".
     */
    public static final String USER_POI = "user_poi"; // 用户地图点写入id中的特殊标记
    private String id = "";// POI ID
    private String name = "";// POI名称
    private String cityCode = "";// POI所在城市的编码
    private String address = "";// POI地址
    /**
     * No constructor except the copy constructor sets this, so it stays 0 unless it is set through
     * setDistance.
     */
    private double distance = 0;// 离搜索中心点的距离
    private String telephone = "";// 联系电话
    private String time = "";// 发生时间
    private double latitude = 0;// 纬度
    private double longitude = 0;// 经度
    private boolean userPOI = false;// 是否为用户Poi

    /**
     * Starts false in every source constructor except the copy constructor, which carries the flag
     * over.
     */
    private boolean hasSend = false;// 是否含有发送过

    private String dtstart = "";// 事件开始时间
    private String dtend = "";// 事件结束时间
    private String note = "";// 事件描述
    /**
     * titleName and allday are set only through their setters, because no constructor fills them,
     * including the copy constructor.
     */
    private String titleName = "";
    private boolean isfavorite = false;// 是否收藏
    private String allday = "";// 是否是全天时间

    /**
     * Leaves every field at its declared default.
     */
    public POI ( ) {
    }

    /**
     * Copies fields one by one. The strings are shared references, which is harmless because they
     * are immutable. titleName and allday keep their defaults.
     */
    public POI ( final POI poi ) {
        id = poi.getId ( );
        name = poi.getName ( );
        cityCode = poi.getCityCode ( );
        address = poi.getAddress ( );
        telephone = poi.getTelephone ( );
        distance = poi.getDistance ( );
        time = poi.getTime ( );
        latitude = poi.getLatitude ( );
        longitude = poi.getLongitude ( );
        userPOI = poi.isUserPOI ( );
        hasSend = poi.isHasSend ( );

        dtstart = poi.getDtstart ( );
        dtend = poi.getDtend ( );
        note = poi.getNote ( );
        isfavorite = poi.isIsfavorite ( );
    }

    /**
     * distance, time and the event fields keep their defaults. The user and sent flags are set to
     * false explicitly.
     */
    public POI ( final SearchTip searchTip ) {
        id = searchTip.getId ( );
        name = searchTip.getName ( );
        cityCode = searchTip.getCityCode ( );
        address = searchTip.getAddress ( );
        telephone = searchTip.getTelephone ( );
        latitude = searchTip.getLatitude ( );
        longitude = searchTip.getLongitude ( );
        userPOI = false;
        hasSend = false;
    }

    /**
     * The search title becomes the name and the snippet becomes the address. getLatLonPoint is
     * called twice and must not return null.
     */
    public POI ( final PoiItem poiItem ) {
        id = poiItem.getPoiId ( );
        name = poiItem.getTitle ( );
        cityCode = poiItem.getCityCode ( );
        address = poiItem.getSnippet ( );
        telephone = poiItem.getTel ( );
        latitude = poiItem.getLatLonPoint ( ).getLatitude ( );
        longitude = poiItem.getLatLonPoint ( ).getLongitude ( );
        userPOI = false;
        hasSend = false;
    }

    /**
     * Only the coordinates come from the location, so name, address and telephone stay empty.
     * Latitude and longitude are assigned before the id is built, because the id uses them.
     */
    public POI ( final AALLocation aalLocation ) {
        latitude = aalLocation.getLatitudeAsNonE6Value ( );
        longitude = aalLocation.getLongitudeAsNonE6Value ( );
        id = USER_POI + latitude + longitude;
        userPOI = true;
        hasSend = false;
    }

    public String getAllday ( ) {
        return allday;
    }

    public void setAllday ( final String allday ) {
        this.allday = allday;
    }

    public String getId ( ) {
        return id;
    }

    public void setId ( final String id ) {
        this.id = id;
    }

    public String getName ( ) {
        return name;
    }

    public void setName ( final String name ) {
        this.name = name;
    }

    /**
     * Static accessor for the USER_POI marker, so callers can test whether an id starts with it.
     */
    public static String getUserPoi ( ) {
        return USER_POI;
    }

    public String getCityCode ( ) {
        return cityCode;
    }

    public void setCityCode ( final String cityCode ) {
        this.cityCode = cityCode;
    }

    public String getAddress ( ) {
        return address;
    }

    public void setAddress ( final String address ) {
        this.address = address;
    }

    public double getDistance ( ) {
        return distance;
    }

    public void setDistance ( final double distance ) {
        this.distance = distance;
    }

    public String getTelephone ( ) {
        return telephone;
    }

    public void setTelephone ( final String telephone ) {
        this.telephone = telephone;
    }

    public String getTime ( ) {
        return time;
    }

    public void setTime ( final String time ) {
        this.time = time;
    }

    public double getLatitude ( ) {
        return latitude;
    }

    public void setLatitude ( final double latitude ) {
        this.latitude = latitude;
    }

    public double getLongitude ( ) {
        return longitude;
    }

    public void setLongitude ( final double longitude ) {
        this.longitude = longitude;
    }

    public boolean isUserPOI ( ) {
        return userPOI;
    }

    public void setUserPOI ( final boolean userPOI ) {
        this.userPOI = userPOI;
    }

    public boolean isHasSend ( ) {
        return hasSend;
    }

    public void setHasSend ( final boolean hasSend ) {
        this.hasSend = hasSend;
    }

    public String getNote ( ) {
        return note;
    }

    public void setNote ( final String note ) {
        this.note = note;
    }

    public String getDtend ( ) {
        return dtend;
    }

    public void setDtend ( final String dtend ) {
        this.dtend = dtend;
    }

    public String getDtstart ( ) {
        return dtstart;
    }

    public void setDtstart ( final String dtstart ) {
        this.dtstart = dtstart;
    }

    public boolean isIsfavorite ( ) {
        return isfavorite;
    }

    public void setIsfavorite ( final boolean isfavorite ) {
        this.isfavorite = isfavorite;
    }

    public String getTitleName ( ) {
        return titleName;
    }

    public void setTitleName ( final String titleName ) {
        this.titleName = titleName;
    }

}
