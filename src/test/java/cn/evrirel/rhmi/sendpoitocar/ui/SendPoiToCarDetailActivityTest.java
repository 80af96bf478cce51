/*
 * Exercises the detail screen with places from LocalPlaces.PLACES shaped as a search returns them,
 * with a contact holding several addresses, and with unusual input. The first test expects a
 * hotel, a restaurant and a sight to fill the same shared views with their own deep info, a photo
 * to load, and calling to either start ACTION_CALL or offer a choice of numbers. The second checks
 * the favourite toggle, sending, and the round trip through the rename screen, reading stored
 * lists through SendPoiToCarApi. open and waitFor drain the main looper; waitFor also sleeps so
 * other threads can finish.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evrirel.rhmi.sendpoitocar.FreshProcess;
import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import com.amap.api.services.core.LocalPlaces;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SendPoiToCarDetailActivityTest {

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.start();
    }

    /** A place as a search result brings it. */
    private static POI place(String name) {
        // Matches on the exact name and throws for an unknown one, so a misspelt place fails the
        // test at once rather than passing a null.
        for (LocalPlaces.Place place : LocalPlaces.PLACES) {
            if (place.name.equals(name)) {
                return new POI(place.toPoiItem());
            }
        }
        throw new IllegalArgumentException(name);
    }

    private static SendPoiToCarDetailActivity open(Intent intent) {
        SendPoiToCarDetailActivity detail = Robolectric.buildActivity(SendPoiToCarDetailActivity.class, intent).setup().get();
        // Runs what the screen posted while starting, so its views hold their values before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds 10 ms apart (about 5 s); the final assert fails if the condition
        // never came true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsTheDeepInfoOfEachKindWithItsPhotoAndCallsThePlace() throws Exception {
        SendPoiToCarDetailActivity hotel = open(new Intent().putExtra("DETAIL_POI", place("北京饭店")));
        // One text view shows stars for a hotel, cost for a restaurant and price elsewhere, as its
        // id spells out.
        assertEquals("5 stars", text(hotel, R.id._sptc_tv_detail_cost_or_stars_or_price));
        assertEquals("￥1280", text(hotel, R.id._sptc_tv_detail_time_or_lowestprice));
        assertEquals("免费WiFi; 游泳池; 健身房", text(hotel, R.id._sptc_tv_detail_content2_recommend_or_addition_or_parking));
        assertEquals("Getting there", text(hotel, R.id._sptc_tv_detail_title3_addition_or_season_or_traffic));
        ImageView photo = hotel.findViewById(R.id._sptc_iv_detail_picture);
        // The photo arrives later, so the test waits until the image view has a drawable.
        waitFor(() -> photo.getDrawable() != null);
        hotel.findViewById(R.id._sptc_ll_detail_phone_call).performClick();
        Intent call = shadowOf(hotel).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-65137766", call.getDataString());

        // The click time is static on the class, so a tap on the next detail screen within 400 ms
        // of the hotel's tap would be dropped.
        Thread.sleep(450);
        SendPoiToCarDetailActivity restaurant = open(new Intent().putExtra("DETAIL_POI", place("全聚德(前门店)")));
        assertEquals("Cost ￥200/person", text(restaurant, R.id._sptc_tv_detail_cost_or_stars_or_price));
        assertEquals("挂炉烤鸭;芥末鸭掌;鸭架汤", text(restaurant, R.id._sptc_tv_detail_content2_recommend_or_addition_or_parking));
        restaurant.findViewById(R.id._sptc_ll_detail_phone_call).performClick();
        // The restaurant has two numbers, so a dialog with two items appears instead of a call
        // intent.
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);

        SendPoiToCarDetailActivity sight = open(new Intent().putExtra("DETAIL_POI", place("颐和园")));
        assertEquals("4月,5月,9月,10月", text(sight, R.id._sptc_tv_detail_content3_addition_or_season_or_traffic));
        assertEquals("长廊 佛香阁 十七孔桥", text(sight, R.id._sptc_tv_detail_content2_recommend_or_addition_or_parking));
    }

    @Test
    public void favouriteTogglesSendStoresAndRenameNotesTheStoredPlace() throws Exception {
        SendPoiToCarDetailActivity detail = open(new Intent().putExtra("DETAIL_POI", place("天坛公园")));
        SendPoiToCarApi api = new SendPoiToCarApi(detail);
        // The first tap stores the place as a favourite, and the second tap removes it again.
        detail.findViewById(R.id._sptc_ib_detail_favorite).performClick();
        assertEquals(List.of("天坛公园"), names(api.getfavoriteList()));
        detail.findViewById(R.id._sptc_ib_detail_favorite).performClick();
        assertEquals(List.of(), names(api.getfavoriteList()));

        detail.findViewById(R.id._sptc_rl_detail_send).performClick();
        // The send button is expected to turn disabled once sending is done, which is the signal
        // waited for here.
        waitFor(() -> !detail.findViewById(R.id._sptc_rl_detail_send).isEnabled());
        assertEquals(List.of("天坛公园"), names(api.gethistoryList()));

        // Keeps the rename tap outside the 400 ms window after the send tap.
        Thread.sleep(450);
        detail.findViewById(R.id._sptc_ib_detail_rename).performClick();
        Intent renameIntent = shadowOf(detail).getNextStartedActivity();
        SendPoiToCarDetailRenameActivity rename = Robolectric.buildActivity(SendPoiToCarDetailRenameActivity.class, renameIntent).setup().get();
        ((EditText) rename.findViewById(R.id._sptc_ll_rename_note_content1)).setText("祈年殿");
        ((EditText) rename.findViewById(R.id._sptc_ll_rename_note_content2)).setText("东门进");
        rename.findViewById(R.id._sptc_rl_send_rename_note).performClick();
        // Results between separately built activities are handed over by hand: receiveResult
        // passes the rename screen's code and intent to the detail's onActivityResult.
        shadowOf(detail).receiveResult(renameIntent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("祈年殿", text(detail, R.id._sptc_tv_detail_poi_name));
        assertEquals("东门进", text(detail, R.id._sptc_tv_detail_poi_note));
        // The note must also reach the stored sent place, not only the views.
        assertEquals("东门进", api.gethistoryList().get(0).getNote());
        api.close();
    }

    @Test
    public void aContactsAddressIsFoundOnTheMapBeforeItsDetailIsShown() {
        // The contact has no coordinates. Its addresses are "type:street" pairs, and POI_ADDRESS
        // picks the one to show and geocode within LOCATION_CODE's region.
        POI contact = new POI();
        contact.setId("7abc");
        contact.setName("王小明");
        contact.setAddress("1:前门大街30号;2:景山前街4号");
        SendPoiToCarDetailActivity detail = open(new Intent().putExtra("CONTACT_OR_APPOINTMENT_DETAIL_POI", contact)
                .putExtra("LOCATION_CODE", "110101").putExtra("POI_ADDRESS", "景山前街4号"));
        assertEquals("王小明", text(detail, R.id._sptc_tv_detail_poi_name));
        assertEquals("景山前街4号", text(detail, R.id._sptc_tv_detail_poi_address));
        // Nothing waits between the click and the read, so the row is expected to be stored by the
        // time performClick returns.
        detail.findViewById(R.id._sptc_rl_detail_send).performClick();
        SendPoiToCarApi api = new SendPoiToCarApi(detail);
        POI sent = api.gethistoryList().get(0);
        api.close();
        // 景山前街4号 must geocode to the same point MainActivityTest long-presses, within 1e-6
        // degrees.
        assertEquals(39.917839, sent.getLatitude(), 1e-6);
        assertEquals(116.397029, sent.getLongitude(), 1e-6);
    }

    @Test
    public void aPlaceWithNothingAfterItsAddressColonOrWithoutNameAndNoteOpens() {
        POI office = new POI();
        office.setId("p-colon");
        office.setName("Office");
        // The address ends in a colon with nothing after it; the screen is expected to show that
        // empty remainder and still open.
        office.setAddress("Room 5:");
        SendPoiToCarDetailActivity detail = open(new Intent().putExtra("DETAIL_POI", office));
        assertEquals("Office", text(detail, R.id._sptc_tv_detail_poi_name));
        assertEquals("", text(detail, R.id._sptc_tv_detail_poi_address));

        POI unnamed = place("天坛公园");
        // Without name or note, the rename screen's first field is expected to start empty rather
        // than fail.
        unnamed.setName(null);
        unnamed.setNote(null);
        SendPoiToCarDetailRenameActivity rename = Robolectric.buildActivity(SendPoiToCarDetailRenameActivity.class,
                new Intent().putExtra("RENAME_POI", unnamed)).setup().get();
        assertEquals("", text(rename, R.id._sptc_ll_rename_note_content1));
    }

    private static List<String> names(List<POI> pois) {
        List<String> names = new ArrayList<>();
        for (POI poi : pois) {
            names.add(poi.getName());
        }
        return names;
    }
}
