/*
 * Exposes one SQLite table of cookie rows (id, version, domain, path, name, value, expires,
 * secure) through the ContentProvider API. The constructor maps three URIs under the given
 * authority to codes 1 to 3. delete, insert, query and update open the database through the lazily
 * built CookieDbHelper and switch on the matched code. Code 1 reads or changes the table, code 2
 * returns the row count and code 3 returns the last inserted rowid; any other URI gets the
 * method's default result.
 */
package app.cookie;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public class CookieProvider extends ContentProvider {
    /**
     * Static but set by the constructor, so it holds the authority of the most recently
     * constructed provider; until one exists, getContentUri logs a warning and returns null.
     */
    private static String authority;
    public static Uri getContentUri() {
        if (authority == null) {
            Log.w(CookieProvider.class.getSimpleName(), "The content provider doesn't exist.");
            return null;
        }
        return Uri.parse("content://" + authority);
    }
    /**
     * match returns -1 for any URI not added below, which each switch sends to its default result
     * (0 or null).
     */
    private final UriMatcher uriMatcher = new UriMatcher(-1);
    private CookieDbHelper dbHelper = null;

    protected static class CookiePaths {
        public static final String cookiePath = null;
    }

    public class CookieDbHelper extends SQLiteOpenHelper {

        public CookieDbHelper(final Context context, final int version) {
            // Creating the database file with this version makes SQLiteOpenHelper call onCreate on
            // first open, which builds the table.
            super(context, "sysazo_cookie.db", null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.beginTransaction();
            try {
                sqLiteDatabase.execSQL(buildCreateTableSql());
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        }

        /**
         * Empty, so a version change leaves the existing table and rows as they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Overridden so that opening with a lower version does not throw, as SQLiteOpenHelper's
         * default onDowngrade does.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public CookieProvider(final String authority) {
        super();
        this.authority = authority;
        // Code 1 is the table URI, using the path held in CookiePaths.cookiePath; the switch
        // statements below depend on these three codes.
        uriMatcher.addURI(authority, CookiePaths.cookiePath, 1);
        uriMatcher.addURI(authority, "query_count", 2);
        uriMatcher.addURI(authority, "last_row_id", 3);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Produces "CREATE TABLE nt_cookie_t (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,version
     * INTEGER,domain TEXT,path TEXT,name TEXT,value TEXT,expires INTEGER,secure INTEGER );".
     */
    private static final String buildCreateTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append("nt_cookie_t");
        sb.append(" (");
        sb.append("id");
        sb.append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,");
        sb.append("version");
        sb.append(" INTEGER,");
        sb.append("domain");
        sb.append(" TEXT,");
        sb.append("path");
        sb.append(" TEXT,");
        sb.append("name");
        sb.append(" TEXT,");
        sb.append("value");
        sb.append(" TEXT,");
        sb.append("expires");
        sb.append(" INTEGER,");
        sb.append("secure");
        sb.append(" INTEGER");
        sb.append(" );");
        return sb.toString();
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                try {
                    db.beginTransaction();
                    int deleteCount;
                    try {
                        // A null where clause deletes every row; the count comes from SQLite's
                        // changes for this statement.
                        deleteCount = db.delete("nt_cookie_t", where, selectionArgs);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    return deleteCount;
                } catch (SQLException e) {
                    // -1 marks an SQL failure, set apart from 0, which means no rows matched or
                    // the URI was not the table URI.
                    return -1;
                }
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private SQLiteOpenHelper getDbHelper() {
        if (dbHelper == null) {
            // Built on first use because getContext() is only available once the provider is
            // attached, and every CRUD method calls this first.
            dbHelper = new CookieDbHelper(getContext(), 1);
        }
        return dbHelper;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        long rowId;
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                try {
                    db.beginTransaction();
                    try {
                        // SQLiteDatabase.insert reports failure as -1 rather than throwing, so the
                        // returned URI then ends in /-1.
                        rowId = db.insert("nt_cookie_t", null, contentValues);
                        db.setTransactionSuccessful();
                        uri = ContentUris.withAppendedId(uri, rowId);
                        getContext().getContentResolver().notifyChange(uri, null);
                        return uri;
                    } finally {
                        db.endTransaction();
                    }
                } catch (SQLException e) {
                    // Leaves the switch, so SQL failures and unmatched URIs both yield null.
                    break;
                }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = getDbHelper().getReadableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                try {
                    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
                    qb.setTables("nt_cookie_t");
                    // The caller's projection, where, selectionArgs and sortOrder are passed
                    // through unchanged; no grouping or having.
                    return qb.query(db, projection, where, selectionArgs, null, null, sortOrder);
                } catch (SQLException e) {
                    break;
                }
            case 2:
                try {
                    // A one-row, one-column cursor holding the current row count.
                    return db.rawQuery("select count(*) from nt_cookie_t;", null);
                } catch (SQLException e) {
                    break;
                }
            case 3:
                try {
                    // last_insert_rowid() gives the rowid of the most recent successful insert on
                    // this database connection, or 0 if there was none.
                    return db.rawQuery("select last_insert_rowid();", null);
                } catch (SQLException e) {
                    break;
                }
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String where, String[] selectionArgs) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                try {
                    db.beginTransaction();
                    int updateCount;
                    try {
                        // Only columns present in contentValues are changed, in rows matching
                        // where.
                        updateCount = db.update("nt_cookie_t", contentValues, where, selectionArgs);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    return updateCount;
                } catch (SQLException e) {
                    // As in delete, -1 signals an SQL failure and 0 means no match or a different
                    // URI.
                    return -1;
                }
        }
        return 0;
    }
}
