/*
 * Offline map loader whose storage access goes through NTOfflineStorageMapLoaderHelper, built here
 * from the given context and path; all loading is inherited.
 */
package com.sysazo.components.map3.options.access.loader.offline.map.storage;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.offline.map.NTAbstractOfflineMapLoader;

/**
 * ストレージの地図を読み込むローダ.
 */
public class NTOfflineStorageMapLoader extends NTAbstractOfflineMapLoader {

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param path    地図データのパス
     */
    public NTOfflineStorageMapLoader(Context context, String path) {
        super(new NTOfflineStorageMapLoaderHelper(context, path));
    }
}
