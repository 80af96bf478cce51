package cn.evrirel.rhmi.sendpoitocar.api.ContentProviderUtils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * Builds one POI per calendar event from the calendar provider, using the given Context only to
 * reach its ContentResolver.
 */
public class AppointmentUtils {

    Context context = null;

    public AppointmentUtils(Context context){
        this.context = context;
    }

    /**
     * Reads every event that is not deleted: title as name, location as address, description as
     * note, start and end as epoch milliseconds in decimal text, and "1" in allday for all-day
     * events. Every POI starts with isfavorite and hasSend false, and the cursor is closed after
     * use.
     */
    public ArrayList<POI> getAppointment(){
        ArrayList<POI> poilist = new ArrayList<POI>();
        ContentResolver contentResolver = this.context.getContentResolver();

        //查询的字段
        String[] projection = {CalendarContract.Events._ID, CalendarContract.Events.TITLE,
                CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
                CalendarContract.Events.ALL_DAY};

        //从日历事件表中查询所有未删除的事件
        Cursor cursor = contentResolver.query(CalendarContract.Events.CONTENT_URI, projection,
                CalendarContract.Events.DELETED + "=0", null, CalendarContract.Events.DTSTART);

        //遍历所有事件
        while(cursor.moveToNext()){
            POI poi = new POI();
            // A provider null becomes "", so the screens can call isEmpty() and the store binds
            // no nulls.
            poi.setName(text(cursor.getString(1)));
            poi.setAddress(text(cursor.getString(2)));
            poi.setNote(text(cursor.getString(3)));
            poi.setDtstart(String.valueOf(cursor.getLong(4)));
            // Recurring events leave the end empty and give a duration instead.
            poi.setDtend(String.valueOf(cursor.isNull(5)
                    ? cursor.getLong(4) + durationMillis(duration(contentResolver, cursor.getLong(0)))
                    : cursor.getLong(5)));
            poi.setAllday(cursor.getInt(6) == 1 ? "1" : "0");
            // As for contacts, the id is the event _id followed by the 32 hex digits of the
            // title's MD5, so it stays the same across runs.
            poi.setId(cursor.getString(0) + MD5(poi.getName()));
            poi.setIsfavorite(false);
            poi.setHasSend(false);
            poilist.add(poi);
        }
        cursor.close();
        return poilist;
    }

    // The DURATION of one event, or null.
    private static String duration(ContentResolver contentResolver, long eventId) {
        Cursor cursor = contentResolver.query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                new String[] {CalendarContract.Events.DURATION}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    // Reads an RFC 2445 duration such as "P3600S", "P1D" or "PT1H30M" as milliseconds.
    private static long durationMillis(String value) {
        if (value == null) {
            return 0;
        }
        long sign = 1, total = 0, number = 0;
        for (char c : value.toCharArray()) {
            if (c == '-') {
                sign = -1;
            } else if (Character.isDigit(c)) {
                number = number * 10 + (c - '0');
            } else {
                switch (c) {
                    case 'W': total += number * 604800000L; break;
                    case 'D': total += number * 86400000L; break;
                    case 'H': total += number * 3600000L; break;
                    case 'M': total += number * 60000L; break;
                    case 'S': total += number * 1000L; break;
                    default: break;
                }
                number = 0;
            }
        }
        return sign * total;
    }

    private static String MD5(String value) {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        byte[] md5Bytes = mDigest.digest(value.getBytes());
        StringBuilder hexValue = new StringBuilder();
        for (byte md5Byte : md5Bytes) {
            int val = ((int) md5Byte) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
