/*
 * Pulls the uuid from a cursor's first row and then closes the cursor; uuid stays empty if there
 * are no rows.
 */
package app.uuid;

import android.database.Cursor;

class UuidCursorReader {

	UuidCursorReader(Cursor cursor) {
		UuidCursorReader reader = this;

		cursor.moveToFirst();
		if (cursor.getCount() == 0) {
			cursor.close();
			return;
		}
		reader.readRow(cursor);
		cursor.moveToNext();
		cursor.close();
	}

	public String uuid = "";

	private void readRow(Cursor cursor) {
		cursor.getInt(0); // id
		// Column 1 follows _id in the table's select.
		uuid = cursor.getString(1);
	}
}
