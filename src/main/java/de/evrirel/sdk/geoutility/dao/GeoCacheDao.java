/*
 * SQLite helper for the GeoCache database at schema version 1, holding a single GeoCache table.
 * The platform calls onCreate when the database is first created, and onUpgrade or onDowngrade
 * when the stored version differs. Both of those drop the table and rebuild it, so any version
 * change erases all cached rows.
 */
package de.evrirel.sdk.geoutility.dao;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.evrirel.sdk.utility.async.manager.ConcurrencyManager;
import de.evrirel.sdk.utility.logger.L;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * SQLite helper for the local geo cache database.
 */
@Singleton
public class GeoCacheDao extends SQLiteOpenHelper {

	@Inject
	protected ConcurrencyManager mConcurrencyManager;

	/**
	 * Local Db's construct
	 *
	 * @param pApplication Application context
	 */
	@Inject
	public GeoCacheDao(Application pApplication) {
		// A change to the table layout needs a higher version here, because onCreate only runs for
		// a database that does not exist yet.
		super(pApplication, "GeoCache", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase pDb) {
		StringBuilder createBuilder = new StringBuilder("CREATE TABLE ");
		createBuilder.append("GeoCache").append("(");

		createBuilder.append("_id").append(" INTEGER PRIMARY KEY,");
		createBuilder.append("latitude").append(" INTEGER NOT NULL,");
		createBuilder.append("longitude").append(" INTEGER NOT NULL,");
		createBuilder.append("priority").append(" INTEGER NOT NULL,");
		createBuilder.append("city").append(" TEXT NOT NULL,");
		createBuilder.append("country").append(" TEXT,");
		createBuilder.append("postalCode").append(" TEXT,");
		createBuilder.append("addressLines").append(" TEXT,");
		createBuilder.append("timestamp").append(" INTEGER,");
		// The last column has no trailing comma, so a column added after it must also add a comma
		// here or the statement fails.
		createBuilder.append("cacheKey").append(" TEXT");

		createBuilder.append(");");

		L.v("Create table with statement: " + createBuilder.toString());
		pDb.execSQL(createBuilder.toString());

	}

	@Override
	public void onUpgrade(SQLiteDatabase pDb, int pOldVersion, int pNewVersion) {
		L.w("onUpgrade %s from %s to %s", "GeoCache", pOldVersion, pNewVersion);
		pDb.execSQL("DROP TABLE IF EXISTS GeoCache");
		onCreate(pDb);
	}

	@Override
	public void onDowngrade(SQLiteDatabase pDb, int pOldVersion, int pNewVersion) {

		L.w("onDowngrade %s from %s to %s", "GeoCache", pOldVersion, pNewVersion);

		// Delegating replaces the helper's default downgrade, which throws, and instead recreates
		// the empty table.
		this.onUpgrade(pDb, pOldVersion, pNewVersion);

	}

}
