/*
 * Lazily created singleton that shares one WebRequestQueue among its users by reference count.
 * init creates the queue on the first reference, and addRequest forwards requests to it while it
 * exists. release on the last reference cancels requests with the given tag, stops the queue and
 * drops it, after which added requests are ignored.
 */
package com.sysazo.components.routesearch.search;

import android.content.Context;

import app.net.request.WebRequest;
import app.net.request.WebRequestQueue;

/**
 * リクエストキューを参照カウントで共有するホルダー.<br>
 */
public class SearchEngineHolder {

    private static SearchEngineHolder instance;
    private WebRequestQueue client;
    private int refCount = 0;

    private SearchEngineHolder() {
    }

    static SearchEngineHolder getInstance() {
        if (instance == null) {
            instance = new SearchEngineHolder();
        }
        return instance;
    }

    synchronized void init(final Context context) {
        if (refCount == 0) {
            client = new WebRequestQueue(context);
        }
        refCount++;
    }

    synchronized void addRequest(WebRequest<?> request) {
        if (client != null) {
            client.add(request);
        }
    }
    
    synchronized void release(Object tag) {
        // Releases past zero are ignored, so the count never goes negative.
        if (refCount <= 0) {
            return;
        }
        refCount--;
        if (refCount == 0) {
            client.cancelByTag(tag);
            client.stop();
            client = null;
        }
    }
}
