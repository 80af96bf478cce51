/*
 * Serializable holder for one radio channel, read and written through plain getters and setters.
 * The second constructor copies a FindChannel search result: cid becomes id, cover becomes pic, an
 * empty region or type gets a fixed fallback label, and only the first frequency is kept. Two
 * channels are equal when their ids match, whatever their other fields hold.
 * InternetRadioDBManager.checkLiked relies on this when it calls contains() on the stored
 * favourites to set each channel's isFavorite flag.
 */
package cn.evrirel.rhmi.internetradio.api.gson;

import java.io.Serializable;

public class Channel implements Serializable {
    /**
     * Neither constructor sets this link to the owning Category, so it stays null until setParent
     * is called.
     */
    private Category parent;

    private int id;
    private int catid;
    private String name = "";
    private String pic = "";
    private String category_region = "";
    private String category_type = "";
    private String frequency = "";
    private String mediaID = "";
    /**
     * Unlike the other text fields, which start as empty strings, this one starts as null, so
     * callers must null-check it.
     */
    private String titleName = null;

    /**
     * Neither constructor sets this flag; callers such as the checkLiked methods set it after
     * looking in the favourite table.
     */
    private boolean isFavorite = false;
    private String curProgramName = "";

    public Channel() {
    }

    /**
     * Calls isEmpty() on the region and type and size() on the frequency list, so the FindChannel
     * must return non-null values for all three.
     */
    public Channel(FindChannel findChannel) {
        this.id = findChannel.getCid();
        this.catid = findChannel.getCatid();
        this.name = findChannel.getName();
        this.pic = findChannel.getCover();
        if (findChannel.getCategory_region().isEmpty())
            this.category_region = "其它";
        else
            this.category_region = findChannel.getCategory_region();
        if (findChannel.getCategory_type().isEmpty())
            this.category_type = "其它";
        else
            this.category_type = findChannel.getCategory_type();
        // Only the first frequency is copied. With an empty list, frequency keeps its default
        // empty string.
        if (findChannel.getFreqs().size() > 0)
            this.frequency = findChannel.getFreqs().get(0);
    }

    public Category getParent() {
        return parent;
    }

    public void setParent(Category parent) {
        this.parent = parent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCategory_region() {
        return category_region;
    }

    public void setCategory_region(String category_region) {
        this.category_region = category_region;
    }

    public String getCategory_type() {
        return category_type;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getMediaID() {
        return mediaID;
    }

    public void setMediaID(String mediaID) {
        this.mediaID = mediaID;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getCurProgramName() {
        return curProgramName;
    }

    public void setCurProgramName(String curProgramName) {
        this.curProgramName = curProgramName;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    @Override
    public boolean equals(Object object) {
        // Only id is compared. For example, a channel with id 5 named "A" equals a channel with id
        // 5 named "B". This is what lets list lookups match a channel rebuilt from the database
        // against one built from a search result.
        boolean result = false;
        if (object == null || !(object instanceof Channel)) {
            result = false;
        } else {
            Channel channel = (Channel) object;
            if (this.id == channel.id) {
                result = true;
            }
        }
        return result;
    }
}
