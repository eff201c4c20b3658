/*
 * Offline map helper that opens the map data with NTPlainZipAccessor on the given path and root,
 * so every meta and mesh load reads through a fresh accessor. The package-private constructor
 * limits creation to this package.
 */
package com.sysazo.components.map3.options.access.loader.offline.map.archive;

import android.content.Context;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;
import com.sysazo.components.common.fileaccessor.NTPlainZipAccessor;
import com.sysazo.components.map3.options.access.loader.offline.map.NTAbstractOfflineMapLoaderHelper;

import java.io.IOException;

/**
 * 地図(アーカイブ(Plain Zip))のローダヘルパ.
 */
public class NTOfflineArchiveMapLoaderHelper extends NTAbstractOfflineMapLoaderHelper {

    /**
     * コンストラクタ.
     *
     * @param context 起動しているアクティビティのコンテキスト
     * @param path    地図データのパス
     */
    NTOfflineArchiveMapLoaderHelper(Context context, String path) {
        super(context, path);
    }

    @Override
    protected NTFileAccessor openAccessor(String path, String root) throws IOException {
        return new NTPlainZipAccessor(path, root);
    }
}
