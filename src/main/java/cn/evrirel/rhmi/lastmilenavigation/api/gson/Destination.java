package cn.evrirel.rhmi.lastmilenavigation.api.gson;

import java.io.Serializable;

/**
 * 目的地或中途站: a point the car sent, with the address found for it ("" when none was found).
 * Stored in the destination table and handed between screens as a Serializable extra.
 */
public class Destination implements Serializable {
    private double latitude;// 纬度
    private double longitude;// 经度
    private String address = "";// 地址
    private boolean stopOver;// 是否是中途站

    public Destination() {
    }

    public Destination(double latitude, double longitude, String address, boolean stopOver) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.stopOver = stopOver;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isStopOver() {
        return stopOver;
    }

    public void setStopOver(boolean stopOver) {
        this.stopOver = stopOver;
    }
}
