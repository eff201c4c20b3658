/*
 * Records a photo path to leave out of the photo list, along with the photo's date and time. There
 * is no primary key, so the same path can be stored more than once. The full Date lets
 * HidePhotoRealmHelper look rows up by time range instead of by day string.
 */
package com.sysazo.database.photo;

import io.realm.RealmObject;
import io.realm.com_sysazo_database_photo_HidePhotoRealmDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * 写真本体ファイルを削除してしまった場合のそのファイル名格納DB
 */
public class HidePhotoRealmData extends RealmObject implements com_sysazo_database_photo_HidePhotoRealmDataRealmProxyInterface {

    /**
     * These must match the field names, since Migration and the date-range query use them.
     */
    public static final String COLUMN_PHOTO_PATH = "photoPath";
    public static final String COLUMN_DATE = "date";

    /** 写真日付 */
    private Date date;
    /** 削除された写真ファイル名 */
    private String photoPath;

    public void setDate(Date date) {
        realmSet$date(date);
    }

    public void setPhotoPath(String path) {
        realmSet$photoPath(path);
    }

    public Date getDate() {
        return realmGet$date();
    }

    public String getPhotoPath() {
        return realmGet$photoPath();
    }

    @Override
    public Date realmGet$date() {
        return this.date;
    }

    @Override
    public String realmGet$photoPath() {
        return this.photoPath;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    @Override
    public void realmSet$photoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public HidePhotoRealmData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Used by HidePhotoRealmHelper to build detached copies of query results; the argument order
     * is path first, then date.
     */
    public HidePhotoRealmData(String photoPath, Date date) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$photoPath(photoPath);
        realmSet$date(date);
    }
}
