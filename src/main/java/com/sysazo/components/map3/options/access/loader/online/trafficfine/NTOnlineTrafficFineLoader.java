package com.sysazo.components.map3.options.access.loader.online.trafficfine;

import android.content.Context;

import com.android.volley.VolleyError;
import app.net.request.WebRequest;
import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.MapRequest;
import map.request.RequestPriority;
import map.request.RequestQueue;
import app.util.ZipUtils;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTTrafficFineLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.NTTrafficFineMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.NTTrafficFineMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.trafficfine.database.NTTrafficFineProvider;
import com.sysazo.components.map3.options.access.loader.online.trafficfine.internal.NTTrafficFineUriBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 交通情報(fine)のオンラインローダー. メッシュごとのGeoJsonをまとめたZIPを取得し、データベースにも保存する.
 */
public class NTOnlineTrafficFineLoader extends NTAbstractOnlineLoader implements INTTrafficFineLoader, INTLoaderEvent {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.HIGH;

    /** メタリクエストの優先度 */
    private static final RequestPriority META_PRIORITY = RequestPriority.HIGH;

    /** メタリクエストのシリアルのクエリキー */
    private static final String META_QUERY_KEY_SERIAL = "serial";

    private static final String JSON_EXTENSION = ".json";
    private static final java.nio.charset.Charset UTF_8 = java.nio.charset.Charset.forName("UTF-8");

    // パラメータで指定するオフセットの位置
    private static final int URL_PARAM_OFFSET = 0;

    /** 保持するリクエストキューの最大数 */
    private final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1回のリクエストに含めるメッシュの最大数 */
    private final int MAX_REQUEST_MESH_SIZE = 20;

    private final NTLoaderRequestHelper<NTTrafficFineMainRequestParam, NTTrafficFineMainInfo> mMainRequestHelper;
    private final NTTrafficFineUriBuilder mMainUriBuilder;
    private final NTLoaderRequestHelper<NTTrafficFineMetaRequestParam, NTTrafficFineMetaInfo> mMetaRequestHelper;
    private final NTMapUriBuilder mMetaUriBuilder;
    /** 最後に受信したメタ情報のシリアル */
    private String mLatestMetaSerial;
    private final NTLoaderCheckDatabaseHelper<NTTrafficFineMainRequestParam> mMainCheckDBHelper;
    private final NTTrafficFineProvider mDatabaseProvider;
    private final ExecutorService mMainExecutor;
    private boolean mIsMainBusy;
    private NTOnChangeLoaderStatusListener mLoaderListener;

    public NTOnlineTrafficFineLoader(Context context, String metaUrl, String url, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        super(context, requestQueue, headersProvider, queriesProvider);
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMainUriBuilder = new NTTrafficFineUriBuilder(url, queriesProvider);
        mMetaRequestHelper = new NTLoaderRequestHelper<>();
        mMetaUriBuilder = new NTMapUriBuilder(metaUrl, queriesProvider);
        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mDatabaseProvider = new NTTrafficFineProvider(context);
        // One worker thread means at most one fetch pass runs at a time.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
    }

    /**
     * Every listener path (success, error, cancel) goes through onMainRequestFinished, so the
     * params always leave the requesting list and listeners are told of the update.
     */
    private NTByteRequest createMainRequest(final List<NTTrafficFineMainRequestParam> paramList) {
        WebRequest.SuccessListener<byte[]> successListener = new WebRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] response) {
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
        NTByteRequest request = new NTByteRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * Params are grouped by key, since one URL carries one key, and each group is split into
     * pages of at most MAX_REQUEST_MESH_SIZE params.
     */
    private List<NTByteRequest> createMainRequestList(final List<NTTrafficFineMainRequestParam> paramList) {
        List<NTByteRequest> result = new ArrayList<>();
        final List<NTTrafficFineMainRequestParam> restParamList = new ArrayList<>(paramList);
        while (!restParamList.isEmpty()) {
            final Object key = getGroupKey(restParamList.get(0));
            final List<NTTrafficFineMainRequestParam> groupList = new ArrayList<>();
            for (NTTrafficFineMainRequestParam param : restParamList) {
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
    private Object getGroupKey(NTTrafficFineMainRequestParam param) {
        return "";
    }

    private void fetchMainData() {
        // An empty list means nothing is queued that is not already cached or in flight.
        List<NTTrafficFineMainRequestParam> paramList = mMainRequestHelper.createRequireRequestList();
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
        List<NTTrafficFineMetaRequestParam> paramList = mMetaRequestHelper.createRequireRequestList();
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

    private String makeMainRequestUrl(final List<NTTrafficFineMainRequestParam> paramList) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        List<String> meshList = new ArrayList<>();
        for (NTTrafficFineMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        mMainUriBuilder.appendQueryMeshList(meshList);
        mMainUriBuilder.appendQueryOffsetParam(URL_PARAM_OFFSET);
        return mMainUriBuilder.makeURL();
    }

    private void onMainRequestFinished(final List<NTTrafficFineMainRequestParam> paramList, NTRequestResult result) {
        mMainRequestHelper.removeAllRequestingList(paramList);
        onEndMapRequest(result);
        onUpdate();
    }

    private NTRequestResult onSuccessMainRequest(final List<NTTrafficFineMainRequestParam> paramList, byte[] response) {
        final Map<String, String> jsonMap = new HashMap<>();
        boolean canRead = ZipUtils.forEachPart(response, new ZipUtils.ZipPartListener() {
            @Override
            public boolean onPartCompletion(String fileName, byte[] unzippedData) {
                // Entries are named "<mesh>.json"; other entries are skipped.
                if (fileName.endsWith(JSON_EXTENSION)) {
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
                continue;
            }
            NTTrafficFineMainInfo info = NTTrafficFineMainInfo.create(json);
            if (info != null) {
                addMainData(param, info, json);
            } else {
                parseSuccess = false;
            }
        }
        return canRead && parseSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    private void onUpdate() {
        final NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    private void postMainRequest(List<NTTrafficFineMainRequestParam> paramList) {
        // When requests are not allowed, nothing is marked as requesting, so the same params are
        // still pending on the next pass.
        if (!checkRequestable()) {
            return;
        }
        List<NTByteRequest> requestList = createMainRequestList(paramList);
        mMainRequestHelper.addAllRequestingList(paramList);
        for (NTByteRequest request : requestList) {
            addRequest(request);
        }
    }

    private NTStringRequest createMetaRequest(final NTTrafficFineMetaRequestParam param) {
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

    private String makeMetaRequestUrl(NTTrafficFineMetaRequestParam param) {
        mMetaUriBuilder.clearQuery();
        String serial = param.getSerial();
        if (serial != null && !serial.isEmpty()) {
            mMetaUriBuilder.appendQueryParameter(META_QUERY_KEY_SERIAL, serial);
        }
        return mMetaUriBuilder.makeURL();
    }

    private void onMetaRequestFinished(NTTrafficFineMetaRequestParam param, NTRequestResult result) {
        mMetaRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    private NTRequestResult onSuccessMetaRequest(NTTrafficFineMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTTrafficFineMetaInfo metaInfo = NTTrafficFineMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        // A new serial means the stored data is out of date, so it is dropped with the old meta.
        NTTrafficFineMetaInfo storedMetaInfo = NTTrafficFineMetaInfo.createFromJson(mDatabaseProvider.findMetaData());
        if (storedMetaInfo == null || !metaInfo.getSerial().equals(storedMetaInfo.getSerial())) {
            mDatabaseProvider.deleteAllMainData();
            mDatabaseProvider.insertMetaData(metaInfo.getSerial(), metaInfo.getMetaJson());
        }
        mMetaRequestHelper.addCache(param, metaInfo);
        mLatestMetaSerial = metaInfo.getSerial();
        return NTRequestResult.SUCCESS;
    }

    private void postMetaRequest(List<NTTrafficFineMetaRequestParam> paramList) {
        if (!checkRequestable()) {
            return;
        }
        List<NTStringRequest> requestList = new ArrayList<>();
        for (NTTrafficFineMetaRequestParam param : paramList) {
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
    private List<NTTrafficFineMainRequestParam> loadMainDatabase(List<NTTrafficFineMainRequestParam> paramList) {
        List<NTTrafficFineMainRequestParam> failedParams = new ArrayList<>();
        for (NTTrafficFineMainRequestParam param : paramList) {
            NTTrafficFineMainInfo mainInfo = null;
            if (!mMainCheckDBHelper.isCheckedData(param)) {
                mainInfo = NTTrafficFineMainInfo.create(mDatabaseProvider.findMainData(param.getMeshName()));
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
    private void addMainData(NTTrafficFineMainRequestParam param, NTTrafficFineMainInfo mainInfo, String data) {
        mMainRequestHelper.addCache(param, mainInfo);
        mDatabaseProvider.insertMainData(param.getMeshName(), data);
        mMainCheckDBHelper.removeCheckedDatabase(param);
    }

    @Override
    public boolean addMainRequestQueue(NTTrafficFineMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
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
    public boolean addMetaRequestQueue(NTTrafficFineMetaRequestParam param) {
        return mMetaRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTTrafficFineMetaRequestResult getMetaCacheData(NTTrafficFineMetaRequestParam param) {
        NTTrafficFineMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTTrafficFineMetaRequestResult(param, metaInfo);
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
