/*
 * Upgrades a Realm file from a schema version below 1 by creating the cover-image and hide-photo
 * tables; Realm calls migrate when an existing file's version is older than the configuration's.
 */
package com.sysazo.database;

import com.sysazo.database.photo.CoverImageRealmData;
import com.sysazo.database.photo.HidePhotoRealmData;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.util.Date;

/**
 * バージョン アップグレードの実装
 *
 */
public class Migration implements RealmMigration {

    // 最新バージョン
    public static final long LATEST_VERSION = 1L;

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // アップグレードの場合
        if (oldVersion < LATEST_VERSION) {
            // Table and column names must match the model classes, so they come from getSimpleName
            // and the classes' column constants; date is the cover table's primary key, while
            // hide-photo rows have no key.
            schema.create(CoverImageRealmData.class.getSimpleName())
                    .addField(CoverImageRealmData.COLUMN_DATE, String.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                    .addField(CoverImageRealmData.COLUMN_PHOTO_PATH, String.class, FieldAttribute.REQUIRED);
            schema.create(HidePhotoRealmData.class.getSimpleName())
                    .addField(HidePhotoRealmData.COLUMN_DATE, Date.class, FieldAttribute.REQUIRED)
                    .addField(HidePhotoRealmData.COLUMN_PHOTO_PATH, String.class, FieldAttribute.REQUIRED);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Every Migration counts as equal, so configurations built with separate new Migration()
        // instances compare equal.
        return obj instanceof Migration;
    }
}
