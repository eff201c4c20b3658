/*
 * A content provider that forwards each query, insert, delete, getType and update call to a
 * UuidTable. The table is built in onCreate with the NotIntegration constant, so its data lives in
 * the database file named by that constant's string.
 */
package app.uuid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class UuidProvider extends ContentProvider {
	private UuidTable table;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return table.deleteAll(uri, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return table.getType(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return table.insertUuid(uri, values);
	}

	@Override
	public boolean onCreate() {
		table = new UuidTable(getContext(), UuidAuthority.NotIntegration);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return table.queryUuid(uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return table.updateUuid(uri, values, selection, selectionArgs);
	}
}
