package com.sysazo.components.map3.options.access.loader.online.indoor;

import android.content.Context;

import com.android.volley.VolleyError;
import app.net.request.WebRequest;
import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.MapRequest;
import map.request.RequestPriority;
import map.request.RequestQueue;
import map.regulation.RoadRegulation;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTMapIndoorLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.NTMapIndoorMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.NTMapIndoorMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTMapMeshRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.indoor.database.NTMapIndoorProvider;
import com.sysazo.components.map3.options.access.loader.online.indoor.internal.NTMapIndoorUriBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * インドア地図のオンラインローダー. メッシュごとのデータ(*.mesh)をまとめたZIPを取得し、データベースにも保存する.
 */
public class NTMapOnlineIndoorLoader extends NTAbstractOnlineLoader implements INTMapIndoorLoader, INTLoaderEvent {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.NORMAL;

    /** メタリクエストの優先度 */
    private static final RequestPriority META_PRIORITY = RequestPriority.HIGH;

    /** メタリクエストのシリアルのクエリキー */
    private static final String META_QUERY_KEY_SERIAL = "serial";

    /** 保持するリクエストキューの最大数 */
    private final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1回のリクエストに含めるメッシュの最大数 */
    private final int MAX_REQUEST_MESH_SIZE = 20;

    private final NTLoaderRequestHelper<NTMapIndoorMainRequestParam, NTMapIndoorMainInfo> mMainRequestHelper;
    private final NTMapIndoorUriBuilder mMainUriBuilder;
    private final NTLoaderRequestHelper<NTMapIndoorMetaRequestParam, NTMapIndoorMetaInfo> mMetaRequestHelper;
    private final NTMapUriBuilder mMetaUriBuilder;
    /** 最後に受信したメタ情報のシリアル */
    private String mLatestMetaSerial;
    private final NTLoaderCheckDatabaseHelper<NTMapIndoorMainRequestParam> mMainCheckDBHelper;
    private final NTMapIndoorProvider mDatabaseProvider;
    private final ExecutorService mMainExecutor;
    private boolean mIsMainBusy;
    private NTOnChangeLoaderStatusListener mLoaderListener;

    public NTMapOnlineIndoorLoader(Context context, String metaUrl, String mapUrl, String cacheDirectory, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        super(context, requestQueue, headersProvider, queriesProvider);
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMainUriBuilder = new NTMapIndoorUriBuilder(mapUrl, queriesProvider);
        mMetaRequestHelper = new NTLoaderRequestHelper<>();
        mMetaUriBuilder = new NTMapUriBuilder(metaUrl, queriesProvider);
        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mDatabaseProvider = new NTMapIndoorProvider(context);
        // One worker thread means at most one fetch pass runs at a time.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
    }

    /**
     * Every listener path (success, error, cancel) goes through onMainRequestFinished, so the
     * params always leave the requesting list and listeners are told of the update.
     */
    private NTMapMeshRequest createMainRequest(final List<NTMapIndoorMainRequestParam> paramList) {
        WebRequest.SuccessListener<NTMapMeshRequest.NTMapMeshResponse> successListener = new WebRequest.SuccessListener<NTMapMeshRequest.NTMapMeshResponse>() {
            @Override
            public void onSuccess(NTMapMeshRequest.NTMapMeshResponse response) {
                NTRequestResult result = onSuccessMainRequest(paramList, response);
                onMainRequestFinished(paramList, result);
            }
        };
        WebRequest.ErrorListener errorListener = new WebRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                NTRequestResult result = onRequestError(error);
                onMainRequestFinished(paramList, result);
            }
        };
        MapRequest.OnCancelListener cancelListener = new MapRequest.OnCancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult result = onRequestCancel();
                onMainRequestFinished(paramList, result);
            }
        };
        String url = makeMainRequestUrl(paramList);
        NTMapMeshRequest request = new NTMapMeshRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * Params are grouped by key, since one URL carries one key, and each group is split into
     * pages of at most MAX_REQUEST_MESH_SIZE params.
     */
    private List<NTMapMeshRequest> createMainRequestList(final List<NTMapIndoorMainRequestParam> paramList) {
        List<NTMapMeshRequest> result = new ArrayList<>();
        final List<NTMapIndoorMainRequestParam> restParamList = new ArrayList<>(paramList);
        while (!restParamList.isEmpty()) {
            final Object key = getGroupKey(restParamList.get(0));
            final List<NTMapIndoorMainRequestParam> groupList = new ArrayList<>();
            for (NTMapIndoorMainRequestParam param : restParamList) {
                if (key.equals(getGroupKey(param))) {
                    groupList.add(param);
                }
            }
            restParamList.removeAll(groupList);
            for (int fromIndex = 0; fromIndex < groupList.size(); fromIndex += MAX_REQUEST_MESH_SIZE) {
                int toIndex = Math.min(fromIndex + MAX_REQUEST_MESH_SIZE, groupList.size());
                result.add(createMainRequest(new ArrayList<>(groupList.subList(fromIndex, toIndex))));
            }
        }
        return result;
    }

    /**
     * Params with equal group keys can share one request.
     */
    private Object getGroupKey(NTMapIndoorMainRequestParam param) {
        return "";
    }

    private void fetchMainData() {
        // An empty list means nothing is queued that is not already cached or in flight.
        List<NTMapIndoorMainRequestParam> paramList = mMainRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }
        // Meshes stored in the database are served from there; only the rest go to the network.
        paramList = loadMainDatabase(paramList);
        if (paramList.isEmpty()) {
            return;
        }
        postMainRequest(paramList);
    }

    private void fetchMetaData() {
        List<NTMapIndoorMetaRequestParam> paramList = mMetaRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }
        postMetaRequest(paramList);
    }

    private void fetchDataAsync() {
        // Skips scheduling while a pass is pending or running, and after onDestroy has shut the
        // executor down.
        if (mIsMainBusy || mMainExecutor.isShutdown()) {
            return;
        }
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMetaData();
                fetchMainData();
                mIsMainBusy = false;
            }
        });
    }

    private String makeMainRequestUrl(final List<NTMapIndoorMainRequestParam> paramList) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        List<String> meshList = new ArrayList<>();
        for (NTMapIndoorMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        mMainUriBuilder.appendQueryMeshList(meshList);
        return mMainUriBuilder.makeURL();
    }

    private void onMainRequestFinished(final List<NTMapIndoorMainRequestParam> paramList, NTRequestResult result) {
        mMainRequestHelper.removeAllRequestingList(paramList);
        onEndMapRequest(result);
        onUpdate();
    }

    private NTRequestResult onSuccessMainRequest(final List<NTMapIndoorMainRequestParam> paramList, NTMapMeshRequest.NTMapMeshResponse response) {
        // The archive holds one "<mesh>.mesh" entry per mesh that has data.
        boolean parseSuccess = true;
        for (RoadRegulation.NamedData mesh : response.getMeshList()) {
            for (NTMapIndoorMainRequestParam param : paramList) {
                if (param.getMeshName().equals(mesh.getName())) {
                    NTMapIndoorMainInfo info = NTMapIndoorMainInfo.create(mesh.getData());
                    if (info != null) {
                        addMainData(param, info, mesh.getData());
                    } else {
                        parseSuccess = false;
                    }
                }
            }
        }
        return parseSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    private void onUpdate() {
        final NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    private void postMainRequest(List<NTMapIndoorMainRequestParam> paramList) {
        // When requests are not allowed, nothing is marked as requesting, so the same params are
        // still pending on the next pass.
        if (!checkRequestable()) {
            return;
        }
        List<NTMapMeshRequest> requestList = createMainRequestList(paramList);
        mMainRequestHelper.addAllRequestingList(paramList);
        for (NTMapMeshRequest request : requestList) {
            addRequest(request);
        }
    }

    private NTStringRequest createMetaRequest(final NTMapIndoorMetaRequestParam param) {
        WebRequest.SuccessListener<String> successListener = new WebRequest.SuccessListener<String>() {
            @Override
            public void onSuccess(String response) {
                NTRequestResult result = onSuccessMetaRequest(param, response);
                onMetaRequestFinished(param, result);
            }
        };
        WebRequest.ErrorListener errorListener = new WebRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                NTRequestResult result = onRequestError(error);
                onMetaRequestFinished(param, result);
            }
        };
        MapRequest.OnCancelListener cancelListener = new MapRequest.OnCancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult result = onRequestCancel();
                onMetaRequestFinished(param, result);
            }
        };
        String url = makeMetaRequestUrl(param);
        NTStringRequest request = new NTStringRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(META_PRIORITY);
        return request;
    }

    private String makeMetaRequestUrl(NTMapIndoorMetaRequestParam param) {
        mMetaUriBuilder.clearQuery();
        String serial = param.getSerial();
        if (serial != null && !serial.isEmpty()) {
            mMetaUriBuilder.appendQueryParameter(META_QUERY_KEY_SERIAL, serial);
        }
        return mMetaUriBuilder.makeURL();
    }

    private void onMetaRequestFinished(NTMapIndoorMetaRequestParam param, NTRequestResult result) {
        mMetaRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    private NTRequestResult onSuccessMetaRequest(NTMapIndoorMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTMapIndoorMetaInfo metaInfo = NTMapIndoorMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        // A new serial means the stored data is out of date, so it is dropped with the old meta.
        NTMapIndoorMetaInfo storedMetaInfo = NTMapIndoorMetaInfo.createFromJson(mDatabaseProvider.findMetaData());
        if (storedMetaInfo == null || !metaInfo.getSerial().equals(storedMetaInfo.getSerial())) {
            mDatabaseProvider.deleteAllMainData();
            mDatabaseProvider.insertMetaData(metaInfo.getSerial(), metaInfo.getMetaJson());
        }
        mMetaRequestHelper.addCache(param, metaInfo);
        mLatestMetaSerial = metaInfo.getSerial();
        return NTRequestResult.SUCCESS;
    }

    private void postMetaRequest(List<NTMapIndoorMetaRequestParam> paramList) {
        if (!checkRequestable()) {
            return;
        }
        List<NTStringRequest> requestList = new ArrayList<>();
        for (NTMapIndoorMetaRequestParam param : paramList) {
            requestList.add(createMetaRequest(param));
        }
        mMetaRequestHelper.addAllRequestingList(paramList);
        for (NTStringRequest request : requestList) {
            addRequest(request);
        }
    }

    /**
     * The database is read once per param; a param not found there is marked as checked and goes
     * to the network until a successful response clears the mark.
     *
     * @return 読み込めなかったパラメータのリスト
     */
    private List<NTMapIndoorMainRequestParam> loadMainDatabase(List<NTMapIndoorMainRequestParam> paramList) {
        List<NTMapIndoorMainRequestParam> failedParams = new ArrayList<>();
        for (NTMapIndoorMainRequestParam param : paramList) {
            NTMapIndoorMainInfo mainInfo = null;
            if (!mMainCheckDBHelper.isCheckedData(param)) {
                mainInfo = NTMapIndoorMainInfo.create(mDatabaseProvider.findMainData(param.getMeshName()));
            }
            if (mainInfo != null) {
                mMainRequestHelper.addCache(param, mainInfo);
                onUpdate();
            } else {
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
        mMainCheckDBHelper.removeCheckedDatabase(param);
    }

    @Override
    public boolean addMainRequestQueue(NTMapIndoorMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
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
    public boolean addMetaRequestQueue(NTMapIndoorMetaRequestParam param) {
        return mMetaRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTMapIndoorMetaRequestResult getMetaCacheData(NTMapIndoorMetaRequestParam param) {
        NTMapIndoorMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTMapIndoorMetaRequestResult(param, metaInfo);
    }

    @Override
    public boolean isLatestMeta(String version) {
        // True only when a meta response has arrived in this instance and carried exactly this
        // serial.
        final String latestSerial = mLatestMetaSerial;
        return latestSerial != null && latestSerial.equals(version);
    }

    @Override
    public void clearCache() {
        mDatabaseProvider.deleteAllMainData();
        mDatabaseProvider.deleteAllMetaData();
    }

    @Override
    public void onDestroy() {
        destroyRequest();
        mMainExecutor.shutdown();
        mDatabaseProvider.destroy();
        mIsMainBusy = false;
    }

    @Override
    public void onPause() {
        cancelRequest();
    }

    @Override
    public void onPostUpdate() {
        // The cache is trimmed on every update, even when nothing is queued.
        mMainRequestHelper.reductionCache();
        mMetaRequestHelper.reductionCache();
        if (mMainRequestHelper.getRequestQueueCount() == 0 && mMetaRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // The queues are rebuilt each update cycle, so only params added since onPreUpdate get
        // fetched.
        mMainRequestHelper.clearRequestQueue();
        mMetaRequestHelper.clearRequestQueue();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }
}
