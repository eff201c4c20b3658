package com.sysazo.components.map3.options.access.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestResult;

/**
 * 地図のロードを行うインターフェースです。
 */
public interface INTMapLoader {

    /**
     * メインリクエストをキューに追加します。
     *
     * @param param リクエストパラメータ
     * @return キューに追加された場合は、true
     */
    boolean addMainRequestQueue(@NonNull NTMapMainRequestParam param);

    /**
     * メインリクエストのキャッシュデータを取得します。
     *
     * @param param リクエストパラメータ
     * @return キャッシュが存在すればキャッシュデータをセットした{@link NTMapMainRequestResult}、存在しなければnull
     */
    @Nullable
    NTMapMainRequestResult getMainCacheData(@NonNull NTMapMainRequestParam param);

    /**
     * メタリクエストをキューに追加します。
     *
     * @param param リクエストパラメータ
     * @return キューに追加された場合は、true
     */
    boolean addMetaRequestQueue(@NonNull NTMapMetaRequestParam param);

    /**
     * メタリクエストのキャッシュデータを取得します。
     *
     * @param param リクエストパラメータ
     * @return キャッシュが存在すればキャッシュデータをセットした{@link NTMapMetaRequestResult}、存在しなければnull
     */
    @Nullable
    NTMapMetaRequestResult getMetaCacheData(@NonNull NTMapMetaRequestParam param);

    /**
     * 最新のメタ情報を保有しているかを確認します。
     *
     * @param version 比較対象のバージョン
     * @return 最新を保有している場合はtrue、それ以外はfalse
     */
    boolean isLatestMeta(@NonNull String version);

    /**
     * 地図のキャッシュをクリアします。
     */
    void clearCache();
}
