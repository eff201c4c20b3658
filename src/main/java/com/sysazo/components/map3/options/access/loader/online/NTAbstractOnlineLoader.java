/*
 * A base for loaders that send map requests through a RequestQueue and limit how often requests
 * are sent after a failure. Requests are tagged with the loader, so cancelRequest removes only
 * this loader's requests. Subclasses turn Volley errors into an NTRequestResult through
 * onRequestError and report it with onEndMapRequest. That method updates the shared back-off state
 * and then notifies the result listener. checkRequestable reads the same state, the last failure
 * time and the interval in milliseconds, to decide whether a new request may go out.
 */
package com.sysazo.components.map3.options.access.loader.online;

import android.content.Context;

import map.request.BaseMapRequest;
import map.request.RequestQueue;
import map.request.RetryCancelRequest;
import map.request.RetryMapRequest;
import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * オンライン用ローダの基底クラス.
 */
public abstract class NTAbstractOnlineLoader {

    /**
     * リクエストハンドラ.
     */
    private final RequestQueue mRequestHandler;

    /**
     * コンテキスト.
     */
    protected final Context mContext;

    /**
     * リクエストヘッダを扱うリスナ.
     */
    protected final HeadersProvider mWebHeaderListener;

    /**
     * リクエストクエリを扱うリスナ.
     */
    protected final QueriesProvider mWebQueryListener;

    /**
     * リクエストの結果通知.
     */
    public enum NTRequestResult {
        /**
         * 成功.<br>
         * リクエストの結果が成功であること.
         */
        SUCCESS,

        /**
         * 失敗.<br>
         * リクエストの結果が失敗であること.
         */
        FAILURE,

        /**
         * 未接続.<br>
         * リクエストの結果が未接続であること.
         */
        NO_CONNECTION,

        /**
         * タイムアウト.<br>
         * リクエストの結果がタイムアウトであること.
         */
        TIMEOUT,

        /**
         * キャンセル.<br>
         * リクエストの結果がキャンセルであること.(通知なし)
         */
        CANCEL,
    }

    /**
     * リクエスト完了の通知リスナ.
     */
    private NTOnMapRequestResultListener mOnRequestResultListener;

    // リクエストインターバルチェック関連の設定値.
    private static final long DEFAULT_FAILURE_TIME = 0;
    /**
     * An interval of zero means checkRequestable passes as soon as the counters have been reset.
     */
    private static final long DEFAULT_INTERVAL = 0;
    /**
     * The base unit for failure back-off and also the fixed wait after a no-connection error, in
     * milliseconds (2 s).
     */
    private static final long FAILURE_INTERVAL_MIN = 2000;
    /**
     * Upper limit for the back-off interval, 240000 ms (4 min).
     */
    private static final long FAILURE_INTERVAL_MAX = 240000;
    /**
     * The fixed wait after a timeout, 10000 ms (10 s), which replaces any back-off built up so
     * far.
     */
    private static final long TIMEOUT_INTERVAL = 10000;

    /**
     * 失敗回数.
     */
    private int mFailureCount;

    /**
     * 最後の失敗時間.
     */
    private long mLastFailureTime;

    /**
     * リクエストの間隔.
     */
    private long mRequestInterval;

    /**
     * コンストラクタ.
     *
     * @param context         コンテキスト
     * @param requestHandler  リクエストハンドラ
     * @param webHeaderParams ヘッダを保持したリスナ
     */
    public NTAbstractOnlineLoader(Context context, RequestQueue requestHandler, HeadersProvider webHeaderParams) {
        // Creates a loader with no query provider.
        this(context, requestHandler, webHeaderParams, null);
    }

    /**
     * コンストラクタ.
     *
     * @param context         コンテキスト
     * @param requestHandler  リクエストハンドラ
     * @param webHeaderParams ヘッダを保持したリスナ
     * @param webQueryParams  クエリを保持したリスナ
     */
    public NTAbstractOnlineLoader(Context context, RequestQueue requestHandler, HeadersProvider webHeaderParams, QueriesProvider webQueryParams) {
        mContext = context;
        mRequestHandler = requestHandler;
        mWebHeaderListener = webHeaderParams;
        mWebQueryListener = webQueryParams;
        // Starts in the "never failed" state, so the first request is allowed.
        resetFailureCounters();
    }

    /**
     * A last failure time of zero is the marker checkRequestable uses for "no failure recorded".
     */
    private void resetFailureCounters() {
        mFailureCount = 0;
        mLastFailureTime = DEFAULT_FAILURE_TIME;
        mRequestInterval = DEFAULT_INTERVAL;
    }

    /**
     * リクエスト可能かどうかのチェック.
     *
     * @return リクエストが可能な場合true、リクエストが不可能な場合false
     */
    public synchronized boolean checkRequestable() {
        // With no failure recorded, the request is allowed at once. Otherwise it is allowed once
        // the interval has passed; for example, after a failure at time t with a 2000 ms interval,
        // requests are refused until t+2000.
        if (mLastFailureTime == DEFAULT_FAILURE_TIME) {
            return true;
        }
        // 前回のリクエスト失敗時刻からの経過時間を取得
        long now_time = System.currentTimeMillis();
        // リクエスト失敗時刻からリクエスト間隔まで経過しているか調べる
        return mRequestInterval <= now_time - mLastFailureTime;
    }

    /**
     * リクエスト成功時の間隔計算.
     */
    private void calcSuccessInterval() {
        // A success inside a back-off window clears nothing, so the failure count keeps growing
        // across that window; this runs under the lock held by onEndMapRequest.
        long now_time = System.currentTimeMillis();
        // リクエスト失敗時からリクエスト間隔経過しているか調べる
        if (mRequestInterval <= now_time - mLastFailureTime) {
            // 失敗関連の数値をクリア
            resetFailureCounters();
        }
    }

    /**
     * リクエスト失敗時の間隔計算.
     */
    private void calcFailureInterval() {
        // Failures that arrive while a window is still open are ignored, so a burst of failures
        // from requests already in flight counts once.
        synchronized (this) {
            long nowTime = System.currentTimeMillis();
            // リクエスト間隔が経過しているか
            if (mRequestInterval <= nowTime - mLastFailureTime) {
                // リクエスト失敗回数を増やす
                mFailureCount++;
                // リクエスト失敗時刻を設定
                mLastFailureTime = nowTime;
                // リクエスト間隔が最大値以下の場合
                if (mRequestInterval < FAILURE_INTERVAL_MAX) {
                    // リクエスト間隔を計算
                    long increase = mFailureCount * mFailureCount * FAILURE_INTERVAL_MIN / 2;
                    // The growth is quadratic with jitter of up to 100%. For example, the first
                    // failure adds 1*1*2000/2=1000 plus 0 to 999, giving 1000 to 1999 ms; the
                    // second adds 4000 to 7999 more; the third adds 9000 to 17999 more.
                    mRequestInterval += increase + (long) (Math.random() * increase);
                    // リクエスト間隔が上限値を越えないかをチェック
                    if (mRequestInterval > FAILURE_INTERVAL_MAX) {
                        // The interval is clamped at 240000 ms, and after that the check above
                        // stops any further growth.
                        mRequestInterval = FAILURE_INTERVAL_MAX;
                    }
                }
            }
        }
    }

    /**
     * リクエストのタイムアウトの間隔計算.
     */
    private synchronized void calcTimeoutInterval() {
        // A timeout sets a flat 10 s wait and leaves the failure count unchanged, so a later
        // FAILURE goes on from the earlier count.
        long now_time = System.currentTimeMillis();
        // リクエスト間隔が経過しているか
        if (mRequestInterval <= now_time - mLastFailureTime) {
            // リクエスト失敗時刻を設定
            mLastFailureTime = now_time;
            // リクエスト間隔を設定
            mRequestInterval = TIMEOUT_INTERVAL;
        }
    }

    /**
     * リクエスト接続失敗時の間隔計算.
     */
    private synchronized void calcNoConnectionInterval() {
        // No connection sets a flat 2 s wait, which also replaces a longer back-off once the
        // current window has ended.
        long now_time = System.currentTimeMillis();
        // リクエスト間隔が経過しているか
        if (mRequestInterval <= now_time - mLastFailureTime) {
            // リクエスト失敗時刻を設定
            mLastFailureTime = now_time;
            // リクエスト間隔を設定
            mRequestInterval = FAILURE_INTERVAL_MIN;
        }
    }

    /**
     * リクエスト完了リスナの設定.
     *
     * @param listener リスナ
     */
    public void setOnMapRequestResultListener(NTOnMapRequestResultListener listener) {
        mOnRequestResultListener = listener;
    }

    /**
     * リクエスト完了リスナのクリア.
     */
    public void clearOnMapRequestResultListener() {
        mOnRequestResultListener = null;
    }

    /**
     * リクエストの追加.
     *
     * @param request リクエストクラス
     */
    public void addRequest(BaseMapRequest request) {
        // Tagging with this loader lets cancelRequest cancel only the requests this instance
        // submitted.
        request.setTag(this);
        mRequestHandler.submit(request);
    }

    /**
     * リクエストの追加.
     *
     * @param request リクエストクラス
     */
    public void addRequest(RetryMapRequest request) {
        request.setTag(this);
        mRequestHandler.submit(request);
    }

    /**
     * リトライ処理も行うリクエストの追加.
     *
     * @param request リクエストクラス
     */
    public void addRequest(RetryCancelRequest request) {
        request.setTag(this);
        mRequestHandler.submit(request);
    }

    /**
     * リクエストのキャンセル.
     */
    public void cancelRequest() {
        // Cancels by tag, so only requests added through addRequest on this instance are affected.
        mRequestHandler.cancelByTag(this);
    }

    /**
     * 通信完了時の処理.
     *
     * @param result リクエストの実行結果
     */
    public synchronized void onEndMapRequest(NTRequestResult result) {
        // A cancel changes neither the interval state nor the listener; nothing is reported.
        if (result == NTRequestResult.CANCEL) {
            // キャンセル時は何もしない
            return;
        }
        // レスポンスを受け取ってから一定時間、リクエストを出さないようにするため間隔のチェックをする
        switch (result) {
            case SUCCESS:
                calcSuccessInterval();
                break;
            case FAILURE:
                calcFailureInterval();
                break;
            case NO_CONNECTION:
                calcNoConnectionInterval();
                break;
            case TIMEOUT:
                calcTimeoutInterval();
                break;
            // All four results left after the CANCEL check have their own case, so nothing reaches
            // here.
            default:
                // 該当なし
                break;
        }
        // 通信が完了したら結果をリスナに通知する
        if (mOnRequestResultListener != null) {
            // FAILURE, NO_CONNECTION and TIMEOUT are all reported as onRequestFailure, and the
            // listener cannot tell them apart.
            if (result == NTRequestResult.SUCCESS) {
                mOnRequestResultListener.onRequestSuccess();
            } else {
                mOnRequestResultListener.onRequestFailure();
            }
        }
    }

    /**
     * キャッシュの破棄.
     */
    public void destroyRequest() {
        mRequestHandler.clearCache();
    }

    /**
     * 通信エラー時の呼び出し.<br>
     *
     * @param e 通信エラーが発生した時のエラー情報
     * @return エラーに対応するリクエストの結果
     */
    protected NTRequestResult onRequestError(VolleyError e) {
        // 通信結果(通信なし、タイムアウト、その他エラー)を通知
        if (e instanceof NoConnectionError) {
            // NoConnectionError is checked before TimeoutError; any other VolleyError counts as a
            // general FAILURE.
            return NTRequestResult.NO_CONNECTION;
        } else if (e instanceof TimeoutError) {
            return NTRequestResult.TIMEOUT;
        } else {
            return NTRequestResult.FAILURE;
        }
    }

    /**
     * 通信キャンセル時の呼び出し.<br>
     *
     * @return キャンセルを示すリクエストの結果
     */
    protected NTRequestResult onRequestCancel() {
        return NTRequestResult.CANCEL;
    }
}
