package com.sysazo.components.map3.options.access.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request.NTRoadRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request.NTRoadRegulationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request.NTRoadRegulationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request.NTRoadRegulationMetaRequestResult;

/**
 * 道路規制のロードを行うインターフェースです。
 */
public interface INTRoadRegulationLoader {

    /**
     * メインリクエストをキューに追加します。
     *
     * @param param リクエストパラメータ
     * @return キューに追加された場合は、true
     */
    boolean addMainRequestQueue(@NonNull NTRoadRegulationMainRequestParam param);

    /**
     * メインリクエストのキャッシュデータを取得します。
     *
     * @param param リクエストパラメータ
     * @return キャッシュが存在すればキャッシュデータをセットした{@link NTRoadRegulationMainRequestResult}、存在しなければnull
     */
    @Nullable
    NTRoadRegulationMainRequestResult getMainCacheData(@NonNull NTRoadRegulationMainRequestParam param);

    /**
     * メタリクエストをキューに追加します。
     *
     * @param param リクエストパラメータ
     * @return キューに追加された場合は、true
     */
    boolean addMetaRequestQueue(@NonNull NTRoadRegulationMetaRequestParam param);

    /**
     * メタリクエストのキャッシュデータを取得します。
     *
     * @param param リクエストパラメータ
     * @return キャッシュが存在すればキャッシュデータをセットした{@link NTRoadRegulationMetaRequestResult}、存在しなければnull
     */
    @Nullable
    NTRoadRegulationMetaRequestResult getMetaCacheData(@NonNull NTRoadRegulationMetaRequestParam param);

    /**
     * 最新のメタ情報を保有しているかを確認します。
     *
     * @param version 比較対象のバージョン
     * @return 最新を保有している場合はtrue、それ以外はfalse
     */
    boolean isLatestMeta(@NonNull String version);

    /**
     * 道路規制のキャッシュをクリアします。
     */
    void clearCache();
}
