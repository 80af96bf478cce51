/*
 * Seeds three places through SendPoiToCarApi, two sent and two favourites with one place in both.
 * It then deletes everything in the sent-history editor, and afterwards in the favourites editor.
 * Deleting sent places must leave both favourites, and deleting favourites must empty that list.
 * deleteAll ticks each row with pauses past the screens' 400 ms click guard and confirms the
 * dialog; rows reads names through the adapter only while the list is shown.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.evrirel.rhmi.sendpoitocar.FreshProcess;
import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SendPoiToCarHistoryActivityTest {

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.start();
    }

    private static POI poi(String id, String name) {
        POI poi = new POI();
        poi.setId(id);
        poi.setName(name);
        poi.setAddress(name + "路1号");
        return poi;
    }

    @Test
    public void deletingSentPlacesKeepsTheFavouritesAndFavouritesAreDeletedApart() throws Exception {
        SendPoiToCarApi api = new SendPoiToCarApi(RuntimeEnvironment.getApplication());
        // a is only sent, b is sent and a favourite, and c is only a favourite.
        POI sentOnly = poi("a", "前门"), sentFavourite = poi("b", "王府井"), favourite = poi("c", "西单");
        api.sendPOI(sentOnly);
        api.sendPOI(sentFavourite);
        api.addfavorite(sentFavourite);
        api.addfavorite(favourite);
        api.close();

        SendPoiToCarHistoryActivity history = Robolectric.buildActivity(SendPoiToCarHistoryActivity.class).setup().get();
        // Only sent places appear, newest first, so 王府井 comes before 前门.
        assertEquals(List.of("王府井", "前门"), rows(history, R.id._sptc_lv_history, R.id._sptc_tv_history_poi));
        history.findViewById(R.id._sptc_ib_history_edit_icon).performClick();
        Activity edit = Robolectric.buildActivity(SendPoiToCarEditActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        deleteAll(edit, R.id._sptc_lv_editor, R.id._sptc_ib_history_editor_icon);
        // After deleting, the editor starts the history screen again, and a new history screen is
        // built from that intent.
        Intent back = shadowOf(edit).getNextStartedActivity();
        history = Robolectric.buildActivity(SendPoiToCarHistoryActivity.class, back).setup().get();
        assertEquals(List.of(), rows(history, R.id._sptc_lv_history, R.id._sptc_tv_history_poi));

        SendPoiToCarFavoriteActivity favourites = Robolectric.buildActivity(SendPoiToCarFavoriteActivity.class).setup().get();
        // The favourites load on another thread, so the test waits before reading them.
        settle();
        // 王府井 is still a favourite after its sent entry was deleted; 西单, added last, comes first.
        assertEquals(List.of("西单", "王府井"), rows(favourites, R.id._sptc_lv_my_favorite, R.id._sptc_tv_favorite_poi));
        Thread.sleep(450);
        favourites.findViewById(R.id._sptc_ib_my_favorite_edit_icon).performClick();
        Intent editIntent = shadowOf(favourites).getNextStartedActivity();
        Activity favouriteEdit = Robolectric.buildActivity(SendPoiToCarFavoriteEditActivity.class, editIntent).setup().get();
        deleteAll(favouriteEdit, R.id._sptc_lv_editor_favorite, R.id._sptc_ib_editor_icon_favorite);
        // The editor's result code is handed back with no data, and the favourites list is
        // expected to reload on it.
        shadowOf(favourites).receiveResult(editIntent, shadowOf(favouriteEdit).getResultCode(), null);
        settle();
        assertEquals(List.of(), rows(favourites, R.id._sptc_lv_my_favorite, R.id._sptc_tv_favorite_poi));
    }

    /** Ticks every row, taps delete and confirms. */
    private static void deleteAll(Activity editor, int listId, int deleteId) throws InterruptedException {
        ListView list = editor.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each tap comes 450 ms after the previous one, so none falls inside the static 400 ms
            // click window.
            Thread.sleep(450);
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        Thread.sleep(450);
        editor.findViewById(deleteId).performClick();
        // The delete only happens once the dialog's positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the list's loading thread answer. */
    private static void settle() throws InterruptedException {
        // About a second of sleep-and-idle, enough for a loading thread to post its rows.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> rows(Activity activity, int listId, int nameId) {
        ListView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        // An emptied list may have no adapter or may be hidden; either one counts as no rows.
        for (int i = 0; list.getAdapter() != null && list.isShown() && i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(nameId)).getText().toString());
        }
        return rows;
    }
}
