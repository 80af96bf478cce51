/*
 * Orders POIs ascending by getDtstart read as a decimal long; a value that Long.parseLong rejects
 * throws NumberFormatException out of the sort.
 */
package cn.evrirel.rhmi.sendpoitocar.ui.utils;

import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import java.util.Comparator;

/*
 * Time升序排序规则类
 */

public class SendPoiToCarTimesSortRules implements Comparator<POI> {
    @Override
    public int compare(POI lhs, POI rhs) {
        POI l = lhs;
        POI r = rhs;

        long left = Long.parseLong(l.getDtstart());
        long right = Long.parseLong(r.getDtstart());

        return Long.compare(left, right);
    }
}
