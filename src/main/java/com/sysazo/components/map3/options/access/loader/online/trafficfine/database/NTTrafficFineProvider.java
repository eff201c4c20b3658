/*
 * Caches per-mesh JSON strings in a "main" SQLite table and one metadata JSON in a "meta" table,
 * using the helper created in the constructor. Before each insert into "main", the table is
 * trimmed if it has reached its cap, and the rows with the oldest timestamp are deleted first.
 * Each lookup by mesh refreshes that mesh's timestamp, so rows that are read last longer under
 * trimming. Public methods are synchronized on the instance, and the private helpers run only
 * inside them. Database errors are swallowed, so a failed write does nothing and a failed read
 * returns null.
 */
package com.sysazo.components.map3.options.access.loader.online.trafficfine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class NTTrafficFineProvider {
    /** データを削除する規定割合 */
    private static final double RATIO_DELETE_MAIN_DATA = 0.20;

    /** 主データの上限サイズ */
    private static final int MAIN_TABLE_MAX_DATA_SIZE = 10000;

    /** 主テーブルの上限件数を求めるための除数 */
    private static final int BASE_MESH_DATA_SIZE = 20;

    /**
     * Row cap for the main table: 10000 / 20 = 500, computed once in the constructor.
     */
    private final int mMaxMainTableRecordSize;
    private NTTrafficFineDatabase mOpenHelper;

    /**
     * コンストラクタ
     *
     * @param context
     */
    public NTTrafficFineProvider(Context context) {
        super();
        mOpenHelper = new NTTrafficFineDatabase(context);
        mMaxMainTableRecordSize = MAIN_TABLE_MAX_DATA_SIZE / BASE_MESH_DATA_SIZE;
    }

    /**
     * 主テーブルの上限超過をチェック
     */
    private void checkMainTableRecordSize() {
        // This method catches nothing itself, so if opening or counting fails, insertMainData's
        // catch receives the exception and the insert is skipped.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        long numEntries = DatabaseUtils.queryNumEntries(db, "main");
        // At 500 rows or more, (int) (500 * 0.20) = 100 of the oldest rows are removed, so a full
        // table drops to 400 and then holds 401 after the new row.
        if (numEntries >= mMaxMainTableRecordSize) {
            int rowNum = (int) (mMaxMainTableRecordSize * RATIO_DELETE_MAIN_DATA);
            deleteMainData(rowNum);
        }
    }

    /**
     * 主テーブルの行を削除
     *
     * @param rowCount 削除する件数
     */
    private void deleteMainData(int rowCount) {
        try {
            // delete() accepts only a WHERE clause, so a subquery picks the rowCount rows with the
            // smallest timestamp, and the limit is bound as a string argument.
            String sql = "main._id IN (SELECT _id FROM main ORDER BY timestamp LIMIT ?);";
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete("main", sql, new String[]{String.valueOf(rowCount)});
        } catch (Exception ignored) {
        }
    }

    /**
     * データベースのクローズ
     */
    public synchronized void destroy() {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * TIMESTAMPを更新
     *
     * @param mesh
     */
    private void updateTimeStamp(String mesh) {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            // Updates every row for the mesh and does nothing when none match; this makes
            // deleteMainData treat recently read rows as the newest.
            String sql = "UPDATE main SET timestamp=CURRENT_TIMESTAMP WHERE mesh=?";
            db.execSQL(sql, new Object[]{mesh});
        } catch (Exception ignored) {
        }
    }

    /**
     * 主データ全削除処理
     */
    public synchronized void deleteAllMainData() {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete("main", null, null);
        } catch (Exception ignored) {
        }
    }

    /**
     * メタデータ全削除処理
     */
    public synchronized void deleteAllMetaData() {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete("meta", null, null);
        } catch (Exception ignored) {
        }
    }

    /**
     * 主データの削除処理
     * <br>引数のメッシュの主データを削除
     *
     * @param mesh 削除したいメッシュ
     */
    public synchronized void deleteMainDataDatabase(String mesh) {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete("main", "mesh = ?", new String[]{mesh});
        } catch (Exception ignored) {
        }
    }

    /**
     * メタデータの削除処理
     */
    public synchronized void deleteMetaDataDatabase() {
        // Delegates to deleteAllMetaData, so this clears the whole meta table.
        deleteAllMetaData();
    }

    /**
     * 主データ取得処理
     */
    public synchronized String findMainData(String mesh) {
        String data = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String sql = "SELECT * FROM main WHERE (mesh=?)";
            cursor = db.rawQuery(sql, new String[]{mesh});
            int indexColumnData = cursor.getColumnIndex("data");
            // Only the first matching row is read, and data stays null when none match; the
            // timestamp update below still runs.
            if (cursor.moveToNext()) {
                data = cursor.getString(indexColumnData);
            }
            //取得したデータのTIMESTAMPを更新
            updateTimeStamp(mesh);
        } catch (Exception ignored) {
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return data;
    }

    /**
     * メタデータ取得処理
     */
    public synchronized String findMetaData() {
        String metaJson = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String sql = "SELECT * FROM meta";
            cursor = db.rawQuery(sql, null);
            int indexColumnMetaJson = cursor.getColumnIndex("meta_json");
            // Only the first row is read; an empty table or any failure yields null.
            if (cursor.moveToNext()) {
                metaJson = cursor.getString(indexColumnMetaJson);
            }
        } catch (Exception ignored) {
            return null;
        } catch (Throwable ignored) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return metaJson;
    }

    /**
     * 主データ登録処理
     */
    public synchronized void insertMainData(String mesh, String json) {
        try {
            // Trimming runs before the insert, so the new row can never be one of those deleted.
            checkMainTableRecordSize();

            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentValues content = new ContentValues();
            content.put("mesh", mesh);
            content.put("data", json);
            db.insert("main", null, content);
        } catch (Exception ignored) {
        }
    }

    /**
     * メタデータ登録処理
     */
    public synchronized void insertMetaData(String serial, String metaJson) {
        // If the insert fails after the clear, the meta table is left empty.
        try {
            // 既存のメタデータを削除してから登録 (delete & insert)
            deleteMetaDataDatabase();

            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentValues content = new ContentValues();
            content.put("serial", serial);
            content.put("meta_json", metaJson);
            db.insert("meta", null, content);
        } catch (Exception ignored) {
        }
    }

    /**
     * 主データの全削除
     */
    public synchronized void deleteMainDataDatabase() {
        // This overload takes no mesh and clears the whole main table, unlike
        // deleteMainDataDatabase(String).
        deleteAllMainData();
    }
}
