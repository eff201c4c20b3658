/*
 * Holds the SQL for a single uuid table and runs the provider's operations against the helper's
 * database. The statements are built once in static blocks. A query returns every row, an insert
 * adds one row and a delete empties the table, while getType and update do nothing.
 */
package app.uuid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

final class UuidTable {
	/**
	 * This must stay declared above the static blocks that read it during class initialisation;
	 * being non-final, it would still be null there otherwise.
	 */
	protected static String tableName = "uuid_table";
	static final String createTableSql;
	static {
		StringBuilder sql = new StringBuilder();
		sql.append("create table ");
		sql.append(tableName);
		sql.append("(");
		sql.append(uuidTableColumns._ID);
		sql.append(" integer primary key autoincrement not null");
		sql.append(", ");
		sql.append(uuidTableColumns.uuid);
		sql.append(" text not null");
		sql.append(")");

		// Gives: create table uuid_table(_id integer primary key autoincrement not null, uuid text
		// not null).
		createTableSql = sql.toString();
	}

	private final static String dropTableSql;
	private final static String insertSql;
	private final static String updateSql;
	private final static String deleteSql;
	private final static String selectSql;

	static {
		StringBuilder sql = new StringBuilder();
		sql.append("drop table ");
		sql.append(tableName);
		dropTableSql = sql.toString();

		sql = new StringBuilder();
		sql.append("insert into ");
		sql.append(tableName);
		sql.append("(");
		sql.append(uuidTableColumns.uuid);
		sql.append(") values (");
		sql.append(" ? ");
		sql.append(")");
		// Gives: insert into uuid_table(uuid) values ( ? ).
		insertSql = sql.toString();

		sql = new StringBuilder();
		sql.append("update ");
		sql.append(tableName);
		sql.append(" set ");
		sql.append(uuidTableColumns.uuid);
		sql.append(" = ? where ");
		sql.append(uuidTableColumns._ID);
		sql.append(" = ?");
		updateSql = sql.toString();

		sql = new StringBuilder();
		sql.append("delete from ");
		sql.append(tableName);
		deleteSql = sql.toString();

		sql = new StringBuilder();
		sql.append("select * from ");
		sql.append(tableName);
		selectSql = sql.toString();
	}

	/**
	 * The table's column names, plus the preference keys UuidManager uses for the uuid and the
	 * device identity.
	 */
	protected static class uuidTableColumns {
		final public static String _ID = "_id";
		final public static String uuid = "uuid";

		protected final static String preference_key_uuid = "preference_uuid";
		protected final static String preference_key_pre_device_name = "preference_device_name";
		protected final static String preference_key_pre_android_id = "preference_android_id";
	}

	private UuidDatabaseHelper helper;
	private Context context;

	UuidTable(Context context, UuidAuthority authority) {
		this.context = context;
		helper = new UuidDatabaseHelper(context, authority);
	}

	public int deleteAll(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase database = helper.getWritableDatabase();
		// Selection is ignored, so every row is removed; the returned count is 0.
		database.delete(tableName, null, null);
		return 0;
	}

	public Uri insertUuid(Uri uri, ContentValues values) {
		SQLiteDatabase database = helper.getWritableDatabase();
		// A missing uuid binds null, and the not null constraint then makes execSQL throw.
		database.execSQL(insertSql, new String[]{values.getAsString(uuidTableColumns.uuid)});
		return null;
	}

	public Cursor queryUuid(Uri uri, String[] projection, String selection, String[] selectionArgs,
		String sortOrder) {
		SQLiteDatabase database = helper.getReadableDatabase();
		// Projection, selection and sort are ignored; columns come back as _id then uuid, which
		// UuidCursorReader reads by index.
		Cursor cursor = database.rawQuery(selectSql, null);
		// The cursor watches uri, so a notifyChange on that uri reaches its observers.
		cursor.setNotificationUri(context.getContentResolver(), uri);
		return cursor;
	}

	public String getType(Uri uri) {
		return null;
	}

	public int updateUuid(Uri uri, ContentValues values, String selection,
		String[] selectionArgs) {
		return 0;
	}
}
