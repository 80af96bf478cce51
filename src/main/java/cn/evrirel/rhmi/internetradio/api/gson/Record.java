/*
 * Serializable pair of a Category and the cached current song, exposed through plain accessors.
 */
package cn.evrirel.rhmi.internetradio.api.gson;

import cn.evrirel.rhmi.internetradio.util.InternetRadioSongCache;

import java.io.Serializable;

public class Record implements Serializable {
    /**
     * Both fields are package-private and start as null until their setters are called.
     */
    Category category;
    InternetRadioSongCache cursong;

    public InternetRadioSongCache getCursong() {
        return cursong;
    }

    public void setCursong(InternetRadioSongCache cursong) {
        this.cursong = cursong;
    }



    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }
}
