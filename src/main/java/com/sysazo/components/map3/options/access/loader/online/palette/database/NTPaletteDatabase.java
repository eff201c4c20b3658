/*
 * Opens the palette.db SQLite file, which holds a single table named main. Each row holds an id,
 * an insert timestamp, a text palette key and the palette bytes as a blob. Any version change, up
 * or down, drops the table and recreates it empty.
 */
package com.sysazo.components.map3.options.access.loader.online.palette.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * SQLite cache holding one table of palette zip data per palette key. Any schema change needs
 * DB_VERSION raised, since onCreate runs only for a new file.
 */
public class NTPaletteDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "palette.db";

    private static final int DB_VERSION = 1;

    public NTPaletteDatabase(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds CREATE TABLE main (_id INTEGER PRIMARY KEY,timestamp TIMESTAMP DEFAULT
        // CURRENT_TIMESTAMP NOT NULL,palette_key TEXT,data BLOB). palette_key has no unique
        // constraint, so one row per key depends on NTPaletteProvider deleting before it inserts.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(Tables.MAIN);
        sb.append(" (");
        sb.append(Main._ID);
        sb.append(" INTEGER PRIMARY KEY,");
        sb.append(MainColumns.TIMESTAMP);
        sb.append(" TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL,");
        sb.append(MainColumns.PALETTE_KEY);
        sb.append(" TEXT,");
        sb.append(MainColumns.DATA);
        sb.append(" BLOB");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change never migrates data; the cache is rebuilt from the server.
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade also discards every stored palette, which must then be fetched again.
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
        onCreate(db);
    }

    interface Tables {
        String MAIN = "main";
    }

    interface MainColumns {
        String TIMESTAMP = "timestamp";
        String PALETTE_KEY = "palette_key";
        String DATA = "data";
    }

    /**
     * Combines BaseColumns with MainColumns, so Main._ID and Main.DATA name the columns from one
     * place.
     */
    public static class Main implements MainColumns, BaseColumns {
    }
}
