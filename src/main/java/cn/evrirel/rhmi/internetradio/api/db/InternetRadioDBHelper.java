package cn.evrirel.rhmi.internetradio.api.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * {@link InternetRadioDBHelper} includes static data for tables 'favourite' and 'listened'.
 */

public class InternetRadioDBHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME_FAVOURITE = "favourite";
    public static final String TABLE_NAME_LISTENED = "listened";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "internet_radio.db";

    /**
     * {@link InternetRadioDBHelper} instance
     *
     * @param context
     */
    public InternetRadioDBHelper(Context context) {
        // Null selects the default cursor factory. SQLiteOpenHelper compares DATABASE_VERSION with
        // the stored version to decide whether onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Method will be called, if {@link InternetRadioDBHelper} is being instantiated.
     *
     * @param sqLiteDatabase main instance {@link InternetRadioDBHelper}
     * @see SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Both tables share one column set, so InternetRadioDBManager builds and reads rows the
        // same way for each. aid is the only key, and its ever-growing value gives the insertion
        // order. id is not unique at schema level.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME_FAVOURITE + "(id INTEGER, catid INTEGER, name TEXT, pic TEXT, frequency TEXT, mediaID TEXT, aid INTEGER PRIMARY KEY AUTOINCREMENT )");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME_LISTENED + "(id INTEGER, catid INTEGER, name TEXT, pic TEXT, frequency TEXT, mediaID TEXT, aid INTEGER PRIMARY KEY AUTOINCREMENT )");
    }

    /**
     * Method will be called, if {@link InternetRadioDBHelper} is upgraded.
     * <p>
     * Should be used for database migration purpose.
     *
     * @param sqLiteDatabase main instance {@link InternetRadioDBHelper}
     * @param oldVersion     old {@link InternetRadioDBHelper} version which should be upgraded
     * @param newVersion     new version {@link InternetRadioDBHelper} should be upgraded to
     * @see SQLiteDatabase
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
