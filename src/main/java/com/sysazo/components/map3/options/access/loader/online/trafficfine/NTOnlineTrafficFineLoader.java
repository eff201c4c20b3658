/*
 * Fetches traffic (fine) data per mesh as a ZIP of JSON entries, keeping a copy in a local
 * database. loadMainDatabase first serves params from the database. Those not found there go to
 * the network in batches of up to 20 meshes, with the mesh list and offset 0 in the URL. Each
 * parsed entry is cached in memory, stored in the database, and its checked mark is cleared. When
 * a meta response brings a serial that differs from the stored one, the stored main data is wiped
 * and the new meta is saved. The database provider is closed in onDestroy.
 */
package com.sysazo.components.map3.options.access.loader.online.trafficfine;

import android.content.Context;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import app.util.ZipUtils;
import com.sysazo.components.map3.options.access.loader.INTTrafficFineLoader;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.NTTrafficFineMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.NTTrafficFineMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineMetaDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.trafficfine.database.NTTrafficFineProvider;
import com.sysazo.components.map3.options.access.loader.online.trafficfine.internal.NTTrafficFineUriBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交通情報(fine)のオンラインローダー. メッシュごとのGeoJsonをまとめたZIPを取得し、データベースにも保存する.
 */
public class NTOnlineTrafficFineLoader extends NTAbstractOnlineMetaDataLoader<NTTrafficFineMainRequestParam,
        NTTrafficFineMainInfo, byte[], NTTrafficFineMetaRequestParam, NTTrafficFineMetaInfo>
        implements INTTrafficFineLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.HIGH;

    /**
     * Suffix of each entry name; the part before it is the mesh name.
     */
    private static final String JSON_EXTENSION = ".json";
    /**
     * Decodes each entry's bytes to JSON text before parsing and storing.
     */
    private static final java.nio.charset.Charset UTF_8 = java.nio.charset.Charset.forName("UTF-8");

    // パラメータで指定するオフセットの位置
    private static final int URL_PARAM_OFFSET = 0;

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1回のリクエストに含めるメッシュの最大数 */
    private static final int MAX_REQUEST_MESH_SIZE = 20;

    /**
     * Shared request URL builder, cleared at the start of each makeMainRequestUrl.
     */
    private final NTTrafficFineUriBuilder mMainUriBuilder;
    /**
     * Tracks params whose database lookup already failed, so the database is not read for them
     * again.
     */
    private final NTLoaderCheckDatabaseHelper<NTTrafficFineMainRequestParam> mMainCheckDBHelper;
    /**
     * Local store for main JSON by mesh name and for the single meta record.
     */
    private final NTTrafficFineProvider mDatabaseProvider;

    public NTOnlineTrafficFineLoader(Context context, String metaUrl, String url, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        // HIGH priority; the queue holds up to 20 requests and each request up to 20 meshes.
        super(context, requestQueue, headersProvider, queriesProvider,
                BYTE_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, MAX_REQUEST_MESH_SIZE, new NTMapUriBuilder(metaUrl, queriesProvider));
        mMainUriBuilder = new NTTrafficFineUriBuilder(url, queriesProvider);
        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        // The database provider is opened here and released in onDestroy.
        mDatabaseProvider = new NTTrafficFineProvider(context);
    }

    @Override
    protected String makeMainRequestUrl(final List<NTTrafficFineMainRequestParam> paramList) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        List<String> meshList = new ArrayList<>();
        for (NTTrafficFineMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        mMainUriBuilder.appendQueryMeshList(meshList);
        // The offset is always 0.
        mMainUriBuilder.appendQueryOffsetParam(URL_PARAM_OFFSET);
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(final List<NTTrafficFineMainRequestParam> paramList, byte[] response) {
        final Map<String, String> jsonMap = new HashMap<>();
        // Entries are collected by mesh name before any param is handled.
        boolean canRead = ZipUtils.forEachPart(response, new ZipUtils.ZipPartListener() {
            @Override
            public boolean onPartCompletion(String fileName, byte[] unzippedData) {
                // Entries are named "<mesh>.json"; other entries are skipped.
                if (fileName.endsWith(JSON_EXTENSION)) {
                    // For an entry "abc.json" the map key is "abc"; a later entry with the same
                    // name replaces the earlier one.
                    jsonMap.put(fileName.substring(0, fileName.length() - JSON_EXTENSION.length()), new String(unzippedData, UTF_8));
                }
                return true;
            }
        });
        boolean parseSuccess = true;
        for (NTTrafficFineMainRequestParam param : paramList) {
            String json = jsonMap.get(param.getMeshName());
            // Meshes absent from the archive have no data and count as no failure.
            if (json == null) {
                // A missing mesh is neither cached nor stored, and it stays marked as checked.
                continue;
            }
            NTTrafficFineMainInfo info = NTTrafficFineMainInfo.create(json);
            if (info != null) {
                // The raw JSON text is stored, not the parsed object, so loadMainDatabase can
                // parse it again later.
                addMainData(param, info, json);
            } else {
                parseSuccess = false;
            }
        }
        // Example: two params that parse and one that fails give FAILURE, yet the two good meshes
        // are already cached and stored.
        return canRead && parseSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    @Override
    protected String makeMetaRequestUrl(NTTrafficFineMetaRequestParam param) {
        // The param's serial selects the meta URL through the inherited metaUriBuilder.
        return metaUriBuilder(param.getSerial()).makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMetaRequest(NTTrafficFineMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTTrafficFineMetaInfo metaInfo = NTTrafficFineMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        // A new serial means the stored data is out of date, so it is dropped with the old meta.
        NTTrafficFineMetaInfo storedMetaInfo = NTTrafficFineMetaInfo.createFromJson(mDatabaseProvider.findMetaData());
        // No stored meta, or stored text that does not parse, counts as a changed serial.
        if (storedMetaInfo == null || !metaInfo.getSerial().equals(storedMetaInfo.getSerial())) {
            // Main data is deleted before the new meta is written, so old mesh data is never kept
            // under the new serial.
            mDatabaseProvider.deleteAllMainData();
            mDatabaseProvider.insertMetaData(metaInfo.getSerial(), metaInfo.getMetaJson());
        }
        // The in-memory meta cache is updated whether or not the serial changed.
        return cacheMetaInfo(param, metaInfo, metaInfo.getSerial());
    }

    /**
     * The database is read once per param; a param not found there is marked as checked and goes
     * to the network until a successful response clears the mark.
     *
     * @return 読み込めなかったパラメータのリスト
     */
    @Override
    protected List<NTTrafficFineMainRequestParam> loadMainDatabase(List<NTTrafficFineMainRequestParam> paramList) {
        // Params that go on to the network request, in input order.
        List<NTTrafficFineMainRequestParam> failedParams = new ArrayList<>();
        for (NTTrafficFineMainRequestParam param : paramList) {
            NTTrafficFineMainInfo mainInfo = null;
            // A param already marked as checked skips the database and goes straight to the failed
            // list.
            if (!mMainCheckDBHelper.isCheckedData(param)) {
                // A null from create, whether for an absent or an unparsable row, sends the param
                // to the network.
                mainInfo = NTTrafficFineMainInfo.create(mDatabaseProvider.findMainData(param.getMeshName()));
            }
            if (mainInfo != null) {
                mMainRequestHelper.addCache(param, mainInfo);
                // onUpdate runs once for each database hit, not once per batch.
                onUpdate();
            } else {
                // Marking an already checked param again is harmless here; the mark is cleared
                // only by addMainData.
                mMainCheckDBHelper.addCheckedDatabase(param);
                failedParams.add(param);
            }
        }
        return failedParams;
    }

    /**
     * 受信した情報をキャッシュとデータベースに登録する.
     */
    private void addMainData(NTTrafficFineMainRequestParam param, NTTrafficFineMainInfo mainInfo, String data) {
        // The order is cache, then database, then the checked mark removed, so the next database
        // lookup can find the stored row.
        mMainRequestHelper.addCache(param, mainInfo);
        mDatabaseProvider.insertMainData(param.getMeshName(), data);
        mMainCheckDBHelper.removeCheckedDatabase(param);
    }

    @Override
    public NTTrafficFineMainRequestResult getMainCacheData(NTTrafficFineMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTTrafficFineMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTTrafficFineMainRequestResult(param, mainInfo);
    }

    @Override
    public NTTrafficFineMetaRequestResult getMetaCacheData(NTTrafficFineMetaRequestParam param) {
        // null on a miss, otherwise the meta info wrapped with its param.
        NTTrafficFineMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTTrafficFineMetaRequestResult(param, metaInfo);
    }

    @Override
    public void clearCache() {
        // Both database tables are emptied; the in-memory caches are not touched here.
        mDatabaseProvider.deleteAllMainData();
        mDatabaseProvider.deleteAllMetaData();
    }

    @Override
    public void onDestroy() {
        // The base class shuts down before the database provider is released.
        super.onDestroy();
        mDatabaseProvider.destroy();
    }
}
