/*
 * Drives the station search screen under Robolectric against local RadioServers, which are created
 * and given pointTheAppHere before the activity is built. Each test types a query into the SDK
 * search field, fires the search, and polls with idleUntil until the asynchronous answer shows.
 * One test checks the list order for each choice of the sort spinner and when the letter bar
 * shows. One checks that the letter bar reports only the letter under a touch, and one checks the
 * no-result view and the no-network dialog. InternetRadioStationActivityTest reuses the static
 * search and idleUntil helpers.
 */
package cn.evrirel.rhmi.internetradio.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;

import cn.evrirel.rhmi.internetradio.R;
import cn.evrirel.rhmi.internetradio.api.gson.Channel;
import cn.evrirel.rhmi.internetradio.ui.utils.InternetRadioSlideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import servers.RadioServers;

@RunWith(RobolectricTestRunner.class)
public class InternetRadioSearchActivityTest {

    private RadioServers radio;
    private Activity screen;

    @Before
    public void open() throws Exception {
        radio = new RadioServers();
        radio.pointTheAppHere();
        screen = Robolectric.buildActivity(InternetRadioSearchActivity.class).setup().get();
    }

    @After
    public void close() throws Exception {
        radio.close();
    }

    @Test
    public void resultsSortByRelevanceAToZCategoryAndRegion() throws Exception {
        ListView list = screen.findViewById(R.id._ir_lv_search_searchresult);
        search(screen, "之声");
        // The adapter stays null until the search answer arrives, so polling on it marks when the
        // results are in.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(asList("中国之声", "经济之声", "音乐之声", "文艺之声"), rows(list));
        // In the initial relevance order the list has no group headers and the letter bar stays
        // hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id._ir_irsb_scrollbars).getVisibility());

        Spinner sort = screen.findViewById(R.id._ir_sp_actionbar_search);
        List<List<String>> sorted = new ArrayList<>();
        // Spinner positions 1 to 3 come after position 0, the relevance order checked above. Each
        // selection is idled so the re-sorted list is in place before its rows are read.
        for (int i = 1; i < 4; i++) {
            sort.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            sorted.add(rows(list));
        }
        // Each grouped order puts a bracketed header before its channels: by first letter, by
        // category, then by region, where one region header covers all four stations.
        assertEquals(asList(asList("[J]", "经济之声", "[W]", "文艺之声", "[Y]", "音乐之声", "[Z]", "中国之声"),
                asList("[文艺]", "文艺之声", "[新闻]", "中国之声", "[经济]", "经济之声", "[音乐]", "音乐之声"),
                asList("[国家]", "中国之声", "经济之声", "音乐之声", "文艺之声")), sorted);
        assertEquals(View.VISIBLE, screen.findViewById(R.id._ir_irsb_scrollbars).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id._ir_ll_title_classification).getVisibility());
    }

    @Test
    public void theLetterBarIgnoresTouchesBeforeItHasLettersThenReportsTheLetterTouched() {
        InternetRadioSlideBar bar = screen.findViewById(R.id._ir_irsb_scrollbars);
        // These touches come before any letters or listener exist, so the test only needs them to
        // pass without an exception.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        List<String> touched = new ArrayList<>();
        bar.setOnTouchLetterChangeListenner((isTouched, letter) -> touched.add(letter));
        bar.setLetters(new String[] {"A", "B", "C", "D", "E"});
        bar.layout(0, 0, 40, 600);
        int step = InternetRadioSlideBar.dip2px(screen, 15f);
        // B is drawn on the baseline 300 - 2 * step + step, its glyph just above it
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 300 - step - step / 3f, 0));
        assertEquals(asList("B"), touched);
    }

    @Test
    public void anEmptySearchSaysNoStationsAndAnUnreachableServerSaysNoNetwork() throws Exception {
        View none = screen.findViewById(R.id._ir_ll_search_noresult);
        search(screen, "xyz");
        // A query with no matching stations shows the no-result view instead of an empty list.
        idleUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.getVisibility());

        // With the servers closed the next search cannot connect, and the activity answers with an
        // alert dialog whose title is polled for.
        radio.close();
        search(screen, "北京");
        idleUntil(() -> "No network connection".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(asList("No network connection", "Check your network connection and try again."),
                asList(shadowOf(dialog).getTitle().toString(), shadowOf(dialog).getMessage().toString()));
    }

    /**
     * Sets the text and fires the IME search action, which is what makes the activity run a
     * search. The method is package-private so the station test can start its search the same way.
     */
    static void search(Activity screen, String query) {
        AutoCompleteTextView field = screen.findViewById(de.evrirel.sdk.ui.R.id.sdk_navigation_SearchView_SEARCH_FIELD);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The rows as the list shows them: group titles in brackets, then channel names. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Channel row = (Channel) list.getAdapter().getItem(i);
            // A row with a title name is a group header. It is put in brackets so headers and
            // channel names can be told apart in one list.
            rows.add(row.getTitleName() != null ? "[" + row.getTitleName() + "]" : row.getName());
        }
        return rows;
    }

    /**
     * Polls at most 1000 times with 20 ms sleeps, about 20 s in all, idling the main looper each
     * time so work posted back from other threads runs. On timeout it returns quietly, and the
     * caller's next assertion fails instead.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
