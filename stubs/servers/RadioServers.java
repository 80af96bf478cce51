/*
 * Stand-in for the internet radio's four servers, written from their callers (InternetRadioUrl,
 * InternetRadioClient, MediaUtils, IcySourceProvider, HttpFileSourceProvider, the station screen):
 * one HTTP server on loopback that answers from a small data set, radio.json (categories with the
 * region or type of their channels, channels, and the day's schedule every channel plays), and a
 * two-second 64 kbps MP3, radio.mp3, which stands for every channel's sound (made with: ffmpeg -f
 * lavfi -i sine=frequency=440:duration=2 -ac 1 -ar 22050 -b:a 64k -c:a libmp3lame -write_xing 0
 * -id3v2_version 0 radio.mp3), and a cover image, cover.png:
 * - directory (http://api.qingting.fm/api/audi/): qtradiov2/categories?id= (the sub-categories),
 *   qtradiov2/items?id=&curpage=&pagesize= (the category's channels, one page),
 *   qtradiov4/localchannels?region= (the channels of the province or city named),
 *   qtradiov2/liveprograms?id=&day= (the channel's media id and the day's programmes);
 * - search (http://search.qingting.fm/api/audi/newsearch/): findvt?k=&curpage=&pagesize= (the
 *   channels whose name, region or type contains k);
 * - live streams (http://audilive.qingting.fm/): {mediaID}.mp3 sends the MP3 over and over without
 *   end, the first minute at once and then in real time; asked with Icy-MetaData: 1 it answers
 *   ICY 200 OK with icy-metaint and, after every block, StreamTitle='the programme on air';
 * - replays (http://audicache.qingting.fm/cache/): {mediaID}?start=yyMMdd_HHmmss&end=..&format=mp3
 *   sends the recording of that time, (end - start) seconds at 64 kbps, whole (200) or from
 *   Range: bytes=N- (206);
 * - cover images: cover/{id}.png.
 * pointTheAppHere() sets the app's settings internetradio.{api,search,live,cache}.url to it;
 * drop() cuts the open connections as a failing network does.
 */
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RadioServers {

    private static final String DIR = "stubs/servers/";
    private static final int BYTES_PER_SECOND = 64 * 1000 / 8;
    private static final int META_INTERVAL = 8192;
    private static final int BURST = 60 * BYTES_PER_SECOND;

    /** The data set read from radio.json, which a test may change (e.g. the day's schedule). */
    public final JsonObject data;
    private final byte[] mp3;
    private final byte[] cover;
    private final ServerSocket server;
    private final Set<Socket> open = Collections.synchronizedSet(new HashSet<Socket>());
    /** Every request: method, path and query, and its Range header if any. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public RadioServers() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR + "radio.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        mp3 = Files.readAllBytes(Paths.get(DIR + "radio.mp3"));
        cover = Files.readAllBytes(Paths.get(DIR + "cover.png"));
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    open.add(socket);
                    Thread connection = new Thread(() -> serve(socket), "Radio servers connection");
                    connection.setDaemon(true);
                    connection.start();
                }
            } catch (IOException e) {
                // closed
            }
        }, "Radio servers");
        accept.setDaemon(true);
        accept.start();
    }

    public String url(String path) {
        return "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + path;
    }

    public void pointTheAppHere() {
        System.setProperty("internetradio.api.url", url("/api/audi/"));
        System.setProperty("internetradio.search.url", url("/api/audi/newsearch/"));
        System.setProperty("internetradio.live.url", url("/live/"));
        System.setProperty("internetradio.cache.url", url("/cache/"));
    }

    /** Cuts every open connection. */
    public void drop() throws IOException {
        synchronized (open) {
            for (Socket socket : open) {
                socket.close();
            }
            open.clear();
        }
    }

    public void close() throws IOException {
        server.close();
        drop();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                headers.put(line.substring(0, line.indexOf(':')).trim().toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
            }
            requests.add(request[0] + " " + request[1] + (headers.containsKey("range") ? " Range: " + headers.get("range") : ""));
            String path = request[1].split("\\?")[0];
            Map<String, String> query = new HashMap<>();
            if (request[1].contains("?")) {
                for (String pair : request[1].substring(request[1].indexOf('?') + 1).split("&")) {
                    query.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
                }
            }
            OutputStream out = s.getOutputStream();
            JsonObject channel = path.matches("/(live|cache|cover)/\\d+.*") ? channel(Integer.parseInt(path.replaceFirst("/\\w+/(\\d+).*", "$1"))) : null;
            if (path.equals("/api/audi/qtradiov2/categories")) {
                json(out, categories(Integer.parseInt(query.get("id"))));
            } else if (path.equals("/api/audi/qtradiov2/items")) {
                json(out, page(items(category(Integer.parseInt(query.get("id"))), null), query));
            } else if (path.equals("/api/audi/qtradiov4/localchannels")) {
                json(out, items(null, query.get("region")));
            } else if (path.equals("/api/audi/qtradiov2/liveprograms") && channel(Integer.parseInt(query.get("id"))) != null) {
                JsonObject day = new JsonObject();
                day.add("mediainfo", mediainfo(channel(Integer.parseInt(query.get("id")))));
                JsonObject programs = new JsonObject();
                programs.add("programs", programmes(Integer.parseInt(query.get("id"))));
                JsonArray days = new JsonArray();
                days.add(programs);
                day.add("programs", days);
                json(out, day);
            } else if (path.equals("/api/audi/newsearch/findvt")) {
                json(out, search(query.get("k"), query));
            } else if (path.matches("/live/\\d+\\.mp3") && channel != null) {
                live(out, channel, "1".equals(headers.get("icy-metadata")));
            } else if (path.matches("/cache/\\d+") && channel != null) {
                replay(out, query, headers.get("range"));
            } else if (path.matches("/cover/\\d+\\.png") && channel != null) {
                send(out, "200 OK", "image/png", cover);
            } else {
                send(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            // dropped, or the client went away
        } finally {
            open.remove(socket);
        }
    }

    private JsonArray categories(int parent) {
        JsonArray list = new JsonArray();
        for (JsonElement category : data.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("parent").getAsInt() == parent) {
                JsonObject item = new JsonObject();
                for (String key : new String[] {"id", "name", "itemtype"}) {
                    item.add(key, category.getAsJsonObject().get(key));
                }
                list.add(item);
            }
        }
        return list;
    }

    /** The page curpage (from 1) of pagesize items. */
    private static JsonArray page(JsonArray items, Map<String, String> query) {
        int size = Integer.parseInt(query.get("pagesize"));
        JsonArray page = new JsonArray();
        for (int i = (Integer.parseInt(query.get("curpage")) - 1) * size; i >= 0 && i < items.size() && page.size() < size; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private JsonObject category(int id) {
        for (JsonElement category : data.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("id").getAsInt() == id) {
                return category.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject channel(int id) {
        for (JsonElement channel : data.getAsJsonArray("channels")) {
            if (channel.getAsJsonObject().get("id").getAsInt() == id) {
                return channel.getAsJsonObject();
            }
        }
        return null;
    }

    /** The channels of a category (by its region or type; all if it names neither), or of a province or city. */
    private JsonArray items(JsonObject category, String place) {
        JsonArray items = new JsonArray();
        for (JsonElement element : category == null && place == null ? new JsonArray() : data.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            String region = channel.get("region").getAsString();
            boolean member = category == null ? place.startsWith(region)
                    : (!category.has("region") || category.get("region").getAsString().equals(region))
                    && (!category.has("type") || category.get("type").getAsString().equals(channel.get("type").getAsString()));
            if (member) {
                JsonObject item = describe(channel);
                item.addProperty("pic", item.remove("cover").getAsString());
                item.addProperty("frequency", channel.get("frequency").getAsString());
                item.add("mediainfo", mediainfo(channel));
                items.add(item);
            }
        }
        return items;
    }

    private JsonArray search(String keyword, Map<String, String> query) {
        JsonArray docs = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            if ((channel.get("name").getAsString() + " " + channel.get("region").getAsString() + " "
                    + channel.get("type").getAsString()).toLowerCase().contains(keyword.toLowerCase())) {
                JsonObject doc = describe(channel);
                doc.addProperty("cid", doc.remove("id").getAsInt());
                JsonArray freqs = new JsonArray();
                if (!channel.get("frequency").getAsString().isEmpty()) {
                    freqs.add(channel.get("frequency"));
                }
                doc.add("freqs", freqs);
                docs.add(doc);
            }
        }
        JsonObject doclist = new JsonObject();
        doclist.addProperty("numFound", docs.size());
        doclist.add("docs", page(docs, query));
        JsonObject group = new JsonObject();
        group.add("doclist", doclist);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    private JsonObject describe(JsonObject channel) {
        JsonObject item = new JsonObject();
        int id = channel.get("id").getAsInt();
        item.addProperty("id", id);
        int catid = 0;
        for (JsonElement category : data.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().has("type") && category.getAsJsonObject().get("type").equals(channel.get("type"))) {
                catid = category.getAsJsonObject().get("id").getAsInt();
            }
        }
        item.addProperty("catid", catid);
        item.add("name", channel.get("name"));
        item.addProperty("cover", url("/cover/" + id + ".png"));
        item.add("category_region", channel.get("region"));
        item.add("category_type", channel.get("type"));
        return item;
    }

    private static JsonObject mediainfo(JsonObject channel) {
        JsonObject mediainfo = new JsonObject();
        mediainfo.addProperty("id", channel.get("id").getAsString());
        return mediainfo;
    }

    /** The schedule as the channel's programmes: ids channel * 100 + position. */
    private JsonArray programmes(int channelId) {
        JsonArray programmes = new JsonArray();
        JsonArray schedule = data.getAsJsonArray("schedule");
        for (int i = 0; i < schedule.size(); i++) {
            JsonObject programme = schedule.get(i).getAsJsonObject().deepCopy();
            programme.addProperty("id", channelId * 100 + i);
            programmes.add(programme);
        }
        return programmes;
    }

    /** The name of the programme on air now. */
    private String onAir() {
        Calendar now = Calendar.getInstance();
        int seconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        String name = "";
        for (JsonElement element : data.getAsJsonArray("schedule")) {
            String[] time = element.getAsJsonObject().get("broadcasttime").getAsString().split(":");
            if (Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60 <= seconds) {
                name = element.getAsJsonObject().get("name").getAsString();
            }
        }
        return name;
    }

    private void live(OutputStream out, JsonObject channel, boolean metadata) throws IOException {
        String head = metadata ? "ICY 200 OK\r\nicy-metaint: " + META_INTERVAL + "\r\n" : "HTTP/1.0 200 OK\r\n";
        out.write((head + "icy-name: " + channel.get("name").getAsString() + "\r\nicy-description: "
                + channel.get("region").getAsString() + channel.get("type").getAsString() + "\r\nContent-Type: audio/mpeg\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        byte[] block = new byte[META_INTERVAL];
        long start = System.currentTimeMillis();
        for (long sent = 0; ; sent += META_INTERVAL) {
            // the first minute at once (a burst on connect), then in real time
            long ahead = (sent - BURST) * 1000 / BYTES_PER_SECOND - (System.currentTimeMillis() - start);
            if (ahead > 0) {
                try {
                    Thread.sleep(ahead);
                } catch (InterruptedException e) {
                    return;
                }
            }
            for (int i = 0; i < META_INTERVAL; i++) {
                block[i] = mp3[(int) ((sent + i) % mp3.length)];
            }
            out.write(block);
            if (metadata) {
                byte[] title = ("StreamTitle='" + onAir() + "';").getBytes(StandardCharsets.UTF_8);
                int blocks = (title.length + 15) / 16;
                out.write(blocks);
                out.write(title);
                out.write(new byte[blocks * 16 - title.length]);
            }
            out.flush();
        }
    }

    private void replay(OutputStream out, Map<String, String> query, String range) throws IOException {
        long size;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyMMdd_HHmmss");
            size = (format.parse(query.get("end")).getTime() - format.parse(query.get("start")).getTime()) / 1000 * BYTES_PER_SECOND;
        } catch (ParseException | NullPointerException e) {
            send(out, "400 Bad Request", "text/plain", "start and end must be yyMMdd_HHmmss".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Only the first number of the Range header is used, so a closed range such as
        // bytes=100-199 still gets every byte from 100 to the end, with a Content-Range that ends
        // at size - 1. An HTTP server that honours byte ranges sends only the bytes asked for.
        long from = range == null ? 0 : Long.parseLong(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        head(out, range == null ? "200 OK" : "206 Partial Content\r\nContent-Range: bytes " + from + "-" + (size - 1) + "/" + size,
                "audio/mpeg", size - from);
        for (long sent = from; sent < size; ) {
            int count = (int) Math.min(size - sent, mp3.length - sent % mp3.length);
            out.write(mp3, (int) (sent % mp3.length), count);
            sent += count;
        }
        out.flush();
    }

    /** Answers {"data": data}. */
    private static void json(OutputStream out, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        send(out, "200 OK", "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(OutputStream out, String status, String type, byte[] body) throws IOException {
        head(out, status, type, body.length);
        out.write(body);
        out.flush();
    }

    private static void head(OutputStream out, String status, String type, long length) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("connection closed");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }
}
