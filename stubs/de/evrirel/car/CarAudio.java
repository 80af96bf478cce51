/*
 * Stand-in for the car's head unit on the phone's audio control socket (CnC): it
 * connects to the audi-control://ip:port the phone hands out, sends the car's commands and reads
 * the phone's responses, updates and PCM messages; as the car does, it answers a forced sync start
 * with sync_stop and a track end with track_end_ack.
 */
package de.evrirel.car;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CarAudio {

    /** Seconds of audio the car asks for after a sync. */
    private static final int NEEDED_SECONDS = 30;

    private final Socket socket;
    private int jobId;
    /** Every CnC message the phone sent, in order. */
    public final List<JSONObject> received = new ArrayList<>();
    /** Bytes of PCM audio the phone sent. */
    public volatile long pcmBytes;

    /** Connects to the first audi-control://ip:port found in the text (e.g. a route's answer). */
    public CarAudio(String text) throws IOException {
        Matcher url = Pattern.compile("audi-control://([^:/<\"]+):(\\d+)").matcher(text);
        if (!url.find()) {
            throw new IOException("no control URL in: " + text);
        }
        socket = new Socket(url.group(1), Integer.parseInt(url.group(2)));
        Thread reader = new Thread(this::read, "Car audio");
        reader.setDaemon(true);
        reader.start();
    }

    /** Sends a command and returns the phone's response to it (null if none came in time). */
    public JSONObject command(String name, JSONObject payload) throws IOException, JSONException, InterruptedException {
        return await("response", name, send(name, payload), 5000);
    }

    private synchronized int send(String name, JSONObject payload) throws IOException, JSONException {
        jobId++;
        byte[] body = new JSONObject().put("type", "command").put("name", name).put("jobId", jobId)
                .put("payload", payload).toString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("Audi-Control:1.0\r\nContent-Length:" + body.length + "\r\nContent-Type:CnC\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
        return jobId;
    }

    /** Waits for a message of the type and name (and job id, unless 0) from the phone. */
    public JSONObject await(String type, String name, int jobId, long timeoutMs) throws JSONException, InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            for (long left = timeoutMs; left > 0; left = end - System.currentTimeMillis()) {
                for (JSONObject message : received) {
                    if (message.getString("type").equals(type) && message.getString("name").equals(name)
                            && (jobId == 0 || message.getInt("jobId") == jobId)) {
                        return message;
                    }
                }
                received.wait(left);
            }
        }
        return null;
    }

    private void read() {
        try {
            InputStream in = socket.getInputStream();
            while (true) {
                Map<String, String> header = new HashMap<>();
                for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                    header.put(line.substring(0, line.indexOf(':')).trim(), line.substring(line.indexOf(':') + 1).trim());
                }
                byte[] body = in.readNBytes(Integer.parseInt(header.get("Content-Length")));
                if ("PCM".equals(header.get("Content-Type"))) {
                    pcmBytes += body.length;
                    continue;
                }
                JSONObject message = new JSONObject(new String(body, StandardCharsets.UTF_8));
                synchronized (received) {
                    received.add(message);
                    received.notifyAll();
                }
                if (message.getString("name").equals("sync_start_forced")) {
                    send("sync_stop", new JSONObject().put("neededSeconds", NEEDED_SECONDS));
                } else if (message.getString("name").equals("track_end")) {
                    send("track_end_ack", new JSONObject());
                }
            }
        } catch (IOException | JSONException e) {
            // the phone closed the socket
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new EOFException();
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }

    public void close() throws IOException {
        socket.close();
    }
}
