/*
 * Holds one route result and the route overlay built from it, and releases both together. start
 * stores the route and asks RouteLayerFactory to build the overlay with the given style. clear
 * destroys the overlay, releases the route and nulls both fields.
 */
package app.walkroute;

import android.content.Context;

import app.map.nav.route.RouteLayerFactory;
import app.map.nav.route.RouteStyle;
import overlay.route.RouteOverlay;

import com.sysazo.components.routesearch.route.RouteResultHolder;

/**
 * WalkRouteの保持およびリソースの解放を行うクラス.
 */
public class WalkRouteSession {

    private Context context;
    private RouteOverlay routeSearchTask;
    private RouteResultHolder route;

    public WalkRouteSession(Context context) {
        this.context = context;
    }

    /**
     * 保持しているデータを全てクリアする.
     */
    public void clear() {
        // The null checks let clear run before start, or several times in a row, without error.
        if (routeSearchTask != null) {
            routeSearchTask.destroy();
        }
        if (route != null) {
            route.release();
        }

        // Because the fields are nulled afterwards, both getters return null until start is called
        // again.
        this.routeSearchTask = null;
        this.route = null;
    }

    /**
     * 保持しているルートタスクを返す.
     *
     * @return 保持しているルートタスク
     */
    public RouteOverlay getRouteSearchTask() {
        return routeSearchTask;
    }

    /**
     * 保持しているルートを返す
     *
     * @return 保持しているルート
     */
    public RouteResultHolder getRoute() {
        return route;
    }

    /**
     * ルートと表示スタイルを元に、ルートタスクを生成.
     *
     * @param route ルート
     * @param style ルートの表示スタイル
     */
    public void start(RouteResultHolder route, RouteStyle style) {
        // Set current objects.
        this.route = route;

        // Set route task.
        this.routeSearchTask = RouteLayerFactory.createRouteLayer(context, route, style);
    }

}
