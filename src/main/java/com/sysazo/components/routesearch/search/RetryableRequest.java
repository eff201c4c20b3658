/*
 * Base for this package's web requests. It records its creation time in milliseconds and keeps a
 * local cancelled mark. The start time becomes the timestamp of parsed results and of
 * RequestQueue.getHeadTimestamp. The mark is only a flag that RequestQueue reads. setTimeoutMillis
 * installs a Volley policy with that timeout, no retries and no backoff multiplier.
 */
package com.sysazo.components.routesearch.search;

import app.net.request.WebRequest;
import app.net.request2.HeadersProvider;

import com.android.volley.DefaultRetryPolicy;

abstract class RetryableRequest<T> extends WebRequest<T> {
    private boolean cancelled = false;

    private long startTime = 0L;

    RetryableRequest(String url, HeadersProvider headersProvider,
                     SuccessListener<T> listener, ErrorListener errorListener) {
        super(url, headersProvider, listener, errorListener);
        startTime = System.currentTimeMillis();
    }

    public void setTimeoutMillis(int timeoutMillis) {
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeoutMillis, 0, 0f);
        setRetryPolicy(policy);
    }

    /**
     * リクエストをキャンセル済みにする.
     */
    void markCancelled() {
        cancelled = true;
    }

    /**
     * キャンセル済みかを返す.
     * @return true - キャンセル済み, false - キャンセルされていない
     */
    boolean isCancelled() {
        return cancelled;
    }

    /**
     * リクエストが生成された時刻を取得する.
     * @return リクエストを生成した時刻
     */
    public long getStartTime() {
        return startTime;
    }
}
