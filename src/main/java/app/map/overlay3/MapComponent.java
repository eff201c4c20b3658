/*
 * Base for map components that a MapHostContext drives through the fragment lifecycle. The host is
 * fixed at construction, and every hook does nothing by default, except that onCreate leads to
 * onAttach and onDestroy leads to onDetach.
 */
package app.map.overlay3;

import android.content.res.Configuration;

import app.map.nav.MapHostContext;

/**
 * MapHostContextに登録される地図コンポーネントの基底クラスです。<br>
 * ホストからフラグメントのライフサイクルを受け取ります。既定の実装は何もしません。
 */
public abstract class MapComponent {

    protected final MapHostContext host;

    public MapComponent(MapHostContext host) {
        this.host = host;
    }

    /**
     * Runs once when the host's activity is created; by default the component attaches itself.
     */
    public void onCreate() {
        // An override of onCreate that does not call super also skips onAttach.
        onAttach();
    }

    public void onAttach() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onFinish() {
    }

    /**
     * By default the component detaches itself when destroyed.
     */
    public void onDestroy() {
        onDetach();
    }

    public void onDetach() {
    }
}
