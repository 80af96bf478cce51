/*
 * Keeps a single process-wide connection to the SQLite database and wraps every read and write of
 * the poi and tip tables. A poi row is found by its text id and carries send and favorite flags,
 * so the same row can appear in both the sent history list and the favorites list. The poi table
 * is capped at 30 rows and the tip table at 10. Callers get the instance with getInstance and pair
 * each call with one closeDB, because a shared counter decides when the connection really closes.
 * Every table method does nothing, or returns empty results, once the database is closed.
 */
package cn.evrirel.rhmi.sendpoitocar.api.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;
import cn.evrirel.rhmi.sendpoitocar.api.gson.SearchTip;

import de.evrirel.sdk.utility.logger.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 操作数据库的单例
 */

public class SendPoiToCarDBManager {
	/**
	 * Row caps are checked after each insert: adding the 31st poi or the 11th tip removes the row
	 * with the smallest _id, which is the oldest insert.
	 */
	private static final int MAX_SIZE_POI = 30;
	private static final int MAX_SIZE_SEARCH = 10;

	private SendPoiToCarDBHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * Counts getInstance calls not yet matched by closeDB. It is static, and both getInstance and
	 * closeDB change it under the class lock.
	 */
	private static AtomicInteger counter = new AtomicInteger();
	public static SendPoiToCarDBManager singleton = null;

	/* 构造安全的单例，加入内部的引用计数，防止多线程调用时关闭数据库 */
	private SendPoiToCarDBManager(Context context) {
		dbHelper = new SendPoiToCarDBHelper(context);
		// The writable database is opened once here and kept for the life of the singleton, so
		// every method reuses this one connection.
		database = dbHelper.getWritableDatabase();
	}

	public synchronized static SendPoiToCarDBManager getInstance(Context context) {
		// The count goes up on every call, even when the instance already exists, so each caller
		// owes one closeDB.
		final int index = counter.incrementAndGet();
		L.d("API getInstance counter = %s", index);
		if (singleton == null) {
			// The helper is given the application context rather than the caller's, so the shared
			// instance does not hold on to the calling component.
			singleton = new SendPoiToCarDBManager(context.getApplicationContext());
		}
		return singleton;
	}

	/*
	 * Reference counted: the database is only closed when the last user
	 * releases it.
	 */
	public void closeDB() {
		synchronized (SendPoiToCarDBManager.class) {
			final int index = counter.decrementAndGet();
			L.d("API closeDB counter = %s", index);
			// Only the release that brings the counter to zero closes the connection and clears
			// the singleton; the next getInstance then opens a fresh one. A caller still holding
			// the old reference finds the database closed, and its calls do nothing.
			if (index == 0) {
				database.close();
				dbHelper.close();
				singleton = null;
			}
		}
	}

	/**
	 * 往转发地目的地列表中添加POI，以id为主键
	 */
	public void addPOI(POI poi) {
		L.d("API addPOI poi %s", poi.getId());

		if (database != null && database.isOpen()) {
			// Deleting any row with the same id first keeps one row per id. It also gives a
			// re-added POI a new, higher _id, so that POI counts as newest for ordering and
			// eviction.
			database.delete(SendPoiToCarDBHelper.TABLE_NAME_POI, "id = ?", new String[] { (poi.getId()) + "" });

			ContentValues cv = new ContentValues();
			cv.put("id", poi.getId());
			cv.put("name", poi.getName());
			cv.put("cityCode", poi.getCityCode());
			cv.put("address", poi.getAddress());
			cv.put("telephone", poi.getTelephone());
			// time records when the row was written, as local time in yyyy-MM-dd HH:mm:ss form; it
			// is not taken from the POI.
			cv.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
			cv.put("latitude", poi.getLatitude());
			cv.put("longitude", poi.getLongitude());
			cv.put("userPOI", poi.isUserPOI() ? 1 : 0);
			cv.put("DTstart", poi.getDtstart());
			cv.put("DTend", poi.getDtend());
			cv.put("note", poi.getNote());
			cv.put("isfavorite", poi.isIsfavorite() ? 1 : 0);
			cv.put("issend", poi.isHasSend() ? 1 : 0);

			database.insert(SendPoiToCarDBHelper.TABLE_NAME_POI, null, cv);

			// With 30 rows already present, the insert makes 31, so the single row with the
			// smallest _id is removed and the table is back to 30. Eviction does not look at the
			// favorite or send flags.
			if (getTableSize(SendPoiToCarDBHelper.TABLE_NAME_POI) > MAX_SIZE_POI) {
				database.execSQL("DELETE FROM " + SendPoiToCarDBHelper.TABLE_NAME_POI
						+ " WHERE _id = (SELECT MIN(_id) FROM " + SendPoiToCarDBHelper.TABLE_NAME_POI + ")");
			}
		}
	}

	/**
	 * Changes only the name of rows whose id matches; an unknown id updates nothing.
	 */
	public void renamePoi(String id,String name){
		if (database != null && database.isOpen()){
			ContentValues values = new ContentValues();
			values.put("name",name);
			database.update(SendPoiToCarDBHelper.TABLE_NAME_POI,values,"id = ?",new String[] { (id) + "" });
		}
	}

	/**
	 * Uses the same id matching as renamePoi but writes the note column.
	 */
	public void addNote(String id,String note){
		if (database != null && database.isOpen()){
			ContentValues values = new ContentValues();
			values.put("note", note);
			database.update(SendPoiToCarDBHelper.TABLE_NAME_POI,values,"id = ?",new String[] { (id) + "" });
		}
	}

	/**
	 * 终端目的地列表中删除指定POI
	 */
	public void deletePOI(List<POI> pois) {
		L.d("API deletePOI");
		if (database != null && database.isOpen()) {
			for (POI poi : pois) {
				// The flag is read from the passed object, not from the table. A non-favorite row
				// is removed outright, while a favorite row is kept with issend cleared, so it
				// leaves the sent list but stays in getfavoriteList.
				if (poi.isIsfavorite() == false) {
					database.delete(SendPoiToCarDBHelper.TABLE_NAME_POI, "id = ?", new String[] { (poi.getId()) + "" });
				}else {
					ContentValues values = new ContentValues();
					values.put("issend",false);
					database.update(SendPoiToCarDBHelper.TABLE_NAME_POI,values,"id = ?",new String[] { (poi.getId()) + "" });
			}
			}
		}
	}

	/**
	 * 收藏列表中删除指定POI
	 */
	public void deleteFavoritePOI(List<POI> pois) {
		L.d("API deleteFavoritePOI");
		if (database != null && database.isOpen()) {
			for (POI poi : pois) {
				// Works like deletePOI with the roles swapped: rows still marked sent lose only
				// their favorite flag and stay in gethistoryList, and the rest are deleted.
				if (poi.isHasSend() == false) {
				database.delete(SendPoiToCarDBHelper.TABLE_NAME_POI, "id = ?", new String[] { (poi.getId()) + "" });
			}else {
					ContentValues values = new ContentValues();
					values.put("isfavorite",false);
					database.update(SendPoiToCarDBHelper.TABLE_NAME_POI,values,"id = ?",new String[] { (poi.getId()) + "" });
				}
			}
		}
	}

	/**
	 * 数据库未打开时返回0
	 */
	private int getTableSize(String tableName) {
		int size = 0;

		if (null != database && database.isOpen()) {
			// COUNT always yields exactly one row, so the loop reads the size once.
			final Cursor c = database.rawQuery("SELECT COUNT(_id) from " + tableName, null);
			while (c.moveToNext()) {
				size = c.getInt(0);
			}
			c.close();
		}

		return size;
	}

	/**
	 * 获取转发地目的地列表
	 */
	public List<POI> getPoiList() {
		L.d("API getPoiList");

		final List<POI> poiList = new ArrayList<POI>();
		if (null != database && database.isOpen()) {
			// Rows come newest first, because addPOI gives later inserts a larger _id.
			final Cursor c = database.rawQuery("SELECT * FROM " + SendPoiToCarDBHelper.TABLE_NAME_POI
					+ " ORDER BY _id desc", null);
			while (c.moveToNext()) {
				final POI poi = new POI();
				poi.setId(c.getString(c.getColumnIndex("id")));
				poi.setName(c.getString(c.getColumnIndex("name")));
				poi.setCityCode(c.getString(c.getColumnIndex("cityCode")));
				poi.setAddress(c.getString(c.getColumnIndex("address")));
				poi.setTelephone(c.getString(c.getColumnIndex("telephone")));
				poi.setTime(c.getString(c.getColumnIndex("time")));
				// Latitude and longitude sit in TEXT columns and are read back as doubles through
				// the cursor.
				poi.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
				poi.setLongitude(c.getDouble(c.getColumnIndex("longitude")));
				poi.setUserPOI(c.getInt(c.getColumnIndex("userPOI")) == 1);
				poi.setDtstart(c.getString(c.getColumnIndex("DTstart")));
				poi.setDtend(c.getString(c.getColumnIndex("DTend")));
				poi.setNote(c.getString(c.getColumnIndex("note")));
				if (c.getInt(c.getColumnIndex("isfavorite")) == 0){
					poi.setIsfavorite(false);
				}else{
					poi.setIsfavorite(true);
				}
				if (c.getInt(c.getColumnIndex("issend")) == 0){
					poi.setHasSend(false);
				}else{
					poi.setHasSend(true);
				}
				poiList.add(poi);
			}
			c.close();
		}
		return poiList;
	}

	public List<POI> gethistoryList() {
		L.d("API getPoiList");

		final List<POI> poiList = new ArrayList<POI>();
		if (null != database && database.isOpen()) {
			final Cursor c = database.rawQuery("SELECT * FROM " + SendPoiToCarDBHelper.TABLE_NAME_POI
					+ " WHERE issend = 1 ORDER BY _id desc", null);
			while (c.moveToNext()) {
				final POI poi = new POI();
				poi.setId(c.getString(c.getColumnIndex("id")));
				poi.setName(c.getString(c.getColumnIndex("name")));
				poi.setCityCode(c.getString(c.getColumnIndex("cityCode")));
				poi.setAddress(c.getString(c.getColumnIndex("address")));
				poi.setTelephone(c.getString(c.getColumnIndex("telephone")));
				poi.setTime(c.getString(c.getColumnIndex("time")));
				poi.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
				poi.setLongitude(c.getDouble(c.getColumnIndex("longitude")));
				poi.setUserPOI(c.getInt(c.getColumnIndex("userPOI")) == 1);
				poi.setDtstart(c.getString(c.getColumnIndex("DTstart")));
				poi.setDtend(c.getString(c.getColumnIndex("DTend")));
				poi.setNote(c.getString(c.getColumnIndex("note")));
				if (c.getInt(c.getColumnIndex("isfavorite")) == 0){
					poi.setIsfavorite(false);
				}else{
					poi.setIsfavorite(true);
				}
				// The query already limits rows to issend = 1, so the flag is set without reading
				// the column.
				poi.setHasSend(true);
				poiList.add(poi);
			}
			c.close();
		}
		return poiList;
	}

	public List<POI> getfavoriteList() {
		L.d("API getPoiList");

		final List<POI> poiList = new ArrayList<POI>();
		if (null != database && database.isOpen()) {
			final Cursor c = database.rawQuery("SELECT * FROM " + SendPoiToCarDBHelper.TABLE_NAME_POI
					+ " WHERE isfavorite = 1 ORDER BY _id desc", null);
			while (c.moveToNext()) {
				final POI poi = new POI();
				poi.setId(c.getString(c.getColumnIndex("id")));
				poi.setName(c.getString(c.getColumnIndex("name")));
				poi.setCityCode(c.getString(c.getColumnIndex("cityCode")));
				poi.setAddress(c.getString(c.getColumnIndex("address")));
				poi.setTelephone(c.getString(c.getColumnIndex("telephone")));
				poi.setTime(c.getString(c.getColumnIndex("time")));
				poi.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
				poi.setLongitude(c.getDouble(c.getColumnIndex("longitude")));
				poi.setUserPOI(c.getInt(c.getColumnIndex("userPOI")) == 1);
				poi.setDtstart(c.getString(c.getColumnIndex("DTstart")));
				poi.setDtend(c.getString(c.getColumnIndex("DTend")));
				poi.setNote(c.getString(c.getColumnIndex("note")));
				// The query already limits rows to isfavorite = 1, so the flag is set without
				// reading the column.
				poi.setIsfavorite(true);
				if (c.getInt(c.getColumnIndex("issend")) == 0){
					poi.setHasSend(false);
				}else{
					poi.setHasSend(true);
				}
				poiList.add(poi);
			}
			c.close();
		}
		return poiList;
	}

	/**
	 * Refreshes the send and favorite flags of the given POI from the table by its id and returns
	 * the same object. A flag becomes true only when exactly one matching row has it set. With the
	 * database closed, the POI comes back unchanged.
	 */
	public POI checkHasSend(POI poi){
		if (database != null  && database.isOpen()){
			Cursor c = database.rawQuery("SELECT _id FROM " + SendPoiToCarDBHelper.TABLE_NAME_POI + " WHERE id = ? AND issend = 1",
					new String[] { poi.getId() });

			poi.setHasSend(c.getCount()==1);
			c.close();
			Cursor cf = database.rawQuery("SELECT _id FROM " + SendPoiToCarDBHelper.TABLE_NAME_POI + " WHERE id = ? AND isfavorite = 1",
					new String[] { poi.getId() });
			poi.setIsfavorite(cf.getCount()==1);
			cf.close();
			L.d("API checkHasSend not Closed");

		}
		return poi;
	}

	/**
	 * Returns a full copy of every row with the given id. Rows written through addPOI leave at
	 * most one per id, so the list holds zero or one POI in that case.
	 */
	public List<POI> findPOIsById(String id){

		final List<POI> poiList = new ArrayList<POI>();
		if (database != null  && database.isOpen()){
			final Cursor c = database.rawQuery("SELECT * FROM " + SendPoiToCarDBHelper.TABLE_NAME_POI + " WHERE id =?"
					, new String[] { id});
			while (c.moveToNext()) {
				final POI poi = new POI();
				poi.setId(c.getString(c.getColumnIndex("id")));
				poi.setName(c.getString(c.getColumnIndex("name")));
				poi.setCityCode(c.getString(c.getColumnIndex("cityCode")));
				poi.setAddress(c.getString(c.getColumnIndex("address")));
				poi.setTelephone(c.getString(c.getColumnIndex("telephone")));
				poi.setTime(c.getString(c.getColumnIndex("time")));
				poi.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
				poi.setLongitude(c.getDouble(c.getColumnIndex("longitude")));
				poi.setUserPOI(c.getInt(c.getColumnIndex("userPOI")) == 1);
				poi.setDtstart(c.getString(c.getColumnIndex("DTstart")));
				poi.setDtend(c.getString(c.getColumnIndex("DTend")));
				poi.setNote(c.getString(c.getColumnIndex("note")));
				if (c.getInt(c.getColumnIndex("isfavorite")) == 0){
					poi.setIsfavorite(false);
				}else{
					poi.setIsfavorite(true);
				}
				if (c.getInt(c.getColumnIndex("issend")) == 0){
					poi.setHasSend(false);
				}else{
					poi.setHasSend(true);
				}

				poiList.add(poi);
			}

			c.close();
		}
		return poiList;

	}

	/**
	 * 往搜索历史列表中添加tip，以id为主键
	 */
	public void addTip(SearchTip tip) {
		L.d("API addTip %s %s", tip.getName(), tip.getAddress());

		if (database != null && database.isOpen()) {
			// As with POIs, replacing by id keeps one tip per id and makes the added tip the
			// newest.
			database.delete(SendPoiToCarDBHelper.TABLE_NAME_TIP, "id = ?", new String[] { (tip.getId()) });

			ContentValues cv = new ContentValues();
			cv.put("id", tip.getId());
			cv.put("name", tip.getName());
			cv.put("address", tip.getAddress());
			cv.put("cityCode", tip.getCityCode());
			cv.put("fullAddress", tip.getFullAddress());
			cv.put("telephone", tip.getTelephone());
			cv.put("latitude", tip.getLatitude());
			cv.put("longitude", tip.getLongitude());
			cv.put("userTip", tip.isUserTip() ? 1 : 0);

			database.insert(SendPoiToCarDBHelper.TABLE_NAME_TIP, null, cv);

			// Uses the same oldest-first eviction as addPOI, with a cap of 10.
			if (getTableSize(SendPoiToCarDBHelper.TABLE_NAME_TIP) > MAX_SIZE_SEARCH) {
				database.execSQL("DELETE FROM " + SendPoiToCarDBHelper.TABLE_NAME_TIP
						+ " WHERE _id = (SELECT MIN(_id) FROM " + SendPoiToCarDBHelper.TABLE_NAME_TIP + ")");
			}
		}
	}

	/**
	 * 清空搜索历史
	 */
	public void clearTips() {
		L.d("API clearTips");
		if (database != null && database.isOpen()) {
			// A null where clause deletes every tip row.
			database.delete(SendPoiToCarDBHelper.TABLE_NAME_TIP, null, null);
		}
	}

	/**
	 * 获取搜索历史
	 */
	public List<SearchTip> getSearchTip(String key) {
		L.d("API getSearchTip key = %s", key);

		final List<SearchTip> tipList = new ArrayList<SearchTip>();
		if (null != database && database.isOpen()) {
			// The escaped key goes inside a LIKE '%...%' pattern with '/' as the escape character,
			// so names that contain the key literally match; for example, key 50%_off is sent as
			// 50/%/_off.
			final Cursor c = database.rawQuery("SELECT * FROM " + SendPoiToCarDBHelper.TABLE_NAME_TIP
					+ " WHERE name LIKE '%" + sqliteEscape(key) + "%' ESCAPE '/' ORDER BY _id desc", null);
			while (c.moveToNext()) {
				final SearchTip tip = new SearchTip(); // 数据库里面还有一个id字段需要注意
				tip.setId(c.getString(c.getColumnIndex("id")));
				tip.setName(c.getString(c.getColumnIndex("name")));
				tip.setAddress(c.getString(c.getColumnIndex("address")));
				tip.setCityCode(c.getString(c.getColumnIndex("cityCode")));
				tip.setFullAddress(c.getString(c.getColumnIndex("fullAddress")));
				tip.setTelephone(c.getString(c.getColumnIndex("telephone")));
				tip.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
				tip.setLongitude(c.getDouble(c.getColumnIndex("longitude")));
				tip.setUserTip(c.getInt(c.getColumnIndex("userTip")) == 1);
				// Every result here comes from the stored search history, so each tip is flagged
				// as history.
				tip.setHistory(true);
				tipList.add(tip);
			}
			c.close();
		}
		return tipList;
	}

	private String sqliteEscape(String keyWord) {
		// '/' is doubled first, so the escape slashes added by the later replacements are not
		// doubled again. The quote is doubled for the SQL string literal rather than escaped with
		// '/'.
		keyWord = keyWord.replace("/", "//");
		keyWord = keyWord.replace("'", "''");
		keyWord = keyWord.replace("[", "/[");
		keyWord = keyWord.replace("]", "/]");
		keyWord = keyWord.replace("%", "/%");
		keyWord = keyWord.replace("&", "/&");
		keyWord = keyWord.replace("_", "/_");
		keyWord = keyWord.replace("(", "/(");
		keyWord = keyWord.replace(")", "/)");
		return keyWord;
	}
}
