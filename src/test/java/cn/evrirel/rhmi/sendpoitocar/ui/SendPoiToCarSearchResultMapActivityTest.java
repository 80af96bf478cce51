/*
 * Robolectric tests for the search-result screen, reached as a user would reach it: sights() runs
 * a search on the search screen and launches the map screen with the intent that screen started.
 * The tests then tap map markers, switch to the list through the spinner, page with the drag
 * gestures built by pull(), send POIs and open the detail screen. They read the outcome back
 * through views, the started-activity queue, alert dialogs and the sent history. Failures are
 * provoked through the system property amap.answer.code, which answerAgain() clears after every
 * test.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.evrirel.rhmi.sendpoitocar.FreshProcess;
import cn.evrirel.rhmi.sendpoitocar.MainActivity;
import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The fixed screen size and density keep the pixel positions that tap() and pull() compute the
 * same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SendPoiToCarSearchResultMapActivityTest {

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.start();
    }

    @After
    public void answerAgain() {
        // Tests that set amap.answer.code change how later searches are answered, so clearing it
        // here keeps one test's setting from reaching the next.
        System.clearProperty("amap.answer.code");
    }

    /** The results of "风景名胜" (11 sights) in Beijing, as the search screen opens them. */
    private static SendPoiToCarSearchResultMapActivity sights() {
        // The results asserted in the tests are the ones the search returns for this location code
        // and this keyword.
        Intent search = new Intent().putExtra(MainActivity.LOCATION_CODE, "110101");
        SendPoiToCarSearchActivity searchScreen = Robolectric.buildActivity(SendPoiToCarSearchActivity.class, search).setup().get();
        TextView field = searchScreen.findViewById(R.id.sdk_navigation_SearchView_SEARCH_FIELD);
        field.setText("风景名胜");
        // Acts as the keyboard's search key on the field, which starts the search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the posted search work so the search screen has started the result screen before
        // getNextStartedActivity reads it; Robolectric only records that start, so the map screen
        // is built from the recorded intent by hand.
        shadowOf(Looper.getMainLooper()).idle();
        Intent results = shadowOf(searchScreen).getNextStartedActivity();
        SendPoiToCarSearchResultMapActivity map = Robolectric.buildActivity(SendPoiToCarSearchResultMapActivity.class, results).setup().get();
        // Lets the work the map screen posts during setup run before the test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    @Test
    public void numberedResultsPageAndAreSentFromMapAndListAndOpenTheDetail() throws Exception {
        SendPoiToCarSearchResultMapActivity results = sights();
        TextView name = results.findViewById(R.id._sptc_tv_search_result_map_poiname);
        // The first result is the selected one at start, and each name carries its 1-based rank.
        assertEquals("1.故宫博物院", name.getText().toString());

        // Projecting the fifth result's coordinates to a pixel and tapping there selects that
        // marker, so the name line switches to it.
        tap(results.findViewById(R.id.auto_navi_map_fragment_map), new LatLng(39.882177, 116.406568));
        assertEquals("5.天坛公园", name.getText().toString());
        // Sends the selected POI, 天坛公园; the history check further down expects it.
        results.findViewById(R.id._sptc_rl_search_result_map_send).performClick();

        ((Spinner) results.findViewById(R.id._sptc_sp_search_result_map)).setSelection(1);
        // Spinner position 1 replaces the map with the list once the main looper has run the
        // selection.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, results.findViewById(R.id._sptc_fl_search_result_list).getVisibility());
        ListView list = results.findViewById(R.id._sptc_lv_search_result_list_m);
        // A page shows ten of the eleven results, so the first page ends at rank 10.
        assertEquals(List.of("1.故宫博物院", "2.天安门广场", "3.颐和园", "4.国家体育场(鸟巢)", "5.天坛公园", "6.北海公园",
                "7.景山公园", "8.圆明园遗址公园", "9.雍和宫", "10.恭王府"), rows(list));
        // getView builds a new row for position 1, and clicking its send control sends 天安门广场.
        View secondRow = list.getAdapter().getView(1, null, list);
        secondRow.findViewById(R.id._sptc_rl_search_result_poi_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Pulling up from the last row loads the next page, which holds only the eleventh result
        // and numbers it from 1 again.
        pull(results, list, -1);
        assertEquals(List.of("1.八达岭长城"), rows(list));
        // Pulling down from the first row goes back to page one.
        pull(results, list, 1);
        assertEquals("1.故宫博物院", rows(list).get(0));

        // Reads the sent history back through the API and then closes it; the history lists the
        // list row's send ahead of the map's send, each once.
        SendPoiToCarApi api = new SendPoiToCarApi(results);
        List<String> sent = new ArrayList<>();
        for (POI poi : api.gethistoryList()) {
            sent.add(poi.getName());
        }
        api.close();
        assertEquals(List.of("天安门广场", "天坛公园"), sent);

        // Clicking the name of the third row, not its send control, starts the detail screen with
        // that POI serialized under DETAIL_POI.
        list.getAdapter().getView(2, null, list).findViewById(R.id._sptc_rl_search_result_poiname_item).performClick();
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(SendPoiToCarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("颐和园", ((POI) detail.getSerializableExtra("DETAIL_POI")).getName());
    }

    @Test
    public void aFailedPageLoadsNoNetworkDialogIsClosedByTheNextError() throws Exception {
        SendPoiToCarSearchResultMapActivity results = sights();
        ((Spinner) results.findViewById(R.id._sptc_sp_search_result_map)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = results.findViewById(R.id._sptc_lv_search_result_list_m);
        // With no active network reported, the failed load below shows a no-network dialog.
        shadowOf((ConnectivityManager) results.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // With this answer and no network, the pull fails and leaves a dialog showing.
        System.setProperty("amap.answer.code", "27");
        pull(results, list, -1);
        AlertDialog noNetwork = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(noNetwork.isShowing());
        // The next error, answered with a different code, closes the open dialog and shows a new
        // one.
        System.setProperty("amap.answer.code", "23");
        pull(results, list, -1);
        assertFalse(noNetwork.isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aFailedNextPageIsLoadedByTheNextPull() throws Exception {
        SendPoiToCarSearchResultMapActivity results = sights();
        ((Spinner) results.findViewById(R.id._sptc_sp_search_result_map)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = results.findViewById(R.id._sptc_lv_search_result_list_m);
        // With this answer the pull for page two fails and leaves an error dialog.
        System.setProperty("amap.answer.code", "23");
        pull(results, list, -1);
        // Dismissing the dialog and clearing the property lets the next pull get a normal answer,
        // and the page that failed is the one it loads.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        System.clearProperty("amap.answer.code");
        pull(results, list, -1);
        assertEquals(List.of("1.八达岭长城"), rows(list));
    }

    /**
     * Builds each row afresh through the adapter and reads its name, so rows the list has not laid
     * out on screen are counted too.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id._sptc_tv_search_result_poiname)).getText().toString());
        }
        return rows;
    }

    private static void tap(MapView map, LatLng place) {
        // Converts the coordinate to a pixel on the map view, using the map's current projection.
        Point p = map.getMap().getProjection().toScreenLocation(place);
        long down = SystemClock.uptimeMillis();
        // A down and an up at one point, 50 ms apart, make a tap; the idle that follows lets the
        // map's click handling update the screen.
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the list half its height up (-1, the next page) or down (1, the previous page) from its end. */
    private static void pull(SendPoiToCarSearchResultMapActivity results, ListView list, int direction) {
        // Selecting the last row for -1, or the first row for 1, puts the list at the end the drag
        // starts from.
        list.setSelection(direction < 0 ? list.getCount() - 1 : 0);
        // Measuring and laying out at the current size applies the selection before any touch
        // arrives.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View pull = results.findViewById(R.id.sptc_pr_pull_refresh_view);
        // The finger starts at the centre and moves by half the height; for example, a height of
        // 1000 px gives y = 500 and, for -1, dy = -500, which is a drag from 500 to 0.
        float x = pull.getWidth() / 2f, y = pull.getHeight() / 2f, dy = direction * y;
        long down = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 20 ms apart, each cover one tenth more of dy, so the drag reaches y + dy in
        // even steps.
        for (int step = 1; step <= 10; step++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
        }
        // Lifting at the final point 250 ms after the down ends the gesture, and the idle then
        // runs the load the gesture triggers.
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 250, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
