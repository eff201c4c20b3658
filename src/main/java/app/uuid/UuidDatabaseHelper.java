/*
 * Opens a SQLite database named by the authority string at version 1, and creates the uuid table
 * on first open.
 */
package app.uuid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class UuidDatabaseHelper extends SQLiteOpenHelper {

	UuidDatabaseHelper(Context context, UuidAuthority authority) {
		super(context, authority.getAuthority(), null, VERSION);
	}

	private static final int VERSION = 1;

	@Override public void onCreate(SQLiteDatabase db) {
		// The transaction makes table creation commit as a unit or not at all.
		db.beginTransaction();
		try {
			db.execSQL(UuidTable.createTableSql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
