/*
 * Holds comparators for POIs; SortA_Z orders them by the pinyin form of their names from
 * SendPoiToCarUtils.getPinYin.
 */
package cn.evrirel.rhmi.sendpoitocar.ui.utils;

import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import java.util.Comparator;

/**
 * POI信息排序规则类
 *
 */

public class SendPoiToCarSortRules {

    //字典顺序
    public static class SortA_Z implements Comparator<POI> {
        @Override
        public int compare(POI lhs, POI rhs) {
            POI l = lhs;
            POI r = rhs;

            String left = SendPoiToCarUtils.getPinYin(l.getName());
            String right = SendPoiToCarUtils.getPinYin(r.getName());

            // String.compareTo orders by UTF-16 code units, not by locale collation.
            return left.toLowerCase().compareTo(right.toLowerCase());
        }
    }
}
