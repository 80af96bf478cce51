// Stand-in for the phone's contacts provider (absent under Robolectric): answers queries on
// ContactsContract.Contacts from a small table of contacts with SQLite, as the real provider does.
package de.evrirel.sdk.userinterface;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

/** Registered by the caller: {@code Robolectric.setupContentProvider(LocalContacts.class, ContactsContract.AUTHORITY)}. */
public class LocalContacts extends ContentProvider {

    /**
     * Rows are inserted in this order, so _id runs from 1 for the first name to 8 for the last.
     */
    private static final String[] NAMES = { "Anna Schmidt", "Bernd Maier", "Christian Lang", "Hannah Wagner",
        "Johannes Becker", "Li Na", "Wang Fang", "Zhang Wei" };

    private SQLiteDatabase mDatabase;

    @Override
    public boolean onCreate() {
        // SQLiteDatabase.create(null) makes an in-memory database, so the contacts live only as
        // long as this provider object.
        mDatabase = SQLiteDatabase.create(null);
        // Only an id column and the display name column exist; a projection or selection naming
        // any other contact column fails in SQLite.
        mDatabase.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, " + Contacts.DISPLAY_NAME + " TEXT)");
        for (String name : NAMES) {
            ContentValues values = new ContentValues();
            values.put(Contacts.DISPLAY_NAME, name);
            mDatabase.insert("contacts", null, values);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is ignored. Every query reads the one table, with projection, selection,
        // arguments and sort order passed straight to SQLite.
        return mDatabase.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // The same type is returned for every URI.
        return Contacts.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Read-only: insert, delete and update all throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
