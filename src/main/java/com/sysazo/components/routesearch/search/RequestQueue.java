/*
 * Serializes route-search web requests for one owner. At most two requests wait in a deque, only
 * the head runs, and each finished request starts the next one on the shared SearchEngineHolder
 * queue. Starting a request tags it with this queue and registers this queue as its end listener,
 * so post is called when it ends. getHeadTimestamp marks the running head as cancelled, which lets
 * one replacement be submitted behind it. The constructor takes a reference on the holder, and
 * release gives it back once.
 */
package com.sysazo.components.routesearch.search;

import android.content.Context;

import app.net.request.WebRequest;

import java.util.ArrayDeque;

/**
 * ルート探索のリクエストキュー. <br>
 */
public class RequestQueue<T> implements WebRequest.EndRequestListener {

    private final ArrayDeque<WebRequest<T>> queue = new ArrayDeque<>();
    private final SearchEngineHolder manager = SearchEngineHolder.getInstance();

    /**
     * コンストラクタ.<br>
     * @param context コンテキスト
     */
    public RequestQueue(final Context context) {
        // Each queue takes one reference on the shared holder; until release is called, the shared
        // queue stays alive.
        manager.init(context);
    }

    private void startRequest(final WebRequest<T> request) {
        // キュー登録
        request.setEndRequestListener(this);
        // タグをセットしキャンセルに備える
        request.setTag(this);

        manager.addRequest(request);
    }

    // 待機中のリクエストが無い、または先頭がキャンセル済みであれば追加できる.
    private boolean canAcceptRequest() {
        // Example: with one running head that is not cancelled, a second submit is refused. After
        // getHeadTimestamp marks the head cancelled, one more is accepted, making the size 2. A
        // third is then refused by the size check.
        if (queue.size() >= 2) {
            return false;
        }
        // The cast requires every queued request to be a RetryableRequest.
        final RetryableRequest<T> first = (RetryableRequest<T>) queue.peek();
        return first == null || first.isCancelled();
    }

    // リクエスト後処理
    @Override
    public synchronized void post(Runnable runnable) {

        // キューから破棄
        WebRequest<T> first = queue.poll();
        // A null head means nothing is queued, so the runnable is dropped without being run.
        if (first == null) {
            return;
        }

        // 後処理は別スレッドで実行する
        new Thread(runnable).start();

        // 次のリクエストがあれば登録
        WebRequest<T> next = queue.peek();
        if (next != null) {
            startRequest(next);
        }
    }

    /**
     * 先頭のリクエストをキャンセル済みにし、そのタイムスタンプを取得する.<br>
     * 先頭がキャンセル済みで後続のリクエストがある場合は、後続を取り除きそのタイムスタンプを返す.
     * @return タイムスタンプ、該当するリクエストが無い場合は -1
     */
    public synchronized long getHeadTimestamp() {

        // トップを取り出し、なにもなければなにもせずに、返す.
        RetryableRequest<T> first = (RetryableRequest<T>) queue.peekFirst();
        if (first == null) {
            return -1L;
        }

        if (!first.isCancelled()) {
            // トップがキャンセル済みでなければキャンセルし、先頭のタイムスタンプを返す.
            first.markCancelled();
            return first.getStartTime();
        } else if (queue.size() == 2) {
            // キャンセル済みの場合、そのあとのリクエストをとりだし返す
            WebRequest<T> second = queue.removeLast();
            // The second request was never started, because only the head is started, so it is
            // just dropped from the queue and its creation time is returned.
            return ((RetryableRequest<T>) second).getStartTime();
        } else {
            return -1L;
        }
    }

    private boolean released;

    /**
     * キューを解放する. The constructor took one reference on the shared engine, so only the
     * first call gives it back (RouteSearchBase releases again from finalize).
     */
    public synchronized void release() {
        if (!released) {
            released = true;
            manager.release(this);
        }
    }

    /**
     * リクエストをキューに追加する。キューの先頭になった場合はすぐにリクエスト開始する.<br>
     * 追加できない状態の場合は失敗する。
     * @param request 追加するリクエスト
     * @return true:追加に成功 false:追加に失敗
     */
    public synchronized boolean submit(final WebRequest<T> request) {

        if (request == null) {
            return false;
        }

        if (!canAcceptRequest()) {
            return false;
        }

        // キューに登録
        queue.offer(request);

        // 先頭に到達している場合はリクエスト開始
        if (queue.size() == 1) {
            startRequest(request);
        }
        return true;
    }
}
