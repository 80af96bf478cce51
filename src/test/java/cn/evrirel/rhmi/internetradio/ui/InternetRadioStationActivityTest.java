/*
 * Follows one station from the search list into the station screen and back, driving the search
 * activity with the helpers of InternetRadioSearchActivityTest. The intent the search starts for a
 * result builds the station activity, and the station's result intent is fed back into the search
 * activity. The test checks the shown details and the cover, then adds the station to the
 * favourites and removes it again. After each step it reads the stored favourites through
 * InternetRadioApi.
 */
package cn.evrirel.rhmi.internetradio.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evrirel.rhmi.internetradio.R;
import cn.evrirel.rhmi.internetradio.api.InternetRadioApi;
import cn.evrirel.rhmi.internetradio.api.db.InternetRadioDBManager;
import cn.evrirel.rhmi.internetradio.api.gson.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import servers.RadioServers;

@RunWith(RobolectricTestRunner.class)
public class InternetRadioStationActivityTest {

    @Test
    public void stationFromTheSearchShowsItsCoverAndAddsAndRemovesTheFavourite() throws Exception {
        InternetRadioDBManager.singleton = null; // this test's own database
        RadioServers radio = new RadioServers();
        radio.pointTheAppHere();
        Activity search = Robolectric.buildActivity(InternetRadioSearchActivity.class).setup().get();
        ListView list = search.findViewById(R.id._ir_lv_search_searchresult);
        InternetRadioSearchActivityTest.search(search, "之声");
        InternetRadioSearchActivityTest.idleUntil(() -> list.getAdapter() != null);
        // Position 0 is 中国之声 in the relevance order. The click starts the station activity for a
        // result, which Robolectric records instead of launching.
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult opened = shadowOf(search).getNextStartedActivityForResult();
        Activity station = Robolectric.buildActivity(InternetRadioStationActivity.class, opened.intent).setup().get();

        assertEquals(asList("中国之声", "FM - 106.1", "新闻", "国家"), asList(text(station, R.id._ir_station_radio_name),
                text(station, R.id._ir_tv_station_fm), text(station, R.id._ir_tv_station_catetory), text(station, R.id._ir_tv_station_region)));
        ImageView cover = station.findViewById(R.id._ir_iv_channel_image);
        InternetRadioSearchActivityTest.idleUntil(() -> cover.getDrawable() != null);
        assertEquals(64, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
        // The cover is fetched by the channel id, 386, the same id the stored favourite carries
        // below.
        assertTrue(radio.requests.contains("GET /cover/386.png"));
        ImageView star = station.findViewById(R.id._ir_iv_channel_is_favorite);
        assertEquals(R.drawable.ir_station_star_default, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        // Adding a favourite sets result code 102; removing it later sets 103.
        assertEquals(102, shadowOf(station).getResultCode());
        assertEquals(R.drawable.ir_station_star_favorite, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(386, new InternetRadioApi(station).getFavorites().get(0).getId());
        // Handing the station's result back to the search activity is what marks the row, so a
        // freshly created row view for position 0 must show the star.
        shadowOf(search).receiveResult(opened.intent, 102, shadowOf(station).getResultIntent());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.ir_songlist_star,
                shadowOf(((ImageView) row.findViewById(R.id._ir_im_search_result_star)).getDrawable()).getCreatedFromResId());

        // A second tap on the star does not remove the favourite by itself. It shows the delete
        // button, and only that button's click sets the result and clears the store.
        star.performClick();
        View delete = station.findViewById(R.id._ir_im_station_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(103, shadowOf(station).getResultCode());
        assertEquals(false, ((Channel) shadowOf(station).getResultIntent().getSerializableExtra("RESULTCHANNEL")).isFavorite());
        assertEquals(0, new InternetRadioApi(station).getFavorites().size());
        assertEquals("Tap the star to add the station to your favourites.", text(station, R.id._ir_tv_station_is_favorite));
        radio.close();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
