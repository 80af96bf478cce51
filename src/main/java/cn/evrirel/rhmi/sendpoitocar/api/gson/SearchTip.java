package cn.evrirel.rhmi.sendpoitocar.api.gson;

import com.amap.api.services.core.PoiItem;

/**
 * A search suggestion: either a keyword the user typed (userTip) or a POI found by AMap. Rows read
 * back from the tip table are marked as history. Strings start empty, because they are bound into
 * SQL and shown without null checks.
 */
public class SearchTip {
    /**
     * Prefix put in front of the id of a typed keyword, so it never equals an AMap POI id.
     */
    private static final String USER_TIP = "user_tip"; // 用户输入关键词写入id中的特殊标记
    private String id = "";// 搜索提示ID
    private String name = "";// 名称
    private String address = "";// 地址
    private String cityCode = "";// 所在城市的编码
    private String fullAddress = "";// 完整地址
    private String telephone = "";// 联系电话
    private double latitude = 0;// 纬度
    private double longitude = 0;// 经度
    private boolean userTip = false;// 是否为用户输入的关键词
    private boolean history = false;// 是否来自搜索历史

    public SearchTip ( ) {
    }

    /**
     * A typed keyword. The id is made from the keyword, so adding the same keyword again replaces
     * its history row.
     */
    public SearchTip ( final String name, final String cityCode ) {
        id = USER_TIP + name;
        this.name = name;
        this.cityCode = cityCode;
        userTip = true;
    }

    /**
     * A POI found by AMap. The snippet is both the address and the full address.
     */
    public SearchTip ( final PoiItem poiItem ) {
        id = poiItem.getPoiId ( );
        name = poiItem.getTitle ( );
        address = poiItem.getSnippet ( );
        cityCode = poiItem.getCityCode ( );
        fullAddress = poiItem.getSnippet ( );
        telephone = poiItem.getTel ( );
        latitude = poiItem.getLatLonPoint ( ).getLatitude ( );
        longitude = poiItem.getLatLonPoint ( ).getLongitude ( );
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

    public String getAddress ( ) {
        return address;
    }

    public void setAddress ( final String address ) {
        this.address = address;
    }

    public String getCityCode ( ) {
        return cityCode;
    }

    public void setCityCode ( final String cityCode ) {
        this.cityCode = cityCode;
    }

    public String getFullAddress ( ) {
        return fullAddress;
    }

    public void setFullAddress ( final String fullAddress ) {
        this.fullAddress = fullAddress;
    }

    public String getTelephone ( ) {
        return telephone;
    }

    public void setTelephone ( final String telephone ) {
        this.telephone = telephone;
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

    public boolean isUserTip ( ) {
        return userTip;
    }

    public void setUserTip ( final boolean userTip ) {
        this.userTip = userTip;
    }

    public boolean isHistory ( ) {
        return history;
    }

    public void setHistory ( final boolean history ) {
        this.history = history;
    }

    /**
     * Tips are the same place when their ids match; the history flag is not compared, so a network
     * tip equals its history row.
     */
    @Override
    public boolean equals ( final Object object ) {
        return object instanceof SearchTip && id.equals ( ( ( SearchTip ) object ).getId ( ) );
    }
}
