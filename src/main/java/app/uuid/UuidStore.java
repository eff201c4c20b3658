package app.uuid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * uuid取得・保存ユーティリティ
 */
public class UuidStore {
	public static String readUuid(Context context) {
		String path = "content://" + context.getPackageName() + "." + UuidManager.authority.getAuthority() + "/";
		Cursor cursor = context.getContentResolver().query(
			Uri.parse(path),
			null,
			null,
			null,
			null
		);

		// A null cursor and an empty uuid both yield null, which getOrCreateUuid treats as nothing
		// stored.
		if (cursor != null) {
			UuidCursorReader reader = new UuidCursorReader(cursor);
			if (!TextUtils.isEmpty(reader.uuid)) {
				return reader.uuid;
			}
		}

		return null;
	}

	public static void writeUuid(Context context, String uuid) {
		ContentValues values = new ContentValues();
		values.put("uuid", uuid);
		String path = "content://" + context.getPackageName() + "." + UuidManager.authority.getAuthority()
			+ "/";
		// With UuidProvider, delete clears the whole table, so after the insert the new uuid is
		// the only row read back.
		context.getContentResolver().delete(Uri.parse(path), null, null);
		context.getContentResolver().insert(Uri.parse(path), values);
	}
}
