package map.request;

import app.net.request.WebRequest;
import app.net.request2.HeadersProvider;

import com.android.volley.DefaultRetryPolicy;

/**
 * リトライ機能を持ったリクエスト.
 */
public abstract class RetryMapRequest<T> extends WebRequest<T> implements MapRequest {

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
    public RetryMapRequest(final String url, final HeadersProvider headersProvider,
            final WebRequest.SuccessListener<T> successListener,
            final WebRequest.ErrorListener errorListener,
            final OnCancelListener onCancelListener) {
        // Every request starts at NORMAL priority; call setMapRequestPriority before submitting,
        // since RequestQueue reads the priority only when it enqueues.
        super(url, headersProvider, successListener, errorListener);
        mPriority = RequestPriority.NORMAL;
        mOnCancelListener = onCancelListener;
        // 20000 ms timeout, 1 retry and backoff multiplier 1, so the retry waits up to 40000 ms.
        setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
    }

    @Override
    public void cancel() {
        // The cancel listener runs after the base cancel, on whatever thread calls cancel;
        // RequestQueue calls it from its cancel thread.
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
