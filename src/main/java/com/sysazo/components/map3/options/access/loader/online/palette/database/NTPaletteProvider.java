/*
 * Reads, replaces and deletes palette rows in the main table of NTPaletteDatabase, matching rows
 * on a text key built from the palette key. findMainData returns the blob of the first matching
 * row or null. insertMainData removes any row for the key before adding the new one.
 * deleteAllMainData empties the table, and destroy closes the database. All of these go through
 * the one open helper.
 */
package com.sysazo.components.map3.options.access.loader.online.palette.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;

/**
 * Palette cache over NTPaletteDatabase, one row per palette key. Public methods are synchronized
 * and swallow every exception, so a failed write just leaves the cache unchanged.
 */
public class NTPaletteProvider {

    private NTPaletteDatabase mOpenHelper;

    public NTPaletteProvider(Context context) {
        mOpenHelper = new NTPaletteDatabase(context);
    }

    /**
     * The row key joins density, language and name, e.g. "2.0/ja/" for the default name.
     */
    private static String createKeyString(NTPaletteKey key) {
        return key.getDensity() + "/" + key.getLang() + "/" + key.getName();
    }

    public synchronized void deleteAllMainData() {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            // A null where clause with null args deletes every row.
            database.delete(NTPaletteDatabase.Tables.MAIN, null, null);
        } catch (Exception e) {
        }
    }

    public synchronized void destroy() {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            // getWritableDatabase opens the database first if it is not open, and the result is
            // then closed.
            database.close();
        } catch (Exception e) {
        }
    }

    public synchronized byte[] findMainData(NTPaletteKey key) {
        byte[] content = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = mOpenHelper.getReadableDatabase();
            // The key is bound as a query argument rather than joined into the SQL text.
            cursor = database.rawQuery("SELECT * FROM " + NTPaletteDatabase.Tables.MAIN + " WHERE (" + NTPaletteDatabase.Main.PALETTE_KEY + "=?)", new String[]{createKeyString(key)});
            final int index = cursor.getColumnIndex(NTPaletteDatabase.Main.DATA);
            // Only the first matching row is read. insertMainData deletes older rows for the key
            // before inserting.
            if (cursor.moveToNext()) {
                content = cursor.getBlob(index);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when no row matches, when the data column is null, or when any step throws.
        return content;
    }

    public synchronized void insertMainData(NTPaletteKey key, byte[] data) {
        try {
            // One row per key: an older palette of the same key is replaced.
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            database.delete(NTPaletteDatabase.Tables.MAIN, NTPaletteDatabase.Main.PALETTE_KEY + " = ?", new String[]{createKeyString(key)});
            ContentValues cv = new ContentValues();
            cv.put(NTPaletteDatabase.Main.PALETTE_KEY, createKeyString(key));
            cv.put(NTPaletteDatabase.Main.DATA, data);
            // Only the key and data are set, so the row's timestamp comes from the column default.
            database.insert(NTPaletteDatabase.Tables.MAIN, null, cv);
        } catch (Exception e) {
        }
    }
}
