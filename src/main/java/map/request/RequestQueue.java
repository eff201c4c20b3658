/*
 * Orders map web requests by priority in a bounded pending list and feeds them to a
 * WebRequestQueue dispatcher, with at most four in flight. submit places a request through
 * enqueue, cancels whatever falls past the queue type's limit, then calls dispatchNext. Each
 * finished request calls post, which frees a slot, runs its completion on a four-thread pool and
 * dispatches the next. The pending list and active count are shared state guarded by the instance
 * monitor, and cancellations run on one separate thread.
 */
package map.request;

import android.content.Context;

import app.net.request.WebRequest;
import app.net.request.WebRequestQueue;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * リクエストキュー.
 * 本クラスではリクエストの管理を行う.
 */
public class RequestQueue implements WebRequest.EndRequestListener {

    /** 稼働中のリクエスト実行スレッドの最大数. */
    private static final int ACTIVE_QUEUE_MAX = 4;

    /** リクエストディスパッチャ. */
    private final WebRequestQueue dispatcher;
    /** 稼働中のリクエスト実行スレッド数. */
    private int activeCount = 0;
    /** リクエスト実行スレッドプール. */
    private final ExecutorService executor;
    /** キャンセル専用スレッド. */
    private final ExecutorService cancelExecutor;
    /**
     * Kept from highest to lowest priority with FORCE entries at the head; dispatchNext always
     * takes from the head.
     */
    private LinkedList<MapRequest> pendingRequests;

    /**
     * Caps the pending list length, not the in-flight count: 1 for MAIN, 20 for SUB.
     */
    private int maxConcurrent;

    /**
     * コンストラクタ.
     * 作成されたインスタンスはすぐにリクエスト実行可能.
     * @param context コンテキスト
     */
    public RequestQueue(final Context context, QueueType type) {
        dispatcher = new WebRequestQueue(context);
        executor = Executors.newFixedThreadPool(ACTIVE_QUEUE_MAX);
        cancelExecutor = Executors.newSingleThreadExecutor();
        pendingRequests = new LinkedList<>();

        if (type == QueueType.MAIN) {
            maxConcurrent = 1;
        } else {
            maxConcurrent = 20;
        }
    }

    /**
     * リクエスト処理の完了通知.
     */
    @Override
    public synchronized void post(final Runnable runnable) {
        if (executor.isShutdown()) {
            return;
        }
        // Frees the finished request's slot first, so the dispatchNext below can hand one waiting
        // request over.
        activeCount--;
        executor.execute(runnable);
        dispatchNext();
    }

    /** 次のリクエストの処理を待機キューから取得してディスパッチャに渡す. */
    private void dispatchNext() {
        // At most ACTIVE_QUEUE_MAX (4) requests go to the dispatcher at once; the rest wait until
        // post frees a slot.
        if (activeCount >= ACTIVE_QUEUE_MAX) {
            return;
        }
        if (pendingRequests.size() == 0) {
            return;
        }
        activeCount++;
        final WebRequest request = (WebRequest) pendingRequests.pollFirst();
        request.setEndRequestListener(this);
        dispatcher.add(request);
    }

    /**
     * 新規リクエストの追加.
     * @param request リクエスト
     * @return 追加されたらtrue。追加されなかったらfalse
     */
    private boolean enqueue(final MapRequest request) {
        final RequestPriority priority = request.getMapRequestPriority();
        // 優先度が最高(Force)もしくは待機キューが空の場合
        if (priority == RequestPriority.FORCE || pendingRequests.size() == 0) {
            pendingRequests.addFirst(request);
            return true;
        }

        final MapRequest tail = pendingRequests.getLast();
        // Example on MAIN with limit 1 and pending [NORMAL]: a LOW request is refused here, while
        // HIGH passes.
        if (pendingRequests.size() >= maxConcurrent && priority.compare(tail.getMapRequestPriority()) < 0) {
            // 待機キューが満杯で、キュー末尾の優先順位よりも低いので追加しない
            return false;
        }
        // Inserts before the first entry of equal or lower priority, so a new request goes ahead
        // of older ones of the same level. For example, [MAX, NORMAL, LOW] plus a NORMAL gives
        // [MAX, new NORMAL, NORMAL, LOW].
        for (int i = 0; i < pendingRequests.size(); i++) {
            final int c = priority.compare(pendingRequests.get(i).getMapRequestPriority());
            if (c >= 0) {
                pendingRequests.add(i, request);
                return true;
            }
        }
        pendingRequests.addLast(request);
        return true;
    }

    /**
     * リクエストを発行するメソッド.
     * @param request リクエスト
     */
    public synchronized void submit(final MapRequest request) {
        // 新規リクエストを待機キューに追加
        final boolean added = enqueue(request);
        if (!added) {
            // A refused request is cancelled on the caller's thread, unlike requests trimmed
            // below.
            request.cancel();
            return;
        }

        // Trims from the tail down to the limit, cancelling each dropped request on the cancel
        // thread. It stops at a FORCE tail, so FORCE entries can keep the list over the limit.
        // With [HIGH, NORMAL] on MAIN, NORMAL is dropped.
        while (pendingRequests.size() > maxConcurrent) {
            final MapRequest removed = pendingRequests.getLast();
            if (removed.getMapRequestPriority() == RequestPriority.FORCE) {
                break;
            }
            cancelAsync(removed);
            pendingRequests.remove(removed);
        }
        dispatchNext();
    }

    /**
     * タグに紐づけられたリクエストを取得し、該当したものに対してキャンセル処理を実行する.
     * タグに対して送信中、もしくは待ち受け中のリクエストをキャンセルする.
     * @param tag タグ
     */
    public synchronized void cancelByTag(Object tag) {
        final Iterator<MapRequest> iterator = pendingRequests.iterator();
        while (iterator.hasNext()) {
            final MapRequest pendingRequest = iterator.next();
            if (pendingRequest.getTag().equals(tag)) {
                cancelAsync(pendingRequest);
                iterator.remove();
            }
        }
        dispatcher.cancelByTag(tag);
        // After the dispatcher cancels the tag's requests, the in-flight count restarts at zero so
        // later submits can dispatch up to four again.
        activeCount = 0;
    }

    /**
     * キャッシュの初期化.
     */
    public void clearCache() {
        dispatcher.stop();
    }

    /**
     * リクエストのキャンセルを別スレッドで行う.
     * @param request リクエスト
     */
    public synchronized void cancelAsync(final MapRequest request) {
        // Once the cancel thread is shut down, the request is left uncancelled.
        if (cancelExecutor.isShutdown()) {
            return;
        }
        cancelExecutor.execute(new Runnable() {
            @Override
            public void run() {
                request.cancel();
            }
        });
    }
}
