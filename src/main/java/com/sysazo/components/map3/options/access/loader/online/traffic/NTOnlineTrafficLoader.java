/*
 * Fetches road traffic data for a list of mesh codes and passes the results to a registered
 * listener. postTraffic hands the work to a single background thread. That thread builds a URL on
 * the shared URI builder and queues an NTTrafficRequest. The request's callbacks pass the parsed
 * entries to the listener and then report the outcome through onEndMapRequest. The mIsBussy flag
 * lets only one post run at a time.
 */
package com.sysazo.components.map3.options.access.loader.online.traffic;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.RequestQueue;
import map.request.RequestPriority;
import map.request.MapRequest;
import app.net.request.WebRequest;

import com.sysazo.components.map3.options.access.loader.INTTrafficLoader;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.traffic.internal.NTTrafficUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.traffic.value.NTTrafficResponse;
import com.sysazo.components.map3.options.access.loader.online.traffic.value.NTTrafficResponse.NTTrafficFromatType;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 道路交通情報のロードを行うクラスです。
 * <p>
 * 非推奨
 * </p>
 */
@Deprecated
public class NTOnlineTrafficLoader extends NTAbstractOnlineLoader implements INTTrafficLoader {

    /** 一度のリクエストでポストできるMESHの最大数。 */
    private static final int MAX_MESH_PER_REQUEST = 50;

    private static final String URL_PARAM_MESH = "mesh";
    private static final String URL_PARAM_SOURCE_ = "source";
    private static final String URL_PARAM_TRAFFIC_TIME_ = "traffic-time";
    private static final String URL_PARAM_VICS = "vics";
    private static final String URL_PARAM_PROBE = "probe";

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private final NTTrafficUriBuilder mTrafficUriBuilder;

    private NTTrafficRequestListener mTrafficRequestListener;

    private boolean mIsBussy;

    /**
     * コンストラクタ。
     *
     * @param context コンテキスト
     * @param url リクエストを行うベースURL
     * @param requestQueue リクエストキュー
     * @param headerProvider HTTPヘッダープロバイダ
     * @param query ユーザー指定のクエリ
     */
    public NTOnlineTrafficLoader(Context context, String url, RequestQueue requestQueue, HeadersProvider headerProvider, QueriesProvider query) {
        super(context, requestQueue, headerProvider, query);
        mTrafficUriBuilder = new NTTrafficUriBuilder(url, query);
        mIsBussy = false;
    }

    /**
     * Joins the mesh codes with dots, so ["A","B"] becomes "A.B". An empty list gives "", and the
     * mesh parameter is then left out of the URL.
     */
    private static final String createMeshParameter(List<String> meshList) {
        if (meshList.isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (String mesh : meshList) {
            result.append(mesh).append('.');
        }
        // Removes the dot added after the last code.
        result.deleteCharAt(result.length() - 1);
        return result.toString();
    }

    private NTTrafficRequest createTrafficRequest(final List<String> meshList, String url) {
        WebRequest.SuccessListener<List<NTTrafficResponse>> successListener = new WebRequest.SuccessListener<List<NTTrafficResponse>>() {
            @Override
            public void onSuccess(List<NTTrafficResponse> result) {
                // The entries and the end-of-request report are handled only while a listener is
                // set. With no listener, this path never calls endTrafficRequest.
                if (mTrafficRequestListener != null) {
                    String trafficTime = "";
                    for (NTTrafficResponse response : result) {
                        // Entries with an empty mesh name are skipped. A HEADER entry needs no
                        // buffer because its mesh-name field carries the traffic time, while every
                        // other type needs a non-empty buffer.
                        if (response.getMeshName() != null && response.getMeshName().length() > 0) {
                            if (response.getType() == NTTrafficFromatType.HEADER || (response.getBuffer() != null && response.getBuffer().length > 0)) {
                                if (response.getType() == NTTrafficFromatType.HEADER) {
                                    // If more than one header arrives, the last one decides the
                                    // time that is reported.
                                    trafficTime = response.getMeshName();
                                } else if (response.getType() == NTTrafficFromatType.TRAFFIC) {
                                    mTrafficRequestListener.putTraffic(response.getMeshName(), response.getBuffer());
                                } else if (response.getType() == NTTrafficFromatType.VICS) {
                                    mTrafficRequestListener.putTrafficJum(response.getMeshName(), NTTrafficFromatType.VICS, response.getBuffer());
                                } else if (response.getType() == NTTrafficFromatType.PROBE) {
                                    mTrafficRequestListener.putTrafficJum(response.getMeshName(), NTTrafficFromatType.PROBE, response.getBuffer());
                                }
                            }
                        }
                    }


                    // The listener receives the mesh list that was requested and the traffic time.
                    // The time is "" when the response had no header.
                    mTrafficRequestListener.onSuccess(meshList, trafficTime);
                    endTrafficRequest(meshList, NTRequestResult.SUCCESS);
                }
            }
        };

        WebRequest.ErrorListener errorListener = new WebRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                if (mTrafficRequestListener != null) {
                    mTrafficRequestListener.onFailure(meshList);
                }

                // The listener hears about the failure first. The error type then picks the
                // result: NetworkError gives NO_CONNECTION, TimeoutError gives TIMEOUT, and
                // anything else gives FAILURE.
                if (error instanceof NetworkError) {
                    endTrafficRequest(meshList, NTRequestResult.NO_CONNECTION);
                } else if (error instanceof TimeoutError) {
                    endTrafficRequest(meshList, NTRequestResult.TIMEOUT);
                } else {
                    endTrafficRequest(meshList, NTRequestResult.FAILURE);
                }
            }
        };

        MapRequest.OnCancelListener cancelListener = new MapRequest.OnCancelListener() {
            @Override
            public void onCancel() {
                if (mTrafficRequestListener != null) {
                    mTrafficRequestListener.onCancel(meshList);
                }
                endTrafficRequest(meshList, NTRequestResult.CANCEL);
            }
        };

        NTTrafficRequest request = new NTTrafficRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(RequestPriority.NORMAL);
        return request;
    }


    private void downloadTraffic(List<String> meshList, String url) {
        NTTrafficRequest request = createTrafficRequest(meshList, url);
        addRequest(request);
    }

    private void endTrafficRequest(List<String> meshList, NTRequestResult result) {
        // No case does any work of its own, so every result goes straight to onEndMapRequest.
        switch (result) {
            case SUCCESS:
                break;
            case CANCEL:
                break;
            case NO_CONNECTION:
                break;
            case TIMEOUT:
                break;
            case FAILURE:
                break;
            default:
                break;
        }

        onEndMapRequest(result);
    }

    private String makeURL(List<String> meshList, boolean bVics, boolean bProbe, String requestedDate) {
        // The builder is a field reused for every request, so the previous call's parameters have
        // to be cleared first.
        mTrafficUriBuilder.clearQuery();

        String querySource = null;
        // Sets the source parameter. VICS and probe together give "vics.probe", probe alone gives
        // "probe", and if neither is set the parameter is left out.
        if (bVics) {
            querySource = URL_PARAM_VICS;
        }

        if (bProbe) {

            if (querySource == null) {
                querySource = URL_PARAM_PROBE;
            } else {
                querySource += "." + URL_PARAM_PROBE;
            }
        }

        if (!TextUtils.isEmpty(querySource)) {
            mTrafficUriBuilder.appendQueryParameter(URL_PARAM_SOURCE_, querySource);
        }

        if (!TextUtils.isEmpty(requestedDate)) {
            mTrafficUriBuilder.appendQueryParameter(URL_PARAM_TRAFFIC_TIME_, requestedDate);
        }

        String meshListParam = createMeshParameter(meshList);
        if (!TextUtils.isEmpty(meshListParam)) {
            mTrafficUriBuilder.appendQueryParameter(URL_PARAM_MESH, meshListParam);
        }
        // The builder adds the user-supplied queries after the parameters above.
        return mTrafficUriBuilder.makeURL();
    }

    /**
     * Builds the URL and queues the request on the calling thread. Unlike postTraffic, it does not
     * check or set the busy flag.
     */
    public void checkTraffic(final List<String> meshList, boolean bVics, boolean bProbe, String requestedDate) {
        String url = makeURL(meshList, bVics, bProbe, requestedDate);

        downloadTraffic(meshList, url);
    }

    @Override
    public void setTrafficRequestListener(NTTrafficRequestListener listener) {
        mTrafficRequestListener = listener;
    }

    @Override
    public void onDestroy() {
        destroyRequest();
        // Clears the busy flag so that a later postTraffic is not turned away.
        mIsBussy = false;
    }

    @Override
    public void onPause() {
        // Cancels pending requests, which reaches the cancel listener and reports CANCEL for each.
        cancelRequest();
    }

    @Override
    public boolean postTraffic(final List<String> drawMeshList, final boolean isVics, final boolean isProbe, final String date) {
        if (!checkRequestable()) {
            return false;
        }
        // Returns false when an earlier post is still running or the executor has been shut down.
        // The flag is cleared once checkTraffic returns, which happens after the request is
        // queued, not when it completes.
        if (!mIsBussy && !mExecutor.isShutdown()) {
            mIsBussy = true;
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    checkTraffic(drawMeshList, isVics, isProbe, date);
                    mIsBussy = false;
                }
            });
            return true;
        }
        return false;
    }

}
