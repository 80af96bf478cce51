/*
 * Runs the internet radio's AudioServer on the loopback address and talks to it through a CarAudio
 * client, as the car would. Each command is answered with a payload that the test checks, and the
 * server's own updates are awaited by name. The listener records which callbacks fire. The
 * capabilities passed at creation must reappear in the device info, and the run through
 * play_allowed, sync_stop and track_end_ack must end with onPlaybackFinished after onPlayAllowed.
 */
package de.evrirel.rhmi.client.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.evrirel.rhmi.internetradio.InternetRadioApplication;

import de.evrirel.car.CarAudio;
import de.evrirel.rhmi.client.audio.sink.MediaExtractorSink;
import de.evrirel.rhmi.client.cnc.CNCRepeatScope;
import de.evrirel.rhmi.client.cnc.CNCServerCapability;
import de.evrirel.rhmi.client.cnc.CNCSessionCapability;
import de.evrirel.sdk.streaming.StreamTask;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AudioServerTest {

    @Test
    public void answersTheCarsCommandsWithTheResponsesAndUpdatesOfTheCnCProtocol() throws Exception {
        InternetRadioApplication application = Robolectric.buildService(InternetRadioApplication.class).get();
        // The Wi-Fi connection reports the loopback address, which becomes the host in the
        // server's URI.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(application.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // Only onPlayAllowed and onPlaybackFinished add entries, so the list ends up naming which
        // of the two fired and in what order.
        List<String> calls = new CopyOnWriteArrayList<>();
        AudioServer server = AudioServer.create(application, new AudioServer.AudioServerListener() {
            public boolean isSkipPossible(int seekDirection) {
                return false;
            }

            public void performSkip(int seekDirection) {
            }

            public void onPlaybackFinished() {
                calls.add("finished");
            }

            public void onPlayModeUpdate(CNCRepeatScope repeatScope, boolean isShuffled) {
            }

            public void onPlaybackFailed() {
            }

            public void onPlayAllowed() {
                calls.add("allowed");
            }

            public void onAudioDisconnected() {
            }

            public void onMeteringReport(StreamTask<MediaExtractorSink> streamTask, long nanos) {
            }
        }, Arrays.asList(CNCServerCapability.PAUSE, CNCServerCapability.BUFFER_PROGRESS),
                Arrays.asList(CNCSessionCapability.SKIP_FORWARD));
        assertTrue(server.getUri().startsWith("audi-control://127.0.0.1:"));
        CarAudio car = new CarAudio(server.getUri());

        // This payload and the stream format below are JSON held as strings and compared as text,
        // so key order and spacing matter.
        assertEquals("{\"result\":\"success\"}", car.command("inform_init_data", new JSONObject()).getString("payload"));
        JSONObject stream = car.command("get_device_info", new JSONObject()).getJSONObject("payload").getJSONObject("stream");
        assertEquals("{\"codec\":\"lpcm\",\"samplerate\":44100,\"channels\":2,\"resolution\":16}", stream.getString("format"));
        JSONObject capabilities = stream.getJSONObject("capabilities");
        assertTrue(capabilities.getBoolean("pause") && capabilities.getBoolean("bufferProgress") && capabilities.getBoolean("skipForward"));
        assertFalse(capabilities.getBoolean("shuffle") || capabilities.getBoolean("skipBackward"));
        // After init and device info, the server sends an audio_settings update with a volume
        // offset of 0.
        assertEquals(0, car.await("update", "audio_settings", 0, 5000).getJSONObject("payload").getInt("volumeOffset"));

        // play_allowed reaches the listener's onPlayAllowed, and the pcm_transfer update that
        // follows must not be marked interrupted.
        assertEquals("success", car.command("play_allowed", new JSONObject()).getJSONObject("payload").getString("result"));
        assertFalse(car.await("update", "pcm_transfer", 0, 5000).getJSONObject("payload").getBoolean("interrupted"));
        JSONObject syncStop = new JSONObject().put("neededSeconds", 30);
        // Once sync_stop, with 30 needed seconds, and then track_end_ack both succeed, the
        // listener must have seen finished after allowed.
        assertEquals("success", car.command("sync_stop", syncStop).getJSONObject("payload").getString("result"));
        assertEquals("success", car.command("track_end_ack", new JSONObject()).getJSONObject("payload").getString("result"));
        assertEquals(Arrays.asList("allowed", "finished"), calls);
        // Stops the server before closing the client.
        server.shutdown();
        car.close();
    }
}
