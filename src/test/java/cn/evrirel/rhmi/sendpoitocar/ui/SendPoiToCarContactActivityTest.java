/*
 * Opens the contacts and appointments screens from the main screen's popup menu, with Device
 * registered as the provider for both contacts and calendar. The contacts test expects only
 * contacts with an address, sorted by pinyin. A one-address contact should open the detail at
 * once, and a two-address contact should offer a choice dialog. The appointments test expects rows
 * grouped under day headings, with the appointment that has no location disabled. Both check that
 * the region code stored under MainActivity.LOCATION_CODE reaches the detail intent.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.evrirel.rhmi.sendpoitocar.FreshProcess;
import cn.evrirel.rhmi.sendpoitocar.MainActivity;
import cn.evrirel.rhmi.sendpoitocar.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SendPoiToCarContactActivityTest {

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.start();
    }

    /** The phone's address book and calendar. */
    public static class Device extends ContentProvider {
        /**
         * Each row is id, display name and addresses as "type:street" joined by ";", or null when
         * there are none. The Data branch finds a row by id − 1, so ids must stay 1, 2, 3… in
         * order. 李四, with no address, is the one expected to be left out of the list.
         */
        static final String[][] CONTACTS = {{"1", "张三", "1:景山前街4号"}, {"2", "Bob", "1:前门大街30号;2:东长安街33号"},
                {"3", "王五", "2:天坛东里甲1号"}, {"4", "安娜", "3:文津街1号"}, {"5", "李四", null}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns are exactly the projection the screen asks for. MatrixCursor.addRow
            // throws when a row's length differs from that, so each row below must match the
            // screen's projection in count and order.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                for (String[] contact : CONTACTS) {
                    // The contacts list gets only ids; names and addresses come from per-contact
                    // Data queries.
                    cursor.addRow(new Object[] {contact[0]});
                }
            } else if (uri.equals(ContactsContract.Data.CONTENT_URI)) {
                // Reads the number after the first "=" in the selection as the contact id, so
                // "…=2" gives CONTACTS[1], Bob. The id must appear literally in the selection for
                // parseInt to succeed.
                String[] contact = CONTACTS[Integer.parseInt(selection.split("=")[1]) - 1];
                // One name row, then one postal-address row per address with the street and then
                // its type.
                cursor.addRow(new Object[] {contact[0], "vnd.android.cursor.item/name", contact[1], null});
                for (int i = 0; contact[2] != null && i < contact[2].split(";").length; i++) {
                    // "2:东长安街33号" splits into type "2" and street "东长安街33号"; the dialog later
                    // shows types 1 and 2 as Home and Work.
                    String[] address = contact[2].split(";")[i].split(":");
                    cursor.addRow(new Object[] {contact[0], "vnd.android.cursor.item/postal-address_v2", address[1], address[0]});
                }
            } else {
                // Any other URI, which here is the calendar, gets three events. They are listed
                // out of time order (day 2 first), so the expected grouping shows the screen
                // orders them itself. The third event has an empty location.
                cursor.addRow(new Object[] {1, "看房", "东长安街33号", "", day(2, 15), day(2, 16), 0});
                cursor.addRow(new Object[] {2, "早茶", "前门大街30号", "", day(1, 9), day(1, 10), 0});
                cursor.addRow(new Object[] {3, "开会", "", "", day(1, 14), day(1, 15), 0});
            }
            return cursor;
        }

        private static long day(int day, int hour) {
            // GregorianCalendar counts months from 0, so month 0 is January, and day(2, 15) is the
            // second of that month at 15:00 in the default time zone.
            return new GregorianCalendar(2030, 0, day, hour, 0).getTimeInMillis();
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the screen from the main screen's menu, which hands on the region code it keeps. */
    private static Activity openFromMenu(int button, Class<? extends Activity> screen) throws Exception {
        // The same class is registered under both authorities, so contact and calendar queries
        // both reach Device.
        Robolectric.buildContentProvider(Device.class).create(ContactsContract.AUTHORITY);
        Robolectric.buildContentProvider(Device.class).create(CalendarContract.AUTHORITY);
        // The code is stored before the main screen is built, so it is already there when the
        // screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.LOCATION_CODE, Context.MODE_PRIVATE).edit()
                .putString(MainActivity.LOCATION_CODE, "110101").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id._ib_sptc_popwindow_more).performClick();
        // The menu is a popup window, so its button is found through the latest popup's content
        // view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        // The screen is built from the intent the main screen started, so it gets the extras the
        // menu handed on.
        Activity activity = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
        // About a second of sleep-and-idle, so the list can load from the provider before it is
        // read.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void contactsWithAnAddressAreSortedByPinyinAndLeadToTheDetail() throws Exception {
        Activity contacts = openFromMenu(R.id._bt_sptc_main_my_contact, SendPoiToCarContactActivity.class);
        ListView list = contacts.findViewById(R.id._sptc_lv_my_contact);
        // The expected order follows pinyin: an, Bob, wang, zhang. 李四 has no address and is
        // absent.
        assertEquals(List.of("安娜", "Bob", "王五", "张三"), rows(list, R.id._sptc_tv_contact_poi));

        // Position 3 is 张三, who has one address, so the detail starts straight away with that
        // street.
        list.performItemClick(null, 3, 3);
        Intent detail = shadowOf(contacts).getNextStartedActivity();
        assertEquals("景山前街4号", detail.getSerializableExtra("POI_ADDRESS"));
        assertEquals("110101", detail.getSerializableExtra("LOCATION_CODE"));
        // The click time is static on the class, so the next tap must come more than 400 ms after
        // the last or it is dropped.
        Thread.sleep(450);
        // Position 1 is Bob, who has two addresses, so a dialog lists them instead of starting the
        // detail.
        list.performItemClick(null, 1, 1);
        CharSequence[] choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertEquals("Home: 前门大街30号", choices[0].toString());
        assertEquals("Work: 东长安街33号", choices[1].toString());
    }

    @Test
    public void appointmentsAreGroupedByDayAndLeadToTheDetail() throws Exception {
        Activity appointments = openFromMenu(R.id._bt_sptc_main_my_appointment, SendPoiToCarAppointmentActivity.class);
        ListView list = appointments.findViewById(R.id._sptc_lv_my_appointment);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row that opens a day shows its title bar with the date; other rows are read by
            // their appointment name.
            boolean day = row.findViewById(R.id._sptc_rl_appointment_rename_item_title).getVisibility() == View.VISIBLE;
            rows.add(((TextView) row.findViewById(day ? R.id._sptc_tv_appointment_rename_item_title : R.id._sptc_tv_appointment_name)).getText().toString());
        }
        assertEquals(List.of("2030/01/01", "早茶", "开会", "2030/01/02", "看房"), rows);
        // Position 2 is 开会, the event with an empty location, and it must not be tappable.
        assertEquals(false, list.getAdapter().isEnabled(2));

        // Position 4 is 看房, whose location is expected as POI_ADDRESS.
        list.performItemClick(null, 4, 4);
        Intent detail = shadowOf(appointments).getNextStartedActivity();
        assertEquals("东长安街33号", detail.getSerializableExtra("POI_ADDRESS"));
        assertEquals("110101", detail.getSerializableExtra("LOCATION_CODE"));
    }

    private static List<String> rows(ListView list, int id) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for each position, so reading it
            // does not depend on what the ListView has laid out.
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return rows;
    }
}
