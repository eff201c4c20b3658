package com.sysazo.components.map3.options.access.loader.online.rainfall;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import app.net.request.WebRequest;
import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.MapRequest;
import map.request.RequestPriority;
import map.request.RequestQueue;
import map.regulation.RoadRegulation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTRainfallLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.NTRainfallMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.request.NTRainfallMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.request.NTRainfallMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTMapMeshRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 雨雲のオンラインローダー. メッシュごとに各時刻の雨雲データ(*.mesh)をまとめたZIPを取得する.
 */
public class NTOnlineRainfallLoader extends NTAbstractOnlineLoader implements INTRainfallLoader, INTLoaderEvent {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.NORMAL;

    private static final String QUERY_KEY_CONVERT_TIME = "convert-time";
    /** ヘッダの変換時刻のキー */
    private static final String HEADER_KEY_CONVERT_TIME = "convert-time";
    /** メッシュ名と時刻の番号の区切り("<mesh>_<index>") */
    private static final String INDEX_SEPARATOR = "_";

    /** 保持するリクエストキューの最大数 */
    private final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1回のリクエストに含めるメッシュの最大数 */
    private final int MAX_REQUEST_MESH_SIZE = 20;

    private final NTLoaderRequestHelper<NTRainfallMainRequestParam, NTRainfallMainInfo> mMainRequestHelper;
    private final NTMapUriBuilder mMainUriBuilder;
    private final ExecutorService mMainExecutor;
    private boolean mIsMainBusy;
    private NTOnChangeLoaderStatusListener mLoaderListener;

    public NTOnlineRainfallLoader(Context context, String url, RequestQueue requestQueue, HeadersProvider headersProvider) {
        super(context, requestQueue, headersProvider);
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMainUriBuilder = new NTMapUriBuilder(url, null);
        // One worker thread means at most one fetch pass runs at a time.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
    }

    /**
     * Every listener path (success, error, cancel) goes through onMainRequestFinished, so the
     * params always leave the requesting list and listeners are told of the update.
     */
    private NTMapMeshRequest createMainRequest(final List<NTRainfallMainRequestParam> paramList) {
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
    private List<NTMapMeshRequest> createMainRequestList(final List<NTRainfallMainRequestParam> paramList) {
        List<NTMapMeshRequest> result = new ArrayList<>();
        final List<NTRainfallMainRequestParam> restParamList = new ArrayList<>(paramList);
        while (!restParamList.isEmpty()) {
            final Object key = getGroupKey(restParamList.get(0));
            final List<NTRainfallMainRequestParam> groupList = new ArrayList<>();
            for (NTRainfallMainRequestParam param : restParamList) {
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
    private Object getGroupKey(NTRainfallMainRequestParam param) {
        return param.getKey();
    }

    private void fetchMainData() {
        // An empty list means nothing is queued that is not already cached or in flight.
        List<NTRainfallMainRequestParam> paramList = mMainRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }
        postMainRequest(paramList);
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
                fetchMainData();
                mIsMainBusy = false;
            }
        });
    }

    private String makeMainRequestUrl(final List<NTRainfallMainRequestParam> paramList) {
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

    private void onMainRequestFinished(final List<NTRainfallMainRequestParam> paramList, NTRequestResult result) {
        mMainRequestHelper.removeAllRequestingList(paramList);
        onEndMapRequest(result);
        onUpdate();
    }

    private NTRequestResult onSuccessMainRequest(final List<NTRainfallMainRequestParam> paramList, NTMapMeshRequest.NTMapMeshResponse response) {
        // The header carries the convert time, and each mesh has one "<mesh>_<index>.mesh" entry per
        // time offset, index 0 being the first offset.
        String convertTime = null;
        try {
            JsonObject header = new JsonParser().parse(response.getHeaderJson()).getAsJsonObject();
            convertTime = header.get(HEADER_KEY_CONVERT_TIME).getAsString();
        } catch (Exception e) {
            return NTRequestResult.FAILURE;
        }
        boolean parseSuccess = true;
        for (NTRainfallMainRequestParam param : paramList) {
            final int offsetCount = RoadRegulation.TimeOffset.values().length;
            final Map<String, byte[]> data = new LinkedHashMap<>();
            for (int index = 0; index < offsetCount; index++) {
                String name = param.getMeshName() + INDEX_SEPARATOR + index;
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
            NTRainfallMainInfo info = NTRainfallMainInfo.create(convertTime, data);
            if (info != null) {
                mMainRequestHelper.addCache(param, info);
            } else {
                parseSuccess = false;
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

    private void postMainRequest(List<NTRainfallMainRequestParam> paramList) {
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

    @Override
    public boolean addMainRequestQueue(NTRainfallMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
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
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // The queues are rebuilt each update cycle, so only params added since onPreUpdate get
        // fetched.
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }
}
