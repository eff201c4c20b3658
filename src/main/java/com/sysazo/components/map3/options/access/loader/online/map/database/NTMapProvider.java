/*
 * Wraps the map cache database with synchronized reads, writes and deletes, both for blob data
 * keyed by mesh and for a metadata JSON. The main table is bounded by a row count derived from a
 * byte budget. Before each insert the count is checked, and once it reaches the limit the oldest
 * fifth by timestamp is removed. Each read refreshes the row's timestamp, so recently read meshes
 * survive longest. Every public operation catches its own exceptions, so callers never see an
 * error; lookups return null instead.
 */
package com.sysazo.components.map3.options.access.loader.online.map.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class NTMapProvider {

    /**
     * The byte budget divided by the assumed per-mesh size gives the row limit: 10 MiB / 10 KiB =
     * 1024 rows by default.
     */
    private static final int MAIN_TABLE_MAX_DATA_SIZE = 10 * 1024 * 1024;

    private static final int BASE_MESH_DATA_SIZE = 10 * 1024;

    /**
     * This floor is applied only in setMaxCacheSize; the constructor's default of 1024 rows is
     * already above it.
     */
    private static final int MIN_RECORD_SIZE = 1000;

    private NTMapDatabase mOpenHelper;

    private int mMaxCacheSize;

    private int mMaxMainTableRecordSize;

    public NTMapProvider(Context context) {
        mOpenHelper = new NTMapDatabase(context);
        mMaxCacheSize = MAIN_TABLE_MAX_DATA_SIZE;
        mMaxMainTableRecordSize = mMaxCacheSize / BASE_MESH_DATA_SIZE;
    }

    /**
     * Runs under the instance lock held by its synchronized callers. With a limit of 1024,
     * reaching 1024 rows deletes (int) 204.8 = 204 of the oldest rows; below the limit nothing is
     * removed.
     */
    private void checkMainTableRecordSize() {
        long num = DatabaseUtils.queryNumEntries(mOpenHelper.getReadableDatabase(), NTMapDatabase.Tables.MAIN);
        if (num >= mMaxMainTableRecordSize) {
            double deleteSize = mMaxMainTableRecordSize * 0.2;
            deleteMainData((int) deleteSize);
        }
    }

    public synchronized void deleteMainDataDatabase() {
        deleteAllMainData();
    }

    public synchronized void deleteMetaDataDatabase() {
        deleteAllMetaData();
    }

    public synchronized void deleteAllMetaData() {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            database.delete(NTMapDatabase.Tables.META, null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Removes every row stored under the given mesh, including repeated inserts of the same mesh.
     */
    public synchronized void deleteMainDataDatabase(String mesh) {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            database.delete(NTMapDatabase.Tables.MAIN, "mesh = ?", new String[]{mesh});
        } catch (Exception e) {
        }
    }

    public synchronized void deleteAllMainData() {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            database.delete(NTMapDatabase.Tables.MAIN, null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes up to deleteSize rows with the earliest timestamps, since ORDER BY sorts ascending
     * by default; the LIMIT value is passed as a bound string argument.
     */
    private void deleteMainData(int deleteSize) {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            String where = NTMapDatabase.Tables.MAIN + "." + NTMapDatabase.Main._ID + " IN " + "(SELECT " + NTMapDatabase.Main._ID + " FROM " + NTMapDatabase.Tables.MAIN + " ORDER BY " + NTMapDatabase.Main.TIMESTAMP + " LIMIT ?);";
            database.delete(NTMapDatabase.Tables.MAIN, where, new String[]{deleteSize + ""});
        } catch (Exception e) {
        }
    }

    /**
     * Closes the database handle that the helper returns.
     */
    public synchronized void destroy() {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            database.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the blob of the first row matching mesh, or null when no row matches or any error
     * occurs. The timestamp update marks the mesh as recently used so eviction picks other rows
     * first; it runs even when nothing matched, and then updates no row.
     */
    public synchronized byte[] findMainData(String mesh) {
        byte[] content = null;
        // SQLクエリの発行
        Cursor cursor = null;
        try {
            SQLiteDatabase database = mOpenHelper.getReadableDatabase();
            cursor = database.rawQuery("SELECT * FROM " + NTMapDatabase.Tables.MAIN + " WHERE (" + NTMapDatabase.Main.MESH + "=?)", new String[]{mesh});
            final int index = cursor.getColumnIndex(NTMapDatabase.Main.VFORMAT);
            if (cursor.moveToNext()) {
                content = cursor.getBlob(index);
            }
            updateTimeStamp(mesh);
        } catch (Exception e) {
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return content;
    }

    private void updateTimeStamp(String mesh) {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            database.execSQL("UPDATE " + NTMapDatabase.Tables.MAIN + " SET " + NTMapDatabase.Main.TIMESTAMP + "=CURRENT_TIMESTAMP WHERE " + NTMapDatabase.Main.MESH + "=?", new Object[]{mesh});
        } catch (Exception e) {
        }
    }

    /**メタデータを取得する。**/
    public synchronized String findMetaData() {
        String metaJson = null;
        Cursor cursor = null;
        try {
            // SQLクエリの発行
            SQLiteDatabase database = mOpenHelper.getReadableDatabase();
            cursor = database.rawQuery("SELECT * FROM " + NTMapDatabase.Tables.META, null);
            final int index = cursor.getColumnIndex(NTMapDatabase.Meta.META_JSON);

            // Only the first row is read; insertMetaData clears the table before each insert, so
            // this is normally the latest stored metadata.
            if (cursor.moveToNext()) {
                metaJson = cursor.getString(index);
            }
        } catch (Exception e) {
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return metaJson;
    }

    public synchronized int getMaxCacheSize() {
        return mMaxCacheSize;
    }

    /**
     * Rows are not deduplicated by mesh, so inserting the same mesh twice keeps both rows, and
     * findMainData returns whichever one the cursor yields first.
     */
    public synchronized void insertMainData(String mesh, byte[] data) {
        try {
            checkMainTableRecordSize();
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(NTMapDatabase.Main.MESH, mesh);
            cv.put(NTMapDatabase.Main.VFORMAT, data);
            database.insert(NTMapDatabase.Tables.MAIN, null, cv);
        } catch (Exception e) {
        }
    }

    /**Metaデータを追加する。**/
    public synchronized void insertMetaData (String serial, String metaJson) {
        try {
            // Clearing first leaves at most one meta row when the delete succeeds; the serial
            // column is NOT NULL, so a null serial makes the insert fail without any error
            // reaching the caller.
            deleteMetaDataDatabase();
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(NTMapDatabase.Meta.SERIAL, serial);
            cv.put(NTMapDatabase.Meta.META_JSON, metaJson);
            database.insert(NTMapDatabase.Tables.META, null, cv);
        } catch (Exception e) {
        }
    }

    /**キャッシュのサイズを指定する     */
    public synchronized void setMaxCacheSize(int size){
        // Example: a 5 MiB budget gives 5242880 / 10240 = 512 rows, which is raised to the floor
        // of 1000. Shrinking the limit trims at most one batch here, because the check runs once
        // and removes a fifth of the new limit.
        mMaxCacheSize = size;
        mMaxMainTableRecordSize = mMaxCacheSize / BASE_MESH_DATA_SIZE;
        if(mMaxMainTableRecordSize < MIN_RECORD_SIZE){
            mMaxMainTableRecordSize = MIN_RECORD_SIZE;
        }
        checkMainTableRecordSize();
    }
}
