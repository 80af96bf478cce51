package cn.evrirel.rhmi.internetradio.api.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evrirel.rhmi.internetradio.api.gson.Channel;

import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared access to the 'favourite' and 'listened' tables, counted per user: each getInstance adds
 * one use and each closeDB removes one.
 */
public class InternetRadioDBManager {
    public static InternetRadioDBManager singleton = null;
    public static final int MAX_SIZE_FAVORITE = 100;
    public static final int MAX_SIZE_LISTENED = 100;

    private InternetRadioDBHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Counts getInstance calls not yet matched by closeDB. It is static, so the count outlives a
     * reset of the singleton.
     */
    private static AtomicInteger counter = new AtomicInteger();

    /**
     * InternetRadioDBManager has to be used as singleton class
     *
     * @param context
     */
    private InternetRadioDBManager(Context context) {
        dbHelper = new InternetRadioDBHelper(context);
        // The database stays open for the life of the singleton. Every public method checks isOpen
        // and does nothing, or returns an empty result, when it is closed.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Returns a instance of api
     *
     * @param context
     * @return
     */
    public static synchronized InternetRadioDBManager getInstance(Context context) {
        L.d("API getInstance counter = %s", counter.incrementAndGet());
        if (singleton == null) {
            // The application context keeps the singleton from holding on to the first caller's
            // Activity.
            singleton = new InternetRadioDBManager(context.getApplicationContext());
        }
        return singleton;
    }

    /**
     * Call this function if instance of api won't be used anymore.
     * Preferably call this in {@link android.app.Activity#onDestroy()}
     */
    public synchronized void closeDB() {
        synchronized (InternetRadioDBManager.class) {
            // Only the call that brings the count to zero closes the database. For example, two
            // getInstance calls and one closeDB leave it open with a count of 1.
            int count = counter.decrementAndGet();
            L.d("API closeDB counter = %s", count);
            if (count == 0) {
                database.close();
                dbHelper.close();
                // Clearing the field lets the next getInstance open a fresh database.
                singleton = null;
            }
        }
    }

    /**
     * Stores passed {@link Channel} as last listened
     * <p>
     * This method deletes passed {@link Channel} from the table 'listened'
     * first to ensure it is not stored twice. After that it is stored again.
     *
     * @param channel which should be stored at last listened
     */
    public void setAsPlayed(Channel channel) {
        L.d("API setAsPlayed channel = %s", channel.getName());
        if (database != null && database.isOpen()) {
            // Removing any earlier row with this id gives the channel a new, highest aid.
            // Replaying a channel therefore makes it the most recent entry instead of adding a
            // duplicate.
            database.delete(InternetRadioDBHelper.TABLE_NAME_LISTENED, "id = ?", new String[]{"" + channel.getId()});

            ContentValues cv = new ContentValues();
            cv.put("id", channel.getId());
            cv.put("catid", channel.getCatid());
            cv.put("name", channel.getName());
            cv.put("pic", channel.getPic());
            cv.put("frequency", channel.getFrequency());
            cv.put("mediaID", channel.getMediaID());
            database.insert(InternetRadioDBHelper.TABLE_NAME_LISTENED, null, cv);

            // Keeps at most MAX_SIZE_LISTENED rows. When an insert makes 101, the row with the
            // smallest aid (the least recently played) is removed. aid is unique, so exactly one
            // row goes per call.
            if (getTableSize(InternetRadioDBHelper.TABLE_NAME_LISTENED) > MAX_SIZE_LISTENED)
                database.execSQL("DELETE FROM " + InternetRadioDBHelper.TABLE_NAME_LISTENED + " WHERE aid" + " = (SELECT MIN(aid) FROM " + InternetRadioDBHelper.TABLE_NAME_LISTENED + ")");
        }
    }

    /**
     * Removes passed {@link Channel} from the table 'favourite' and
     * stores it again if it should be a favourite
     *
     * @param channel
     * @param isFavourite whether the channel is stored again after removing it
     */
    public void setAsFavourite(Channel channel, boolean isFavourite) {
        L.d("API setAsFavourite channel = %s isFavourite = %s", channel.getName(), isFavourite);
        if (database != null && database.isOpen()) {
            // Deleting first means un-favouriting is this step alone, and re-favouriting moves the
            // channel to the top of getFavorites.
            database.delete(InternetRadioDBHelper.TABLE_NAME_FAVOURITE, "id = ?", new String[]{"" + channel.getId()});

            if (isFavourite) {
                ContentValues cv = new ContentValues();
                cv.put("id", channel.getId());
                cv.put("catid", channel.getCatid());
                cv.put("name", channel.getName());
                cv.put("pic", channel.getPic());
                cv.put("frequency", channel.getFrequency());
                cv.put("mediaID", channel.getMediaID());
                database.insert(InternetRadioDBHelper.TABLE_NAME_FAVOURITE, null, cv);
                // Same cap as 'listened': the oldest favourite, the one with the smallest aid, is
                // removed once the count passes MAX_SIZE_FAVORITE.
                if (getTableSize(InternetRadioDBHelper.TABLE_NAME_FAVOURITE) > MAX_SIZE_FAVORITE)
                    database.execSQL("DELETE FROM " + InternetRadioDBHelper.TABLE_NAME_FAVOURITE + " WHERE aid" + " = (SELECT MIN(aid) FROM " + InternetRadioDBHelper.TABLE_NAME_FAVOURITE + ")");
            }
        }
    }

    /**
     * Reads all {@link Channel} stored in table 'favourite' from database
     *
     * @return List of {@link Channel}
     */
    public List<Channel> getFavorites() {
        L.d("API getFavorites");
        List<Channel> channels = new ArrayList<>();
        if (database != null && database.isOpen()) {
            // The highest aid is the most recently added row, so results come newest first.
            Cursor c = database.rawQuery("SELECT * FROM " + InternetRadioDBHelper.TABLE_NAME_FAVOURITE + " ORDER BY aid desc", null);
            while (c.moveToNext()) {
                Channel channel = new Channel();
                channel.setId(c.getInt(c
                        .getColumnIndex("id")));
                channel.setCatid(c.getInt(c
                        .getColumnIndex("catid")));
                channel.setName(c.getString(c
                        .getColumnIndex("name")));
                channel.setPic(c.getString(c
                        .getColumnIndex("pic")));
                channel.setFrequency(c.getString(c
                        .getColumnIndex("frequency")));
                channel.setMediaID(c.getString(c
                        .getColumnIndex("mediaID")));
                channels.add(channel);
            }
            c.close();
        }

        return channels;
    }

    /**
     * Reads last listened {@link Channel} from data base
     *
     * @return List of {@link Channel}
     */
    public List<Channel> getListened() {
        L.d("API getListened");
        List<Channel> channels = new ArrayList<>();
        if (database != null && database.isOpen()) {
            Cursor c = database.rawQuery("SELECT * FROM " + InternetRadioDBHelper.TABLE_NAME_LISTENED + " ORDER BY aid desc", null);
            while (c.moveToNext()) {
                Channel channel = new Channel();
                channel.setId(c.getInt(c
                        .getColumnIndex("id")));
                channel.setCatid(c.getInt(c
                        .getColumnIndex("catid")));
                channel.setName(c.getString(c
                        .getColumnIndex("name")));
                channel.setPic(c.getString(c
                        .getColumnIndex("pic")));
                channel.setFrequency(c.getString(c
                        .getColumnIndex("frequency")));
                channel.setMediaID(c.getString(c
                        .getColumnIndex("mediaID")));
                channels.add(channel);
            }
            c.close();
        }
        return channels;
    }

    /**
     * Checks if a given {@link Channel} exists in the table 'favourite'
     *
     * @param channel which should be checked
     * @return {@link Channel} has been set to favourite = true/false
     */
    public Channel checkLiked(Channel channel) {
        L.d("API checkLiked channel = %s", channel.getName());
        if (database != null && database.isOpen()) {
            // Matches on id only. setAsFavourite deletes before it inserts, so it leaves at most
            // one row per id. The passed channel is changed in place and returned.
            Cursor c = database.rawQuery("SELECT id FROM " + InternetRadioDBHelper.TABLE_NAME_FAVOURITE + " WHERE " + "id = " + channel.getId(), null);
            if (c.getCount() == 1) {
                channel.setFavorite(true);
            } else {
                channel.setFavorite(false);
            }
            c.close();
        }
        L.d("API checkLiked isFavorite = %s", channel.isFavorite());
        return channel;
    }

    /**
     * Checks if a given {@link List <Channel>} exists in the table 'favourite'
     *
     * @param channels which should be checked
     * @return {@link List<Channel>} which have been set to favourite = true/false
     */
    public List<Channel> checkLiked(List<Channel> channels) {
        L.d("API checkLiked channels");
        if (database != null && database.isOpen()) {
            if (channels != null && !channels.isEmpty()) {
                // One query serves the whole list. contains uses Channel.equals, which compares id
                // only. A null or empty list is returned unchanged.
                List<Channel> favoriteList = getFavorites();
                for (Channel channel : channels) {
                    if (favoriteList.contains(channel)) {
                        channel.setFavorite(true);
                    } else {
                        channel.setFavorite(false);
                    }
                }
            }
        }
        return channels;
    }

    /**
     * Clears records in tables 'favourite' and 'listened'
     */
    public void clearRecords() {
        L.d("API clearRecords");
        if (database != null && database.isOpen()) {
            database.execSQL("DELETE FROM " + InternetRadioDBHelper.TABLE_NAME_FAVOURITE);
            database.execSQL("DELETE FROM " + InternetRadioDBHelper.TABLE_NAME_LISTENED);
        }
    }

    /**
     * Returns entry amount of table denoted by table name
     *
     * @param tableName a String describing the table which should be checked
     * @return entry amount of table
     */
    private int getTableSize(String tableName) {
        int size = 0;
        if (database != null && database.isOpen()) {
            // COUNT returns exactly one row, so size becomes its value. It stays 0 if the database
            // is closed.
            Cursor c = database.rawQuery("SELECT COUNT(aid) from " + tableName, null);
            while (c.moveToNext()) {
                size = c.getInt(0);
            }
            c.close();
        }
        return size;
    }
}
