/*
 * Matches positioning data against a single route kept in a native matcher and turns the native
 * answer into a RouteMatchResult with a state, a corrected location and a direction. Each instance
 * creates a native handle. setRoute passes the route's result pointer to native code,
 * matchPosition has native code update or re-read the match, and release destroys the handle.
 * routeLock guards the handle, the route and the per-route state (last GPS time and the end flag).
 * Until setRoute succeeds, matchPosition returns Error. The static block loads three libraries and
 * calls ndkInit before any instance is built.
 */
package com.sysazo.components.positioning.location;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.route.RouteResultHolder;

import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

public class NTNvRouteMatch {

    /** ネイティブのオブジェクトハンドル. */
    private long nativeHandle = ndkCreate();

    /** ルート評価結果. */
    public enum RouteMatchState {
        /** 評価エラー、評価できない場合はこの状態で返す. */
        Error,
        /** ルート上. */
        OnRoute,
        /** ルートに近い. */
        NearRoute,
        /** ルートから外れている. */
        OffRoute,
        /** ルートの終端. */
        EndRoute
    }

    /**
     * 評価結果.
     *
     */
    public static final class RouteMatchResult {
        private final RouteMatchState state;
        private final NTGeoLocation location;
        /**
         * Holds Integer.MIN_VALUE for every Error result. Otherwise it holds the direction
         * reported by the native result, including for EndRoute.
         */
        private final int direction;

        /**
         * 補正後の測位結果を取得する.
         * 
         * @return 補正後の測位結果。状態が{@link RouteMatchState#Error}の場合は null が返る.
         */
        public NTGeoLocation getLocation() {
            return location;
        }

        /**
         * ルートの評価結果を取得する.
         * 
         * @return ルートの評価結果
         */
        public RouteMatchState getState() {
            return state;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("RouteMatchResult["); //$NON-NLS-1$
            sb.append(state.name());

            // An Error result has a null location and prints " -1,-1". Otherwise latitude and
            // longitude print to six decimals in the default locale, so the decimal separator can
            // be a comma.
            if (location == null) {
                sb.append(String.format(Locale.getDefault(), " %d,%d", -1, -1)); //$NON-NLS-1$
            } else {
                sb.append(String.format(Locale.getDefault(), " %.6f,%.6f", location.getLatitude(), location.getLongitude())); //$NON-NLS-1$
            }

            sb.append(" dir=").append(direction); //$NON-NLS-1$

            return sb.toString();
        }

        /**
         * Private, so only this class builds results, through buildResult or the null-route path
         * in matchPosition.
         */
        private RouteMatchResult(RouteMatchState state, NTGeoLocation location, int direction) {
            this.state = state;
            this.location = location;
            this.direction = direction;
        }
    }

    /**
     * Folds the native on-route states into three answers. The MMVALID and MMINVALID variants give
     * the same answer, and TEMPONROUTE counts as OnRoute. Any other constant becomes Error.
     */
    private static RouteMatchState toRouteMatchState(NTRouteMatchResult.OnRouteState state) {
        switch (state) {
        case ONROUTE_STATE_MMVALID_ONROUTE:
        case ONROUTE_STATE_MMVALID_TEMPONROUTE:
        case ONROUTE_STATE_MMINVALID_ONROUTE:
        case ONROUTE_STATE_MMINVALID_TEMPONROUTE:
            return RouteMatchState.OnRoute;
        case ONROUTE_STATE_MMVALID_NEARROUTE:
        case ONROUTE_STATE_MMINVALID_NEARROUTE:
            return RouteMatchState.NearRoute;
        case ONROUTE_STATE_MMVALID_OFFROUTE:
        case ONROUTE_STATE_MMINVALID_OFFROUTE:
            return RouteMatchState.OffRoute;
        default:
            return RouteMatchState.Error;
        }
    }

    /**
     * Checks run in this order. A route id of 0 gives Error with no location. Next, the end flag
     * overrides the native on-route state with EndRoute. Otherwise the state is mapped, and an
     * Error mapping drops the location and direction.
     */
    private static RouteMatchResult buildResult(NTRouteMatchResult walkNtResult, boolean walkAfterRouteEnd) {
        if (walkNtResult.getRouteId() == 0) {
            return new RouteMatchResult(RouteMatchState.Error, null, Integer.MIN_VALUE);
        }

        if (walkAfterRouteEnd) {
            return new RouteMatchResult(RouteMatchState.EndRoute, walkNtResult.getLocation(), walkNtResult.getDirection());
        }

        RouteMatchState state = toRouteMatchState(walkNtResult.getOnRouteState());

        if (state == RouteMatchState.Error) {
            return new RouteMatchResult(RouteMatchState.Error, null, Integer.MIN_VALUE);

        } else {
            return new RouteMatchResult(state, walkNtResult.getLocation(), walkNtResult.getDirection());
        }
    }

    /** ルートインスタンス参照用のロック. */
    private final ReentrantLock routeLock = new ReentrantLock();

    /** ルートに近いとみなす範囲. */
    private int matchRange = 50;

    /** 前回の測位時刻. */
    private long lastGpsTime = Long.MIN_VALUE;

    /** ルート終端に到達したか. */
    private boolean routeChanged = false;

    // ======================================================================
    // ルートインスタンスにアクセスするメソッドはroutelockして囲む
    // ======================================================================

    /** マップマッチングルート. */
    private RouteResultHolder route;

    /**
     * リソースを解放する.<br>
     * finalize() からも呼ばれる.
     */
    public void release() {
        // The lock keeps matchPosition and setRoute from using the handle while it is destroyed.
        routeLock.lock();
        try {
            ndkDestroy(nativeHandle);
            // Clearing the route makes any later matchPosition return Error at its null-route
            // check, before native code is reached.
            nativeHandle = 0;
            route = null;

        } finally {
            routeLock.unlock();
        }
    }

    /**
     * 測地値をマッチングし、戻り値として評価結果と補正された測位を返します.<br>
     * 
     * スレッドセーフです. 評価対象のルートは {@link #setRoute(RouteResultHolder)} で設定してください.
     * 
     * @param posData 測位データ
     * @return 評価結果。ルートが未設定の場合は状態が{@link RouteMatchState#Error}の結果
     */
    public RouteMatchResult matchPosition(NTPositioningData posData) {
        // The route is read under the lock, which is then released. A null route returns Error
        // without touching native code.
        RouteResultHolder lockedRoute = getRoute();
        if (lockedRoute == null) {
            return new RouteMatchResult(RouteMatchState.Error, null, Integer.MIN_VALUE);
        }

        NTRouteMatchResult walkResult = new NTRouteMatchResult();
        routeLock.lock();
        try {
            long gpsTime = posData.getOrgGpsData().getTime();

            // Native code updates only while the route end has not been reached and the fix has a
            // new GPS time. A repeated timestamp, or any call after the end, just re-reads the
            // last native result. For example, times 1000, 1000, 2000 give update, re-read,
            // update.
            if (!routeChanged && lastGpsTime != gpsTime) {
                // A native return of 2 marks the route end. The flag stays true until setRoute
                // installs a different holder, so every later result is EndRoute. matchRange is 50
                // and is not reassigned in this class.
                routeChanged = ndkUpdateRouteMatchResult(nativeHandle, posData, matchRange, walkResult) == 2;

            } else {
                ndkGetRouteMatchResult(nativeHandle, walkResult);
            }

            lastGpsTime = gpsTime;

        } finally {
            routeLock.unlock();
        }

        // The conversion runs after the lock is released and works on the locally filled result
        // object.
        return buildResult(walkResult, this.routeChanged);
    }

    /**
     * ルートを取得する.<br>
     * 
     * スレッドセーフです.
     * 
     * @return ルート
     */
    public RouteResultHolder getRoute() {
        routeLock.lock();
        try {
            return route;

        } finally {
            routeLock.unlock();
        }
    }

    /**
     * ルートを設定する.<br>
     * スレッドセーフです.<br>
     * 
     * @param newRoute 新しいルート
     * @return ネイティブにルートが設定されたら true.<br>
     *         newRoute のルート結果が null の場合 false
     */
    public boolean setRoute(RouteResultHolder newRoute) {
        routeLock.lock();
        try {
            // A null route result returns false and leaves the current route, the native state and
            // the flags unchanged.
            if (newRoute.getRouteResult() == null) {
                return false;
            }

            // Holders are compared by identity. Passing the same holder again keeps the native
            // route, the end flag and the GPS time. A different holder deletes the old native
            // route, resets both values to their initial state and then installs the new pointer.
            if (this.route != newRoute) {
                ndkDeleteRoute(nativeHandle);
                routeChanged = false;
                lastGpsTime = Long.MIN_VALUE;

                this.route = newRoute;
                ndkSetRoute(nativeHandle, newRoute.getRouteResult().getRouteResultPointer());
            }

        } finally {
            routeLock.unlock();
        }

        // Returns true whenever the route result is non-null, including when the same holder was
        // already set. The boolean from ndkSetRoute is not consulted.
        return true;
    }

    /**
     * 解放漏れに備えてリソースを解放する.
     * 
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        // Calls release even when it has already been called. super.finalize runs whether or not
        // release throws.
        try {
            this.release();

        } finally {
            super.finalize();
        }
    }

    static {
        // The libraries load before ndkInit so its native code is present. A library that cannot
        // be found throws UnsatisfiedLinkError, and the class then fails to initialize.
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("Positioning");

        ndkInit();
    }

    private native static void ndkInit();

    private native long ndkCreate();

    private native boolean ndkSetRoute(long nativeHandle, long routeResultPointer);

    /**
     * matchPosition reads a return of 2 as the route end and does not inspect other values.
     */
    private native int ndkUpdateRouteMatchResult(long nativeHandle, NTPositioningData posData, int matchRange, NTRouteMatchResult walkResult);

    /**
     * matchPosition ignores the boolean returned here and uses only the fields written into
     * walkResult.
     */
    private native boolean ndkGetRouteMatchResult(long nativeHandle, NTRouteMatchResult walkResult);

    private native boolean ndkDestroy(long nativeHandle);

    private native boolean ndkDeleteRoute(long nativeHandle);
}
