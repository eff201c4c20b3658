/*
 * Defines the SQLite schema for a local map cache. It has a meta table that holds a serial string
 * and a JSON text per row. It also has a main table that holds a binary blob with its mesh text
 * and a row timestamp. The helper creates both tables on first open. On any version change, up or
 * down, it drops and recreates them, so stored rows do not survive a schema version change. The
 * nested column interfaces and the Meta and Main classes supply the names that the provider code
 * uses when it builds queries.
 */
package com.sysazo.components.map3.options.access.loader.online.map.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class NTMapDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "map_vformat.db";

    /**
     * Changing this value makes the next open run onUpgrade or onDowngrade, and both of those wipe
     * every cached row in both tables.
     */
    private static final int DB_VERSION = 1;

    public NTMapDatabase(Context context) {
        this(context, DATABASE_NAME);
    }

    /**
     * The same tables in another database file.
     */
    protected NTMapDatabase(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(Tables.META);
        sb.append(" (");
        sb.append(Meta._ID);
        sb.append(" INTEGER PRIMARY KEY,");
        sb.append(MetaColumns.SERIAL);
        sb.append(" TEXT NOT NULL,");
        sb.append(MetaColumns.META_JSON);
        sb.append(" TEXT");
        sb.append(")");
        db.execSQL(sb.toString());

        sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(Tables.MAIN);
        sb.append(" (");
        sb.append(Main._ID);
        sb.append(" INTEGER PRIMARY KEY,");
        // The provider's inserts never set this column, so each row starts with its insertion time
        // from the default; reads later overwrite it to steer which rows are evicted first.
        sb.append(MainColumns.TIMESTAMP);
        sb.append(" TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL,");
        sb.append(MainColumns.MESH);
        sb.append(" TEXT,");
        sb.append(MainColumns.VFORMAT);
        sb.append(" BLOB");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.META);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.META);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
        onCreate(db);

    }

    interface Tables {
        String META = "meta";
        String MAIN = "main";
    }

    interface MetaColumns {
        String SERIAL = "serial";
        String META_JSON = "meta_json";
    }

    interface MainColumns {
        String TIMESTAMP = "timestamp";
        String MESH = "mesh";
        String VFORMAT = "vformat";
    }

    /**
     * BaseColumns supplies _ID, which is the _id column declared here as the integer primary key;
     * Main gets it the same way.
     */
    public static class Meta implements MetaColumns, BaseColumns {
    }

    public static class Main implements MainColumns, BaseColumns {
    }

}
