/*
 * Caches indoor map mesh blobs and one metadata JSON string in two SQLite tables, "main" and
 * "meta". Reading a mesh refreshes its row's timestamp, and an insert into a full main table first
 * deletes the rows with the oldest timestamps, so meshes read recently are kept longest. Public
 * methods are synchronized on the provider, and exceptions from the database are caught and
 * dropped, so callers get null or no effect instead.
 */
package com.sysazo.components.map3.options.access.loader.online.indoor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class NTMapIndoorProvider {

    private NTMapIndoorDatabase mOpenHelper;

    private final static int MAIN_TABLE_MAX_DATA_SIZE = 10000;
    private final static int BASE_MESH_DATA_SIZE = 10;

    /**
     * Row cap for the main table, derived in the constructor.
     */
    private final int mMaxMainTableRecordSize;

    public NTMapIndoorProvider(Context context) {
        mOpenHelper = new NTMapIndoorDatabase(context);
        // 10000 / 10 gives a cap of 1000 rows.
        mMaxMainTableRecordSize = MAIN_TABLE_MAX_DATA_SIZE / BASE_MESH_DATA_SIZE;
    }

	/**
	 * With the 1000-row cap, a count of 1000 or more deletes (int)(1000 * 0.2) = 200 rows. An
	 * insert at 999 rows reaches 1000, and the next insert trims to 800 before adding its row,
	 * giving 801. This method has no try block of its own and relies on its caller to catch
	 * failures.
	 */
	private void checkMainTableRecordSize() {
		final long recordCount = DatabaseUtils.queryNumEntries(
				mOpenHelper.getReadableDatabase(),
				"main");
		// when the table is full, drop the oldest 20% of its records
		if (recordCount >= mMaxMainTableRecordSize) {
			deleteMainData((int) (mMaxMainTableRecordSize * 0.2));
		}
	}

	/**
	 * The subquery orders by timestamp ascending, so the count rows with the oldest timestamps are
	 * removed. The limit is bound as a string parameter.
	 */
	private void deleteMainData(int count) {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            database.delete(
                    "main",
                    "main._id IN (SELECT _id FROM main ORDER BY timestamp LIMIT ?);",
                    new String[]{count + ""});
        } catch (Exception e) {
        }
    }

	/**
	 * Runs on every lookup so that rows being read move to the back of the eviction order in
	 * deleteMainData. It is not synchronized itself, but its only caller is.
	 */
	private void updateTimeStamp(String mesh) {
        try {
            mOpenHelper.getWritableDatabase().execSQL(
				"UPDATE main SET timestamp=CURRENT_TIMESTAMP WHERE mesh=?",
				new Object[]{mesh});
        } catch (Exception e) {
        }
    }

    public synchronized void deleteAllMainData() {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            database.delete("main", null, null);
        } catch (Exception e) {
        }
    }

    public synchronized void deleteAllMetaData() {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            database.delete("meta", null, null);
        } catch (Exception e) {
        }
    }

	/**
	 * Removes only the rows whose mesh column equals meshName.
	 */
	public synchronized void deleteMainDataDatabase(String meshName) {
		try {
			SQLiteDatabase database = mOpenHelper.getWritableDatabase();
			database.delete("main", "mesh = ?", new String[]{meshName});
		} catch (Exception e) {
		}
	}

	public synchronized void deleteMetaDataDatabase() {
		deleteAllMetaData();
	}

	public synchronized void destroy() {
		try {
			SQLiteDatabase database = mOpenHelper.getWritableDatabase();
			database.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the vformat blob of the first matching row, or null if there is none or anything is
	 * thrown, Errors included. The timestamp refresh runs even when no row matched.
	 */
	public synchronized byte[] findMainData(String mesh) {
		byte[] vformat = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = mOpenHelper.getReadableDatabase();
			cursor = database.rawQuery("SELECT * FROM main WHERE (mesh=?)", new String[]{mesh});
			int vformatIndex = cursor.getColumnIndex("vformat");
			if (cursor.moveToNext()) {
				vformat = cursor.getBlob(vformatIndex);
			}
			updateTimeStamp(mesh);
		} catch (Exception e) {
		} catch (Throwable e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return vformat;
	}

	/**
	 * Reads only the first row of meta, or returns null when the table is empty.
	 */
	public synchronized String findMetaData() {
		String metaInfo = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = mOpenHelper.getReadableDatabase();
			cursor = database.rawQuery("SELECT * FROM meta", null);
			int infoIndex = cursor.getColumnIndex("meta_json");
			if (cursor.moveToNext()) {
				metaInfo = cursor.getString(infoIndex);
			}
		} catch (Exception e) {
		} catch (Throwable e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return metaInfo;
	}

	public synchronized void insertMainData(String meshKey, byte[] vformat) {
		try {
			// The cap check runs before the insert, so room is made first.
			checkMainTableRecordSize();
			SQLiteDatabase database = mOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("mesh", meshKey);
			cv.put("vformat", vformat);
			database.insert("main", null, cv);
		} catch (Exception e) {
		}
	}

	public synchronized void insertMetaData(String timeStamp, String metaInfo) {
		try {
			// Clearing first keeps meta at no more than one row, which is why findMetaData reads
			// only the first row. The timeStamp argument is stored in the serial column.
			deleteMetaDataDatabase();
			SQLiteDatabase database = mOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("serial", timeStamp);
			cv.put("meta_json", metaInfo);
			database.insert("meta", null, cv);
		} catch (Exception e) {
		}
	}

	public synchronized void deleteMainDataDatabase() {
		deleteAllMainData();
	}
}
