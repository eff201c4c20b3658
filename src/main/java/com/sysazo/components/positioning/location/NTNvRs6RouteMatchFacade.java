/*
 * Declares static native entry points for route-based matching: setting a route or a forward
 * route, clearing it, capping the on-route mesh count and fetching on-route mesh IDs. The static
 * block loads the Positioning library and creates a read-write lock that it does not keep. No Java
 * code in this class calls these natives.
 */
package com.sysazo.components.positioning.location;

import com.sysazo.components.routesearch.guidance.NTGuidanceOnRouteMeshIDResult;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * RS6系のルートを評価するファサード
 */
public class NTNvRs6RouteMatchFacade {

    static {
        // The library must be loaded before any native method here is invoked. If it is missing,
        // UnsatisfiedLinkError stops class initialization.
        System.loadLibrary("Positioning");
        // ロックを生成する(参照は保持しない)
        new ReentrantReadWriteLock();
    }

    /** ルートをセット. */
    private static native void ndkNvRs6RouteMatchFacadeSetRoute(long result);

    /** 前方ルートをセット. */
    private static native void ndkNvRs6RouteMatchFacadeSetForwardRoute(long result);

    /** マップマッチング判定対象のルートをクリア. */
    private static native void ndkNvRs6RouteMatchFacadeDeleteRoute();

    /** ルート上メッシュの最大数をセット. */
    private static native void ndkNvRs6RouteMatchFacadeSetMaxOnRouteMeshNum(int meshNum);

    /** ルート上のメッシュIDを取得する. */
    private static native int ndkNvRs6RouteMatchFacadeGetOnRouteMeshID(int maxMeshNum, NTGuidanceOnRouteMeshIDResult array[]);
}
