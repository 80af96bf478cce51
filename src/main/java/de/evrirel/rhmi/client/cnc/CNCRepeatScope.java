/*
 * Repeat scopes for play-mode messages, sent as the strings list and track. fromValue matches
 * case-sensitively and throws IllegalArgumentException for any other string, including null.
 */
package de.evrirel.rhmi.client.cnc;

public enum CNCRepeatScope {
    LIST("list"), TRACK("track");

    private String value;

    CNCRepeatScope(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static CNCRepeatScope fromValue(String repeatScope) {
        for (CNCRepeatScope repeatScopeItem : values()) {
            if (repeatScopeItem.value.equals(repeatScope)) {
                return repeatScopeItem;
            }
        }
        throw new IllegalArgumentException("Unknown repeat scope: " + repeatScope);
    }
}
