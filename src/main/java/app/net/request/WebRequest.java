/*
 * Base Volley request that issues GET requests with response caching off and adds headers from an
 * optional provider. Parsing is handed to subclasses through a WebResponse wrapper that gunzips
 * gzip bodies. Success and error callbacks do not run directly. Each listener wraps its callback
 * in a Runnable and posts it through the EndRequestListener set by setEndRequestListener. If none
 * is set, the callback is dropped.
 */
package app.net.request;

import android.text.TextUtils;

import app.util.common.GzipUtil;
import app.net.request2.CallbackDispatcher;
import app.net.request2.HeadersProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * ベースとなるリクエスト
 */
public abstract class WebRequest<T> extends Request<T> {

    private static final String TAG = WebRequest.class.getSimpleName();

    private final ErrorListener mErrorListener;
    private final SuccessListener<T> mSuccessListener;

    private HeadersProvider mWebRequestListener;

    public WebRequest(String url, HeadersProvider webRequestListener, SuccessListener<T> listener, ErrorListener errorListener) {
        super(Request.Method.GET, url, errorListener);
        // Volley will not store this request's responses in its cache.
        setShouldCache(false);

        mWebRequestListener = webRequestListener;
        mSuccessListener = listener;
        mErrorListener = errorListener;
    }

    @Override
    protected final void deliverResponse(T response) {
        // Requires a non-null success listener; the result then reaches onSuccess only through the
        // listener's EndRequestListener.
        mSuccessListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> baseHeaders = super.getHeaders();

        // Copies the base headers so the map returned by Request.getHeaders is not changed;
        // provider headers with the same name replace base ones.
        Map<String, String> headers = new HashMap<>(baseHeaders);
        if (mWebRequestListener != null) {
            Map<String, String> result = mWebRequestListener.getHeaders();
            if (result != null) {
                headers.putAll(result);
            }
        }

        // The dispatcher is fired on every getHeaders call, after the header map has been
        // assembled.
        CallbackDispatcher.getInstance().fireListener();
        return headers;
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        // Wraps the raw response so subclasses read bodies through getData, which handles
        // Content-Encoding.
        WebResponse ntResponse = new WebResponse(response);
        return parseNTNetworkResponse(ntResponse);
    }

    /**
     * レスポンスの解析を行う。
     * @param response　レスポンス
     * @return レスポンスの解析結果を反映させたレスポンス
     */
    protected abstract Response<T> parseNTNetworkResponse(WebResponse response);

    /**
     * Both listeners share one EndRequestListener, so success and error callbacks are posted the
     * same way; both listeners must be non-null here.
     */
    public void setEndRequestListener(EndRequestListener listener) {
        mSuccessListener.setEndRequestListener(listener);
        mErrorListener.setEndRequestListener(listener);
    }

    /**
     * リクエスト終了時にコールバックを受け取る。
     */
    public interface EndRequestListener {
        void post(Runnable runnable);
    }

    public static abstract class ErrorListener extends ListenerBase implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(final VolleyError error) {
            onEndRequest(new Runnable() {
                @Override
                public void run() {
                    onError(error);
                }
            });
        }

        public abstract void onError(VolleyError error);
    }

    public static abstract class SuccessListener<T> extends ListenerBase implements Response.Listener<T> {
        @Override
        public final void onResponse(final T response) {
            onEndRequest(new Runnable() {
                @Override
                public void run() {
                    onSuccess(response);
                }
            });
        }

        public abstract void onSuccess(T response);
    }

    private static abstract class ListenerBase {

        private EndRequestListener mOnEndRequestListener;

        public void onEndRequest(Runnable runnable) {
            // With no EndRequestListener set, the Runnable is dropped and onSuccess or onError is
            // never called.
            if (mOnEndRequestListener != null) {
                mOnEndRequestListener.post(runnable);
            }
        }

        public void setEndRequestListener(EndRequestListener listener) {
            mOnEndRequestListener = listener;
        }
    }

    public static class WebResponse {

        private final NetworkResponse response;

        WebResponse(NetworkResponse response) {
            this.response = response;
        }

        public Cache.Entry getCacheEntry() {
            // Builds a cache entry from the response headers; ZipWebRequest attaches it to its
            // success result.
            return HttpHeaderParser.parseCacheHeaders(this.response);
        }

        public byte[] getData() throws UnsupportedEncodingException {
            Map<String, String> headers = response.headers;

            String contentEncode = headers.get("Content-Encoding");
            // No header or an empty value returns the raw bytes; "gzip" in any letter case is
            // decompressed; any other value, such as "deflate", throws.
            if (! TextUtils.isEmpty(contentEncode)) {
                if (contentEncode.equalsIgnoreCase("gzip")) {
                    return GzipUtil.gunzip(response.data);
                } else {
                    throw new UnsupportedEncodingException("Unsupported Content-Encoding : " + contentEncode);
                }
            }

            return response.data;
        }

        public Map<String, String> getHeaders2() {
            return response.headers;
        }
    }
}
