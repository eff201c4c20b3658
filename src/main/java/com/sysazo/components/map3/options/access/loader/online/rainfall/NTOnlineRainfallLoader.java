/*
 * Fetches rain-cloud data for batches of meshes. Per param, it caches the data of every time
 * offset together with the convert time from the response header. Params with equal keys share one
 * request of up to MAX_REQUEST_MESH_SIZE meshes. The URL lists the meshes and, when the key has
 * one, the convert time. onSuccessMainRequest reads the convert time from the header JSON,
 * collects each mesh's indexed entries in order and builds one NTRainfallMainInfo per mesh.
 */
package com.sysazo.components.map3.options.access.loader.online.rainfall;

import android.content.Context;
import android.text.TextUtils;

import app.net.request2.HeadersProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import map.regulation.RoadRegulation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysazo.components.map3.options.access.loader.INTRainfallLoader;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.NTRainfallMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.request.NTRainfallMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.request.NTRainfallMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTMapMeshRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 雨雲のオンラインローダー. メッシュごとに各時刻の雨雲データ(*.mesh)をまとめたZIPを取得する.
 */
public class NTOnlineRainfallLoader extends NTAbstractOnlineDataLoader<NTRainfallMainRequestParam, NTRainfallMainInfo, NTMapMeshRequest.NTMapMeshResponse>
        implements INTRainfallLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.NORMAL;

    /**
     * onSuccessMainRequest reads the same name back out of the response header.
     */
    private static final String QUERY_KEY_CONVERT_TIME = "convert-time";
    /** ヘッダの変換時刻のキー */
    private static final String HEADER_KEY_CONVERT_TIME = "convert-time";
    /** メッシュ名と時刻の番号の区切り("<mesh>_<index>") */
    private static final String INDEX_SEPARATOR = "_";

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1回のリクエストに含めるメッシュの最大数 */
    private static final int MAX_REQUEST_MESH_SIZE = 20;

    private final NTMapUriBuilder mMainUriBuilder;

    public NTOnlineRainfallLoader(Context context, String url, RequestQueue requestQueue, HeadersProvider headersProvider) {
        // Null is passed for the queries provider, both here and to the URL builder.
        super(context, requestQueue, headersProvider, null,
                MESH_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, MAX_REQUEST_MESH_SIZE);
        mMainUriBuilder = new NTMapUriBuilder(url, null);
    }

    /**
     * Params with equal group keys can share one request.
     */
    @Override
    protected Object getGroupKey(NTRainfallMainRequestParam param) {
        // Grouping on the key keeps a single convert time per request, which makeMainRequestUrl
        // reads from the first param.
        return param.getKey();
    }

    @Override
    protected String makeMainRequestUrl(final List<NTRainfallMainRequestParam> paramList) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        List<String> meshList = new ArrayList<>();
        for (NTRainfallMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        mMainUriBuilder.appendQueryMeshList(meshList);
        // 先頭のパラメータのキーを使用する(同じリクエストのキーは全て等しい). 変換時刻の無いキーは最新を要求する.
        String convertTime = paramList.get(0).getKey().getConvertTime();
        if (!TextUtils.isEmpty(convertTime)) {
            mMainUriBuilder.appendQueryParameter(QUERY_KEY_CONVERT_TIME, convertTime);
        }
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(final List<NTRainfallMainRequestParam> paramList, NTMapMeshRequest.NTMapMeshResponse response) {
        // The header carries the convert time, and each mesh has one "<mesh>_<index>.mesh" entry per
        // time offset, index 0 being the first offset.
        String convertTime = null;
        try {
            // The request fails before anything is cached if the header is missing or malformed,
            // or lacks convert-time. A JSON null value fails it too, because getAsString throws on
            // it.
            JsonObject header = new JsonParser().parse(response.getHeaderJson()).getAsJsonObject();
            convertTime = header.get(HEADER_KEY_CONVERT_TIME).getAsString();
        } catch (Exception e) {
            return NTRequestResult.FAILURE;
        }
        boolean parseSuccess = true;
        for (NTRainfallMainRequestParam param : paramList) {
            // One slot per TimeOffset value. With 3 values, mesh M looks for entries M_0, M_1 and
            // M_2.
            final int offsetCount = RoadRegulation.TimeOffset.values().length;
            // LinkedHashMap keeps index order. A missing index is simply skipped, so the map can
            // hold gaps such as only M_0 and M_2.
            final Map<String, byte[]> data = new LinkedHashMap<>();
            for (int index = 0; index < offsetCount; index++) {
                String name = param.getMeshName() + INDEX_SEPARATOR + index;
                // The whole archive is scanned for each name, so the work grows with params times
                // offsets times entries.
                for (RoadRegulation.NamedData mesh : response.getMeshList()) {
                    if (name.equals(mesh.getName())) {
                        data.put(name, mesh.getData());
                    }
                }
            }
            // Meshes absent from the archive have no data and count as no failure.
            if (data.isEmpty()) {
                continue;
            }
            // Every param in one request gets the same convert time from the header.
            NTRainfallMainInfo info = NTRainfallMainInfo.create(convertTime, data);
            if (info != null) {
                mMainRequestHelper.addCache(param, info);
            } else {
                parseSuccess = false;
            }
        }
        // One param whose data fails to parse fails the request, while params that parsed stay
        // cached.
        return parseSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    @Override
    public NTRainfallMainRequestResult getMainCacheData(NTRainfallMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTRainfallMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTRainfallMainRequestResult(param, mainInfo);
    }
}
