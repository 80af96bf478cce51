/*
 * Builds outgoing CnC messages. Each factory method assembles a CNCPayload and passes it to
 * createMessage, which adds the protocol and content-type headers, wraps type, name, job id and
 * payload in one JSON object, encodes it as UTF-8 and lets CNCMessage.create set Content-Length.
 * Responses take the job id of the command they answer, and all except the play-mode response also
 * take its name; updates always use job id 0. PCM audio frames skip the JSON step and carry their
 * bytes unchanged as the body.
 */
package de.evrirel.rhmi.client.cnc;

import de.evrirel.rhmi.client.audio.AudioSettings;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to generate any message with valid headers and a (valid) json body.
 * Each method result in a new, fully initialized {@link de.evrirel.rhmi.client.cnc.CNCMessage}
 */
public class CNCMessageBuilder {

    /**
     * This value is sent in the Audi-Control header of every message built here.
     */
    private static final String PROTOCOL_VERSION = "1.0";
    private static final String PROTOCOL_CHARSET = "UTF-8";

    private static CNCMessage createMessage(CNCType type, CNCName name, int jobId, CNCPayload payload) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(CNCMessage.HEADER_AUDI_CONTROL, PROTOCOL_VERSION);
        headers.put(CNCMessage.HEADER_CONTENT_TYPE, "CnC");
        CNCMessage cncMessage;

        // Only responses are affected, and a result the caller already put is kept; the caller's
        // payload object itself is modified before serialization.
        if (type == CNCType.RESPONSE && !payload.has("result")) {
            // Set result=success by default
            payload.put("result", "success");
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CNCMessage.JSON_KEY_TYPE, type.getValue());
            jsonObject.put(CNCMessage.JSON_KEY_NAME, name.getValue());
            jsonObject.put(CNCMessage.JSON_KEY_JOB_ID, jobId);
            // The payload's JSONObject is nested as is, so the body text captures its contents at
            // this moment.
            jsonObject.put(CNCMessage.JSON_KEY_PAYLOAD, payload.toJSONObject());
            // Java requires UTF-8 support, so the encoding catch below is reached only as an
            // assertion path.
            byte[] body = jsonObject.toString().getBytes(PROTOCOL_CHARSET);
            cncMessage = CNCMessage.create(headers, body);

        } catch (JSONException jsonException) {
            return CNCHelper.throwAssertionError(jsonException);
        } catch (UnsupportedEncodingException encodingException) {
            return CNCHelper.throwAssertionError(encodingException);
        }
        return cncMessage;
    }

    /**
     * The body is raw audio with Content-Type PCM and no JSON, so calling getType or the other
     * JSON getters on such a message would end in an AssertionError.
     */
    public static CNCMessage createPCMMessage(byte[] body) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(CNCMessage.HEADER_AUDI_CONTROL, PROTOCOL_VERSION);
        headers.put(CNCMessage.HEADER_CONTENT_TYPE, "PCM");
        return CNCMessage.create(headers, body);
    }

    /**
     * The payload ends up as {result: success} only, and the command's name and job id are reused.
     */
    public static CNCMessage createEmptyResponse(CNCMessage commandMessage) {
        CNCPayload payload = new CNCPayload();
        return createMessage(CNCType.RESPONSE, commandMessage.getName(), commandMessage.getJobId(), payload);
    }

    public static CNCMessage createMetaDataChangedUpdate(int id) {
        CNCPayload payload = new CNCPayload();
        payload.put("id", id);
        return createMessage(CNCType.UPDATE, CNCName.METADATA_CHANGED, 0, payload);
    }

    /**
     * Every defined session capability is written as true or false according to list membership,
     * so the peer always receives the full key set, and list entries outside the enum cannot
     * appear.
     */
    public static CNCMessage createActiveCapabilitiesUpdate(List<CNCSessionCapability> capabilities) {
        CNCPayload payload = new CNCPayload();
        for (CNCSessionCapability clientCapability : CNCSessionCapability.values()) {
            payload.put(clientCapability.getKey(), capabilities.contains(clientCapability));
        }
        return createMessage(CNCType.UPDATE, CNCName.ACTIVE_CAPABILITIES, 0, payload);
    }

    /**
     * Describes a single audio stream: one boolean per server and per session capability, the
     * stream type, and a fixed format of 16-bit stereo LPCM at 44100 Hz that does not depend on
     * the command.
     */
    public static CNCMessage createDeviceInfoResponse(CNCMessage commandMessage, List<CNCServerCapability> serverCapabilities, List<CNCSessionCapability> clientCapabilities) {
        CNCPayload payload = new CNCPayload();

        // Stream
        CNCPayload stream = new CNCPayload();

        // capabilities
        CNCPayload capabilities = new CNCPayload();
        // Server and session keys share one object, so a key defined in both enums would end up
        // with the session loop's value.
        for (CNCServerCapability serverCapability : CNCServerCapability.values()) {
            capabilities.put(serverCapability.getKey(), serverCapabilities.contains(serverCapability));
        }
        for (CNCSessionCapability clientCapability : CNCSessionCapability.values()) {
            capabilities.put(clientCapability.getKey(), clientCapabilities.contains(clientCapability));
        }
        stream.put("capabilities", capabilities);

        stream.put("type", "audio");

        // format
        CNCPayload format = new CNCPayload();
        format.put("codec", "lpcm");
        format.put("samplerate", 44100);
        format.put("channels", 2);
        format.put("resolution", 16);
        stream.put("format", format);

        payload.put("stream", stream);

        return createMessage(CNCType.RESPONSE, commandMessage.getName(), commandMessage.getJobId(), payload);
    }

    /**
     * Always sends {state: playing, rate: 1X}, whatever the player is doing.
     */
    public static CNCMessage createPlayStateUpdate() {
        CNCPayload payload = new CNCPayload();
        payload.put("state", CNCPlayerState.PLAYING.getValue());
        payload.put("rate", CNCRate.R1X.getRateString());
        return createMessage(CNCType.UPDATE, CNCName.PLAY_STATE, 0, payload);
    }

    public static CNCMessage createFlushBufferUpdate() {
        CNCPayload payload = new CNCPayload();
        return createMessage(CNCType.UPDATE, CNCName.FLUSH_BUFFER, 0, payload);
    }

    public static CNCMessage createPlayStateResponse(CNCMessage commandMessage, CNCPlayerState state, CNCRate rate) {
        CNCPayload payload = new CNCPayload();
        payload.put("state", state.getValue());
        payload.put("rate", rate.getRateString());
        return createMessage(CNCType.RESPONSE, commandMessage.getName(), commandMessage.getJobId(), payload);
    }

    /**
     * A media error is reported as a play-state update carrying stopped_with_error and rate 0X,
     * not under a separate message name.
     */
    public static CNCMessage createMediaErrorUpdate() {
        CNCPayload payload = new CNCPayload();
        payload.put("state", CNCPlayerState.STOPPED_WITH_ERROR.getValue());
        payload.put("rate", CNCRate.R0X.getRateString());
        return createMessage(CNCType.UPDATE, CNCName.PLAY_STATE, 0, payload);
    }

    public static CNCMessage createTimeUpdate(int currentTime, int totalTime) {
        CNCPayload payload = new CNCPayload();
        payload.put("currentTime", currentTime);
        payload.put("totalTime", totalTime);
        return createMessage(CNCType.UPDATE, CNCName.TIME_UPDATE, 0, payload);
    }

    /**
     * filled is a percentage of a fixed total of 100, so filled 37 is sent as {filled: 37, total:
     * 100}; the value is passed on without range checks.
     */
    public static CNCMessage createBufferStatusUpdate(int filled) {
        CNCPayload payload = new CNCPayload();
        payload.put("filled", filled);
        payload.put("total", 100);
        return createMessage(CNCType.UPDATE, CNCName.BUFFER_STATUS, 0, payload);
    }

    /**
     * The flag is sent unchanged under the key interrupted.
     */
    public static CNCMessage createPCMTransferUpdate(boolean isPCMInterrupted) {
        CNCPayload payload = new CNCPayload();
        payload.put("interrupted", isPCMInterrupted);
        return createMessage(CNCType.UPDATE, CNCName.PCM_TRANSFER, 0, payload);
    }

    /**
     * Unlike the other responses, the name is fixed to play_mode and only the job id comes from
     * the command; shuffle is sent under the key randomMode.
     */
    public static CNCMessage createPlayModeResponse(CNCMessage commandMessage, CNCRepeatScope repeatScope, boolean shuffleMode) {
        CNCPayload payload = new CNCPayload();
        payload.put("repeatScope", repeatScope.getValue());
        payload.put("randomMode", shuffleMode);
        return createMessage(CNCType.RESPONSE, CNCName.PLAY_MODE, commandMessage.getJobId(), payload);
    }

    public static CNCMessage createTrackEndUpdate() {
        CNCPayload payload = new CNCPayload();
        return createMessage(CNCType.UPDATE, CNCName.TRACK_END, 0, payload);
    }

    public static CNCMessage createForceSyncStartUpdate() {
        CNCPayload payload = new CNCPayload();
        return createMessage(CNCType.UPDATE, CNCName.SYNC_START_FORCED, 0, payload);
    }

    /**
     * Carries the same payload as the play-mode response, but as an unsolicited update with job id
     * 0.
     */
    public static CNCMessage createPlayModeUpdate(CNCRepeatScope repeatScope, boolean shuffleMode) {
        CNCPayload payload = new CNCPayload();
        payload.put("repeatScope", repeatScope.getValue());
        payload.put("randomMode", shuffleMode);
        return createMessage(CNCType.UPDATE, CNCName.PLAY_MODE, 0, payload);
    }

    /**
     * Copies the three settings into the payload under volumeOffset, surroundSound and 3DSound.
     */
    public static CNCMessage createAudioSettingsUpdate(AudioSettings audioSettings) {
        CNCPayload payload = new CNCPayload();
        payload.put("volumeOffset", audioSettings.getVolumemOffset());
        payload.put("surroundSound", audioSettings.getSurroundSound());
        payload.put("3DSound", audioSettings.get3DSound());
        return createMessage(CNCType.UPDATE, CNCName.AUDIO_SETTINGS, 0, payload);
    }
}
