/*
 * Describes the loader for map annotations, with two parallel request kinds, main and meta. For
 * each kind a caller can queue a request, learning from the boolean whether it was accepted, and
 * can read a cached result for the same parameter, getting null on a miss. clearCache empties the
 * cache, and isLatestMeta compares a version against the meta held for a key.
 */
package com.sysazo.components.map3.options.access.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import map.regulation.RoadRegulation;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestResult;

/**
 * 地図アノテーションのロードを行うインターフェースです。
 */
public interface INTMapAnnotationLoader {

    /**
     * メインリクエストをキューに追加します。
     *
     * @param param メインリクエストパラメータ
     * @return 追加された場合は、true
     */
    boolean addMainRequestQueue(@NonNull NTMapAnnotationMainRequestParam param);

    /**
     * Annotationをキャッシュから取得します。
     *
     * @param param キーに使用されたパラメータ
     * @return キャッシュに存在すれば{@link NTMapAnnotationMainRequestResult}、存在しなければnull
     */
    @Nullable
    NTMapAnnotationMainRequestResult getMainCacheData(@NonNull NTMapAnnotationMainRequestParam param);

    /**
     * メタリクエストをキューに追加します。
     *
     * @param param メタリクエストパラメータ
     * @return 追加された場合は、true
     */
    boolean addMetaRequestQueue(@NonNull NTMapAnnotationMetaRequestParam param);

    /**
     * Annotationメタをキャッシュから取得します。
     *
     * @param param キーに使用されたパラメータ
     * @return キャッシュに存在すれば{@link NTMapAnnotationMetaRequestResult}、存在しなければnull
     */
    @Nullable
    NTMapAnnotationMetaRequestResult getMetaCacheData(@NonNull NTMapAnnotationMetaRequestParam param);

    /**
     * キャッシュクリア
     */
    void clearCache();

    /**
     * キーで指定した地図アノテーションのメタデータのバージョンが最新であるかを取得します。
     *
     * @param key     地図アノテーションのキー
     * @param version バージョン
     * @return 最新である場合は、true
     */
    boolean isLatestMeta(@NonNull NTMapAnnotationKey key, String version);

    /**
     * Unlike the request methods it returns no result, so a caller gets no signal whether the
     * given map style was applied.
     */
    void setMapDrawPriority(@NonNull RoadRegulation.MapStyle mapStyle);

}
