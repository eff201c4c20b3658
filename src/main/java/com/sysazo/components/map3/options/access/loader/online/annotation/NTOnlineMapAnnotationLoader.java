/*
 * Loads map annotation data per mesh, plus its metadata, on top of the shared meta-data loader.
 * Main params are grouped by annotation key, so each HIGH-priority request holds up to 30 meshes
 * of one key and sends that key's language with the mesh list. The answer is a mesh archive whose
 * named entries are matched to params by mesh name and parsed one by one into the main cache. Meta
 * requests carry the optional serial plus the key's language. Valid meta answers are tracked per
 * key in a serial map instead of the parent's single serial, which this loader leaves unset.
 */
package com.sysazo.components.map3.options.access.loader.online.annotation;

import android.content.Context;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import map.regulation.RoadRegulation;
import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineMetaDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTMapMeshRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 地図アノテーションのオンラインローダー. メッシュごとのアノテーション(*.mesh)をまとめたZIPを取得する.
 */
public class NTOnlineMapAnnotationLoader extends NTAbstractOnlineMetaDataLoader<NTMapAnnotationMainRequestParam,
        NTMapAnnotationMainInfo, NTMapMeshRequest.NTMapMeshResponse, NTMapAnnotationMetaRequestParam, NTMapAnnotationMetaInfo>
        implements INTMapAnnotationLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.HIGH;

    /**
     * Query key for the annotation key's language, used on both main and meta URLs.
     */
    private static final String QUERY_KEY_LANG = "lang";

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1回のリクエストに含めるメッシュの最大数 */
    private static final int MAX_REQUEST_MESH_SIZE = 30;

    /**
     * Main URL builder, shared across main requests and cleared before each URL.
     */
    private final NTMapUriBuilder mMainUriBuilder;
    /** キーごとに最後に受信したメタ情報のシリアル */
    private final Map<NTMapAnnotationKey, String> mLatestMetaSerialMap = new ConcurrentHashMap<>();

    public NTOnlineMapAnnotationLoader(Context context, String metaUrl, String url, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        // MESH_REQUEST makes the main answer an NTMapMeshResponse holding the archive's named
        // entries.
        super(context, requestQueue, headersProvider, queriesProvider,
                MESH_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, MAX_REQUEST_MESH_SIZE, new NTMapUriBuilder(metaUrl, queriesProvider));
        mMainUriBuilder = new NTMapUriBuilder(url, queriesProvider);
    }

    /**
     * Params with equal group keys can share one request.
     */
    @Override
    protected Object getGroupKey(NTMapAnnotationMainRequestParam param) {
        // Grouping on the whole annotation key is what lets makeMainRequestUrl take the language
        // from the first param alone.
        return param.getAnnotationKey();
    }

    @Override
    protected String makeMainRequestUrl(final List<NTMapAnnotationMainRequestParam> paramList) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        // Mesh names follow param order; duplicates are passed through as they come.
        List<String> meshList = new ArrayList<>();
        for (NTMapAnnotationMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        mMainUriBuilder.appendQueryMeshList(meshList);
        // 先頭のパラメータのキーを使用する(同じリクエストのキーは全て等しい)
        mMainUriBuilder.appendQueryParameter(QUERY_KEY_LANG, paramList.get(0).getAnnotationKey().getLang());
        // The URL string is taken now, before the shared builder is reset for another group.
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(final List<NTMapAnnotationMainRequestParam> paramList, NTMapMeshRequest.NTMapMeshResponse response) {
        // The archive holds one "<mesh>.mesh" entry per mesh that has data.
        boolean parseSuccess = true;
        // Every entry is compared with every param, so 30 entries against 30 params means 900 name
        // checks.
        for (RoadRegulation.NamedData mesh : response.getMeshList()) {
            for (NTMapAnnotationMainRequestParam param : paramList) {
                // Every param with this mesh name gets the entry parsed for it. A param whose mesh
                // has no entry in the archive gets nothing cached, and that alone does not make
                // the result a failure.
                if (param.getMeshName().equals(mesh.getName())) {
                    NTMapAnnotationMainInfo info = NTMapAnnotationMainInfo.createFromData(mesh.getData());
                    if (info != null) {
                        mMainRequestHelper.addCache(param, info);
                    } else {
                        // One unparsable entry marks the whole request failed, while params
                        // already parsed stay cached.
                        parseSuccess = false;
                    }
                }
            }
        }
        return parseSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    @Override
    protected String makeMetaRequestUrl(NTMapAnnotationMetaRequestParam param) {
        // The serial query comes first from the reset builder, then the language is added to that
        // same builder.
        NTMapUriBuilder metaUriBuilder = metaUriBuilder(param.getSerial());
        metaUriBuilder.appendQueryParameter(QUERY_KEY_LANG, param.getKey().getLang());
        return metaUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMetaRequest(NTMapAnnotationMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTMapAnnotationMetaInfo metaInfo = NTMapAnnotationMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        // Cached directly instead of through cacheMetaInfo, so the parent's single latest serial
        // stays unset in this loader.
        mMetaRequestHelper.addCache(param, metaInfo);
        // A newer valid answer for the same key replaces that key's serial, while other keys keep
        // theirs.
        mLatestMetaSerialMap.put(param.getKey(), metaInfo.getSerial());
        return NTRequestResult.SUCCESS;
    }

    @Override
    public void setMapDrawPriority(RoadRegulation.MapStyle mapStyle) {
        // The draw priority travels in each main request param, so nothing is kept here.
    }

    @Override
    public NTMapAnnotationMainRequestResult getMainCacheData(NTMapAnnotationMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTMapAnnotationMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        // Pairs the param with its cached annotation info.
        return new NTMapAnnotationMainRequestResult(param, mainInfo);
    }

    @Override
    public NTMapAnnotationMetaRequestResult getMetaCacheData(NTMapAnnotationMetaRequestParam param) {
        NTMapAnnotationMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        // A miss returns null; the param can then be queued with addMetaRequestQueue.
        return new NTMapAnnotationMetaRequestResult(param, metaInfo);
    }

    @Override
    public boolean isLatestMeta(NTMapAnnotationKey key, String version) {
        // True only when a meta response for this key has arrived in this instance and carried
        // exactly this serial.
        final String latestSerial = mLatestMetaSerialMap.get(key);
        // A null key throws NullPointerException from the ConcurrentHashMap lookup, while a null
        // version returns false.
        return latestSerial != null && latestSerial.equals(version);
    }

    @Override
    public void clearCache() {
        // The cache lives in memory only and is empty while the loader is being set up, so there is
        // nothing stored to clear.
    }
}
