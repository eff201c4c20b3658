package com.sysazo.components.map3.options.access.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysazo.components.map3.options.access.loader.common.value.quadetix.request.NTQuadeTixMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.request.NTQuadeTixMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.request.NTQuadeTixMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.request.NTQuadeTixMetaRequestResult;

/**
 * メッシュクラスタのロードを行うインターフェースです。
 */
public interface INTQuadeTixLoader {

    /**
     * メインリクエストをキューに追加します。
     *
     * @param param リクエストパラメータ
     * @return キューに追加された場合は、true
     */
    boolean addMainRequestQueue(@NonNull NTQuadeTixMainRequestParam param);

    /**
     * メインリクエストのキャッシュデータを取得します。
     *
     * @param param リクエストパラメータ
     * @return キャッシュが存在すればキャッシュデータをセットした{@link NTQuadeTixMainRequestResult}、存在しなければnull
     */
    @Nullable
    NTQuadeTixMainRequestResult getMainCacheData(@NonNull NTQuadeTixMainRequestParam param);

    /**
     * メタリクエストをキューに追加します。
     *
     * @param param リクエストパラメータ
     * @return キューに追加された場合は、true
     */
    boolean addMetaRequestQueue(@NonNull NTQuadeTixMetaRequestParam param);

    /**
     * メタリクエストのキャッシュデータを取得します。
     *
     * @param param リクエストパラメータ
     * @return キャッシュが存在すればキャッシュデータをセットした{@link NTQuadeTixMetaRequestResult}、存在しなければnull
     */
    @Nullable
    NTQuadeTixMetaRequestResult getMetaCacheData(@NonNull NTQuadeTixMetaRequestParam param);

    /**
     * 最新のメタ情報を保有しているかを確認します。
     *
     * @param version 比較対象のバージョン
     * @return 最新を保有している場合はtrue、それ以外はfalse
     */
    boolean isLatestMeta(@NonNull String version);

    /**
     * メッシュクラスタのキャッシュをクリアします。
     */
    void clearCache();
}
