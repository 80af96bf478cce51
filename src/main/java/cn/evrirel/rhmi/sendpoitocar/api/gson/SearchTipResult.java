/*
 * Pairs the search key with the list of search tips returned for it. The constructor stores the
 * caller's list itself rather than a copy, so later changes to that list show here, and the field
 * defaults are always replaced.
 */
package cn.evrirel.rhmi.sendpoitocar.api.gson;

import java.util.ArrayList;
import java.util.List;

public class SearchTipResult {
    private String key = "";
    private List<SearchTip> searchTips = new ArrayList<SearchTip> ( );

    public SearchTipResult ( final String key, final List<SearchTip> searchTips ) {
        this.key = key;
        this.searchTips = searchTips;
    }

    public String getKey ( ) {
        return key;
    }

    public void setKey ( final String key ) {
        this.key = key;
    }

    public List<SearchTip> getSearchTips ( ) {
        return searchTips;
    }

    public void setSearchTips ( final List<SearchTip> searchTips ) {
        this.searchTips = searchTips;
    }
}
