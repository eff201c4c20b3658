package map.request;

import app.net.request.WebRequest;
import app.net.request.ZipWebRequest;
import app.net.request2.HeadersProvider;

import com.android.volley.DefaultRetryPolicy;

/**
 * リトライ機能を持ったリクエスト.
 */
public abstract class RetryCancelRequest<T> extends ZipWebRequest<T> implements MapRequest {

    /** 優先度. */
    private RequestPriority mPriority;
    /** 解除リスナー. */
    private OnCancelListener mOnCancelListener = null;

    /**
     * コンストラクタ.
     *
     * @param url URL
     * @param headersProvider ヘッダを提供するクラス
     * @param successListener 成功リスナー
     * @param errorListener エラーリスナー
     * @param onCancelListener 解除リスナー
     */
    public RetryCancelRequest(final String url, final HeadersProvider headersProvider,
            final WebRequest.SuccessListener<T> successListener,
            final WebRequest.ErrorListener errorListener,
            final OnCancelListener onCancelListener) {
        // Same setup as RetryMapRequest, but built on ZipWebRequest; both start at NORMAL
        // priority.
        super(url, headersProvider, successListener, errorListener);
        mPriority = RequestPriority.NORMAL;
        mOnCancelListener = onCancelListener;
        // Two tries: the first waits up to 20000 ms, and the backoff multiplier of 1 doubles that
        // for the retry.
        setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
    }

    @Override
    public void cancel() {
        // The listener is optional; with null, cancel only cancels the base request.
        super.cancel();
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel();
        }
    }

    @Override
    public RequestPriority getMapRequestPriority() {
        return mPriority;
    }

    /**
     * 優先度のセッター.
     * @param priority 優先度
     */
    public void setMapRequestPriority(final RequestPriority priority) {
        mPriority = priority;
    }
}
