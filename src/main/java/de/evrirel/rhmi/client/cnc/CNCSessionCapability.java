/*
 * Lists the session features a client can be offered, each with its protocol key, and compares two
 * such lists.
 */
package de.evrirel.rhmi.client.cnc;

import java.util.List;

public enum CNCSessionCapability {

    PLAY_FORM_POSITION("playFromPosition"),
    SEEK_FORWARD("seekForward"),
    SEEK_BACKWARD("seekBackward"),
    SKIP_FORWARD("skipForward"),
    SKIP_BACKWARD("skipBackward");

    private final String key;

    CNCSessionCapability(String value) {
        this.key = value;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Compares by size plus containment, so [SEEK_FORWARD, SKIP_FORWARD] and [SKIP_FORWARD,
     * SEEK_FORWARD] count as the same.
     */
    public static boolean same(List<CNCSessionCapability> capabilities1, List<CNCSessionCapability> capabilities2) {
        return capabilities1.size() == capabilities2.size() && capabilities1.containsAll(capabilities2);
    }

}
