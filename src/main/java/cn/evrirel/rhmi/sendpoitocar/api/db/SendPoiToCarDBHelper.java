/*
 * Creates and opens the local SQLite database through SQLiteOpenHelper. On first creation it
 * builds the poi table for destinations and the tip table for search history. Both statements use
 * IF NOT EXISTS, so a repeat run leaves existing tables alone.
 */
package cn.evrirel.rhmi.sendpoitocar.api.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SendPoiToCarDBHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "sendpoitocar.db";
	public static final String TABLE_NAME_POI = "poi";
	public static final String TABLE_NAME_TIP = "tip";

	public SendPoiToCarDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 终端目的地列表
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_POI
				+ "(_id INTEGER PRIMARY KEY, id TEXT, name TEXT, cityCode TEXT, address TEXT, telephone TEXT, time TEXT, latitude TEXT, longitude TEXT, userPOI INTEGER ,DTstart TEXT, DTend TEXT, note TEXT, issend INTEGER, isfavorite  INTEGER )";

		// _id INTEGER PRIMARY KEY aliases the SQLite rowid, which the manager uses for ordering
		// and eviction; the separate text id column identifies the POI.
		db.execSQL(sql);

		// 搜索提示历史列表
		sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_TIP
				+ "(_id INTEGER PRIMARY KEY, id TEXT, name TEXT, address TEXT, cityCode TEXT, fullAddress TEXT, telephone TEXT, latitude TEXT, longitude TEXT, userTip INTEGER )";

		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
