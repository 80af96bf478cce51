/*
 * Stores two favourites through InternetRadioApi, opens the favourites list and reads its rows
 * through the adapter. It then deletes both by tapping the top row and confirming the dialog, and
 * ends on the empty view's two-part message. Rows appear newest first, each channel giving a name
 * and a frequency label. Each delete updates both the shown list and the stored favourites.
 */
package cn.evrirel.rhmi.internetradio.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.evrirel.rhmi.internetradio.R;
import cn.evrirel.rhmi.internetradio.api.InternetRadioApi;
import cn.evrirel.rhmi.internetradio.api.db.InternetRadioDBManager;
import cn.evrirel.rhmi.internetradio.api.gson.Channel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InternetRadioFavoritesListActivityTest {

    @Test
    public void listsFavouritesNewestFirstDeletesAfterConfirmingAndThenSaysThereAreNone() throws Exception {
        // Nulling the static singleton makes InternetRadioDBManager build a new instance for this
        // test.
        InternetRadioDBManager.singleton = null; // this test's own database
        InternetRadioApi api = new InternetRadioApi(RuntimeEnvironment.getApplication());
        api.setAsFavorite(channel(386, "中国之声", "FM106.1"), true);
        // Channel 388 is added second, so it must be listed first. Its empty frequency shows as
        // Online, while FM106.1 shows as FM - 106.1.
        api.setAsFavorite(channel(388, "音乐之声", ""), true);
        Activity screen = Robolectric.buildActivity(InternetRadioFavoritesListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.ir_ls_radio_list);
        // The adapter is set after setup returns. Polling up to 100 times at 20 ms, about two
        // seconds, while idling the looper lets it arrive.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(asList("音乐之声", "Online", "中国之声", "FM - 106.1"), rows(list));

        Thread.sleep(400); // the list ignores a second tap within 400 ms
        // A null view is enough for the item click, and position 0 is the newest row.
        list.performItemClick(null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this station from your favourites?", shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the list refresh after the confirmed delete before the rows are read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("中国之声", "FM - 106.1"), rows(list));
        // The stored favourites shrink together with the shown list.
        assertEquals(1, api.getFavorites().size());

        Thread.sleep(400);
        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView none = (TextView) list.getEmptyView();
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No favourites stored.\nSet favourites in your car or on a station's page.", none.getText().toString());
        Spanned text = (Spanned) none.getText();
        // The first size span covers the first line with its newline: "No favourites stored." is
        // 21 characters, so the span ends at 22.
        AbsoluteSizeSpan first = text.getSpans(0, text.length(), AbsoluteSizeSpan.class)[0];
        assertEquals(asList(0, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE),
                asList(text.getSpanStart(first), text.getSpanEnd(first), text.getSpanFlags(first)));
    }

    private static Channel channel(int id, String name, String frequency) {
        Channel channel = new Channel();
        channel.setId(id);
        channel.setName(name);
        channel.setFrequency(frequency);
        return channel;
    }

    /**
     * Builds each row from the adapter instead of reading ListView children, so rows need not be
     * laid out; each channel adds its name and then its frequency label.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id._tv_channel_name)).getText().toString());
            rows.add(((TextView) row.findViewById(R.id._tv_fm)).getText().toString());
        }
        return rows;
    }
}
