/*
 * Loads regular map meshes with the same flow as the indoor loader. It checks the database first,
 * then sends batched network requests of up to 30 meshes at high priority, and each parsed mesh is
 * held in memory and written to the database. The meta request compares its serial with the stored
 * one and wipes every stored mesh when the two differ. The check helper links the two paths: it
 * marks meshes missing from the database and unmarks them once they are fetched. The database size
 * limit is set once, in the constructor.
 */
package com.sysazo.components.map3.options.access.loader.online.map;

import android.content.Context;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import map.regulation.RoadRegulation;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineMetaDataLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTMapMeshRequest;
import com.sysazo.components.map3.options.access.loader.online.map.database.NTMapProvider;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 地図のオンラインローダー. メッシュごとのデータ(*.mesh)をまとめたZIPを取得し、データベースにも保存する.
 */
public class NTOnlineMapLoader extends NTAbstractOnlineMetaDataLoader<NTMapMainRequestParam,
        NTMapMainInfo, NTMapMeshRequest.NTMapMeshResponse, NTMapMetaRequestParam, NTMapMetaInfo>
        implements INTMapLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.HIGH;

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1回のリクエストに含めるメッシュの最大数 */
    private static final int MAX_REQUEST_MESH_SIZE = 30;

    private final NTMapUriBuilder mMainUriBuilder;
    /**
     * Tracks params whose database lookup already missed, so later loads skip the read and go to
     * the network.
     */
    private final NTLoaderCheckDatabaseHelper<NTMapMainRequestParam> mMainCheckDBHelper;
    /**
     * Created and owned by this loader and released in onDestroy.
     */
    private final NTMapProvider mDatabaseProvider;

    public NTOnlineMapLoader(Context context, String metaUrl, String mapUrl, String cacheDirectory, int cacheSize, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        super(context, requestQueue, headersProvider, queriesProvider,
                MESH_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, MAX_REQUEST_MESH_SIZE, new NTMapUriBuilder(metaUrl, queriesProvider));
        // Mesh requests use mapUrl, while the metaUrl builder was handed to the base class for
        // meta requests.
        mMainUriBuilder = new NTMapUriBuilder(mapUrl, queriesProvider);
        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mDatabaseProvider = new NTMapProvider(context);
        // The cache size bounds the number of stored meshes.
        mDatabaseProvider.setMaxCacheSize(cacheSize);
    }

    @Override
    protected String makeMainRequestUrl(final List<NTMapMainRequestParam> paramList) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        // The mesh list follows the param order of the batch and holds at most 30 meshes.
        List<String> meshList = new ArrayList<>();
        for (NTMapMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        mMainUriBuilder.appendQueryMeshList(meshList);
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(final List<NTMapMainRequestParam> paramList, NTMapMeshRequest.NTMapMeshResponse response) {
        // The archive holds one "<mesh>.mesh" entry per mesh that has data.
        boolean parseSuccess = true;
        // Archive entries are matched to params by mesh name. An entry with no matching param is
        // ignored, and a param missing from the archive stays uncached without causing FAILURE.
        for (RoadRegulation.NamedData mesh : response.getMeshList()) {
            for (NTMapMainRequestParam param : paramList) {
                if (param.getMeshName().equals(mesh.getName())) {
                    NTMapMainInfo info = NTMapMainInfo.create(mesh.getData());
                    if (info != null) {
                        addMainData(param, info, mesh.getData());
                    } else {
                        // The request still reports FAILURE even after other meshes of the same
                        // archive were cached and stored.
                        parseSuccess = false;
                    }
                }
            }
        }
        return parseSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    @Override
    protected String makeMetaRequestUrl(NTMapMetaRequestParam param) {
        // The param's serial selects the meta URL that the base class helper builds.
        return metaUriBuilder(param.getSerial()).makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMetaRequest(NTMapMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTMapMetaInfo metaInfo = NTMapMetaInfo.create(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        // A new serial means the stored data is out of date, so it is dropped with the old meta.
        NTMapMetaInfo storedMetaInfo = NTMapMetaInfo.create(mDatabaseProvider.findMetaData());
        // This path also runs when nothing parses from the stored meta. Example: stored serial A
        // with fetched serial B clears the meshes and saves B, while fetching A again changes
        // nothing in the database.
        if (storedMetaInfo == null || !metaInfo.getSerial().equals(storedMetaInfo.getSerial())) {
            // Deleting before the insert means no mesh of the old serial stays next to the new
            // meta.
            mDatabaseProvider.deleteAllMainData();
            mDatabaseProvider.insertMetaData(metaInfo.getSerial(), metaInfo.getMetaJson());
        }
        return cacheMetaInfo(param, metaInfo, metaInfo.getSerial());
    }

    /**
     * The database is read once per param; a param not found there is marked as checked and goes
     * to the network until a successful response clears the mark.
     *
     * @return 読み込めなかったパラメータのリスト
     */
    @Override
    protected List<NTMapMainRequestParam> loadMainDatabase(List<NTMapMainRequestParam> paramList) {
        List<NTMapMainRequestParam> failedParams = new ArrayList<>();
        for (NTMapMainRequestParam param : paramList) {
            NTMapMainInfo mainInfo = null;
            // Marked params are not read again, so a mesh absent from the database costs one
            // lookup until a network response unmarks it.
            if (!mMainCheckDBHelper.isCheckedData(param)) {
                mainInfo = NTMapMainInfo.create(mDatabaseProvider.findMainData(param.getMeshName()));
            }
            if (mainInfo != null) {
                mMainRequestHelper.addCache(param, mainInfo);
                // One update per mesh found: for example, two hits in a batch of five give two
                // calls and three failed params.
                onUpdate();
            } else {
                mMainCheckDBHelper.addCheckedDatabase(param);
                // The failed list is what the base class fetches over the network.
                failedParams.add(param);
            }
        }
        return failedParams;
    }

    /**
     * 受信した情報をキャッシュとデータベースに登録する.
     */
    private void addMainData(NTMapMainRequestParam param, NTMapMainInfo mainInfo, byte[] data) {
        mMainRequestHelper.addCache(param, mainInfo);
        mDatabaseProvider.insertMainData(param.getMeshName(), data);
        // Unmarking here lets loadMainDatabase read the freshly stored mesh the next time it is
        // requested.
        mMainCheckDBHelper.removeCheckedDatabase(param);
    }

    @Override
    public NTMapMainRequestResult getMainCacheData(NTMapMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTMapMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTMapMainRequestResult(param, mainInfo);
    }

    @Override
    public NTMapMetaRequestResult getMetaCacheData(NTMapMetaRequestParam param) {
        // Null while no meta for this param has been cached by onSuccessMetaRequest.
        NTMapMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTMapMetaRequestResult(param, metaInfo);
    }

    @Override
    public void clearCache() {
        // Clears only the database; the memory caches and check marks remain.
        mDatabaseProvider.deleteAllMainData();
        mDatabaseProvider.deleteAllMetaData();
    }

    @Override
    public void onDestroy() {
        // The provider is released after the base class's own shutdown.
        super.onDestroy();
        mDatabaseProvider.destroy();
    }
}
