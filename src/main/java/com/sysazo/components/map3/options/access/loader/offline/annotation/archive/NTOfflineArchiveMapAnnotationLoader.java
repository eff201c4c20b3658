/*
 * Offline annotation loader for a plain ZIP archive; it only supplies the abstract base with an
 * archive helper.
 */
package com.sysazo.components.map3.options.access.loader.offline.annotation.archive;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.offline.annotation.NTAbstractOfflineMapAnnotationLoader;

/**
 * アーカイブ(Plain Zip)の地図アノテーションを読み込むローダ.
 */
public class NTOfflineArchiveMapAnnotationLoader extends NTAbstractOfflineMapAnnotationLoader {

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param path    地図データのパス
     */
    public NTOfflineArchiveMapAnnotationLoader(Context context, String path) {
        // The helper is built from the context and data path, and all loading behavior comes from
        // the abstract base.
        super(new NTOfflineArchiveMapAnnotationLoaderHelper(context, path));
    }
}
