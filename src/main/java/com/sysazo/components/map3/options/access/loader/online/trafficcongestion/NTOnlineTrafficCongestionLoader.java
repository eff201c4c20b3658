/*
 * Fetches traffic congestion data as a ZIP holding VICS and probe JSON for each mesh. Params are
 * batched by key, up to 20 meshes per request. The URL carries the mesh list, the enabled sources,
 * offset 0 and an optional date. The response is unzipped into two maps keyed by mesh name, and
 * each param in the batch is built from whichever JSON texts exist for its mesh and cached. The
 * result is SUCCESS only if the archive read succeeded and every found mesh parsed.
 */
package com.sysazo.components.map3.options.access.loader.online.trafficcongestion;

import android.content.Context;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import app.util.ZipUtils;
import com.sysazo.components.map3.options.access.loader.INTTrafficCongestionLoader;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.NTTrafficCongestionKey;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.NTTrafficCongestionMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.request.NTTrafficCongestionMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.request.NTTrafficCongestionMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineDataLoader;
import com.sysazo.components.map3.options.access.loader.online.trafficcongestion.internal.NTTrafficInfoUriBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 渋滞情報のオンラインローダー. メッシュごとのVICS、プローブのGeoJsonをまとめたZIPを取得する.
 */
public class NTOnlineTrafficCongestionLoader extends NTAbstractOnlineDataLoader<NTTrafficCongestionMainRequestParam, NTTrafficCongestionMainInfo, byte[]>
        implements INTTrafficCongestionLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.HIGH;

    /**
     * Entry name suffixes; the part before them is the mesh name.
     */
    private static final String VICS_ENTRY_SUFFIX = "_vics.json";
    private static final String PROBE_ENTRY_SUFFIX = "_probe.json";
    /**
     * Decodes each ZIP entry's bytes to JSON text.
     */
    private static final java.nio.charset.Charset UTF_8 = java.nio.charset.Charset.forName("UTF-8");
    // パラメータで指定するオフセットの位置
    private static final int URL_PARAM_OFFSET = 0;

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1回のリクエストに含めるメッシュの最大数 */
    private static final int MAX_REQUEST_MESH_SIZE = 20;

    /**
     * The super constructor gets a null queries provider; the provider queries reach the URL
     * through this builder's makeURL.
     */
    private final NTTrafficInfoUriBuilder mMainUriBuilder;

    public NTOnlineTrafficCongestionLoader(Context context, String url, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        // HIGH priority, unlike the LOW-priority loaders.
        super(context, requestQueue, headersProvider, null,
                BYTE_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, MAX_REQUEST_MESH_SIZE);
        mMainUriBuilder = new NTTrafficInfoUriBuilder(url, queriesProvider);
    }

    /**
     * Params with equal group keys can share one request.
     */
    @Override
    protected Object getGroupKey(NTTrafficCongestionMainRequestParam param) {
        // The key holds the source flags and the date, so a single request only mixes meshes with
        // identical flags and date.
        return param.getKey();
    }

    @Override
    protected String makeMainRequestUrl(final List<NTTrafficCongestionMainRequestParam> paramList) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        List<String> meshList = new ArrayList<>();
        for (NTTrafficCongestionMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        // The builder joins the names with dots under the "mesh" key, for example mesh=a.b.
        mMainUriBuilder.appendQueryMeshList(meshList);
        // 先頭のパラメータのキーを使用する(同じリクエストのキーは全て等しい)
        NTTrafficCongestionKey key = paramList.get(0).getKey();
        // With both flags on, the source key appears twice (vics, then probe); with neither on, no
        // source query is sent.
        if (key.isVicsEnabled()) {
            mMainUriBuilder.appendQuerySourceParam(NTTrafficInfoUriBuilder.NTTrafficInfoRequestSource.VICS);
        }
        if (key.isProveEnabled()) {
            mMainUriBuilder.appendQuerySourceParam(NTTrafficInfoUriBuilder.NTTrafficInfoRequestSource.PROBE);
        }
        // The offset is always 0.
        mMainUriBuilder.appendQueryOffsetParam(URL_PARAM_OFFSET);
        // A null date or a date at time 0 adds no date query.
        mMainUriBuilder.appendQueryRequestDateParam(key.getRequestDate());
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(final List<NTTrafficCongestionMainRequestParam> paramList, byte[] response) {
        final Map<String, String> vicsMap = new HashMap<>();
        final Map<String, String> probeMap = new HashMap<>();
        // The listener fills both maps; its boolean result is combined with the parse results at
        // the end.
        boolean canRead = ZipUtils.forEachPart(response, new ZipUtils.ZipPartListener() {
            @Override
            public boolean onPartCompletion(String fileName, byte[] unzippedData) {
                // Entries are named "<mesh>_vics.json" and "<mesh>_probe.json"; others are skipped.
                if (fileName.endsWith(VICS_ENTRY_SUFFIX)) {
                    // For an entry "abc_vics.json" the map key is "abc"; a later entry with the
                    // same name replaces the earlier one.
                    vicsMap.put(fileName.substring(0, fileName.length() - VICS_ENTRY_SUFFIX.length()), new String(unzippedData, UTF_8));
                } else if (fileName.endsWith(PROBE_ENTRY_SUFFIX)) {
                    probeMap.put(fileName.substring(0, fileName.length() - PROBE_ENTRY_SUFFIX.length()), new String(unzippedData, UTF_8));
                }
                return true;
            }
        });
        boolean parseSuccess = true;
        for (NTTrafficCongestionMainRequestParam param : paramList) {
            // Each param is looked up by its own mesh name in both maps.
            String vicsJson = vicsMap.get(param.getMeshName());
            String probeJson = probeMap.get(param.getMeshName());
            // Meshes absent from the archive have no data and count as no failure.
            if (vicsJson == null && probeJson == null) {
                continue;
            }
            NTTrafficCongestionMainInfo info;
            // The factory depends on which JSON texts exist: both, VICS only, or probe only.
            if (vicsJson != null && probeJson != null) {
                info = NTTrafficCongestionMainInfo.createAll(vicsJson, probeJson);
            } else if (vicsJson != null) {
                info = NTTrafficCongestionMainInfo.createVics(vicsJson);
            } else {
                info = NTTrafficCongestionMainInfo.createProbe(probeJson);
            }
            if (info != null) {
                // Each good mesh is cached at once, so earlier meshes stay cached even if a later
                // one fails to parse.
                mMainRequestHelper.addCache(param, info);
            } else {
                parseSuccess = false;
            }
        }
        // Example: three params, one absent from the archive, one that parses and one that fails
        // give FAILURE, yet the parsed mesh is already cached.
        return canRead && parseSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    @Override
    public NTTrafficCongestionMainRequestResult getMainCacheData(NTTrafficCongestionMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTTrafficCongestionMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTTrafficCongestionMainRequestResult(param, mainInfo);
    }
}
