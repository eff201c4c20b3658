/*
 * Maps one day to the path of the photo shown as that day's cover. The yyyyMMdd date string is the
 * primary key, so each day has at most one row, and an upsert on the same day replaces the path.
 */
package com.sysazo.database.photo;

import io.realm.RealmObject;
import io.realm.com_sysazo_database_photo_CoverImageRealmDataRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * 指定日の表紙写真格納クラス
 */
public class CoverImageRealmData extends RealmObject implements com_sysazo_database_photo_CoverImageRealmDataRealmProxyInterface {

    /**
     * These names are used in the migration and in queries, so they must stay equal to the field
     * names.
     */
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_PHOTO_PATH = "photoPath";
    /** 写真日付 */
    @PrimaryKey
    private String date;
    /** 表紙となる写真ファイルパス */
    private String photoPath;

    /**
     * Builds a plain object used both as upsert input and as the detached copy returned by
     * CoverImageRealmHelper.find.
     */
    public CoverImageRealmData(String date, String path) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$date(date);
        realmSet$photoPath(path);
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    public void setPhotoPath(String path) {
        realmSet$photoPath(path);
    }

    public String getDate() {
        return realmGet$date();
    }

    public String getPhotoPath() {
        return realmGet$photoPath();
    }

    @Override
    public String realmGet$date() {
        return this.date;
    }

    @Override
    public String realmGet$photoPath() {
        return this.photoPath;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$photoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public CoverImageRealmData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
