/*
 * Playback rates whose wire form is the number followed by X, so R4X becomes 4X; getFromRateString
 * reverses this by comparing the string against every constant.
 */
package de.evrirel.rhmi.client.cnc;

public enum CNCRate {
    R0X(0) ,
    R1X(1),
    R2X(2),
    R4X(4),
    R8X(8),
    R16X(16),
    R32X(32),
    R64X(64);

    private int rate;

    CNCRate(int rate) {
        this.rate = rate;
    }

    public String getRateString() {
        return String.valueOf(rate)+"X";
    }

    public int getSpeed() {return rate;}

    public static CNCRate getFromRateString(String rateString) {
        for(CNCRate rate: values()) {
            if(rate.getRateString().equals(rateString)) {
                return rate;
            }
        }
        // Any unmatched string throws here, including the lowercase 4x and null.
        throw new IllegalStateException("No CNCRate defined for rate string: "+ rateString);
    }
}
