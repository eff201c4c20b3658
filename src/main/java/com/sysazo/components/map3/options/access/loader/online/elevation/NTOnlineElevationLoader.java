/*
 * Fetches elevation data for batches of up to 20 meshes. One URL lists every mesh, and the
 * response arrives already split into named per-mesh data. onSuccessMainRequest matches each
 * returned mesh to the params by name, parses it and caches the result per param. getMainCacheData
 * reads that cache back. There is no meta request.
 */
package com.sysazo.components.map3.options.access.loader.online.elevation;

import android.content.Context;

import app.net.request2.HeadersProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import map.regulation.RoadRegulation;
import com.sysazo.components.map3.options.access.loader.INTElevationLoader;
import com.sysazo.components.map3.options.access.loader.common.value.elevation.NTElevationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.elevation.request.NTElevationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.elevation.request.NTElevationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTMapMeshRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 標高のオンラインローダー. メッシュごとの標高データ(*.mesh)をまとめたZIPを取得する.
 */
public class NTOnlineElevationLoader extends NTAbstractOnlineDataLoader<NTElevationMainRequestParam, NTElevationMainInfo, NTMapMeshRequest.NTMapMeshResponse>
        implements INTElevationLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1回のリクエストに含めるメッシュの最大数 */
    private static final int MAX_REQUEST_MESH_SIZE = 20;

    private final NTMapUriBuilder mMainUriBuilder;

    public NTOnlineElevationLoader(Context context, String url, RequestQueue requestQueue, HeadersProvider headersProvider) {
        // MESH_REQUEST makes responses arrive as NTMapMeshResponse with named per-mesh data. The
        // last argument lets one request cover up to 20 params.
        super(context, requestQueue, headersProvider, null,
                MESH_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, MAX_REQUEST_MESH_SIZE);
        mMainUriBuilder = new NTMapUriBuilder(url, null);
    }

    @Override
    protected String makeMainRequestUrl(final List<NTElevationMainRequestParam> paramList) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        // One mesh name per param, in list order, all sent in a single URL.
        List<String> meshList = new ArrayList<>();
        for (NTElevationMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        mMainUriBuilder.appendQueryMeshList(meshList);
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(final List<NTElevationMainRequestParam> paramList, NTMapMeshRequest.NTMapMeshResponse response) {
        // The archive holds one "<mesh>.mesh" entry per mesh that has data.
        boolean parseSuccess = true;
        // Each returned mesh is compared with every param by name. For example, with params A, B
        // and C and a response holding A, which parses, and B, which does not, A is cached, B and
        // C stay uncached, and the result is FAILURE.
        for (RoadRegulation.NamedData mesh : response.getMeshList()) {
            for (NTElevationMainRequestParam param : paramList) {
                if (param.getMeshName().equals(mesh.getName())) {
                    NTElevationMainInfo info = NTElevationMainInfo.create(mesh.getData());
                    if (info != null) {
                        // Every param whose mesh name matches is cached, so two params naming the
                        // same mesh each get an entry.
                        mMainRequestHelper.addCache(param, info);
                    } else {
                        parseSuccess = false;
                    }
                }
            }
        }
        // A param whose mesh is absent from the response is left uncached but does not turn the
        // result into FAILURE; only a parse failure does.
        return parseSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    @Override
    public NTElevationMainRequestResult getMainCacheData(NTElevationMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTElevationMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTElevationMainRequestResult(param, mainInfo);
    }
}
