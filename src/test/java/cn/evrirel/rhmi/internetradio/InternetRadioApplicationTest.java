/*
 * Talks to the internet radio car application over a CarLink the way the car does. get sends a
 * request to a path under the application and returns its XML answer, and all pulls every value of
 * one tag out of that answer by regex. CarAudio acts as the car's audio session, sending commands
 * and waiting for updates. link.radio records the streams the phone requested and holds the
 * schedule served to it. The main test walks one session whose steps depend on the ones before, so
 * their order matters.
 */
package cn.evrirel.rhmi.internetradio;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.evrirel.rhmi.internetradio.util.InternetRadioSongCache;

import com.google.gson.JsonObject;

import de.evrirel.car.CarAudio;
import de.evrirel.rhmi.service.CarLink;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InternetRadioApplicationTest {

    /**
     * This prefix names the package and application class that every request path is routed to.
     */
    private static final String APP = "/cn.evrirel.mmiconnect!cn.evrirel.rhmi.internetradio.InternetRadioApplication";
    /** The car's position: Beijing. */
    private static final String AT = "/lat/39.908/lng/116.397";

    private CarLink link;

    /** The link to the car as CarStart makes it, with the radio servers' stand-in. */
    @Before
    public void link() throws Exception {
        // a fresh process as on the phone: no song kept (static) from the test before
        Field song = InternetRadioApplication.class.getDeclaredField("curSong");
        song.setAccessible(true);
        // A new empty cache gives the state of a fresh start; the first init's mediaStatus 0
        // depends on it.
        song.set(null, new InternetRadioSongCache());
        link = new CarLink("zh_CN");
    }

    @After
    public void unlink() throws Exception {
        link.close();
    }

    @Test
    public void carBrowsesSearchesPlaysAndReplaysFromTheRadioServers() throws Exception {
        String init = get("/radio/init");
        // mediaStatus is 0 before anything has played; after a channel plays, init reports 1.
        assertEquals("0", all(init, "mediaStatus").get(0));
        CarAudio audio = new CarAudio(init);
        // the car opens its audio session and allows playing before any channel is chosen
        assertEquals("success", audio.command("play_allowed", new JSONObject()).getJSONObject("payload").getString("result"));

        // Category 100002 lists five sub-categories by name, and category 100003 lists five
        // channels by id.
        assertEquals(asList("本地台", "国家台", "省市台", "分类", "全部电台"), all(get("/radio/childrenOfCategory/100002" + AT), "name"));
        assertEquals(asList("1001", "1002", "1003", "1004", "1005"), all(get("/radio/childrenOfCategory/100003" + AT), "id"));
        List<String> page = all(get("/radio/childrenOfCategory/40" + AT), "id");
        // A page holds 50 entries plus a nextpage entry, so category 40 gives 51 with nextpage at
        // index 50. Its next page starts with prevpage and holds the remaining channels, 1046 to
        // 1050.
        assertEquals(asList(51, "nextpage"), asList(page.size(), page.get(50)));
        assertEquals(asList("prevpage", "1046", "1047", "1048", "1049", "1050"), all(get("/radio/changePage/nextpage/parent/40/"), "id"));
        // A PNG body starts with the PNG signature, whose bytes 1 to 3 spell PNG.
        assertEquals("PNG", get("/pic/previous_icon.png").substring(1, 4));
        // An empty favourites list is answered with isError 1 rather than an empty list.
        assertEquals(asList("1"), all(get("/radio/childrenOfCategory/favorite" + AT), "isError"));

        page = all(get("/radio/search/" + URLEncoder.encode("广播", "UTF-8")), "id");
        // Search results page the same way; this search's second page holds a single channel after
        // prevpage.
        assertEquals(asList(51, "nextpage"), asList(page.size(), page.get(50)));
        assertEquals(asList("prevpage", "1050"), all(get("/radio/changePage/nextpage/parent/search/"), "id"));
        assertEquals(asList("1001", "1002", "1003", "1004", "1005"), all(get("/radio/search/" + URLEncoder.encode("北京", "UTF-8")), "id"));

        // playChannel only selects, answering directlyShowPlayer false and saving the selection to
        // FILE_NAME. The following play call answers true and makes the phone fetch 1001's live
        // stream.
        assertEquals(asList("false"), all(get("/radio/playChannel/1001/parent/search"), "directlyShowPlayer"));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), InternetRadioApplication.FILE_NAME).isFile());
        assertEquals(asList("true"), all(get("/radio/play"), "directlyShowPlayer"));
        requested("GET /live/1001.mp3");
        // The play_state update from the car session must arrive within 5000 ms of the stream
        // request.
        assertNotNull(audio.await("update", "play_state", 0, 5000));
        assertEquals(asList("true"), all(get("/radio/checkOpenSessionReset/true"), "openSessionResult"));
        init = get("/radio/init");
        // A second init now reports playing, with 1001's id and the channel list it was played
        // from.
        assertEquals(asList("1", "1001"), asList(all(init, "mediaStatus").get(0), all(init, "playingID").get(0)));
        assertEquals(asList("1001", "1002", "1003", "1004", "1005"), all(init, "id"));
        String kombi = get("/radio/kombi");
        // 1001 is first in its list, so hasPrevItem is false and hasNextItem true. The programme
        // must be the one onAir derives from the served schedule.
        assertEquals(asList("北京新闻广播", "false", "false", "true"), asList(all(kombi, "channelName").get(0),
                all(kombi, "isFavorite").get(0), all(kombi, "hasPrevItem").get(0), all(kombi, "hasNextItem").get(0)));
        assertEquals(onAir(get("/radio/programs")), all(kombi, "programme").get(0));
        assertEquals(asList("true"), all(get("/radio/changePlayingChannelFavorite"), "isFavorite"));
        // Marking the playing channel as a favourite puts it into the favourites category; having
        // played it puts it into the listened category.
        assertEquals(asList("1001"), all(get("/radio/childrenOfCategory/favorite" + AT), "id"));
        assertEquals(asList("1001"), all(get("/radio/childrenOfCategory/listened" + AT), "id"));
        assertEquals(asList("1001", "1002", "1003", "1004", "1005"), all(get("/radio/channelsOnPlaying"), "id"));

        // A forward skip of one from the car moves to the next channel, 1002, which now has a
        // previous item.
        audio.command("skip", new JSONObject().put("direction", "forward").put("count", 1));
        requested("GET /live/1002.mp3");
        kombi = get("/radio/kombi");
        assertEquals(asList("北京音乐广播", "true"), asList(all(kombi, "channelName").get(0), all(kombi, "hasPrevItem").get(0)));

        // replay a five-minute programme that is not on air
        String programs = get("/radio/programs");
        assertEquals(10, all(programs, "programme").size());
        // Of two on-the-hour programme names, whichever is not on air is picked. The regex takes
        // its id and its start hour.
        String replayed = onAir(programs).equals("整点新闻") ? "整点快讯" : "整点新闻";
        Matcher programme = Pattern.compile("<id>(\\d+)</id><name>" + replayed + "</name><time>(\\d\\d):00").matcher(programs);
        assertTrue(programme.find());
        assertEquals(asList("false"), all(get("/radio/playProgram/" + programme.group(1)), "directlyShowPlayer"));
        get("/radio/play");
        String today = new SimpleDateFormat("yyMMdd").format(new Date());
        // A replay asks the cache for today's five minutes of that programme, from HH0000 to
        // HH0500, with the date written as yyMMdd.
        requested("GET /cache/1002?start=" + today + "_" + programme.group(2) + "0000&end=" + today + "_" + programme.group(2) + "0500&format=mp3");
        kombi = get("/radio/kombi");
        assertEquals(asList(replayed, "true"), asList(all(kombi, "programme").get(0), all(kombi, "isPlayback").get(0)));
        // at the end of the programme the next one (or the live channel) plays
        int requests = link.radio.requests.size();
        audio.command("track_end_ack", new JSONObject());
        CarLink.idleUntil(() -> link.radio.requests.size() > requests);
        assertTrue(link.radio.requests.size() > requests);
        assertNotEquals(replayed, all(get("/radio/kombi"), "programme").get(0));
        audio.close();
    }

    @Test
    public void carGetsTheNextProgrammeNameWhenItStarts() throws Exception {
        CarAudio audio = new CarAudio(get("/radio/init"));
        audio.command("play_allowed", new JSONObject());
        get("/radio/search/" + URLEncoder.encode("北京", "UTF-8"));
        // a news flash, first in the day's list, starts two seconds from now
        JsonObject flash = new JsonObject();
        // The flash starts two seconds ahead, well inside the 5000 ms the await below allows.
        flash.addProperty("broadcasttime", new SimpleDateFormat("HH:mm:ss").format(new Date(new Date().getTime() + 2000)));
        flash.addProperty("duration", 60);
        flash.addProperty("name", "新闻快报");
        link.radio.data.getAsJsonArray("schedule").set(0, flash);
        get("/radio/playChannel/1001/parent/search");
        get("/radio/play");
        assertNotEquals("新闻快报", all(get("/radio/kombi"), "programme").get(0));
        // The received updates are cleared under their own lock. Any metadata_changed sent when
        // playback began is dropped, so the await matches only one sent after this point.
        synchronized (audio.received) {
            audio.received.clear();
        }
        // at its start the phone tells the car to read the now-playing panel again
        assertNotNull(audio.await("update", "metadata_changed", 0, 5000));
        assertEquals("新闻快报", all(get("/radio/kombi"), "programme").get(0));
        audio.close();
    }

    /** Waits for the stream the phone fetches from the radio servers. */
    private void requested(String request) throws InterruptedException {
        // Waits until the request shows up, then asserts with the request itself as the failure
        // message.
        CarLink.idleUntil(() -> link.radio.requests.contains(request));
        assertTrue(request, link.radio.requests.contains(request));
    }

    /** The name of the programme on air: the last one of the day's list that has started. */
    private static String onAir(String programs) {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        // Start times compare as strings, which orders them correctly because both sides are
        // zero-padded HH:mm. The result is null if nothing has started yet.
        Matcher programme = Pattern.compile("<name>([^<]*)</name><time>([\\d:]+)-").matcher(programs);
        String name = null;
        while (programme.find()) {
            name = programme.group(2).compareTo(now) <= 0 ? programme.group(1) : name;
        }
        return name;
    }

    @Test
    public void aRouteValueThatIsNoBooleanIsAnsweredWithAnErrorAtOnce() throws Exception {
        try {
            get("/radio/checkOpenSessionReset/maybe");
            fail();
        } catch (ExecutionException e) {
            assertEquals("HTTP 500 something went wrong.", e.getCause().getMessage());
        }
    }

    /**
     * The non-greedy match keeps the values of repeated tags apart; since the dot does not match
     * line breaks, a value must fit on one line.
     */
    private static List<String> all(String xml, String tag) {
        List<String> values = new ArrayList<>();
        Matcher value = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">").matcher(xml);
        while (value.find()) {
            values.add(value.group(1));
        }
        return values;
    }

    private String get(String path) throws Exception {
        return link.get(APP + path);
    }
}
