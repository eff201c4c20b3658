/*
 * Persists and looks up cookies through a content provider whose base URI comes from
 * CookieProvider. Records are written with an update-then-insert keyed on name, domain and path.
 * They are read back by positional cursor columns and matched to a request by domain equality or
 * suffix and by path prefix, using SQL LIKE patterns. Each entry point first checks the provider
 * URI and returns a failure value (null, 0, -1 or false) when it is absent. Cursors are always
 * closed in finally blocks.
 */
package app.cookie;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class CookieStore {
    /**
     * Appends a single path segment, such as "query_count" for the count query.
     */
    protected static Uri appendPath2(Uri contentUri, String extraPath2) {
        return contentUri.buildUpon().appendPath(extraPath2).build();
    }

    /**
     * When skipId is true, the id column is left out so the provider keeps or assigns the row id.
     * saveCookie always passes true.
     */
    protected static ContentValues toContentValues(CookieRecord cookie, boolean skipId) {
        ContentValues value = new ContentValues();
        if (!skipId) {
            value.put("id", cookie.getId());
        }
        value.put("version", cookie.getVersion());
        value.put("domain", cookie.getDomain());
        value.put("path", cookie.getPath());
        value.put("name", cookie.getName());
        value.put("value", cookie.getValue());
        value.put("expires", cookie.getExpires());
        value.put("secure", cookie.getSecure());
        return value;
    }

    /**
     * Columns are read by position, so the cursor must follow the projection order id, version,
     * domain, path, name, value, expires, secure used by the query methods.
     */
    private static CookieRecord readCookie(Cursor cursor) {
        CookieRecord cookie = new CookieRecord();
        cookie.setId(cursor.getInt(0));
        cookie.setVersion(cursor.getInt(1));
        cookie.setDomain(cursor.getString(2));
        cookie.setPath(cursor.getString(3));
        cookie.setName(cursor.getString(4));
        cookie.setValue(cursor.getString(5));
        cookie.setExpires(cursor.getLong(6));
        cookie.setSecure(cursor.getInt(7));
        return cookie;
    }

    protected static int deleteExpired(Context context) {
        Uri uri = getCookieUri();
        if (uri == null) {
            return -1;
        }
        // Uses the same rule as CookieRecord.isExpired: it removes rows whose expiry is at or
        // before now, except those holding the Long.MAX_VALUE no-expiry marker. Returns the
        // provider's deleted-row count, or -1 when there is no URI.
        String selection = new StringBuilder()
                .append("expires").append("<=? and ")
                .append("expires").append("!=?").toString();
        String[] selectionArgs = new String[]{
                String.valueOf(System.currentTimeMillis()),
                String.valueOf(Long.MAX_VALUE)};
        return context.getContentResolver().delete(uri, selection, selectionArgs);
    }

    protected static Uri getCookieUri() {
        return CookieProvider.getContentUri();
    }

    /**
     * Queries the query_count path and returns the first column of the first row. A missing
     * cursor, no columns or no row all give 0.
     */
    protected static int countCookies(Context context) {
        Uri uri = getCookieUri();
        if (uri == null) {
            return 0;
        }
        uri = appendPath2(uri, "query_count");
        Cursor cursor = context
                .getContentResolver()
                .query(uri, null, null, null, null);
        try {
            if (cursor == null || cursor.getColumnCount() == 0
                    || !cursor.moveToNext()) {
                return 0;
            }
            return cursor.getInt(0);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private static String toPrefixPattern(String str) {
        if (str == null) {
            str = "";
        }
        StringBuilder builder = new StringBuilder("%");
        builder.append(str.trim());
        return builder.toString();
    }

    /**
     * Appends % so that stored values starting with the text match. For example, "/docs/" becomes
     * "/docs/%".
     */
    private static String toSuffixPattern(String str) {
        if (str == null) {
            str = "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(str.trim());
        builder.append("%");
        return builder.toString();
    }

    /**
     * Returns null rather than an empty list, both when the provider gives no cursor and when no
     * rows come back, so callers must handle null.
     */
    private static List<CookieRecord> queryCookies(Context context, Uri uri,
                                                   String[] projection, String selection,
                                                   String[] selectionArgs, String sortOrder) {
        Cursor cursor = context.getContentResolver().query(uri,
                projection, selection, selectionArgs, sortOrder);
        try {
            if (cursor == null || cursor.getColumnCount() == 0) {
                return null;
            }
            List<CookieRecord> results = new ArrayList<CookieRecord>();
            while (cursor.moveToNext()) {
                CookieRecord cookie = readCookie(cursor);
                results.add(cookie);
            }
            if (results.size() == 0) {
                return null;
            }
            return results;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * New records (id -1) must have name, value, domain and path. Records that already carry an id
     * skip this check.
     */
    protected static boolean saveCookie(Context context, CookieRecord cookie) {
        if (cookie == null) {
            return false;
        }
        if (cookie.getId() == -1) {
            if (cookie.getName() == null || cookie.getValue() == null
                    || cookie.getDomain() == null || cookie.getPath() == null) {
                return false;
            }
        }
        Uri uri = getCookieUri();
        if (uri == null) {
            return false;
        }
        if (!cookie.isLegacyVersion()) {
            return false;
        }
        ContentValues update = toContentValues(cookie, true);
        StringBuilder where = new StringBuilder();
        where.append("name").append("=? AND ");
        where.append("domain").append("=? AND ");
        where.append("path").append("=?");
        String selection = where.toString();
        String[] selectionArgs = new String[]{cookie.getName(),
                cookie.getDomain(), cookie.getPath()};
        // Updates every row with the same name, domain and path. A new row is inserted only when
        // none changed. After an update, the in-memory record's id is left as it was.
        int count = context.getContentResolver().update(uri, update,
                selection, selectionArgs);
        if (count <= 0) {
            uri = context.getContentResolver().insert(uri, update);
            // A null URI from insert becomes -1 and the save reports failure.
            int cookieId = (uri == null ? -1 : (int) ContentUris.parseId(uri));
            if (cookieId == -1) {
                return false;
            }
            cookie.setId(cookieId);
        }
        return true;
    }

    protected static List<CookieRecord> queryByDomainAndPath(Context context, String desireDom,
                                                             String desiredPath) {
        Uri uri = getCookieUri();
        if (uri == null) {
            return null;
        }
        String[] projection = new String[]{"id", "version", "domain", "path",
                "name", "value", "expires", "secure"};
        StringBuilder builder = new StringBuilder();
        // Builds "(domain = ? or domain like ?) and (path like ? or path like '/')". For host
        // "site.test" and directory "/docs/", the arguments are "site.test", "%.site.test" and
        // "/docs/%". A row matches when its domain equals or ends with ".site.test" and its path
        // starts with "/docs/" or is exactly "/".
        builder.append("(").append("domain").append(" = ? or ");
        builder.append("domain").append(" like ?) and (");
        builder.append("path").append(" like ? or ");
        builder.append("path").append(" like '");
        builder.append("/").append("')");
        String where = builder.toString();
        // A null host becomes the empty string before the patterns are built.
        String dom = desireDom == null ? "" : desireDom.trim();
        String[] selectionArgs = new String[]{dom, toPrefixPattern("." + dom),
                toSuffixPattern(desiredPath)};
        return queryCookies(context, uri, projection, where, selectionArgs, null);
    }

    protected static List<CookieRecord> queryByDomainPathAndName(Context context, String desireDom,
                                                                 String desiredPath, String name) {
        Uri uri = getCookieUri();
        if (uri == null) {
            return null;
        }
        String[] projection = new String[]{"id", "version", "domain", "path",
                "name", "value", "expires", "secure"};
        StringBuilder buff = new StringBuilder();
        // Uses the same domain and path filter as queryByDomainAndPath, plus "name like ?" with
        // the name passed as-is. Wildcard characters in the name therefore widen the match, and
        // getCookie re-checks exact equality.
        buff.append("(").append("domain").append(" = ? or ");
        buff.append("domain").append(" like ?) and (");
        buff.append("path").append(" like ? or ");
        buff.append("path").append(" like '");
        buff.append("/").append("') and ");
        buff.append("name").append(" like ?");
        String where = buff.toString();
        String dom = desireDom == null ? "" : desireDom.trim();
        String[] selectionArgs = new String[]{dom, toPrefixPattern("." + dom),
                toSuffixPattern(desiredPath), name};
        return queryCookies(context, uri, projection, where, selectionArgs, null);
    }
}
