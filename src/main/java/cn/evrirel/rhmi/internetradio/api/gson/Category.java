package cn.evrirel.rhmi.internetradio.api.gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the radio directory, read from the categories request ({"id", "name", "itemtype"}) or
 * made locally for favourites, listened channels and search results. itemtype "category" means
 * the children are Category objects, "channel" that they are Channel objects. parent, child and
 * childindex are kept by the app and not sent by the server.
 */
public class Category implements Serializable {
    private int id;
    private String name = "";
    private String itemtype = "";

    private Category parent;
    private List<?> child = new ArrayList<Object>();
    /**
     * Page of the children shown to the car, counted from 1.
     */
    private int childindex = 1;

    public Category() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public Category getParent() {
        return parent;
    }

    public void setParent(Category parent) {
        this.parent = parent;
    }

    public List<?> getChild() {
        return child;
    }

    public void setChild(List<?> child) {
        this.child = child;
    }

    public int getChildindex() {
        return childindex;
    }

    /**
     * Moves the shown page by step, +1 for the next page and -1 for the previous one.
     */
    public void setChildindexauto(int step) {
        childindex += step;
    }
}
