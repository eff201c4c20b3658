/*
 * Loads indoor map data per mesh, checking a local SQLite store before the network, and keeps a
 * meta record whose serial decides when stored meshes are out of date. Queued params first pass
 * through loadMainDatabase. The ones it returns are batched, up to 20 meshes per request, into one
 * mesh-list URL. onSuccessMainRequest splits the returned archive by mesh, caches each entry in
 * memory and writes it to the database. The meta request runs on its own path, and a changed
 * serial wipes all stored meshes before the new meta is saved. The check helper is the state
 * shared by the database and network paths.
 */
package com.sysazo.components.map3.options.access.loader.online.indoor;

import android.content.Context;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import map.regulation.RoadRegulation;
import com.sysazo.components.map3.options.access.loader.INTMapIndoorLoader;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.NTMapIndoorMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.NTMapIndoorMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineMetaDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTMapMeshRequest;
import com.sysazo.components.map3.options.access.loader.online.indoor.database.NTMapIndoorProvider;
import com.sysazo.components.map3.options.access.loader.online.indoor.internal.NTMapIndoorUriBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * インドア地図のオンラインローダー. メッシュごとのデータ(*.mesh)をまとめたZIPを取得し、データベースにも保存する.
 */
public class NTMapOnlineIndoorLoader extends NTAbstractOnlineMetaDataLoader<NTMapIndoorMainRequestParam,
        NTMapIndoorMainInfo, NTMapMeshRequest.NTMapMeshResponse, NTMapIndoorMetaRequestParam, NTMapIndoorMetaInfo>
        implements INTMapIndoorLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.NORMAL;

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1回のリクエストに含めるメッシュの最大数 */
    private static final int MAX_REQUEST_MESH_SIZE = 20;

    private final NTMapIndoorUriBuilder mMainUriBuilder;
    /**
     * Remembers params whose database lookup already missed, so loadMainDatabase sends them
     * straight to the network instead of reading again.
     */
    private final NTLoaderCheckDatabaseHelper<NTMapIndoorMainRequestParam> mMainCheckDBHelper;
    /**
     * Created by this loader and released in onDestroy after the base class shuts down.
     */
    private final NTMapIndoorProvider mDatabaseProvider;

    public NTMapOnlineIndoorLoader(Context context, String metaUrl, String mapUrl, String cacheDirectory, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        // The metaUrl builder goes to the base class for meta requests, while mapUrl below builds
        // the mesh requests.
        super(context, requestQueue, headersProvider, queriesProvider,
                MESH_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, MAX_REQUEST_MESH_SIZE, new NTMapUriBuilder(metaUrl, queriesProvider));
        mMainUriBuilder = new NTMapIndoorUriBuilder(mapUrl, queriesProvider);
        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mDatabaseProvider = new NTMapIndoorProvider(context);
    }

    @Override
    protected String makeMainRequestUrl(final List<NTMapIndoorMainRequestParam> paramList) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        // Keeps the batch order, so the mesh query lists meshes in the order the base class
        // grouped them.
        List<String> meshList = new ArrayList<>();
        for (NTMapIndoorMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        mMainUriBuilder.appendQueryMeshList(meshList);
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(final List<NTMapIndoorMainRequestParam> paramList, NTMapMeshRequest.NTMapMeshResponse response) {
        // The archive holds one "<mesh>.mesh" entry per mesh that has data.
        boolean parseSuccess = true;
        // Every returned entry is matched by name against every param. An entry no param asked for
        // is skipped, and a param with no entry in the archive caches nothing but does not make
        // the result a failure.
        for (RoadRegulation.NamedData mesh : response.getMeshList()) {
            for (NTMapIndoorMainRequestParam param : paramList) {
                if (param.getMeshName().equals(mesh.getName())) {
                    NTMapIndoorMainInfo info = NTMapIndoorMainInfo.create(mesh.getData());
                    if (info != null) {
                        addMainData(param, info, mesh.getData());
                    } else {
                        // One entry that does not parse makes the whole request report FAILURE,
                        // although the entries that did parse stay cached and stored.
                        parseSuccess = false;
                    }
                }
            }
        }
        return parseSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    @Override
    protected String makeMetaRequestUrl(NTMapIndoorMetaRequestParam param) {
        // The param's serial is passed to the base class helper that builds the meta URL.
        return metaUriBuilder(param.getSerial()).makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMetaRequest(NTMapIndoorMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTMapIndoorMetaInfo metaInfo = NTMapIndoorMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        // A new serial means the stored data is out of date, so it is dropped with the old meta.
        NTMapIndoorMetaInfo storedMetaInfo = NTMapIndoorMetaInfo.createFromJson(mDatabaseProvider.findMetaData());
        // This path also runs when nothing parses from the stored meta. Example: if stored serial
        // A meets fetched serial B, the meshes are deleted and B is saved, while fetching A again
        // leaves the database as it is.
        if (storedMetaInfo == null || !metaInfo.getSerial().equals(storedMetaInfo.getSerial())) {
            // The delete comes before the insert, so no mesh of the old serial stays beside the
            // new meta.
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
    protected List<NTMapIndoorMainRequestParam> loadMainDatabase(List<NTMapIndoorMainRequestParam> paramList) {
        List<NTMapIndoorMainRequestParam> failedParams = new ArrayList<>();
        for (NTMapIndoorMainRequestParam param : paramList) {
            NTMapIndoorMainInfo mainInfo = null;
            // A param that is already marked skips the read and keeps mainInfo null, so it lands
            // in the failed list without a second lookup.
            if (!mMainCheckDBHelper.isCheckedData(param)) {
                mainInfo = NTMapIndoorMainInfo.create(mDatabaseProvider.findMainData(param.getMeshName()));
            }
            if (mainInfo != null) {
                mMainRequestHelper.addCache(param, mainInfo);
                // Called once per database hit, so a batch with three stored meshes triggers three
                // updates.
                onUpdate();
            } else {
                // The params returned here are the ones the base class is left to fetch over the
                // network.
                mMainCheckDBHelper.addCheckedDatabase(param);
                failedParams.add(param);
            }
        }
        return failedParams;
    }

    /**
     * 受信した情報をキャッシュとデータベースに登録する.
     */
    private void addMainData(NTMapIndoorMainRequestParam param, NTMapIndoorMainInfo mainInfo, byte[] data) {
        mMainRequestHelper.addCache(param, mainInfo);
        mDatabaseProvider.insertMainData(param.getMeshName(), data);
        // Clearing the mark lets a later loadMainDatabase read this mesh from the database if it
        // is asked for again.
        mMainCheckDBHelper.removeCheckedDatabase(param);
    }

    @Override
    public NTMapIndoorMainRequestResult getMainCacheData(NTMapIndoorMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTMapIndoorMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTMapIndoorMainRequestResult(param, mainInfo);
    }

    @Override
    public NTMapIndoorMetaRequestResult getMetaCacheData(NTMapIndoorMetaRequestParam param) {
        // Null until onSuccessMetaRequest has cached meta for this param.
        NTMapIndoorMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTMapIndoorMetaRequestResult(param, metaInfo);
    }

    @Override
    public void clearCache() {
        // Only the database tables are emptied; the in-memory caches and the check marks are left
        // as they are.
        mDatabaseProvider.deleteAllMainData();
        mDatabaseProvider.deleteAllMetaData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDatabaseProvider.destroy();
    }
}
