/*
 * Wraps the destination and start-position tables behind one shared, reference-counted instance.
 * Callers get it from getInstance and must balance every such call with one closeDB; the database
 * stays open until that count drops back to zero. Destinations are appended with a stopover flag
 * and read back as a list, or deleted all at once or by flag. Start coordinates are appended, and
 * the last row read comes back as a Location. Each read or write first checks that the database is
 * open and does nothing otherwise.
 */
package cn.evrirel.rhmi.lastmilenavigation.api.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import cn.evrirel.rhmi.lastmilenavigation.api.gson.Destination;

import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库相关操作
 */
public class LastMileNavigationDBManager {
    private LastMileNavigationDBHelper dbHelper;
    private SQLiteDatabase database;
    public static LastMileNavigationDBManager singleton = null;
    /**
     * Number of getInstance calls not yet matched by closeDB; it is static, so it survives the
     * singleton being cleared and recreated.
     */
    private static AtomicInteger counter = new AtomicInteger();

    /**
     * 构造数据库管理器
     */
    private LastMileNavigationDBManager(Context context) {
        dbHelper = new LastMileNavigationDBHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 获得单例对象
     */
    public static synchronized LastMileNavigationDBManager getInstance(Context context) {
        // The count rises on every call, even when the instance already exists, so two callers
        // need two closeDB calls before the database closes.
        int currentValue = counter.incrementAndGet();
        L.d("API getInstance counter = %s", currentValue);

        if (singleton == null) {
            // The application context keeps this long-lived instance from holding a shorter-lived
            // context such as an activity.
            singleton = new LastMileNavigationDBManager(context.getApplicationContext());
        }

        return singleton;
    }

    /**
     * 关闭数据库
     *
     */
    public void closeDB() {
        // This locks the same class monitor as the static synchronized getInstance, so a close and
        // a new getInstance cannot interleave.
        synchronized (LastMileNavigationDBManager.class) {
            int currentValue = counter.decrementAndGet();

            L.d("API closeDB counter = %s", currentValue);

            // Example: two getInstance calls bring the count to 2. The first closeDB leaves 1 and
            // keeps the database open. The second reaches 0, closes it and clears the singleton,
            // so the next getInstance opens a fresh one.
            if (currentValue == 0) {
                database.close();
                dbHelper.close();
                singleton = null;
            }
        }
    }

    /**
     * 添加目的地信息到数据库
     */
    public void addDestination(Destination destination) {
        L.d("API addDestination %s", destination == null ? "null" : destination.getAddress());

        if (database != null && database.isOpen() && destination != null) {
            ContentValues cv = new ContentValues();
            cv.put("latitude", destination.getLatitude()); // 纬度
            cv.put("longitude", destination.getLongitude()); // 经度
            cv.put("address", destination.getAddress()); // 地址
            cv.put("isStopOver", destination.isStopOver() ? 1 : 0); // 是否是中途站0：目的地，1：中途站
            database.insert(LastMileNavigationDBHelper.TABLE_NAME_DESTINATION, null, cv);
        }
    }

    /**
     * 获取数据库中所有目的地数据
     */
    public List<Destination> getDestination() {
        L.d("API getDestination");

        List<Destination> destinationList = new ArrayList<Destination>();
        if (database != null && database.isOpen()) {
            Cursor c = database.rawQuery("SELECT * FROM " + LastMileNavigationDBHelper.TABLE_NAME_DESTINATION, null);
            // Builds one Destination per row, in the order SQLite returns them. An empty table or
            // a closed database yields an empty list, never null.
            while (c.moveToNext()) {
                Destination destination = new Destination();
                destination.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
                destination.setLongitude(c.getDouble(c.getColumnIndex("longitude")));
                destination.setAddress(c.getString(c.getColumnIndex("address")));
                // Any stored value other than 1 reads back as a final destination, matching
                // clearFinalDestination, which deletes rows flagged 0.
                destination.setStopOver(c.getInt(c.getColumnIndex("isStopOver")) == 1 ? true : false);
                destinationList.add(destination);
            }
            c.close();
        }
        return destinationList;
    }

    /**
     * 清空目的地数据库
     */
    public void clearDestination() {
        L.d("API clearDestination");

        if (database != null && database.isOpen()) {
            database.delete(LastMileNavigationDBHelper.TABLE_NAME_DESTINATION, null, null);
        }
    }

    /**
     * 清空最终目的地
     */
    public void clearFinalDestination() {
        L.d("API clearFinalDestination");

        if (database != null && database.isOpen()) {
            database.delete(LastMileNavigationDBHelper.TABLE_NAME_DESTINATION, "isStopOver = 0", null);
        }
    }

    /**
     * 清空中途站
     */
    public void clearStopOver() {
        L.d("API clearStopOver");

        if (database != null && database.isOpen()) {
            database.delete(LastMileNavigationDBHelper.TABLE_NAME_DESTINATION, "isStopOver = 1", null);
        }
    }

    /**
     * 记录起点坐标
     */
    public void setStartPosition(double destLat, double destLon) {
        L.d("API setStartPosition (%s,%s)", destLat, destLon);

        // A coordinate of exactly 0 on either axis counts as unset, and nothing is stored. Rows
        // are appended without removing earlier ones, and getStartPosition returns the last one it
        // reads.
        if (database != null && database.isOpen() && destLat != 0 && destLon != 0) {
            // 插入新的起点坐标
            ContentValues cv = new ContentValues();
            cv.put("latitude", destLat);
            cv.put("longitude", destLon);
            database.insert(LastMileNavigationDBHelper.TABLE_NAME_START, null, cv);
        }
    }

    /**
     * 获取起点坐标
     */
    public Location getStartPosition() {
        L.d("API getStartPosition");

        Location startPoint = null;
        if (database != null && database.isOpen()) {
            Cursor c = database.rawQuery("SELECT * FROM " + LastMileNavigationDBHelper.TABLE_NAME_START, null);
            // Each row overwrites the previous result, so the last row the cursor returns wins. An
            // empty table or a closed database gives null.
            while (c.moveToNext()) {
                startPoint = new Location("RHMI_LOCATION_PROVIDER");
                startPoint.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
                startPoint.setLongitude(c.getDouble(c.getColumnIndex("longitude")));
            }
            c.close();
        }
        return startPoint;
    }

    /**
     * 清空起点坐标
     */
    public void clearStartPosition() {
        L.d("API clearStartPosition");

        if (database != null && database.isOpen()) {
            database.delete(LastMileNavigationDBHelper.TABLE_NAME_START, null, null);
        }
    }
}
