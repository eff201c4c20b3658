package com.sysazo.components.map3.options.access.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMetaRequestResult;

/**
 * インドア地図のロードを行うインターフェースです。
 */
public interface INTMapIndoorLoader {

    /**
     * メインリクエストをキューに追加します。
     *
     * @param param リクエストパラメータ
     * @return キューに追加された場合は、true
     */
    boolean addMainRequestQueue(@NonNull NTMapIndoorMainRequestParam param);

    /**
     * メインリクエストのキャッシュデータを取得します。
     *
     * @param param リクエストパラメータ
     * @return キャッシュが存在すればキャッシュデータをセットした{@link NTMapIndoorMainRequestResult}、存在しなければnull
     */
    @Nullable
    NTMapIndoorMainRequestResult getMainCacheData(@NonNull NTMapIndoorMainRequestParam param);

    /**
     * メタリクエストをキューに追加します。
     *
     * @param param リクエストパラメータ
     * @return キューに追加された場合は、true
     */
    boolean addMetaRequestQueue(@NonNull NTMapIndoorMetaRequestParam param);

    /**
     * メタリクエストのキャッシュデータを取得します。
     *
     * @param param リクエストパラメータ
     * @return キャッシュが存在すればキャッシュデータをセットした{@link NTMapIndoorMetaRequestResult}、存在しなければnull
     */
    @Nullable
    NTMapIndoorMetaRequestResult getMetaCacheData(@NonNull NTMapIndoorMetaRequestParam param);

    /**
     * 最新のメタ情報を保有しているかを確認します。
     *
     * @param version 比較対象のバージョン
     * @return 最新を保有している場合はtrue、それ以外はfalse
     */
    boolean isLatestMeta(@NonNull String version);

    /**
     * インドア地図のキャッシュをクリアします。
     */
    void clearCache();
}
