/*
 * Thin wrapper around a Volley RequestQueue built from the given context, offering add, cancel by
 * tag, and stop.
 */
package app.net.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * リクエストキュー
 */
public class WebRequestQueue {

    private final RequestQueue queue;

    public WebRequestQueue(Context context) {
        // Volley.newRequestQueue also starts the queue, so added requests are dispatched without
        // any further call.
        queue = Volley.newRequestQueue(context);
    }

    public void add(WebRequest<?> request) {
        queue.add(request);
    }

    public void cancelByTag(Object tag) {
        queue.cancelAll(tag);
    }

    public void stop() {
        queue.stop();
    }
}
