package cn.evrirel.rhmi.internetradio.util;

import cn.evrirel.rhmi.internetradio.api.gson.Channel;
import cn.evrirel.rhmi.internetradio.api.gson.Program;

import java.io.Serializable;
import java.util.List;

/**
 * 存储正在播放和浏览的歌曲
 */

public class InternetRadioSongCache implements Serializable {


    /**
     * The m display list.
     */
    private List<Channel> displayList = null;//当前列表的节点
    /**
     * The m display list is favorite.
     */
    private boolean isDisplayListIsFavorite = false;//当前是否是在收藏列表
    /**
     * The m channel.
     */
    private Channel channel = null;//当前频道的具体
    /**
     * The m program.
     */
    private Program program = null;//当前节目的具体
    /**
     * The Search key.
     */
    private static String key = "";//当前搜索的关键字

    /**
     * Factory code compares type with ==, so pass these constants rather than equal strings built
     * at runtime.
     */
    public static final String PROGRAM =  "PROGRAM";//表示可以播放节目列表的标识
    public static final String CHANNEL = "CHANNEL";//不可以播放节目列表的标识


    /**
     * The M type.
     */
    private String type = CHANNEL;//标记
    /**
     * The Prev id.
     */
    private int prevID = -1;//前一个节目的ID
    /**
     * The Next id.
     */
    private int nextID = -1;//后一个节目的ID
    /**
     * The Isplaying.
     */
    private boolean isplaying = false;//判断当前节目是否在播放,true为播放，false为暂停
    /**
     * The Play list type.
     */
    public String playListType = "GENRE";

    /**
     * Gets key.
     *
     * @return the key
     */
    public static String getKey() {
        // Static, so one keyword is shared by all instances and is not written when an instance is
        // serialized.
        return key;
    }

    /**
     * Sets key.
     *
     * @param key the key
     */
    public static void setKey(String key) {
        InternetRadioSongCache.key = key;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets type.
     *
     * @param mtype the mtype
     */
    public void setType(String mtype) {
        this.type = mtype;
    }

    /**
     * Gets channel.
     *
     * @return the channel
     */
    public Channel getChannel() {
        return channel;
    }

    /**
     * Sets channel.
     *
     * @param maxChannel the max channel
     */
    public void setChannel(Channel maxChannel) {
        this.channel = maxChannel;
    }

    /**
     * Gets program.
     *
     * @return the program
     */
    public Program getProgram() {
        return program;
    }

    /**
     * Sets program.
     *
     * @param mprogram the mprogram
     */
    public void setProgram(Program mprogram) {
        this.program = mprogram;
    }

    /**
     * Gets prev id.
     *
     * @return the prev id
     */
    public int getPrevID() {
        return prevID;
    }

    /**
     * Sets prev id.
     *
     * @param prevID the prev id
     */
    public void setPrevID(int prevID) {
        this.prevID = prevID;
    }

    /**
     * Gets next id.
     *
     * @return the next id
     */
    public int getNextID() {
        return nextID;
    }

    /**
     * Sets next id.
     *
     * @param nextID the next id
     */
    public void setNextID(int nextID) {
        this.nextID = nextID;
    }

    /**
     * Isplaying boolean.
     *
     * @return the boolean
     */
    public boolean isplaying() {
        return isplaying;
    }

    /**
     * Setplaying.
     *
     * @param isplaying the isplaying
     */
    public void setplaying(boolean isplaying) {
        this.isplaying = isplaying;
    }

    /**
     * Gets display list.
     *
     * @return the display list
     */
    public List<Channel> getDisplayList() {
        // Declared as a list of Channel, but the response factory reads it as Category objects
        // when the parent's item type is "category". Type erasure lets either kind pass.
        return displayList;
    }

    /**
     * Sets display list.
     *
     * @param displayList the display list
     */
    public void setDisplayList(List<Channel> displayList) {
        // Stores the given reference; later changes to that list show up here.
        this.displayList = displayList;
    }

    /**
     * Is display list is favorite boolean.
     *
     * @return the boolean
     */
    public boolean isDisplayListIsFavorite() {
        return isDisplayListIsFavorite;
    }

    /**
     * Sets display list is favorite.
     *
     * @param displayListIsFavorite the display list is favorite
     */
    public void setDisplayListIsFavorite(boolean displayListIsFavorite) {
        isDisplayListIsFavorite = displayListIsFavorite;
    }

    /**
     * playListType is also a public field, so it can change without going through this setter.
     */
    public String getPlayListType() {
        return playListType;
    }

    public void setPlayListType(String playListType) {
        this.playListType = playListType;
    }
}
