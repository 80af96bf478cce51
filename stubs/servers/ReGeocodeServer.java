/*
 * Stand-in for the last-mile reverse-geocode server (http://audi.autonavi.com/mapapi/geo/reverse/),
 * written from its callers (LastMileNavigationUrl, LastMileNavigationClient, ReGeocodeResult): an
 * HTTP server on loopback that answers GET <path>?...&language=zh_cn|en&latitude=..&longitude=..
 * from a small table of roads, POIs and crossings in Beijing, Shanghai and Guangzhou. A point
 * within RADIUS of a place gets result "OK", the region, city and district of the nearest place
 * and the places of each kind within RADIUS, nearest first, in Chinese or English; any other point
 * gets result "NO_DATA". The app reaches it through the setting lmn.regeocode.url = getUrl().
 */
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReGeocodeServer {

    public static final String PATH = "/mapapi/geo/reverse/";
    /** Metres. */
    static final double RADIUS = 500;

    /** District key # region zh # region en # city zh # city en # district zh # district en. */
    private static final String[] DISTRICTS = {
        "bj-dc#北京市#Beijing#北京市#Beijing#东城区#Dongcheng District",
        "bj-xc#北京市#Beijing#北京市#Beijing#西城区#Xicheng District",
        "sh-hp#上海市#Shanghai#上海市#Shanghai#黄浦区#Huangpu District",
        "sh-pd#上海市#Shanghai#上海市#Shanghai#浦东新区#Pudong New Area",
        "gz-hz#广东省#Guangdong#广州市#Guangzhou#海珠区#Haizhu District",
    };

    /** Kind (road, poi, cross) # name zh # name en # latitude # longitude # district key. */
    private static final String[] PLACES = {
        "road#东长安街#Dongchang'an Street#39.907500#116.405000#bj-dc",
        "road#王府井大街#Wangfujing Street#39.914000#116.410500#bj-dc",
        "road#前门大街#Qianmen Street#39.897000#116.398000#bj-dc",
        "poi#故宫博物院#The Palace Museum#39.917839#116.397029#bj-dc",
        "poi#天安门#Tian'anmen#39.908700#116.397500#bj-dc",
        "cross#王府井大街与东长安街交叉口#Wangfujing Street and Dongchang'an Street Crossing#39.908800#116.410800#bj-dc",
        "road#西单北大街#Xidan North Street#39.911000#116.373700#bj-xc",
        "road#中山东一路#Zhongshan East 1st Road#31.240000#121.490300#sh-hp",
        "road#南京东路#East Nanjing Road#31.238000#121.485000#sh-hp",
        "cross#南京东路与中山东一路交叉口#East Nanjing Road and Zhongshan East 1st Road Crossing#31.240500#121.490000#sh-hp",
        "poi#东方明珠广播电视塔#Oriental Pearl Tower#31.239703#121.499718#sh-pd",
        "poi#广州塔#Canton Tower#23.106414#113.324553#gz-hz",
        "road#阅江西路#Yuejiang West Road#23.109000#113.323000#gz-hz",
    };

    private static final Map<String, String[]> DISTRICT = new HashMap<>();

    static {
        for (String row : DISTRICTS) {
            DISTRICT.put(row.substring(0, row.indexOf('#')), row.split("#"));
        }
    }

    private final HttpServer server;

    /** Serves on loopback at the port (0: any free one) until close(). */
    public ReGeocodeServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** The value for the setting lmn.regeocode.url. */
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + PATH;
    }

    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int status = 200;
        String body;
        try {
            body = answer("zh_cn".equals(query.get("language")), Double.parseDouble(query.get("latitude")),
                    Double.parseDouble(query.get("longitude"))).toString();
        } catch (NullPointerException | NumberFormatException e) {
            status = 400;
            body = "latitude and longitude must be numbers";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject answer(boolean zh, double lat, double lng) {
        int name = zh ? 1 : 2;
        JsonObject result = new JsonObject();
        Map<String, List<double[]>> near = new HashMap<>();
        String[] nearest = null;
        double nearestDistance = RADIUS;
        for (int i = 0; i < PLACES.length; i++) {
            String[] place = PLACES[i].split("#");
            double distance = distance(lat, lng, Double.parseDouble(place[3]), Double.parseDouble(place[4]));
            if (distance <= RADIUS) {
                near.computeIfAbsent(place[0], k -> new ArrayList<>()).add(new double[] {distance, i});
                if (distance <= nearestDistance) {
                    nearestDistance = distance;
                    nearest = place;
                }
            }
        }
        if (nearest == null) {
            result.addProperty("result", "NO_DATA");
            return result;
        }
        String[] district = DISTRICT.get(nearest[5]);
        result.addProperty("result", "OK");
        result.addProperty("region", district[name]);
        result.addProperty("cityname", district[2 + name]);
        result.addProperty("district", district[4 + name]);
        for (String kind : new String[] {"road", "poi", "cross"}) {
            JsonArray list = new JsonArray();
            List<double[]> places = near.getOrDefault(kind, new ArrayList<>());
            places.sort((a, b) -> Double.compare(a[0], b[0]));
            for (double[] place : places) {
                JsonObject item = new JsonObject();
                item.addProperty("name", PLACES[(int) place[1]].split("#")[name]);
                list.add(item);
            }
            result.add(kind + "_list", list);
        }
        return result;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
