/*
 * Defines the SQLite schema for one database file at version 1. It has one table of destination
 * rows, each flagged as a final destination or a stopover, and one table of start coordinates; the
 * manager class opens both through this helper.
 */
package cn.evrirel.rhmi.lastmilenavigation.api.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LastMileNavigationDBHelper extends SQLiteOpenHelper {

    /* 数据库名称 */
    private static final String DATABASE_NAME = "lastmilenavigation.db";
    /* 数据库版本号 */
    private static final int DATABASE_VERSION = 1;

    /* 目的地数据表 */
    public static final String TABLE_NAME_DESTINATION = "destination";
    /* 起点数据表 */
    public static final String TABLE_NAME_START = "start_position";

    public LastMileNavigationDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 打开数据库时创建目的地表、起点表
     * isStopOver：中途站标识，0：目的地，1：中途站
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes both statements harmless when the tables are already present.
        // Latitude and longitude are declared TEXT, so SQLite keeps numbers put into them as text,
        // and the manager reads them back with getDouble.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME_DESTINATION + "(_id INTEGER PRIMARY KEY, " +
                "latitude TEXT, longitude TEXT, address TEXT, isStopOver INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME_START + "(_id INTEGER PRIMARY KEY, " +
                "latitude TEXT, longitude TEXT )");
    }

    /**
     * 更新数据库
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
