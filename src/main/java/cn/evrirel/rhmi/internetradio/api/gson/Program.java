package cn.evrirel.rhmi.internetradio.api.gson;

import java.io.Serializable;

/**
 * A programme of a channel's day, read from the liveprograms request: {"id", "name",
 * "broadcasttime" as "HH:mm", "duration" in seconds}. played is kept by the app.
 */
public class Program implements Serializable {
    private int id;
    private String name = "";
    private String broadcasttime = "";
    private int duration;

    private boolean played = false;

    public Program() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBroadcasttime() {
        return broadcasttime;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
