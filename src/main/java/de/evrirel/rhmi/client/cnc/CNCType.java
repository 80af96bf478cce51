/*
 * Names the three message kinds and maps each to its wire string; fromValue does the reverse
 * lookup.
 */
package de.evrirel.rhmi.client.cnc;

public enum CNCType {

    COMMAND("command"),
    RESPONSE("response"),
    UPDATE("update");

    private final String value;

    CNCType(String typeValue) {
        this.value = typeValue;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Matching is exact and case-sensitive, so a string such as "Command" throws
     * IllegalArgumentException rather than returning null.
     */
    public static CNCType fromValue(String typeString) {
        CNCType[] values = CNCType.values();
        for (CNCType type : values) {
            if (type.getValue().equals(typeString)) {
                return type;
            }
        }

        throw new IllegalArgumentException("No CNCType constant for value: " + typeString);
    }

}
