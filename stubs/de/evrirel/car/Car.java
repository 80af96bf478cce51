/*
 * Stand-in for the car's head unit (MIB2), a device, written from the phone code's side of the
 * protocol: it hears the phone's advertisement on the discovery group, connects by TCP, agrees the
 * session key as CryptMessage does, sends its info packet plain and then encrypted, answers
 * available values and data requests from its own vehicle values, delivers the values the phone
 * subscribes to, records the app list url and checksum the phone subscribes it to, and fetches the
 * phone's HTTP pages (app list, SCXML, logos, app routes).
 * CarAudio plays the car's side of the audio control socket.
 */
package de.evrirel.car;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Car {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final MulticastSocket discovery;
    private final String hmiBase;
    private final String hmiLayout;
    /** The car's vehicle data by key, with the smallest update interval (ms) it offers for each. */
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    private final Map<String, Integer> intervals = new LinkedHashMap<>();
    /** Keys the phone subscribed to, with the interval it asked for. */
    public final Map<String, Integer> subscriptions = new ConcurrentHashMap<>();
    /** Every message the phone sent on the session (the REMOTEHMI object), decrypted, in order. */
    public final List<JSONObject> received = new ArrayList<>();
    private final BigInteger prime = BigInteger.probablePrime(511, RANDOM);
    private final BigInteger root = BigInteger.valueOf(2);
    private final BigInteger secret = new BigInteger(128 + RANDOM.nextInt(127), RANDOM);
    private Socket socket;
    private SecretKeySpec key;
    private volatile boolean closed;

    public Car(InetAddress group, int port, String hmiBase, String hmiLayout) throws IOException {
        this.hmiBase = hmiBase;
        this.hmiLayout = hmiLayout;
        discovery = new MulticastSocket(port);
        if (group.isMulticastAddress()) {
            discovery.joinGroup(group);
        }
        value("lat", 39.908, 1000);
        value("lon", 116.397, 1000);
        value("velocity", 42, 500);
        value("heading", 90, 500);
        value("vin", "WAUZZZ4G0EN000001", 0);
        value("lan", "zh_CN", 0);
    }

    private void value(String key, Object value, int interval) {
        values.put(key, value);
        intervals.put(key, interval);
    }

    public int getDiscoveryPort() {
        return discovery.getLocalPort();
    }

    /** Waits for the phone's next advertisement and returns it. */
    public JSONObject hear(int timeoutMs) throws IOException, JSONException {
        DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
        discovery.setSoTimeout(timeoutMs);
        discovery.receive(packet);
        return new JSONObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8))
                .getJSONObject("REMOTEHMI");
    }

    /** Connects to the advertised address and starts the key agreement; the session goes on in a reader thread. */
    public void connect(JSONObject advertisement) throws IOException, JSONException, GeneralSecurityException {
        socket = new Socket(advertisement.getString("IP"), advertisement.getInt("port"));
        send(new JSONObject().put("type", "keyAgreement").put("root", root.toString())
                .put("prime", prime.toString()).put("dhKey", root.modPow(secret, prime).toString()), false);
        Thread reader = new Thread(this::read, "Car session");
        reader.setDaemon(true);
        reader.start();
    }

    public JSONObject info() throws JSONException {
        return new JSONObject().put("type", "info").put("rHMIVersion", "1.0").put("xres", 800).put("yres", 480)
                .put("vin", values.get("vin")).put("revision", "0815").put("lan", values.get("lan"))
                .put("hmiBase", hmiBase).put("hmiLayout", hmiLayout);
    }

    /** The car's info packet, once plain and once encrypted, as the phone checks the session with it. */
    protected void sendInfo() throws Exception {
        send(info(), false);
        send(info(), true);
    }

    /** Sets one of the car's values and delivers it if the phone subscribed to it. */
    public void set(String key, Object value) throws IOException, JSONException, GeneralSecurityException {
        values.put(key, value);
        if (subscriptions.containsKey(key)) {
            deliver("deliverData", key);
        }
    }

    private void deliver(String type, String... keys) throws IOException, JSONException, GeneralSecurityException {
        JSONObject params = new JSONObject();
        for (String key : keys) {
            if (values.containsKey(key)) {
                params.put(key, values.get(key));
            }
        }
        send(new JSONObject().put("type", type).put("params", params), true);
    }

    private void react(JSONObject message) throws Exception {
        String type = message.getString("type");
        if (type.equals("keyAgreement")) {
            byte[] k = new BigInteger(message.getString("dhKey")).modPow(secret, prime).toByteArray();
            // the same steps as CryptMessage.generateSecretKeyClient
            int start = k.length > 64 ? 1 : 0;
            byte[] copy = new byte[32 + start];
            System.arraycopy(k, start, copy, 0, 32);
            key = new SecretKeySpec(new BigInteger(copy).toByteArray(), 0, 32, "AES");
            sendInfo();
        } else if (type.equals("requestAvailableValues")) {
            send(new JSONObject().put("type", "sendAvailableValues").put("params", new JSONObject(intervals)), true);
        } else if (type.equals("subscribeData")) {
            JSONObject params = message.getJSONObject("params");
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                subscriptions.put(key, params.getInt(key));
                deliver("deliverData", key);
            }
        } else if (type.equals("unsubscribeData") || type.equals("requestData")) {
            JSONArray params = message.getJSONArray("params");
            for (int i = 0; i < params.length(); i++) {
                if (type.equals("unsubscribeData")) {
                    subscriptions.remove(params.getString(i));
                } else {
                    deliver("responseData", params.getString(i));
                }
            }
        }
    }

    private void read() {
        try {
            InputStream in = socket.getInputStream();
            while (true) {
                JSONObject message = new JSONObject(receive(in)).getJSONObject("REMOTEHMI");
                react(message);
                synchronized (received) {
                    received.add(message);
                    received.notifyAll();
                }
            }
        } catch (Exception e) {
            synchronized (received) {
                closed = true;
                received.notifyAll();
            }
        }
    }

    /** Reads one packet: "Content-Length:n\nencrypted:b\n\n" and n bytes. */
    private String receive(InputStream in) throws IOException, GeneralSecurityException {
        Map<String, String> header = new LinkedHashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            header.put(line.substring(0, line.indexOf(':')), line.substring(line.indexOf(':') + 1));
        }
        byte[] body = in.readNBytes(Integer.parseInt(header.get("Content-Length")));
        if (Boolean.parseBoolean(header.get("encrypted"))) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            body = cipher.doFinal(Base64.getDecoder().decode(body));
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new EOFException();
            }
            line.write(b);
        }
        return line.toString("UTF-8");
    }

    /** Sends one message wrapped in REMOTEHMI; encrypted bodies are Base64 of AES-256-ECB. */
    public synchronized void send(JSONObject message, boolean encrypted)
            throws IOException, JSONException, GeneralSecurityException {
        String body = new JSONObject().put("REMOTEHMI", message).toString();
        if (encrypted) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            body = Base64.getEncoder().encodeToString(cipher.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("Content-Length:" + bytes.length + "\nencrypted:" + encrypted + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    /** Waits until the phone has sent count messages of the type (or closed the session) and returns those that came. */
    public List<JSONObject> await(String type, int count, long timeoutMs) throws InterruptedException, JSONException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject message : received) {
                    if (message.getString("type").equals(type)) {
                        found.add(message);
                    }
                }
                long left = end - System.currentTimeMillis();
                if (found.size() >= count || closed || left <= 0) {
                    return found;
                }
                received.wait(left);
            }
        }
    }

    /** True once the phone has closed the session. */
    public boolean isClosed() {
        return closed;
    }

    /** GET on the phone's web server, at the host and port of the app list url the phone subscribed the car to. */
    public byte[] get(String path) throws IOException, InterruptedException, JSONException {
        List<JSONObject> subscribes = await("subscribe", 1, 0);
        URL applist = new URL(subscribes.get(subscribes.size() - 1).getString("url"));
        HttpURLConnection connection = (HttpURLConnection) new URL(applist, path).openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " "
                    + new String(connection.getErrorStream().readAllBytes(), StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The phone's app list: per application its leaf elements (id, name, url, logo, ...). */
    public List<Map<String, String>> applications() throws IOException, InterruptedException, JSONException {
        String list = new String(get("/applist.xml"), StandardCharsets.UTF_8);
        List<Map<String, String>> applications = new ArrayList<>();
        Matcher application = Pattern.compile("<application>(.*?)</application>", Pattern.DOTALL).matcher(list);
        while (application.find()) {
            Map<String, String> fields = new LinkedHashMap<>();
            Matcher field = Pattern.compile("<([\\w-]+)[^>]*>([^<]*)</\\1>").matcher(application.group(1));
            while (field.find()) {
                fields.putIfAbsent(field.group(1), field.group(2));
            }
            applications.add(fields);
        }
        return applications;
    }

    public void close() throws IOException {
        discovery.close();
        if (socket != null) {
            socket.close();
        }
    }
}
