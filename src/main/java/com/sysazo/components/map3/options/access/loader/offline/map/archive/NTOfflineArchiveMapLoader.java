/*
 * Offline map loader whose storage access goes through NTOfflineArchiveMapLoaderHelper, built here
 * from the given context and path; all loading is inherited.
 */
package com.sysazo.components.map3.options.access.loader.offline.map.archive;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.offline.map.NTAbstractOfflineMapLoader;

/**
 * アーカイブ(Plain Zip)の地図を読み込むローダ.
 */
public class NTOfflineArchiveMapLoader extends NTAbstractOfflineMapLoader {

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param path    地図データのパス
     */
    public NTOfflineArchiveMapLoader(Context context, String path) {
        super(new NTOfflineArchiveMapLoaderHelper(context, path));
    }
}
