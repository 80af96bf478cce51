/*
 * Wraps a JSONObject as the payload of a CnC message and offers typed put and get methods that
 * turn JSONException into an AssertionError through CNCHelper. The builder creates empty payloads
 * and fills them, while CNCMessage wraps the object it parsed from an incoming body. Nested
 * payloads are stored by reference, so changing a child after putting it still changes the parent.
 */
package de.evrirel.rhmi.client.cnc;

import org.json.JSONException;
import org.json.JSONObject;

public class CNCPayload {

    private JSONObject payload;

    /**
     * Wraps the given object without copying, so writes through this payload show up in the
     * message's cached JSON.
     */
    protected CNCPayload(JSONObject jsonObject) {
        payload = jsonObject;
    }

    protected CNCPayload() {
        payload = new JSONObject();
    }

    public boolean has(String name) {
        return payload.has(name);
    }

    public void put(String name, String value) {
        try {
            payload.put(name, value);
        } catch (JSONException jsonException) {
            CNCHelper.throwAssertionError(jsonException);
        }
    }

    public void put(String name, int value) {
        try {
            payload.put(name, value);
        } catch (JSONException jsonException) {
            CNCHelper.throwAssertionError(jsonException);
        }
    }

    public void put(String name, CNCPayload childPayload) {
        try {
            payload.put(name, childPayload.payload);
        } catch (JSONException jsonException) {
            CNCHelper.throwAssertionError(jsonException);
        }
    }

    public void put(String name, boolean value) {
        try {
            payload.put(name, value);
        } catch (JSONException jsonException) {
            CNCHelper.throwAssertionError(jsonException);
        }
    }

    /**
     * A missing key raises AssertionError instead of returning a default.
     */
    public String getString(String name) {
        try {
            return payload.getString(name);
        } catch (JSONException jsonException) {
            return CNCHelper.throwAssertionError(jsonException);
        }
    }

    /**
     * Throws AssertionError when the key is missing or its value cannot be converted to int.
     */
    public int getInt(String name) {
        try {
            return payload.getInt(name);
        } catch (JSONException jsonException) {
            // The explicit type argument lets the generic result unbox to int; the helper always
            // throws, so no null is ever unboxed.
            return CNCHelper.<Integer>throwAssertionError(jsonException);
        }
    }

    public boolean getBoolean(String name) {
        try {
            return payload.getBoolean(name);
        } catch (JSONException jsonException) {
            return CNCHelper.<Boolean>throwAssertionError(jsonException);
        }
    }

    @Override
    public String toString() {
        return payload.toString();
    }

    /**
     * Returns the live object, not a copy; createMessage nests it directly into the message JSON.
     */
    public JSONObject toJSONObject() {
        return payload;
    }
}
