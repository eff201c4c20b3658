/*
 * Offline annotation loader for storage data; it only supplies the abstract base with an
 * NTOfflineStorageMapAnnotationLoaderHelper built from the context and data path.
 */
package com.sysazo.components.map3.options.access.loader.offline.annotation.storage;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.offline.annotation.NTAbstractOfflineMapAnnotationLoader;

/**
 * ストレージの地図アノテーションを読み込むローダ.
 */
public class NTOfflineStorageMapAnnotationLoader extends NTAbstractOfflineMapAnnotationLoader {

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param path    地図データのパス
     */
    public NTOfflineStorageMapAnnotationLoader(Context context, String path) {
        super(new NTOfflineStorageMapAnnotationLoaderHelper(context, path));
    }
}
