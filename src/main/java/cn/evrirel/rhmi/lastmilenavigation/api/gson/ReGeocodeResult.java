package cn.evrirel.rhmi.lastmilenavigation.api.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 逆地理编码结果, parsed by Gson from the reverse-geocode answer: {"region", "cityname",
 * "district", "road_list", "poi_list", "cross_list"}, each list holding {"name"} items. Strings
 * start empty and lists empty, so keys the server leaves out read as empty.
 */
public class ReGeocodeResult {
    private String region = "";// 省
    private String cityname = "";// 市
    private String district = "";// 区
    private List<Item> road_list = new ArrayList<Item>();// 道路
    private List<Item> poi_list = new ArrayList<Item>();// 兴趣点
    private List<Item> cross_list = new ArrayList<Item>();// 路口

    /**
     * A named road, POI or crossing.
     */
    public static class Item {
        private String name = "";

        public String getName() {
            return name;
        }
    }

    public String getRegion() {
        return region;
    }

    public String getCityname() {
        return cityname;
    }

    public String getDistrict() {
        return district;
    }

    public List<Item> getRoad_list() {
        return road_list;
    }

    public List<Item> getPoi_list() {
        return poi_list;
    }

    public List<Item> getCross_list() {
        return cross_list;
    }
}
