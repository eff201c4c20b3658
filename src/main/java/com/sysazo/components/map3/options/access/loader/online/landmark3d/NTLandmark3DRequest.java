/*
 * Downloads landmark 3D data as a request whose response is delivered as a list of named buffers.
 * The base request drives parsing: onParseStart creates the list, onParseEntry appends each entry
 * with its name in the order given, and getSuccessResponse hands that list to the success
 * listener.
 */
package com.sysazo.components.map3.options.access.loader.online.landmark3d;

import com.android.volley.DefaultRetryPolicy;
import map.request.MapRequest;
import map.request.RetryCancelRequest;
import app.net.request2.HeadersProvider;
import app.net.request.WebRequest;

import com.sysazo.components.map3.options.access.loader.INTLandmark3DLoader;

import java.util.LinkedList;
import java.util.List;

public class NTLandmark3DRequest extends RetryCancelRequest<List<INTLandmark3DLoader.NTLandmark3DBuffer>> {

    /**
     * 300000 ms is five minutes.
     */
    private static final int TIMEOUT_MS = 300000;

    protected List<INTLandmark3DLoader.NTLandmark3DBuffer> mLandmark3DList;

    public NTLandmark3DRequest(String url, HeadersProvider headersProvider, WebRequest.SuccessListener<List<INTLandmark3DLoader.NTLandmark3DBuffer>> successListener, WebRequest.ErrorListener errorListener, MapRequest.OnCancelListener requesterListener) {
        super(url, headersProvider, successListener, errorListener, requesterListener);
        // Arguments are initial timeout, one retry, and a backoff multiplier of 1.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 1, 1));
    }

    @Override
    protected boolean onParseEntry(String entryName, byte[] entryBuffer) {
        mLandmark3DList.add(new INTLandmark3DLoader.NTLandmark3DBuffer(entryName, entryBuffer));
        return true;
    }

    @Override
    protected void onParseStart() {
        // A fresh list for each parse, so entries from an earlier parse never carry over.
        mLandmark3DList = new LinkedList<>();
    }

    @Override
    protected List<INTLandmark3DLoader.NTLandmark3DBuffer> getSuccessResponse() {
        return mLandmark3DList;
    }

}
