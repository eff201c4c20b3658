/*
 * Stores and finds the paths of photos to hide from the photo list, in the default Realm through
 * AbstractRealmHelper. insert writes one row per path in a single transaction. The find methods
 * return detached copies built inside executeRead, since the Realm is closed afterwards.
 */
package com.sysazo.database.photo;

import android.content.Context;

import com.sysazo.database.AbstractRealmHelper;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HidePhotoRealmHelper extends AbstractRealmHelper {

    public HidePhotoRealmHelper(Context context) {
        super(context);
    }

    /**
     * 存在しない写真ファイルを写真一覧表示から非表示とするため、
     * そのファイル名をファイル日付と紐ずけてDBに格納します。
     *
     * @param fileDate 撮影日時
     * @param pathList 削除されたユーザー写真ファイル一覧
     */
    public void insert(final Date fileDate, final List<String> pathList) {
        // Every path gets the same fileDate. An empty list writes nothing, and paths already
        // stored are added again.
        executeWrite(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (String photo : pathList) {
                    final HidePhotoRealmData data = realm.createObject(HidePhotoRealmData.class);
                    data.setPhotoPath(photo);
                    data.setDate(fileDate);
                }
            }
        });
    }

    /**
     * テーブル内全データを削除します。
     */
    public void clearDB() {
        executeWrite(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(HidePhotoRealmData.class).findAll().deleteAllFromRealm();
            }
        });
    }

    /**
     * 指定日の表示しないデータを検索
     *
     * @param date 対象日
     * @return 当該日の非表示にするデータ一覧
     */
    public List<HidePhotoRealmData> findWholeDayData(final Date date) {
        // Example: for a date at 10:30 on day D, from becomes D-1 23:59:59 and until becomes D
        // 23:59:59, so the range covers day D.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // 前日 23:59:59 ~ 当日 23:59:59
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        final Date today = calendar.getTime();
        // Adding one day keeps the 23:59:59 time, which gives the end of the target day.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        final Date tomorrow = calendar.getTime();

        return findDataByDate(today, tomorrow);
    }

    /**
     * 日付指定によるデータ抽出
     *
     * @param from  From 日付
     * @param until Until 日付
     */
    public List<HidePhotoRealmData> findDataByDate(final Date from, final Date until) {
        final List<HidePhotoRealmData> fromDB = executeRead(new Invocation<List<HidePhotoRealmData>>() {
            @Override
            public List<HidePhotoRealmData> invoke(Realm realm) {
                // 検索条件の設定
                final RealmQuery<HidePhotoRealmData> query = realm.where(HidePhotoRealmData.class);
                // Realm's between includes both ends, so a photo dated exactly at either bound is
                // matched.
                query.between(HidePhotoRealmData.COLUMN_DATE, from, until);
                // where 句での検索
                final List<HidePhotoRealmData> result = query.findAll();

                final List<HidePhotoRealmData> copiedList = new ArrayList<>();
                for (HidePhotoRealmData data : result) {
                    realm.copyFromRealm(data);
                    // Realm以外の変数にコピーする
                    copiedList.add(new HidePhotoRealmData(data.getPhotoPath(), data.getDate()));
                }
                return copiedList;
            }
        });

        return fromDB;
    }
}
