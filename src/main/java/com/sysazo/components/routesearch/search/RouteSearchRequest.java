package com.sysazo.components.routesearch.search;

import app.net.request.WebRequest;

public abstract class RouteSearchRequest extends WebRequest.ErrorListener {
    /**
     * This is 0 until setRequestId is called, and nothing here checks that ids are unique.
     */
    private long mRequestId;

    /**
     * @return the requestId
     */
    public long getRequestId() {
        return mRequestId;
    }

    /**
     * @param requestId the requestId to set
     */
    public void setRequestId(long requestId) {
        mRequestId = requestId;
    }
}
