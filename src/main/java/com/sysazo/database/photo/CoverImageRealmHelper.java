/*
 * Keeps each day's cover photo path in the default Realm through AbstractRealmHelper. Dates are
 * turned into yyyyMMdd strings before every write or query, so any time of day maps to the same
 * row. Writes run in transactions, and find hands back a detached copy.
 */
package com.sysazo.database.photo;

import android.content.Context;
import android.text.TextUtils;

import app.common.DateFormatType;
import app.common.DateUtils;

import com.sysazo.database.AbstractRealmHelper;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Date;
import java.util.List;

public class CoverImageRealmHelper extends AbstractRealmHelper {

    public CoverImageRealmHelper(Context context) {
        super(context);
    }

    /**
     * 表紙写真の登録・更新を行います。<br>
     * 既にデータが登録されている場合、新しいデータで更新されます。
     *
     * @param date 写真日付
     * @param path 画像ファイルパス
     */
    public void upsert(Date date, final String path) {
        // data update
        final CoverImageRealmData data = new CoverImageRealmData(toSavedFormat(date), path);
        executeWrite(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealmOrUpdate matches on the date primary key, so a second upsert for the
                // same day overwrites the path of the existing row.
                realm.copyToRealmOrUpdate(data);
            }
        });
    }

    /**
     * 表紙写真を検索します。<br>
     * 登録されている場合、その画像ファイルパスを取得します。
     *
     * @param date 写真日付
     * @return data　画像ファイルパス
     */
    public CoverImageRealmData find(final Date date) {
        // Gives null when no row exists for the day or when the helper has no context.
        final CoverImageRealmData returnData = executeRead(new Invocation<CoverImageRealmData>() {
            @Override
            public CoverImageRealmData invoke(Realm realm) {
                RealmQuery<CoverImageRealmData> query = realm.where(CoverImageRealmData.class);
                query.equalTo(CoverImageRealmData.COLUMN_DATE, toSavedFormat(date));
                final CoverImageRealmData result = query.findFirst();
                if (result != null) {
                    // A new plain object is returned because result stops being readable when
                    // executeRead closes the Realm.
                    return new CoverImageRealmData(result.getDate(), result.getPhotoPath());
                }
                return null;
            }
        });

        return returnData;
    }

    /**
     * 表紙写真ファイルを削除します。
     *
     * @param targetPath 削除する表紙写真のファイルパス
     */
    public void delete(final String targetPath) {

        // Removes every row with this path on any day, so a photo used as the cover on several
        // days is removed from all of them.
        executeWrite(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<CoverImageRealmData> query = realm.where(CoverImageRealmData.class);
                query.equalTo(CoverImageRealmData.COLUMN_PHOTO_PATH, targetPath);
                query.findAll().deleteAllFromRealm();
            }
        });
    }

    /**
     * 指定日の表紙写真が削除対象の一覧に含まれる場合、削除します。
     *
     * @param date     写真日付
     * @param fileList 削除対象の写真ファイルパス一覧
     */
    public void delete(final Date date, final List<String> fileList) {
        executeWrite(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<CoverImageRealmData> query = realm.where(CoverImageRealmData.class);
                query.equalTo(CoverImageRealmData.COLUMN_DATE, toSavedFormat(date));
                final CoverImageRealmData result = query.findFirst();
                if (result == null) {
                    return;
                }
                // The path check is made once per list entry, and TextUtils.equals treats two
                // nulls as equal. The return after deleteFromRealm is needed because the deleted
                // object cannot be read again on the next pass.
                for (String toBeDeletedPath : fileList) {
                    final String currentPath = result.getPhotoPath();
                    if (TextUtils.equals(currentPath, toBeDeletedPath)) {
                        result.deleteFromRealm();
                        return;
                    }
                }
            }
        });
    }

    /**
     * yyyyMMdd の形式に変換します。
     *
     * @param date 写真日付
     * @return yyyyMMdd
     */
    private static String toSavedFormat(Date date) {
        // Uses the same day format as the location records, so a date with any time yields the
        // same key.
        return DateUtils.formatDate(DateFormatType.yyyyMMdd, date);
    }
}
