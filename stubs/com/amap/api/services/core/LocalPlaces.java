// Stand-in for the AMap cloud's place data and picture store (not served): a small table of real
// places in Beijing, Shanghai and Guangzhou that the stand-in POI search, geocoder and route search
// answer from, and a small HTTP server on loopback that serves a picture of each place with details.
package com.amap.api.services.core;

import android.location.Location;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class LocalPlaces {

    /**
     * Fields separated by "#": id, name, type, province, city ("" for municipalities), district,
     * adcode, city code, tel, latitude, longitude, street, number, deep type (DINING, HOTEL,
     * CINEMA, SCENIC or ""), then the deep fields: DINING intro, rating, recommend, cost, addition,
     * opening hours; HOTEL intro, rating, star, lowest price, addition, traffic; CINEMA intro,
     * rating, parking, opening hours; SCENIC intro, rating, price, season, recommend, opening hours.
     */
    private static final String[] ROWS = {
        "B000A8UIN8#故宫博物院#风景名胜;风景名胜;国家级景点#北京市##东城区#110101#010#010-85007421#39.917839#116.397029#景山前街#4号#SCENIC#明清两代的皇家宫殿，世界上现存规模最大、保存最为完整的木质结构古建筑群。#4.9#60#4|5|9|10#太和殿|珍宝馆|钟表馆#08:30-17:00",
        "B000A60DA1#天安门广场#风景名胜;公园广场;城市广场#北京市##东城区#110101#010##39.903182#116.397755#东长安街##SCENIC#世界上最大的城市广场之一，每日清晨举行升旗仪式。#4.8##1|2|3|4|5|6|7|8|9|10|11|12#升旗仪式|人民英雄纪念碑#全天",
        "B000A7BGMG#颐和园#风景名胜;风景名胜;国家级景点#北京市##海淀区#110108#010#010-62881144#39.999982#116.275461#新建宫门路#19号#SCENIC#清代皇家园林，以昆明湖、万寿山为基址。#4.8#30#4|5|9|10#长廊|佛香阁|十七孔桥#06:30-18:00",
        "B000A83M61#北京饭店#住宿服务;宾馆酒店;五星级宾馆#北京市##东城区#110101#010#010-65137766#39.909704#116.411165#东长安街#33号#HOTEL#始建于1900年的老牌酒店，紧邻王府井与天安门。#4.6#5#1280#免费WiFi|游泳池|健身房#地铁1号线王府井站C口步行约3分钟",
        "B000A7O1CU#全聚德(前门店)#餐饮服务;中餐厅;特色/地方风味餐厅#北京市##东城区#110101#010#010-67011379;010-65112418#39.897606#116.397984#前门大街#30号#DINING#创建于1864年的老字号，以挂炉烤鸭闻名。#4.5#挂炉烤鸭;芥末鸭掌;鸭架汤#200#包间|停车场#10:30-21:00",
        "B000A7C1Y3#北京首都国际机场#交通设施服务;机场相关;飞机场#北京市##顺义区#110113#010#010-96158#40.080111#116.603039#机场路##",
        "B000A8ULKV#三里屯太古里#购物服务;商场;购物中心#北京市##朝阳区#110105#010#010-64176110#39.933678#116.454260#三里屯路#19号#",
        "B000A83C36#北京南站#交通设施服务;火车站;火车站#北京市##丰台区#110106#010#12306#39.865187#116.378960#永外大街车站路#12号#",
        "B000A9KZ2G#首都电影院(西单店)#体育休闲服务;影剧院;电影院#北京市##西城区#110102#010#010-66055555#39.911550#116.373740#西单北大街#180号#CINEMA#北京历史最悠久的电影院之一，设有IMAX厅。#4.4#有#09:00-24:00",
        "B000A84GDN#国家体育场(鸟巢)#风景名胜;风景名胜;国家级景点#北京市##朝阳区#110105#010#010-84373008#39.992906#116.396846#国家体育场南路#1号#SCENIC#2008年北京奥运会主体育场，钢结构外观形似鸟巢。#4.6#50#4|5|9|10#空中走廊|奥运博物馆#09:00-18:00",
        "B000A81CB2#天坛公园#风景名胜;公园广场;公园#北京市##东城区#110101#010#010-67028866#39.882177#116.406568#天坛东里#甲1号#SCENIC#明清两代皇帝祭天、祈谷的场所，祈年殿为其标志。#4.8#15#4|5|9|10#祈年殿|回音壁|圜丘#06:00-22:00",
        "B000A7BD6C#北海公园#风景名胜;公园广场;公园#北京市##西城区#110102#010#010-64033225#39.924906#116.389612#文津街#1号#SCENIC#中国现存最古老、最完整的皇家园林之一，白塔立于琼华岛上。#4.7#10#4|5|9|10#白塔|九龙壁|五龙亭#06:30-21:00",
        "B000A7I1O0#景山公园#风景名胜;公园广场;公园#北京市##西城区#110102#010#010-64038098#39.925472#116.396941#景山西街#44号#SCENIC#位于故宫北侧，万春亭是俯瞰故宫全景的最佳位置。#4.6#2#1|2|3|4|5|6|7|8|9|10|11|12#万春亭|寿皇殿#06:30-21:00",
        "B000A8VT9X#圆明园遗址公园#风景名胜;风景名胜;国家级景点#北京市##海淀区#110108#010#010-62628501#40.008098#116.298096#清华西路#28号#SCENIC#清代大型皇家园林遗址，以西洋楼残迹闻名。#4.6#25#4|5|9|10#大水法|西洋楼遗址|福海#07:00-19:30",
        "B000A7O6UZ#雍和宫#风景名胜;风景名胜;寺庙道观#北京市##东城区#110101#010#010-84191919#39.947410#116.417400#雍和宫大街#12号#SCENIC#北京规模最大的藏传佛教寺院，原为雍正帝即位前的府邸。#4.7#25#1|2|3|4|5|6|7|8|9|10|11|12#万福阁|檀木大佛#09:00-16:30",
        "B000A80ZQ7#恭王府#风景名胜;风景名胜;国家级景点#北京市##西城区#110102#010#010-83288149#39.937038#116.386452#前海西街#17号#SCENIC#清代规模最大的王府建筑群，曾为和珅宅邸。#4.6#40#4|5|9|10#福字碑|大戏楼|萃锦园#08:30-17:00",
        "B000A7X2P1#八达岭长城#风景名胜;风景名胜;国家级景点#北京市##延庆区#110119#010#010-69121383#40.356188#116.016033#G6京藏高速#58号出口#SCENIC#明长城中保存最好、最具代表性的一段。#4.7#40#4|5|9|10#北八楼|好汉坡#06:30-19:00",
        "B000A7ZLB5#王府井百货大楼#购物服务;商场;购物中心#北京市##东城区#110101#010#010-65126677#39.914200#116.410500#王府井大街#255号#",
        "B00155G0QV#东方明珠广播电视塔#风景名胜;风景名胜;国家级景点#上海市##浦东新区#310115#021#021-58791888#31.239703#121.499718#世纪大道#1号#SCENIC#高468米的广播电视塔，可俯瞰黄浦江两岸。#4.6#199#1|2|3|4|5|6|7|8|9|10|11|12#259米全透明观光廊|城市历史发展陈列馆#08:00-21:30",
        "B00156NHGB#外滩#风景名胜;风景名胜;风景名胜#上海市##黄浦区#310101#021##31.240108#121.490317#中山东一路##SCENIC#黄浦江西岸的万国建筑博览群，夜景尤为著名。#4.8##1|2|3|4|5|6|7|8|9|10|11|12#外滩观景平台|陈毅广场#全天",
        "B00155J3OX#和平饭店#住宿服务;宾馆酒店;五星级宾馆#上海市##黄浦区#310101#021#021-61386888#31.240540#121.489980#南京东路#20号#HOTEL#建于1929年的装饰艺术风格酒店，外滩地标之一。#4.7#5#1680#免费WiFi|老年爵士乐队|行政酒廊#地铁2、10号线南京东路站步行约5分钟",
        "B00155CZ7G#豫园#风景名胜;风景名胜;省级景点#上海市##黄浦区#310101#021#021-63260830#31.227236#121.492094#福佑路#168号#SCENIC#明代私家园林，江南古典园林的代表。#4.5#40#3|4|5#玉玲珑|九曲桥|点春堂#09:00-16:30",
        "B00155L0AR#南翔馒头店(豫园店)#餐饮服务;中餐厅;上海菜#上海市##黄浦区#310101#021#021-63554206#31.227500#121.491800#豫园路#85号#DINING#百年老字号，以南翔小笼包著称。#4.2#蟹粉小笼;鲜肉小笼;蛋皮汤#80#外卖#10:00-21:00",
        "B00155QMPA#上海虹桥站#交通设施服务;火车站;火车站#上海市##闵行区#310112#021#12306#31.194073#121.320325#申贵路#1500号#",
        "B00155K4Z3#上海影城#体育休闲服务;影剧院;电影院#上海市##长宁区#310105#021#021-62806088#31.207894#121.428570#新华路#160号#CINEMA#上海国际电影节主会场，设有千人大厅。#4.5#有#09:30-23:30",
        "B00156E6KJ#上海浦东国际机场#交通设施服务;机场相关;飞机场#上海市##浦东新区#310115#021#021-96990#31.143378#121.808265#迎宾大道#6000号#",
        "B00155ME3Q#静安寺#风景名胜;风景名胜;寺庙道观#上海市##静安区#310106#021#021-62566366#31.223330#121.445500#南京西路#1686号#SCENIC#始建于三国时期的千年古刹，位于静安商圈中心。#4.5#50#1|2|3|4|5|6|7|8|9|10|11|12#大雄宝殿|玉佛#07:30-17:00",
        "B00140NZIQ#广州塔#风景名胜;风景名胜;国家级景点#广东省#广州市#海珠区#440105#020#020-89338222#23.106414#113.324553#阅江西路#222号#SCENIC#高600米的电视塔，昵称“小蛮腰”。#4.6#150#10|11|12#摩天轮|白云星空观景台#09:30-22:30",
        "B00140U0KJ#陶陶居(第十甫路店)#餐饮服务;中餐厅;粤菜馆#广东省#广州市#荔湾区#440103#020#020-81396111#23.119400#113.249800#第十甫路#20号#DINING#创于1880年的百年茶楼，以广式早茶闻名。#4.4#虾饺;叉烧包;陶陶居月饼#90#包间|停车场#07:00-22:00",
        "B00140V1A9#白天鹅宾馆#住宿服务;宾馆酒店;五星级宾馆#广东省#广州市#荔湾区#440103#020#020-81886968#23.107900#113.243000#沙面南街#1号#HOTEL#坐落于沙面岛、面朝珠江的五星级酒店。#4.7#5#1100#免费WiFi|江景房|泳池#地铁1、6号线黄沙站步行约10分钟",
    };

    public static final List<Place> PLACES;

    private static HttpServer photoServer;

    static {
        List<Place> places = new ArrayList<Place>();
        for (String row : ROWS) {
            places.add(new Place(row.split("#", -1)));
        }
        PLACES = Collections.unmodifiableList(places);
    }

    public static final class Place {
        public final String id, name, type, province, city, district, adCode, cityCode, tel, street, number, deepType;
        public final double latitude, longitude;
        public final String[] deep;

        Place(String[] f) {
            id = f[0];
            name = f[1];
            type = f[2];
            province = f[3];
            city = f[4];
            district = f[5];
            adCode = f[6];
            cityCode = f[7];
            tel = f[8];
            latitude = Double.parseDouble(f[9]);
            longitude = Double.parseDouble(f[10]);
            street = f[11];
            number = f[12];
            deepType = f[13];
            deep = Arrays.copyOfRange(f, 14, f.length);
        }

        public String address() {
            return street + number;
        }

        public float distanceTo(LatLonPoint point) {
            float[] result = new float[1];
            Location.distanceBetween(latitude, longitude, point.getLatitude(), point.getLongitude(), result);
            return result[0];
        }

        /**
         * True for "" and for a city given as city code, as an adcode of the same city (same first
         * four digits) or as the province or city name ("北京" or "北京市").
         */
        public boolean inCity(String city) {
            return city == null || city.isEmpty() || city.equals(cityCode)
                    || city.matches("\\d{6}") && adCode.startsWith(city.substring(0, 4))
                    || province.startsWith(city) || !this.city.isEmpty() && this.city.startsWith(city);
        }

        public PoiItem toPoiItem() {
            return new PoiItem(id, new LatLonPoint(latitude, longitude), name, address(), cityCode, tel);
        }

        /**
         * The URL of the place's picture on the loopback picture server, started on first use.
         */
        public String photoUrl() {
            return "http://127.0.0.1:" + photoServer().getAddress().getPort() + "/photo/" + id + ".png";
        }
    }

    /**
     * GET /photo/{id}.png answers a PNG of one colour per kind of place (restaurant red, hotel
     * purple, cinema grey, sight green); a place without details or an unknown id gets 404.
     */
    private static synchronized HttpServer photoServer() {
        if (photoServer == null) {
            try {
                photoServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            photoServer.createContext("/photo/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                byte[] body = null;
                for (Place place : PLACES) {
                    if (path.equals("/photo/" + place.id + ".png") && !place.deepType.isEmpty()) {
                        int index = Arrays.asList("DINING", "HOTEL", "CINEMA", "SCENIC").indexOf(place.deepType);
                        body = png(160, 90, new int[] {0xC0392B, 0x8E44AD, 0x555555, 0x27AE60}[index]);
                    }
                }
                int status = body == null ? 404 : 200;
                if (body == null) {
                    body = "no such picture".getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", status == 200 ? "image/png" : "text/plain");
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            photoServer.setExecutor(Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "AMap pictures");
                thread.setDaemon(true);
                return thread;
            }));
            photoServer.start();
        }
        return photoServer;
    }

    /**
     * An RGB PNG of one colour.
     */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream rows = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                rows.write(0);
                for (int x = 0; x < width; x++) {
                    rows.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        new DataOutputStream(header).writeInt(width);
        new DataOutputStream(header).writeInt(height);
        header.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
