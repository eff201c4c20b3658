/*
 * Runs route searches on one background worker thread, fed through a queue with a single slot. A
 * submission is placed in the queue, and the worker takes it and calls the matching subclass
 * search between onSearchStarted and onRouteFinished. Subclasses supply the search methods and the
 * onCancel and onRelease hooks. The notify methods hand results to the callback, or free them when
 * there is none. awaitWorker and wakeWorker form a handshake on the worker object. release empties
 * the queue, calls onRelease and cancels the worker, after which every later submission is
 * refused.
 */
package com.sysazo.components.routesearch.search;

import map.regulation.RoadRegulation.CoordinateSystem;
import com.sysazo.components.routesearch.guidance.NTGuideLanguage;
import com.sysazo.components.routesearch.guidance.NTNvGuidanceResult;
import com.sysazo.components.routesearch.route.NTRouteSummary;
import com.sysazo.components.routesearch.route.RouteResultHolder;

import app.util.common.GlobalStringHolder;
import app.util.common.NtLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * A base class for object that provides route information.
 */
public abstract class RouteSearchBase implements Serializable {

    /**
     * Takes one request at a time from requestQueue and runs it until cancelled.
     */
    class SearchWorker extends Thread {
        /**
         * Volatile because cancel and isCancelled are called from threads other than the worker.
         */
        private volatile boolean cancelled;
        private boolean running;
        private boolean woken;

        boolean isCancelled() {
            return cancelled;
        }

        boolean isRunning() {
            return running;
        }

        /**
         * The flag is set before the interrupt so that, when the worker wakes from take, it
         * already sees cancelled and returns. In the reverse order it could retry take and keep
         * blocking.
         */
        void cancel() {
            cancelled = true;
            interrupt();
        }

        /**
         * The woken flag keeps a wake that arrives before awaitWork from being lost, since
         * notifyAll alone does nothing when no one is waiting.
         */
        synchronized void wakeUp() {
            woken = true;
            notifyAll();
        }

        /**
         * The while loop guards against spurious wakeups. Clearing woken makes each wake release
         * only one wait. On interrupt the thread's interrupt status is restored, and woken is left
         * unchanged.
         */
        synchronized void awaitWork() {
            try {
                while (!woken)
                    wait();
                woken = false;
            } catch (final InterruptedException e) {
                NtLogger.warnWithException(LOG_TAG, e);
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            // An interrupt without cancel just goes back to take; only cancel ends the loop.
            while (true) {
                final SearchRequest op;
                try {
                    op = requestQueue.take();
                } catch (final InterruptedException e) {
                    if (cancelled) {
                        return;
                    } else {
                        continue;
                    }
                }

                // running drives isWorking. The finally block resets it even when a search or
                // callback throws.
                running = true;

                try {
                    // These request codes are separate from the SearchType codes. 0 comes from
                    // submitRoute, 1 carries a RoutePoint for doSearch, 2 is a route check and 3
                    // is follow-road. Any other code does nothing.
                    switch (op.type) {
                        case 0: {
                            callback.onSearchStarted((NTRouteSection) op.payload);
                            searchNormal((NTRouteSection) op.payload);
                            callback.onRouteFinished((NTRouteSection) op.payload);
                            break;
                        }
                        case 1: {
                            final RoutePoint params = (RoutePoint) op.payload;
                            callback.onSearchStarted(params.getSection());
                            doSearch(params);
                            callback.onRouteFinished(params.getSection());
                            break;
                        }
                        case 2: {
                            callback.onSearchStarted((NTRouteSection) op.payload);
                            searchRouteCheck((NTRouteSection) op.payload);
                            callback.onRouteFinished((NTRouteSection) op.payload);
                            break;
                        }
                        case 3: {
                            callback.onSearchStarted((NTRouteSection) op.payload);
                            searchFollowRoad((NTRouteSection) op.payload);
                            callback.onRouteFinished((NTRouteSection) op.payload);
                            break;
                        }
                    }
                } finally {
                    running = false;
                }
            }
        }
    }

    /**
     * A queued unit of work whose payload type depends on the code: a RoutePoint for 1, an
     * NTRouteSection otherwise.
     */
    private static class SearchRequest {
        private final Object payload;
        private final int type;

        SearchRequest(final Object payload, final int type) {
            this.payload = payload;
            this.type = type;
        }
    }

    public interface SearchCallback {
        void onSearchStarted(NTRouteSection section);
        void onGuidanceResult(NTNvGuidanceResult guidanceResult);
        void onRouteResult(NTRouteSection section, RouteResultHolder routeResult);
        void onRouteFinished(NTRouteSection section);
        void onRouteSummaries(NTRouteSection searchSection, List<NTRouteSummary> summaries);
        void onRouteDetail(NTRouteSection section, SearchErrorType detail);
    }

    /**
     * Search kinds with the codes 0, 1, 2, 4, 5 and 6, plus -1 for NONE.
     */
    public enum SearchType {
        NORMAL(0),
        REROUTE(1),
        ROUTECHECK(2),
        FOLLOW_ROAD(4),
        BYWAY_ROUTE(5),
        BYWAY_ROUTE_CHECK(6),
        NONE(-1);
        private final int code;
        SearchType(final int code) {
            this.code = code;
        }
        public int getCode() {
            return code;
        }
    }

    private static final String LOG_TAG = RouteSearchBase.class.getSimpleName();

    private SearchCallback callback;
    private SearchWorker worker;
    /**
     * Capacity one: while one request is still waiting, offer fails and enqueueRequest returns
     * false instead of blocking. A request the worker has already taken no longer occupies the
     * slot.
     */
    private final BlockingQueue<SearchRequest> requestQueue = new ArrayBlockingQueue<>(1);
    private NTGuideLanguage guideLanguage = NTGuideLanguage.JA_JP;
    private int searchType;
    private final CoordinateSystem datum;

    public RouteSearchBase(final CoordinateSystem datum, final SearchCallback callback) {
        this.datum = datum;
        setCallback(callback);
    }

    /**
     * Synchronized so that two submitters cannot both see a null worker and start two threads.
     * Returns false when there is no callback, when the queue slot is full or when the stored
     * worker is cancelled.
     */
    private synchronized boolean enqueueRequest(final Object payload, final int request) {
        if (callback == null)
            return false;

        if (!requestQueue.offer(new SearchRequest(payload, request)))
            return false;

        SearchWorker w = worker;

        // The worker thread is created lazily on the first accepted request and then reused for
        // every later request. It is stored before it starts, so its first search finds itself
        // through getWorker() and waits for the answer.
        if (w == null) {
            worker = w = new SearchWorker();
            w.start();
        } else if (w.isCancelled())
            return false;

        worker = w;

        return true;
    }

    /**
     * Writes content to a file named with a millisecond timestamp and the suffix, inside the
     * directory held by GlobalStringHolder. Nothing is written for null or empty content or when
     * no directory is set.
     */
    static void dumpToFile(final byte[] content, final String fileSuffix) {
        if (content == null || content.length == 0)
            return;

        final String outPath = GlobalStringHolder.getValue();
        if (outPath == null)
            return;

        final SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        // The pattern yields 17 digits, so a suffix of route gives a name like <17
        // digits>_route.dat.
        final File outFile = new File(outPath, df.format(new Date()) + '_' + fileSuffix + ".dat");

        // The stream opens in append mode. An IOException is logged, not thrown.
        try {
            final FileOutputStream out = new FileOutputStream(outFile, true);
            out.write(content);
            out.close();
        } catch (final IOException e) {
            NtLogger.warnWithException(LOG_TAG, e);
        }
    }

    /**
     * getWorker hides a worker that is already cancelled, so cancel runs at most once through this
     * path.
     */
    private void cancelWorker() {
        final SearchWorker w = getWorker();
        if (w != null)
            w.cancel();
    }

    /**
     * Blocks the calling thread until wakeWorker is called. Returns at once when there is no live
     * worker.
     */
    void awaitWorker() {
        final SearchWorker w = getWorker();
        if (w != null)
            w.awaitWork();
    }

    protected abstract void onCancel();

    protected abstract void onRelease();

    /**
     * Drops only a request still waiting in the queue. A search already running is asked to stop
     * through onCancel, and only when the worker reports it is running.
     */
    public void clearRequests() {
        requestQueue.clear();

        if (isWorking())
            onCancel();
    }

    /**
     * The queue is emptied first so the worker takes nothing new. Then the subclass releases its
     * resources, and finally the thread is cancelled. After this, getWorker returns null and
     * enqueueRequest refuses requests.
     */
    public void release() {
        clearRequests();

        onRelease();

        cancelWorker();
    }

    /**
     * release runs even if super.finalize throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
        } finally {
            release();
        }
    }

    public NTGuideLanguage getGuideLanguage() {
        return guideLanguage;
    }

    public SearchCallback getCallback() {
        return callback;
    }

    public CoordinateSystem getDatum() {
        return datum;
    }

    /**
     * A cancelled worker counts as absent, so isWorking, awaitWorker and wakeWorker do nothing
     * once it is cancelled.
     */
    SearchWorker getWorker() {
        final SearchWorker w = worker;
        if (w == null || w.isCancelled())
            return null;
        return w;
    }

    public int getSearchType() {
        return searchType;
    }

    protected abstract boolean doSearch(RoutePoint params);

    public boolean isWorking() {
        final SearchWorker w = getWorker();
        return w != null && w.isRunning();
    }

    /**
     * The result must not be left without an owner. With no callback it is released here;
     * otherwise the callback receives it.
     */
    void notifyRouteResult(final NTRouteSection section, final RouteResultHolder result) {
        final SearchCallback callback = getCallback();
        if (callback == null)
            result.release();
        else
            callback.onRouteResult(section, result);
    }

    void notifyRouteDetail(final NTRouteSection section, final SearchErrorType detail) {
        final SearchCallback callback = getCallback();
        if (callback != null)
            callback.onRouteDetail(section, detail);
    }

    void notifyRouteSummaries(final NTRouteSection section, final List<NTRouteSummary> summaries) {
        final SearchCallback callback = getCallback();
        if (callback != null)
            callback.onRouteSummaries(section, summaries);
    }

    /**
     * As with route results, guidance with no callback is destroyed here instead of being dropped.
     */
    void notifyGuidance(final NTRouteSection searchSection, final NTNvGuidanceResult guidanceResult) {
        final SearchCallback callback = getCallback();
        if (callback == null)
            guidanceResult.destroy();
        else
            callback.onGuidanceResult(guidanceResult);
    }

    protected abstract boolean searchNormal(NTRouteSection searchSection);

    protected abstract boolean searchFollowRoad(NTRouteSection searchSection);

    protected abstract boolean searchRouteCheck(NTRouteSection searchSection);

    void wakeWorker() {
        final SearchWorker w = getWorker();
        if (w != null)
            w.wakeUp();
    }

    /**
     * A null callback makes enqueueRequest refuse new requests and makes the notify methods free
     * or drop results.
     */
    public void setCallback(final SearchCallback callback) {
        this.callback = callback;
    }

    /**
     * Queues request code 0, which the worker runs through searchNormal. Returns false when the
     * request is refused.
     */
    public boolean submitRoute(final NTRouteSection searchSection) {
        return enqueueRequest(searchSection, 0);
    }
}
