/*
 * Holds the process-wide current channel list, programme list and favourite flag in a lazily
 * created singleton reached through getInstance(). The list getters and setters are synchronized
 * on the instance, while the favourite flag and listener are not. Lists are stored and returned by
 * reference, so every caller shares the same list objects. updateFavoriteChange forwards a
 * favourite change to the registered InternetRadioApi.FavoriteChange listener.
 */
package cn.evrirel.rhmi.internetradio.api;

import cn.evrirel.rhmi.internetradio.api.gson.Channel;
import cn.evrirel.rhmi.internetradio.api.gson.Program;

import java.util.ArrayList;
import java.util.List;

public class InternetRadioData {

    public static InternetRadioData singleton = null;
    
    private List<Channel> channelList = new ArrayList<Channel>();
    
    private List<Program> programList = new ArrayList<Program>();
    
    private boolean isFavoriteChannel;
    
    private InternetRadioApi.FavoriteChange favoriteChange;
    
    private InternetRadioData(){
        
    }
    
    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public synchronized static InternetRadioData getInstance(){
        
        if(singleton == null){
            
            singleton = new InternetRadioData();
        }
        return singleton;
    }
    
    /**
     * 判断当前电台是否是收藏
     * @return
     */
    public boolean isFavoriteChannel() {
        return isFavoriteChannel;
    }

    /**
     * 设置当前电台是否是收藏
     * @param isFavoriteChannel
     */
    public void setFavoriteChannel(boolean isFavoriteChannel) {
        this.isFavoriteChannel = isFavoriteChannel;
    }
    
    public synchronized List<Channel> getChannelList() {
        
        return channelList;
    }

    /**
     * 设置当前分类下电台列表
     * @param channelList
     */
    public synchronized void setChannelList(List<Channel> channelList) {
        
        this.channelList = channelList;
    }

    /**
     * 获取当前电台下节目列表
     * @return
     */
    public synchronized List<Program> getProgramList() {
        
        return programList;
    }

    /**
     * 设置当前电台下节目列表
     */
    public synchronized void setProgramList(List<Program> programList) {
        
        this.programList = programList;
    }
    
    public void updateFavoriteChange(int cur, int prev, int next, boolean isFavorite) {
        
        // With no listener registered, the update is dropped without any error.
        if (favoriteChange != null) {
            
            favoriteChange.update(cur, prev, next, isFavorite);
        }
    }

    public void setFavoriteChange(InternetRadioApi.FavoriteChange favoriteChange) {
        
        this.favoriteChange = favoriteChange;
    }
}
