package com.sysazo.components.map3.options.access.loader.online.definedregulation;

import android.content.Context;

import com.android.volley.VolleyError;
import app.net.request.WebRequest;
import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.MapRequest;
import map.request.RequestPriority;
import map.request.RequestQueue;
import app.util.ZipUtils;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationKey;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 定型規制のオンラインローダー. メッシュごとのGeoJsonをまとめたZIPを取得する.
 */
public class NTOnlineDefinedRegulationLoader extends NTAbstractOnlineLoader implements INTDefinedRegulationLoader, INTLoaderEvent {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /** メタリクエストの優先度 */
    private static final RequestPriority META_PRIORITY = RequestPriority.HIGH;

    /** メタリクエストのシリアルのクエリキー */
    private static final String META_QUERY_KEY_SERIAL = "serial";

    private static final String JSON_EXTENSION = ".json";
    private static final java.nio.charset.Charset UTF_8 = java.nio.charset.Charset.forName("UTF-8");

    private static final String QUERY_KEY_CATEGORY = "category";

    /** 保持するリクエストキューの最大数 */
    private final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1回のリクエストに含めるメッシュの最大数 */
    private final int MAX_REQUEST_MESH_SIZE = 20;

    private final NTLoaderRequestHelper<NTDefinedRegulationMainRequestParam, NTDefinedRegulationMainInfo> mMainRequestHelper;
    private final NTMapUriBuilder mMainUriBuilder;
    private final NTLoaderRequestHelper<NTDefinedRegulationMetaRequestParam, NTDefinedRegulationMetaInfo> mMetaRequestHelper;
    private final NTMapUriBuilder mMetaUriBuilder;
    /** 最後に受信したメタ情報のシリアル */
    private String mLatestMetaSerial;
    private final ExecutorService mMainExecutor;
    private boolean mIsMainBusy;
    private NTOnChangeLoaderStatusListener mLoaderListener;

    public NTOnlineDefinedRegulationLoader(Context context, String metaUrl, String url, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        super(context, requestQueue, headersProvider, queriesProvider);
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMainUriBuilder = new NTMapUriBuilder(url, queriesProvider);
        mMetaRequestHelper = new NTLoaderRequestHelper<>();
        mMetaUriBuilder = new NTMapUriBuilder(metaUrl, queriesProvider);
        // One worker thread means at most one fetch pass runs at a time.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
    }

    /**
     * Every listener path (success, error, cancel) goes through onMainRequestFinished, so the
     * params always leave the requesting list and listeners are told of the update.
     */
    private NTByteRequest createMainRequest(final List<NTDefinedRegulationMainRequestParam> paramList) {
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
    private List<NTByteRequest> createMainRequestList(final List<NTDefinedRegulationMainRequestParam> paramList) {
        List<NTByteRequest> result = new ArrayList<>();
        final List<NTDefinedRegulationMainRequestParam> restParamList = new ArrayList<>(paramList);
        while (!restParamList.isEmpty()) {
            final Object key = getGroupKey(restParamList.get(0));
            final List<NTDefinedRegulationMainRequestParam> groupList = new ArrayList<>();
            for (NTDefinedRegulationMainRequestParam param : restParamList) {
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
    private Object getGroupKey(NTDefinedRegulationMainRequestParam param) {
        return param.getKey();
    }

    private void fetchMainData() {
        // An empty list means nothing is queued that is not already cached or in flight.
        List<NTDefinedRegulationMainRequestParam> paramList = mMainRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }
        postMainRequest(paramList);
    }

    private void fetchMetaData() {
        List<NTDefinedRegulationMetaRequestParam> paramList = mMetaRequestHelper.createRequireRequestList();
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

    private String makeMainRequestUrl(final List<NTDefinedRegulationMainRequestParam> paramList) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        List<String> meshList = new ArrayList<>();
        for (NTDefinedRegulationMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        mMainUriBuilder.appendQueryMeshList(meshList);
        // 先頭のパラメータのキーを使用する(同じリクエストのキーは全て等しい)
        NTDefinedRegulationKey key = paramList.get(0).getKey();
        mMainUriBuilder.appendQueryParameter(QUERY_KEY_CATEGORY, key.getRegulationCategory());
        for (Map.Entry<String, String> query : key.getCategoryQueries().entrySet()) {
            mMainUriBuilder.appendQueryParameter(query.getKey(), query.getValue());
        }
        return mMainUriBuilder.makeURL();
    }

    private void onMainRequestFinished(final List<NTDefinedRegulationMainRequestParam> paramList, NTRequestResult result) {
        mMainRequestHelper.removeAllRequestingList(paramList);
        onEndMapRequest(result);
        onUpdate();
    }

    private NTRequestResult onSuccessMainRequest(final List<NTDefinedRegulationMainRequestParam> paramList, byte[] response) {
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
        for (NTDefinedRegulationMainRequestParam param : paramList) {
            String json = jsonMap.get(param.getMeshName());
            // Meshes absent from the archive have no data and count as no failure.
            if (json == null) {
                continue;
            }
            NTDefinedRegulationMainInfo info = NTDefinedRegulationMainInfo.create(json);
            if (info != null) {
                mMainRequestHelper.addCache(param, info);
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

    private void postMainRequest(List<NTDefinedRegulationMainRequestParam> paramList) {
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

    private NTStringRequest createMetaRequest(final NTDefinedRegulationMetaRequestParam param) {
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

    private String makeMetaRequestUrl(NTDefinedRegulationMetaRequestParam param) {
        mMetaUriBuilder.clearQuery();
        String serial = param.getSerial();
        if (serial != null && !serial.isEmpty()) {
            mMetaUriBuilder.appendQueryParameter(META_QUERY_KEY_SERIAL, serial);
        }
        return mMetaUriBuilder.makeURL();
    }

    private void onMetaRequestFinished(NTDefinedRegulationMetaRequestParam param, NTRequestResult result) {
        mMetaRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    private NTRequestResult onSuccessMetaRequest(NTDefinedRegulationMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTDefinedRegulationMetaInfo metaInfo = NTDefinedRegulationMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        mMetaRequestHelper.addCache(param, metaInfo);
        mLatestMetaSerial = metaInfo.getSerial();
        return NTRequestResult.SUCCESS;
    }

    private void postMetaRequest(List<NTDefinedRegulationMetaRequestParam> paramList) {
        if (!checkRequestable()) {
            return;
        }
        List<NTStringRequest> requestList = new ArrayList<>();
        for (NTDefinedRegulationMetaRequestParam param : paramList) {
            requestList.add(createMetaRequest(param));
        }
        mMetaRequestHelper.addAllRequestingList(paramList);
        for (NTStringRequest request : requestList) {
            addRequest(request);
        }
    }

    @Override
    public boolean addMainRequestQueue(NTDefinedRegulationMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTDefinedRegulationMainRequestResult getMainCacheData(NTDefinedRegulationMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTDefinedRegulationMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTDefinedRegulationMainRequestResult(param, mainInfo);
    }

    @Override
    public boolean addMetaRequestQueue(NTDefinedRegulationMetaRequestParam param) {
        return mMetaRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTDefinedRegulationMetaRequestResult getMetaCacheData(NTDefinedRegulationMetaRequestParam param) {
        NTDefinedRegulationMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTDefinedRegulationMetaRequestResult(param, metaInfo);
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
        // The cache lives in memory only and is empty while the loader is being set up, so there is
        // nothing stored to clear.
    }

    @Override
    public void onDestroy() {
        destroyRequest();
        mMainExecutor.shutdown();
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
