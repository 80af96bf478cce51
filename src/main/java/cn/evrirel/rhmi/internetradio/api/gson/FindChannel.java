package cn.evrirel.rhmi.internetradio.api.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel found by the search request (data[0].doclist.docs[]): {"cid", "catid", "name",
 * "cover", "category_region", "category_type", "freqs"}. Strings start empty and freqs as an empty
 * list, so keys the server leaves out read as empty.
 */
public class FindChannel {
    private int cid;
    private int catid;
    private String name = "";
    private String cover = "";
    private String category_region = "";
    private String category_type = "";
    private List<String> freqs = new ArrayList<String>();

    public FindChannel() {
    }

    public int getCid() {
        return cid;
    }

    public int getCatid() {
        return catid;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getCategory_region() {
        return category_region;
    }

    public String getCategory_type() {
        return category_type;
    }

    public List<String> getFreqs() {
        return freqs;
    }
}
