/*
 * Starts the search screen from the main screen's search bar and checks the field's text and hint
 * colours. Queries are submitted through the keyboard's search action. A match is expected to open
 * the result map, with the found places and page count as extras; a query with no match is
 * expected to open the no-result screen. Typing a partial query is expected to suggest earlier
 * searches, marked as history, ahead of places.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evrirel.rhmi.sendpoitocar.FreshProcess;
import cn.evrirel.rhmi.sendpoitocar.MainActivity;
import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;
import cn.evrirel.rhmi.sendpoitocar.api.gson.SearchTip;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendPoiToCarSearchActivityTest {

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.start();
    }

    @Test
    public void suggestsHistoryAndPlacesAndSubmitOpensTheResultsOrTheNoResultScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id._sptc_main_search_view_click).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        SendPoiToCarSearchActivity search = Robolectric.buildActivity(SendPoiToCarSearchActivity.class, start).setup().get();
        TextView field = search.findViewById(R.id.sdk_navigation_SearchView_SEARCH_FIELD);
        // typed text and hint read on the near-white field
        assertEquals(0xFF000000, field.getCurrentTextColor());
        assertEquals(0xFF808080, field.getCurrentHintTextColor());

        // 天坛 is expected to give one page holding just 天坛公园.
        Intent results = submit(search, field, "天坛");
        assertEquals(SendPoiToCarSearchResultMapActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(1, results.getIntExtra(SendPoiToCarSearchActivity.SUM_PAGE, 0));
        List<String> found = new ArrayList<>();
        // The extra holds an ArrayList of POI, so the cast is unchecked.
        for (POI poi : (ArrayList<POI>) results.getSerializableExtra(SendPoiToCarSearchActivity.SPTC_SEARCH_REQUEST)) {
            found.add(poi.getName());
        }
        assertEquals(List.of("天坛公园"), found);

        // The spaces around 天 are expected to be ignored when matching suggestions.
        field.setText(" 天 ");
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter tips = ((ListView) search.findViewById(R.id._sptc_lv_search_result)).getAdapter();
        List<String> suggested = new ArrayList<>();
        for (int i = 0; i < tips.getCount(); i++) {
            SearchTip tip = (SearchTip) tips.getItem(i);
            suggested.add((tip.isHistory() ? "history " : "") + tip.getName());
        }
        // 天坛 counts as history because it was submitted above; the places containing 天 follow it.
        assertEquals(List.of("history 天坛", "天安门广场", "天坛公园", "白天鹅宾馆"), suggested);

        Thread.sleep(650);
        Intent none = submit(search, field, "xyzzy");
        assertEquals(SendPoiToCarSearchNoResultActivity.class.getName(), none.getComponent().getClassName());
    }

    private static Intent submit(SendPoiToCarSearchActivity search, TextView field, String text) {
        field.setText(text);
        // Calling onEditorAction with IME_ACTION_SEARCH triggers the screen's editor listener, as
        // the keyboard's search key does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if the submit started nothing, and the caller's getComponent call then
        // fails.
        return shadowOf(search).getNextStartedActivity();
    }
}
