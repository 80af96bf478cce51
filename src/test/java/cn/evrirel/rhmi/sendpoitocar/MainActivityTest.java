/*
 * Drives the main map screen: it long-presses two points on the map and checks the name and
 * address that the reverse geocode puts in the footer. It then sends each point to the car and
 * reads the sent list back through SendPoiToCarApi. Last, it expects the footer's detail area to
 * start SendPoiToCarDetailActivity with the point it shows. longPress and send turn touches and
 * taps into the looper steps the screen needs, and FreshProcess.start runs before each test so
 * statics from an earlier test don't carry over.
 */
package cn.evrirel.rhmi.sendpoitocar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;
import cn.evrirel.rhmi.sendpoitocar.ui.SendPoiToCarDetailActivity;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.start();
    }

    @Test
    public void longPressedPointsAreNamedSentAndOpenTheirDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever the screen posted during setup, so the map and footer views are ready
        // before the first touch.
        shadowOf(Looper.getMainLooper()).idle();
        MapView map = main.findViewById(R.id.auto_navi_map_fragment_map);
        TextView name = main.findViewById(R.id._sptc_tv_point_map_poiname);
        TextView address = main.findViewById(R.id._sptc_tv_point_map_address);

        longPress(map, new LatLng(39.917839, 116.397029));
        assertEquals("北京市东城区景山前街4号", name.getText().toString());
        assertEquals("故宫博物院附近", address.getText().toString());
        send(main);
        longPress(map, new LatLng(39.909704, 116.411165));
        assertEquals("北京市东城区东长安街33号", name.getText().toString());
        assertEquals("北京饭店附近", address.getText().toString());
        send(main);

        // The history list is read back newest first: the second point sent, 北京饭店附近, comes before
        // the first.
        SendPoiToCarApi api = new SendPoiToCarApi(main);
        List<String> sent = new ArrayList<>();
        for (POI poi : api.gethistoryList()) {
            sent.add(poi.getName());
        }
        api.close();
        assertEquals(List.of("北京市东城区东长安街33号", "北京市东城区景山前街4号"), sent);

        // The footer still holds the second point, so the detail intent is expected to carry it
        // with hasSend set, since it was just sent.
        main.findViewById(R.id._sptc_rl_main_detail).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(SendPoiToCarDetailActivity.class.getName(), detail.getComponent().getClassName());
        POI poi = (POI) detail.getSerializableExtra(MainActivity.DETAIL_POI);
        assertEquals("北京饭店附近", poi.getAddress());
        assertEquals(true, poi.isHasSend());
    }

    /** Presses the map where the place is drawn until the long press fires, then lets the reverse geocode answer. */
    private static void longPress(MapView map, LatLng place) {
        // The projection turns the coordinate into a pixel, so the touch lands where the map draws
        // the place and not at a fixed screen spot.
        Point p = map.getMap().getProjection().toScreenLocation(place);
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        // Advances looper time by twice the long-press timeout (a 500 ms timeout gives 1000 ms),
        // so the pending long-press callback fires before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        // The same downTime makes the up event end the same gesture that the down event began.
        map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Send and waits until the footer shows the sent mark. */
    private static void send(MainActivity main) throws InterruptedException {
        main.findViewById(R.id._sptc_rl_main_map_send).performClick();
        View sent = main.findViewById(R.id._sptc_iv_main_map_send);
        View progress = main.findViewById(R.id._sptc_pb_main_map_send);
        // Polls at most 300 times, 10 ms apart (about 3 s), while the progress spinner shows.
        // Sleeping gives work on other threads time to finish, and idling runs what they posted
        // back.
        for (int i = 0; i < 300 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the loop ran out with the spinner still up, the sent mark is not visible and this
        // fails.
        assertEquals(View.VISIBLE, sent.getVisibility());
    }
}
