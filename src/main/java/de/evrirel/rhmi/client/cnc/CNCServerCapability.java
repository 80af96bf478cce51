/*
 * Lists the server features that can be advertised, each with the protocol key that getKey
 * returns.
 */
package de.evrirel.rhmi.client.cnc;

public enum CNCServerCapability {

    PAUSE("pause"),
    TIME_UPDATES("timeUpdates"),
    REPEAT_TRACK("repeatTrack"),
    REPEAT_LIST("repeatList"),
    SHUFFLE("shuffle"),
    BUFFER_PROGRESS("bufferProgress");

    private final String key;

    CNCServerCapability(String value) {
        this.key = value;
    }

    public String getKey() {
        return this.key;
    }

}
