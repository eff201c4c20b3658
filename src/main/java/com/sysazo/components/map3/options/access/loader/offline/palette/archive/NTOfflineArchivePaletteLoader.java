/*
 * Binds NTAbstractOfflinePaletteLoader to an NTOfflineArchivePaletteLoaderHelper made from the
 * given context and path; all loading behaviour lives in those two classes.
 */
package com.sysazo.components.map3.options.access.loader.offline.palette.archive;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.offline.palette.NTAbstractOfflinePaletteLoader;

/**
 * アーカイブ(Plain Zip)のパレットを読み込むローダ.
 */
public class NTOfflineArchivePaletteLoader extends NTAbstractOfflinePaletteLoader {

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param path    地図データのパス
     */
    public NTOfflineArchivePaletteLoader(Context context, String path) {
        super(new NTOfflineArchivePaletteLoaderHelper(context, path));
    }
}
