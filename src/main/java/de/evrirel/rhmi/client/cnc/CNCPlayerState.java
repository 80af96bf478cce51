/*
 * Play states with the exact strings sent in the state field of play-state payloads; this enum
 * offers no lookup from a string back to a constant.
 */
package de.evrirel.rhmi.client.cnc;

public enum CNCPlayerState {
    PLAYING("playing"),
    PAUSED("paused"),
    STOPPED("stopped"),
    FAST_BACKWARD("fastBW"),
    FAST_FORWARD("fastFW"),
    UNCHANGED_OK("unchanged_ok"),
    UNCHANGED_NOK("unchanged_nok"),
    STOPPED_WITH_ERROR("stopped_with_error");

    private String value;

    CNCPlayerState(String state) {
        value = state;
    }

    public String getValue() {
        return value;
    }
}
