/*
 * Binds NTAbstractOfflinePaletteLoader to an NTOfflineStoragePaletteLoaderHelper made from the
 * given context and path; all loading behaviour lives in those two classes.
 */
package com.sysazo.components.map3.options.access.loader.offline.palette.storage;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.offline.palette.NTAbstractOfflinePaletteLoader;

/**
 * ストレージのパレットを読み込むローダ.
 */
public class NTOfflineStoragePaletteLoader extends NTAbstractOfflinePaletteLoader {

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param path    地図データのパス
     */
    public NTOfflineStoragePaletteLoader(Context context, String path) {
        super(new NTOfflineStoragePaletteLoaderHelper(context, path));
    }
}
