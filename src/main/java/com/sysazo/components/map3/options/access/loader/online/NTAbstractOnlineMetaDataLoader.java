/*
 * Adds a second, metadata request stream to the online data loader that runs beside the main
 * stream in the same update cycle. onPreUpdate empties both request queues. Callers then queue
 * params with addMetaRequestQueue and the inherited main methods. onPostUpdate trims both caches
 * and starts an asynchronous fetch when either queue holds something. Each fetch pass posts one
 * string request per required meta param, marks those params as requesting, and sends every
 * completion through onMetaRequestFinished, while subclasses build the URL from the shared builder
 * and parse the body, storing valid metadata with cacheMetaInfo.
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

import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Online loader of main data and of the metadata (serial) it belongs to. In each fetch pass the
 * metadata is requested before the main data.
 *
 * @param <P>  main request param
 * @param <I>  main info
 * @param <R>  answer of a main request
 * @param <MP> meta request param
 * @param <MI> meta info
 */
public abstract class NTAbstractOnlineMetaDataLoader<P, I, R, MP, MI> extends NTAbstractOnlineDataLoader<P, I, R> {

    /** メタリクエストの優先度 */
    private static final RequestPriority META_PRIORITY = RequestPriority.HIGH;

    /** メタリクエストのシリアルのクエリキー */
    private static final String META_QUERY_KEY_SERIAL = "serial";

    /**
     * Holds the meta queue, the params being requested and the meta cache; subclasses read the
     * meta cache through it.
     */
    protected final NTLoaderRequestHelper<MP, MI> mMetaRequestHelper;
    /**
     * One builder reused for every meta URL; metaUriBuilder resets its queries before each use.
     */
    private final NTMapUriBuilder mMetaUriBuilder;
    /** 最後に受信したメタ情報のシリアル */
    private String mLatestMetaSerial;

    /**
     * Main-request settings go to the parent unchanged; only the meta helper and the meta URL
     * builder are set up here.
     */
    protected NTAbstractOnlineMetaDataLoader(Context context, RequestQueue requestQueue, HeadersProvider headersProvider,
                                             QueriesProvider queriesProvider, NTRequestFactory<R> requestFactory,
                                             RequestPriority mainPriority, int maxMainRequestSize, int maxRequestMeshSize,
                                             NTMapUriBuilder metaUriBuilder) {
        super(context, requestQueue, headersProvider, queriesProvider, requestFactory, mainPriority, maxMainRequestSize,
                maxRequestMeshSize);
        mMetaRequestHelper = new NTLoaderRequestHelper<>();
        mMetaUriBuilder = metaUriBuilder;
    }

    /**
     * The URL of a meta request, usually {@code metaUriBuilder(param.getSerial()).makeURL()}.
     */
    protected abstract String makeMetaRequestUrl(MP param);

    /**
     * Reads the answer of a meta request; a valid one is cached with {@link #cacheMetaInfo}.
     */
    protected abstract NTRequestResult onSuccessMetaRequest(MP param, String response);

    /**
     * The shared meta URL builder, its old queries cleared and the serial added when given.
     */
    protected final NTMapUriBuilder metaUriBuilder(String serial) {
        // The same builder instance is returned every time, so a caller must finish its URL with
        // makeURL before the next call resets it.
        mMetaUriBuilder.clearQuery();
        // A null or empty serial adds no serial query, so the param gets the bare meta URL plus
        // whatever queries the caller appends.
        if (serial != null && !serial.isEmpty()) {
            mMetaUriBuilder.appendQueryParameter(META_QUERY_KEY_SERIAL, serial);
        }
        return mMetaUriBuilder;
    }

    /**
     * Caches valid metadata and keeps its serial as the latest.
     */
    protected final NTRequestResult cacheMetaInfo(MP param, MI metaInfo, String serial) {
        mMetaRequestHelper.addCache(param, metaInfo);
        // One field serves all params: whichever valid meta response is cached last decides what
        // isLatestMeta(String) compares against.
        mLatestMetaSerial = serial;
        // Always success, so a subclass can return this call directly as its parse result.
        return NTRequestResult.SUCCESS;
    }

    private NTStringRequest createMetaRequest(final MP param) {
        // Each listener captures its own param, so a completion removes exactly that param from
        // the requesting list.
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
                // Errors and cancels use the parent's mapping to a result; only success bodies
                // reach the subclass parser.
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
        // The URL is built now, while the shared meta builder still holds this param's queries.
        String url = makeMetaRequestUrl(param);
        // Meta requests always use the string request type at HIGH priority, whatever response
        // type R the main requests use.
        return (NTStringRequest) STRING_REQUEST.create(url, mWebHeaderListener, META_PRIORITY, successListener,
                errorListener, cancelListener);
    }

    private void fetchMetaData() {
        // An empty list posts nothing and skips the requestable check.
        List<MP> paramList = mMetaRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }
        postMetaRequest(paramList);
    }

    @Override
    protected void fetchData() {
        // Meta params are posted before the parent posts its main requests in the same pass.
        fetchMetaData();
        super.fetchData();
    }

    private void onMetaRequestFinished(MP param, NTRequestResult result) {
        // The param leaves the requesting list on success, error and cancel alike; only a
        // successful parse has put data in the cache.
        mMetaRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    private void postMetaRequest(List<MP> paramList) {
        // When requests can't be sent, none of these params are marked as requesting.
        if (!checkRequestable()) {
            return;
        }
        List<NTStringRequest> requestList = new ArrayList<>();
        for (MP param : paramList) {
            requestList.add(createMetaRequest(param));
        }
        // Params are marked as requesting before any request is queued, so a completion callback
        // always finds its param in the list to remove.
        mMetaRequestHelper.addAllRequestingList(paramList);
        for (NTStringRequest request : requestList) {
            addRequest(request);
        }
    }

    public boolean addMetaRequestQueue(MP param) {
        // Reports the helper's result; params queued before onPreUpdate are dropped when that
        // method clears the queue.
        return mMetaRequestHelper.addRequestQueue(param);
    }

    public boolean isLatestMeta(String version) {
        // True only when a meta response has arrived in this instance and carried exactly this
        // serial.
        final String latestSerial = mLatestMetaSerial;
        // A null version gives false as well.
        return latestSerial != null && latestSerial.equals(version);
    }

    @Override
    public void onPostUpdate() {
        // The cache is trimmed on every update, even when nothing is queued.
        mMainRequestHelper.reductionCache();
        mMetaRequestHelper.reductionCache();
        // One queued param in either helper is enough: with zero main params and one meta param,
        // fetchDataAsync still runs.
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
}
