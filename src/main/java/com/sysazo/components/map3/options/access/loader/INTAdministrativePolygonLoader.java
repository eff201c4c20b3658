package com.sysazo.components.map3.options.access.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMetaRequestResult;

/**
 * 行政区画のロードを行うインターフェースです。
 */
public interface INTAdministrativePolygonLoader {

    /**
     * メインリクエストをキューに追加します。
     *
     * @param param リクエストパラメータ
     * @return キューに追加された場合は、true
     */
    boolean addMainRequestQueue(@NonNull NTAdministrativePolygonMainRequestParam param);

    /**
     * メインリクエストのキャッシュデータを取得します。
     *
     * @param param リクエストパラメータ
     * @return キャッシュが存在すればキャッシュデータをセットした{@link NTAdministrativePolygonMainRequestResult}、存在しなければnull
     */
    @Nullable
    NTAdministrativePolygonMainRequestResult getMainCacheData(@NonNull NTAdministrativePolygonMainRequestParam param);

    /**
     * メタリクエストをキューに追加します。
     *
     * @param param リクエストパラメータ
     * @return キューに追加された場合は、true
     */
    boolean addMetaRequestQueue(@NonNull NTAdministrativePolygonMetaRequestParam param);

    /**
     * メタリクエストのキャッシュデータを取得します。
     *
     * @param param リクエストパラメータ
     * @return キャッシュが存在すればキャッシュデータをセットした{@link NTAdministrativePolygonMetaRequestResult}、存在しなければnull
     */
    @Nullable
    NTAdministrativePolygonMetaRequestResult getMetaCacheData(@NonNull NTAdministrativePolygonMetaRequestParam param);

    /**
     * 最新のメタ情報を保有しているかを確認します。
     *
     * @param version 比較対象のバージョン
     * @return 最新を保有している場合はtrue、それ以外はfalse
     */
    boolean isLatestMeta(@NonNull String version);

    /**
     * 行政区画のキャッシュをクリアします。
     */
    void clearCache();
}
