/*
 * Each update cycle, onPreUpdate empties the queue, callers add params with addMainRequestQueue,
 * and onPostUpdate trims the cache and schedules a pass on the worker unless one is pending. The
 * pass goes through fetchData, fetchMainData, loadMainDatabase and postMainRequest, which builds
 * one request per group page, marks the params as requesting and submits them. Success, error and
 * cancel callbacks all end in onMainRequestFinished, which unmarks the params and fires the status
 * listener. mMainRequestHelper is the state shared by callers, the worker and the callbacks;
 * subclasses also write its cache from onSuccessMainRequest.
 */
package com.sysazo.components.map3.options.access.loader.online;

import android.content.Context;

import com.android.volley.VolleyError;
import app.net.request.WebRequest;
import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.MapRequest;
import map.request.RequestPriority;
import map.request.RequestQueue;
import map.request.RetryCancelRequest;
import map.request.RetryMapRequest;
import app.util.ZipUtils;

import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTMapMeshRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Online loader of main data by request params. The params queued in one update cycle that are
 * neither cached nor in flight are sent from one worker thread, grouped by key and split into
 * pages, and the answers are cached. A subclass gives the URL of a page and reads its answer.
 *
 * @param <P> main request param
 * @param <I> main info
 * @param <R> answer of a main request
 */
public abstract class NTAbstractOnlineDataLoader<P, I, R> extends NTAbstractOnlineLoader implements INTLoaderEvent {

    /**
     * Makes one request of a kind with its priority set.
     *
     * @param <R> answer of the request
     */
    protected interface NTRequestFactory<R> {
        /**
         * Implementations must apply priority to the request they build, since the loader passes
         * mMainPriority here and sets it nowhere else.
         */
        WebRequest<R> create(String url, HeadersProvider headersProvider, RequestPriority priority,
                             WebRequest.SuccessListener<R> successListener, WebRequest.ErrorListener errorListener,
                             MapRequest.OnCancelListener cancelListener);
    }

    /** Requests whose answer is the raw body. */
    protected static final NTRequestFactory<byte[]> BYTE_REQUEST = new NTRequestFactory<byte[]>() {
        @Override
        public WebRequest<byte[]> create(String url, HeadersProvider headersProvider, RequestPriority priority,
                                         WebRequest.SuccessListener<byte[]> successListener,
                                         WebRequest.ErrorListener errorListener, MapRequest.OnCancelListener cancelListener) {
            NTByteRequest request = new NTByteRequest(url, headersProvider, successListener, errorListener, cancelListener);
            // Priority is set after construction because the constructor as called takes no
            // priority argument.
            request.setMapRequestPriority(priority);
            return request;
        }
    };

    /** Requests whose answer is the body as text. */
    protected static final NTRequestFactory<String> STRING_REQUEST = new NTRequestFactory<String>() {
        @Override
        public WebRequest<String> create(String url, HeadersProvider headersProvider, RequestPriority priority,
                                         WebRequest.SuccessListener<String> successListener,
                                         WebRequest.ErrorListener errorListener, MapRequest.OnCancelListener cancelListener) {
            NTStringRequest request = new NTStringRequest(url, headersProvider, successListener, errorListener, cancelListener);
            request.setMapRequestPriority(priority);
            return request;
        }
    };

    /** Requests whose answer is a ZIP of a header and meshes. */
    protected static final NTRequestFactory<NTMapMeshRequest.NTMapMeshResponse> MESH_REQUEST = new NTRequestFactory<NTMapMeshRequest.NTMapMeshResponse>() {
        @Override
        public WebRequest<NTMapMeshRequest.NTMapMeshResponse> create(String url, HeadersProvider headersProvider, RequestPriority priority,
                                                                     WebRequest.SuccessListener<NTMapMeshRequest.NTMapMeshResponse> successListener,
                                                                     WebRequest.ErrorListener errorListener, MapRequest.OnCancelListener cancelListener) {
            NTMapMeshRequest request = new NTMapMeshRequest(url, headersProvider, successListener, errorListener, cancelListener);
            request.setMapRequestPriority(priority);
            return request;
        }
    };

    /**
     * Reads the main info of one mesh from its JSON in a ZIP answer.
     *
     * @param <P> main request param
     * @param <I> main info
     */
    protected interface NTMeshJsonReader<P, I> {
        /** The mesh of the param, named "&lt;mesh&gt;.json" in the ZIP. */
        String getMeshName(P param);

        /** The info of the JSON, or null if it does not parse. */
        I create(String json);
    }

    /**
     * Its length, 5, is what cacheMeshJsonZip cuts off an entry name to get the mesh name.
     */
    private static final String JSON_EXTENSION = ".json";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Protected so subclasses can add to the cache from onSuccessMainRequest; the queue, the
     * requesting list and the cache are all reached through this helper.
     */
    protected final NTLoaderRequestHelper<P, I> mMainRequestHelper;
    private final NTRequestFactory<R> mRequestFactory;
    private final RequestPriority mMainPriority;
    /** 1回のリクエストに含めるパラメータの最大数 */
    private final int mMaxRequestMeshSize;
    private final ExecutorService mMainExecutor;
    /**
     * Set by the caller before scheduling and cleared by the worker when the pass returns, not
     * when its network answers arrive, so a new pass can start while earlier requests are still in
     * flight.
     */
    private volatile boolean mIsMainBusy;
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * @param maxMainRequestSize 保持するリクエストキューの最大数
     * @param maxRequestMeshSize 1回のリクエストに含めるパラメータの最大数
     */
    protected NTAbstractOnlineDataLoader(Context context, RequestQueue requestQueue, HeadersProvider headersProvider,
                                         QueriesProvider queriesProvider, NTRequestFactory<R> requestFactory,
                                         RequestPriority mainPriority, int maxMainRequestSize, int maxRequestMeshSize) {
        super(context, requestQueue, headersProvider, queriesProvider);
        mRequestFactory = requestFactory;
        mMainPriority = mainPriority;
        mMaxRequestMeshSize = maxRequestMeshSize;
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        // maxMainRequestSize bounds the helper's queue; maxRequestMeshSize bounds one request and
        // must be at least 1 for the paging loop to advance.
        mMainRequestHelper.setMaxQueueSize(maxMainRequestSize);
        // One worker thread means at most one fetch pass runs at a time.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
    }

    /**
     * The URL of one request; the builder behind it is shared, so its queries are cleared first.
     */
    protected abstract String makeMainRequestUrl(List<P> paramList);

    /**
     * Reads the answer of one request into the cache.
     */
    protected abstract NTRequestResult onSuccessMainRequest(List<P> paramList, R response);

    /**
     * Reads a ZIP of per-mesh JSON ("&lt;mesh&gt;.json") into the cache.
     *
     * @param paramList requested params
     * @param response  the ZIP
     * @param reader    reads the info of one mesh
     * @return SUCCESS if the ZIP could be read and every JSON of a requested mesh parsed
     */
    protected NTRequestResult cacheMeshJsonZip(List<P> paramList, byte[] response, NTMeshJsonReader<P, I> reader) {
        final Map<String, String> jsonMap = new HashMap<>();
        // The loop below runs whatever canRead is, caching every entry collected here; canRead
        // only decides the returned result.
        boolean canRead = ZipUtils.forEachPart(response, new ZipUtils.ZipPartListener() {
            @Override
            public boolean onPartCompletion(String fileName, byte[] unzippedData) {
                // Entries are named "<mesh>.json"; other entries are skipped.
                if (fileName.endsWith(JSON_EXTENSION)) {
                    // Example: "m1.json" becomes key "m1"; the key is the whole name less its last
                    // five characters.
                    jsonMap.put(fileName.substring(0, fileName.length() - JSON_EXTENSION.length()), new String(unzippedData, UTF_8));
                }
                return true;
            }
        });
        boolean parseSuccess = true;
        // Example: params a, b, c with a ZIP holding a valid a.json, an unparsable b.json and no c
        // entry: a is cached, b is not, c is skipped, and FAILURE is returned because of b.
        for (P param : paramList) {
            String json = jsonMap.get(reader.getMeshName(param));
            // Meshes absent from the archive have no data and count as no failure.
            if (json == null) {
                continue;
            }
            I info = reader.create(json);
            if (info != null) {
                // Results enter the cache here, so subclasses calling this need not cache them
                // again.
                mMainRequestHelper.addCache(param, info);
            } else {
                parseSuccess = false;
            }
        }
        return canRead && parseSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    /**
     * Params with equal group keys can share one request; by default all can.
     */
    protected Object getGroupKey(P param) {
        // Returning "" for every param puts all params in one group, so only mMaxRequestMeshSize
        // limits a request.
        return "";
    }

    /**
     * Caches what local storage holds and returns the params still to request; by default none.
     */
    protected List<P> loadMainDatabase(List<P> paramList) {
        // Returning the list unchanged sends every pending param to the network; an override
        // returning an empty list ends the pass before any request.
        return paramList;
    }

    /**
     * Called for params that could not be requested, or whose request failed; by default nothing.
     */
    protected void loadOfflineMainData(List<P> paramList) {
    }

    /**
     * Every listener path (success, error, cancel) goes through onMainRequestFinished, so the
     * params always leave the requesting list and listeners are told of the update.
     */
    private WebRequest<R> createMainRequest(final List<P> paramList) {
        WebRequest.SuccessListener<R> successListener = new WebRequest.SuccessListener<R>() {
            @Override
            public void onSuccess(R response) {
                // Success defers to the subclass, whose result reaches onEndMapRequest through
                // onMainRequestFinished.
                NTRequestResult result = onSuccessMainRequest(paramList, response);
                onMainRequestFinished(paramList, result);
            }
        };
        WebRequest.ErrorListener errorListener = new WebRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                // The error path lets the subclass fill these params from offline data before they
                // are unmarked and listeners notified.
                loadOfflineMainData(paramList);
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
        // The URL is fixed when the request is built, on the worker thread, before any params are
        // marked as requesting.
        String url = makeMainRequestUrl(paramList);
        return mRequestFactory.create(url, mWebHeaderListener, mMainPriority, successListener, errorListener, cancelListener);
    }

    /**
     * Params are grouped by key, since one URL carries one key, and each group is split into
     * pages of at most mMaxRequestMeshSize params.
     */
    private List<WebRequest<R>> createMainRequestList(final List<P> paramList) {
        List<WebRequest<R>> result = new ArrayList<>();
        // Works on a copy so the caller's list is left intact while groups are removed.
        final List<P> restParamList = new ArrayList<>(paramList);
        while (!restParamList.isEmpty()) {
            // Example with mMaxRequestMeshSize 2 and params a(k1), b(k2), c(k1), d(k1): group k1
            // is [a, c, d], paged as [a, c] and [d]; then group k2 gives [b]; three requests in
            // all.
            final Object key = getGroupKey(restParamList.get(0));
            final List<P> groupList = new ArrayList<>();
            for (P param : restParamList) {
                if (key.equals(getGroupKey(param))) {
                    groupList.add(param);
                }
            }
            // removeAll drops every element equal to one in the group, so equal duplicates leave
            // together and the outer loop always shrinks the list.
            restParamList.removeAll(groupList);
            for (int fromIndex = 0; fromIndex < groupList.size(); fromIndex += mMaxRequestMeshSize) {
                int toIndex = Math.min(fromIndex + mMaxRequestMeshSize, groupList.size());
                // Copying the subList gives each request its own list, independent of groupList,
                // which its listeners hold until the answer.
                result.add(createMainRequest(new ArrayList<>(groupList.subList(fromIndex, toIndex))));
            }
        }
        return result;
    }

    private void fetchMainData() {
        // An empty list means nothing is queued that is not already cached or in flight.
        List<P> paramList = mMainRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }
        // May shrink the list by serving params from local data; what remains goes to the network.
        paramList = loadMainDatabase(paramList);
        if (paramList.isEmpty()) {
            return;
        }
        postMainRequest(paramList);
    }

    /**
     * One fetch pass on the worker thread.
     */
    protected void fetchData() {
        // Overrides can run other work in the same pass, still on the worker thread and under
        // mIsMainBusy.
        fetchMainData();
    }

    protected final void fetchDataAsync() {
        // Skips scheduling while a pass is pending or running, and after onDestroy has shut the
        // executor down.
        if (mIsMainBusy || mMainExecutor.isShutdown()) {
            return;
        }
        // Set before execute so a second call made before the task starts also sees the pass as
        // pending.
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetchData();
                } finally {
                    // finally clears the flag even if fetchData throws, so later onPostUpdate
                    // calls can schedule again.
                    mIsMainBusy = false;
                }
            }
        });
    }

    private void onMainRequestFinished(final List<P> paramList, NTRequestResult result) {
        // Unmarking comes first, so when listeners hear of the update these params are no longer
        // in the requesting list.
        mMainRequestHelper.removeAllRequestingList(paramList);
        onEndMapRequest(result);
        onUpdate();
    }

    protected final void onUpdate() {
        // Read once into a local so a concurrent setOnChangeLoaderStatusListener(null) between the
        // check and the call cannot cause a NullPointerException.
        final NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    private void postMainRequest(List<P> paramList) {
        // When requests are not allowed, nothing is marked as requesting, so the same params are
        // still pending on the next pass.
        if (!checkRequestable()) {
            // The same offline fallback as a failed request, applied to the whole list at once.
            loadOfflineMainData(paramList);
            return;
        }
        // Requests are built before marking, so an exception while building a URL leaves nothing
        // marked.
        List<WebRequest<R>> requestList = createMainRequestList(paramList);
        // Marked before submit, so a callback that arrives quickly unmarks params that are already
        // marked rather than running ahead of the marking.
        mMainRequestHelper.addAllRequestingList(paramList);
        for (WebRequest<R> request : requestList) {
            submit(request);
        }
    }

    /**
     * Queues a request made by one of the factories above.
     */
    protected final void submit(WebRequest<?> request) {
        // Dispatch is by runtime type; any request that is not a RetryCancelRequest is cast to
        // RetryMapRequest, so other types fail with ClassCastException.
        if (request instanceof RetryCancelRequest) {
            addRequest((RetryCancelRequest<?>) request);
        } else {
            addRequest((RetryMapRequest<?>) request);
        }
    }

    public boolean addMainRequestQueue(P param) {
        // Only queues; nothing is fetched until the next onPostUpdate schedules a pass.
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public void onDestroy() {
        // Pending requests go first; shutdown lets a pass already running finish, and the
        // isShutdown check in fetchDataAsync stops any new one, so clearing the flag cannot start
        // another pass.
        destroyRequest();
        mMainExecutor.shutdown();
        mIsMainBusy = false;
    }

    @Override
    public void onPause() {
        // Only cancels requests; the cache and the queue are left as they are.
        cancelRequest();
    }

    @Override
    public void onPostUpdate() {
        // The cache is trimmed on every update, even when nothing is queued.
        mMainRequestHelper.reductionCache();
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        // Scheduled even when every queued param is already handled; fetchMainData then ends the
        // pass when the helper's require list is empty.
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
        // Stored as is; onUpdate reads it once per call and skips notification while it is null.
        mLoaderListener = listener;
    }
}
