/*
 * Fetches map spots for many meshes at once, with one string response per batch of up to 50 meshes
 * that share a spot key. getGroupKey makes the base class batch only params with equal keys.
 * makeMainRequestUrl relies on that by reading tag, product and coordinate unit from the first
 * param alone. The parsed response is cached under every param of the batch, so each of those
 * meshes then finds it through getMainCacheData.
 */
package com.sysazo.components.map3.options.access.loader.online.mapspot;

import android.content.Context;
import android.text.TextUtils;

import app.net.request2.HeadersProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import map.regulation.RoadRegulation;
import com.sysazo.components.map3.options.access.loader.INTMapSpotLoader;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotKey;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.request.NTMapSpotMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.request.NTMapSpotMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * マップスポットのオンラインローダー. 複数メッシュのスポットを1つのJSONで取得する.
 */
public class NTOnlineMapSpotLoader extends NTAbstractOnlineDataLoader<NTMapSpotMainRequestParam, NTMapSpotMainInfo, String>
        implements INTMapSpotLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    private static final String QUERY_KEY_TAG = "tag";
    private static final String QUERY_KEY_PRODUCT = "product";
    /**
     * Query keys sent with every request alongside the mesh list.
     */
    private static final String QUERY_KEY_COORD_UNIT = "coord-unit";

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1回のリクエストに含めるメッシュの最大数 */
    private static final int MAX_REQUEST_MESH_SIZE = 50;

    private final NTMapUriBuilder mMainUriBuilder;

    public NTOnlineMapSpotLoader(Context context, String url, RequestQueue requestQueue, HeadersProvider headersProvider) {
        super(context, requestQueue, headersProvider, null,
                STRING_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, MAX_REQUEST_MESH_SIZE);
        // Gets null where the map loaders pass a QueriesProvider.
        mMainUriBuilder = new NTMapUriBuilder(url, null);
    }

    /**
     * Params with equal group keys can share one request.
     */
    @Override
    protected Object getGroupKey(NTMapSpotMainRequestParam param) {
        // Params with different keys never share a batch, because both the URL and the parse use a
        // single key.
        return param.getKey();
    }

    @Override
    protected String makeMainRequestUrl(final List<NTMapSpotMainRequestParam> paramList) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        List<String> meshList = new ArrayList<>();
        for (NTMapSpotMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        mMainUriBuilder.appendQueryMeshList(meshList);
        // 先頭のパラメータのキーを使用する(同じリクエストのキーは全て等しい)
        NTMapSpotKey key = paramList.get(0).getKey();
        // Tags are joined with dots, so tags x and y give tag=x.y, the same format as the mesh
        // list.
        mMainUriBuilder.appendQueryParameter(QUERY_KEY_TAG, TextUtils.join(".", key.getTagList()));
        mMainUriBuilder.appendQueryParameter(QUERY_KEY_PRODUCT, key.getProduct());
        mMainUriBuilder.appendQueryParameter(QUERY_KEY_COORD_UNIT, key.getCoordUnit().getLabel());
        // Optional queries come after the fixed ones; a null map adds none.
        if (key.getOptionalQueryMap() != null) {
            for (Map.Entry<String, String> query : key.getOptionalQueryMap().entrySet()) {
                mMainUriBuilder.appendQueryParameter(query.getKey(), query.getValue());
            }
        }
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(final List<NTMapSpotMainRequestParam> paramList, String response) {
        // One response covers every mesh of the request, so each param caches the same info.
        RoadRegulation.DistanceUnit coordUnit = paramList.get(0).getKey().getCoordUnit();
        NTMapSpotMainInfo info = NTMapSpotMainInfo.create(response, coordUnit);
        if (info == null) {
            return NTRequestResult.FAILURE;
        }
        // Example: a batch of meshes m1, m2 and m3 yields three cache entries, all holding the one
        // parsed info.
        for (NTMapSpotMainRequestParam param : paramList) {
            mMainRequestHelper.addCache(param, info);
        }
        return NTRequestResult.SUCCESS;
    }

    @Override
    public NTMapSpotMainRequestResult getMainCacheData(NTMapSpotMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTMapSpotMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTMapSpotMainRequestResult(param, mainInfo);
    }
}
