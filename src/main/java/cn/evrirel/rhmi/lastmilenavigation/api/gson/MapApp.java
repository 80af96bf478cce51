/*
 * Describes the phone map apps that navigation can be handed to. Each entry pairs a numeric id
 * with an Android package name and a localized display name taken from string resources.
 * getMapApps builds the fixed list of all three.
 */
package cn.evrirel.rhmi.lastmilenavigation.api.gson;

import android.content.Context;

import cn.evrirel.rhmi.lastmilenavigation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机地图对象，决定Navi到底是哪个软件
 */
public class MapApp {
    // 高德地图
    public static final int AMap = 0;
    // 百度地图
    public static final int BaiDuMap = 1;
    // 自定义链接高德地图
    public static final int AMapCustom = 2;

    /**
     * Holds one of the id constants above; the constructor derives the package name and display
     * name from it.
     */
    private int appNo;
    private String packageName;
    private String appName;

    /**
     * 构造MapApp对象
     */
    private MapApp(Context context, int no) {
        this.appNo = no;
        // An id outside the three constants matches no case and leaves packageName and appName
        // null. Ids 0 and 2 share one display string and differ only in package name.
        switch (no) {
            case AMap:
                packageName = "com.autonavi.minimap";
                appName = context.getString(R.string.android_lastmilenavigation_map_amap);
                break;
            case BaiDuMap:
                packageName = "com.baidu.BaiduMap";
                appName = context.getString(R.string.android_lastmilenavigation_map_baidu);
                break;
            case AMapCustom:
                packageName = "com.autonavi.minimap.custom";
                appName = context.getString(R.string.android_lastmilenavigation_map_amap);
                break;
        }
    }

    public int getAppNo() {
        return appNo;
    }

    public void setAppNo(int appNo) {
        this.appNo = appNo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public static List<MapApp> getMapApps(Context context) {
        // Builds a new list on each call, ordered by id: 0, 1, then 2.
        List<MapApp> mapApps = new ArrayList<MapApp>();
        mapApps.add(new MapApp(context, AMap));
        mapApps.add(new MapApp(context, BaiDuMap));
        mapApps.add(new MapApp(context, AMapCustom));
        return mapApps;
    }
}
