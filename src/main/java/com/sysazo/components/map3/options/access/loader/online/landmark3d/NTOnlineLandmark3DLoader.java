/*
 * Fetches landmark 3D data online, with a state field that allows at most one download per
 * instance at a time. postLandmark3D hands work to a single background thread, downloadLandmerk3D
 * builds the URL and queues an NTLandmark3DRequest, and its listeners report to
 * endLandmark3DRequest. That method records the outcome and forwards it to the base class. The
 * state goes from NONE to PROCESS and back to NONE only on cancel; any other outcome leaves it
 * COMPLET, so later posts are ignored.
 */
package com.sysazo.components.map3.options.access.loader.online.landmark3d;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import map.request.MapRequest;
import map.request.RequestPriority;
import map.request.RequestQueue;
import map.request.RetryCancelRequest;
import app.net.request2.HeadersProvider;
import app.net.request.WebRequest;

import com.sysazo.components.map3.options.access.loader.INTLandmark3DLoader;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapRequestStates;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTOnlineLandmark3DLoader extends NTAbstractOnlineLoader implements INTLandmark3DLoader {

    /**
     * Landmark files are cached in cacheRootPath followed by "/objes".
     */
    private static final String OBJES_DIRECTORY = "/objes";

    private static final String URL_PARAM_VERSION = "version";
    private static final String URL_PARAM_SERIAL = "serial";

    /**
     * A single thread, so posted downloads run one after another.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private final String mCacheDirectoy;

    private final String mLandmark3DBaseUrl;

    private NTLandmark3DRequestListener mListener;

    private NTMapRequestStates mLandmark3DRequestState;

    /**
     * Set before work is handed to the executor and cleared once downloadLandmerk3D returns, which
     * blocks duplicate posts while a task is queued.
     */
    private boolean mIsBussy;

    public NTOnlineLandmark3DLoader(final Context context,
                                    final String baseUrl,
                                    final String cacheRootPath,
                                    final RequestQueue requestQueue,
                                    final HeadersProvider headerListener) {
        super(context, requestQueue, headerListener);
        mCacheDirectoy = cacheRootPath + OBJES_DIRECTORY;
        mLandmark3DBaseUrl = baseUrl;
        mLandmark3DRequestState = NTMapRequestStates.NONE;
    }

    /**
     * Checked again here because the state can change between posting and running; synchronized
     * together with endLandmark3DRequest so the state is read and written consistently.
     */
    private synchronized void downloadLandmerk3D(final String serial) {
        if (mLandmark3DRequestState != NTMapRequestStates.NONE) {
            return;
        }

        if (!checkRequestable()) {
            return;
        }

        mLandmark3DRequestState = NTMapRequestStates.PROCESS;

        WebRequest.SuccessListener<List<NTLandmark3DBuffer>> successListener = new WebRequest.SuccessListener<List<NTLandmark3DBuffer>>() {
            @Override
            public void onSuccess(List<NTLandmark3DBuffer> response) {
                // A response of zero or one buffer is reported as an unchanged version, and two or
                // more are passed on. mListener must be set before a response arrives.
                if (2 > response.size()) {
                    mListener.onSameVersion();
                } else {
                    mListener.onSuccess(response);
                }
                endLandmark3DRequest(NTRequestResult.SUCCESS);
            }
        };
        WebRequest.ErrorListener errorListener = new WebRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                // Connection and timeout errors are reported separately, and any other VolleyError
                // counts as FAILURE.
                if (error instanceof NoConnectionError) {
                    endLandmark3DRequest(NTRequestResult.NO_CONNECTION);
                    return;
                }

                if (error instanceof TimeoutError) {
                    endLandmark3DRequest(NTRequestResult.TIMEOUT);
                    return;
                }

                endLandmark3DRequest(NTRequestResult.FAILURE);
            }
        };
        MapRequest.OnCancelListener cancelListener = new MapRequest.OnCancelListener() {
            @Override
            public void onCancel() {
                // A cancel resets the state to NONE, so a later post can download again.
                endLandmark3DRequest(NTRequestResult.CANCEL);
            }
        };

        String url = makeLandmark3DUrl(serial);

        RetryCancelRequest<List<NTLandmark3DBuffer>> request = new NTLandmark3DRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(RequestPriority.NORMAL);
        addRequest(request);
    }

    /**
     * Every result except CANCEL leaves the state COMPLET, which blocks any further download by
     * this instance.
     */
    private synchronized void endLandmark3DRequest(NTRequestResult method) {
        switch (method) {
            case SUCCESS:
                mLandmark3DRequestState = NTMapRequestStates.COMPLET;
                break;

            case CANCEL:
                mLandmark3DRequestState = NTMapRequestStates.NONE;
                break;

            case TIMEOUT:
                mLandmark3DRequestState = NTMapRequestStates.COMPLET;
                break;

            case NO_CONNECTION:
                mLandmark3DRequestState = NTMapRequestStates.COMPLET;
                break;

            case FAILURE:
                mLandmark3DRequestState = NTMapRequestStates.COMPLET;
                break;

        }
        onEndMapRequest(method);
    }

    /**
     * For serial "42", this yields the base URL plus "?version=v1&serial=42". A null or empty
     * serial leaves out the serial parameter.
     */
    private String makeLandmark3DUrl(final String serial) {
        Uri.Builder builder = Uri.parse(mLandmark3DBaseUrl).buildUpon();
        builder.appendQueryParameter(URL_PARAM_VERSION, "v1");
        if (!TextUtils.isEmpty(serial)) {
            builder.appendQueryParameter(URL_PARAM_SERIAL, serial);
        }
        return builder.build().toString();
    }

    @Override
    public String getCacheDirectory() {
        return mCacheDirectoy;
    }

    @Override
    public void onDestroy() {
        destroyRequest();

        mIsBussy = false;
    }

    @Override
    public void onPause() {
        super.cancelRequest();
    }

    @Override
    public void postLandmark3D(final String serial) {
        // The checks run in this order: request state, then the busy flag, then whether the
        // executor has been shut down. If any check fails, the post is dropped silently.
        if (mLandmark3DRequestState != NTMapRequestStates.NONE) {
            return;
        }
        if (mIsBussy || mExecutor.isShutdown()) {
            return;
        }
        mIsBussy = true;

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                downloadLandmerk3D(serial);

                // Cleared once the request is queued or skipped, not when the response arrives;
                // the request state guards the time the request is in flight.
                mIsBussy = false;
            }
        });
    }

    @Override
    public void setLandmark3DRequestListener(NTLandmark3DRequestListener listener) {
        mListener = listener;
    }

}
