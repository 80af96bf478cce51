/*
 * Holds one CnC message as a header map and a raw byte body, and reads typed fields from that body
 * on demand. The body is decoded as UTF-8 and parsed once into a cached JSON object; type, name,
 * job id and payload are read from its top-level keys. A missing or malformed field surfaces as an
 * AssertionError through CNCHelper rather than as a checked exception.
 */
package de.evrirel.rhmi.client.cnc;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a single CnC message either sent by the RHMI server or the RHMI client.
 */
public class CNCMessage {

    public static final String HEADER_AUDI_CONTROL = "Audi-Control";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_CONTENT_LENGTH = "Content-Length";

    protected static final String JSON_KEY_TYPE = "type";
    protected static final String JSON_KEY_NAME = "name";
    protected static final String JSON_KEY_JOB_ID = "jobId";
    protected static final String JSON_KEY_PAYLOAD = "payload";

    protected Map<String, String> headers;
    protected byte[] body;

    private JSONObject jsonBody;

    public static CNCMessage create(Map<String, String> headers, byte[] body) {
        CNCMessage message = new CNCMessage();
        message.headers = headers;
        message.body = body;
        // Content-Length is derived from the body and overwrites any value already in the map, so
        // a 42-byte body always gets Content-Length 42; the caller's map is changed in place and
        // kept by reference.
        message.headers.put(HEADER_CONTENT_LENGTH, String.valueOf(body.length));
        return message;
    }

    /**
     * Protected, so instances come from create, from subclasses, or from same-package code that
     * assigns headers and body directly.
     */
    protected CNCMessage() {
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public CNCType getType() {
        try {
            return CNCType.fromValue(getJSONBody().getString(JSON_KEY_TYPE));
        } catch (JSONException e) {
            return CNCHelper.throwAssertionError(e);
        }
    }

    public CNCName getName() {
        try {
            return CNCName.fromValue(getJSONBody().getString(JSON_KEY_NAME));
        } catch (JSONException e) {
            return CNCHelper.throwAssertionError(e);
        }
    }

    public int getJobId() {
        // The 0 only satisfies definite assignment: when the key is missing, the helper throws, so
        // 0 is never returned for a failed read.
        int jobId = 0;
        try {
            jobId = getJSONBody().getInt(JSON_KEY_JOB_ID);
        } catch (JSONException e) {
            CNCHelper.throwAssertionError(e);
        }
        return jobId;
    }

    public CNCPayload getPayload() {
        try {
            JSONObject jsonBody = getJSONBody();
            return new CNCPayload(jsonBody.getJSONObject(JSON_KEY_PAYLOAD));
        } catch (JSONException e) {
            return CNCHelper.throwAssertionError(e);
        }
    }

    private JSONObject getJSONBody() {
        // The parse happens once and is cached for all getters, so replacing body after the first
        // getter call would leave the getters reading the old content.
        if (jsonBody == null) {
            String body = getBodyAsString();
            try {
                jsonBody = new JSONObject(body);
            } catch (JSONException e) {
                CNCHelper.throwAssertionError(e);
            }
        }
        return jsonBody;
    }

    public String getBodyAsString() {
        String bodyString;
        try {
            bodyString = new String(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            AssertionError assertionError = new AssertionError("Should never happen: UTF-8 unsupported");
            assertionError.initCause(e);
            throw assertionError;
        }
        return bodyString;
    }
}
