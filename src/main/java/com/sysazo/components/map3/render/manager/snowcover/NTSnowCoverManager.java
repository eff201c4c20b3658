/*
 * Keeps the snow-cover overlay filled from the loader's cache. init takes the overlay from the GL
 * layer helper, and every other method uses it, so init must run first. On each camera update
 * where the overlay is visible and not ready, the manager asks the loader for cached main data. A
 * hit becomes a SnowCoverMap: it is set on the overlay, its observed time goes to the optional
 * callback, and a redraw is requested. A miss queues a request instead, and refresh and onStop set
 * the overlay's data to null.
 */
package com.sysazo.components.map3.render.manager.snowcover;

import app.map.view.MapViewController;
import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import map.overlay.snowcover.SnowCoverMap;
import map.overlay.snowcover.SnowCoverOverlay;

import com.sysazo.components.map3.options.access.loader.INTSnowCoverLoader;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.request.NTSnowCoverMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.request.NTSnowCoverMainRequestResult;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

import javax.microedition.khronos.opengles.GL11;

/**
 * 積雪状況レイヤーマネージャ.
 */
public class NTSnowCoverManager extends NTAbstractGLManager {

    private final INTSnowCoverLoader mSnowCoverLoader;
    /**
     * Set in init and null before it, so clearCache and updateSnowCover need init to have run
     * first.
     */
    private SnowCoverOverlay mSnowCoverLayer;

    /**
     * Optional; stays null until setSnowCoverCallback is called, and is checked before each use.
     */
    private MapViewController.StringListener mCallback;

    /**
     * コンストラクタ.
     *
     * @param layerHost レイヤーホスト
     * @param loader    積雪状況ローダ
     */
    public NTSnowCoverManager(MapLayerHost layerHost, INTSnowCoverLoader loader) {
        super(layerHost);
        mSnowCoverLoader = loader;
    }

    @Override
    public void init() {
        mSnowCoverLayer = getGLLayerHelper().getSnowCoverOverlay();
    }

    /**
     * 取得した積雪状況の消去.
     */
    private void clearCache() {
        mSnowCoverLayer.setSnowCover(null);
    }

    /**
     * ローダーに積雪状況が取得済みか確認してあればそれを、無ければリクエストを行う.
     */
    private void fetchSnowCoverIfNeeded() {
        final NTSnowCoverMainRequestParam param = new NTSnowCoverMainRequestParam();
        // Each lookup uses a fresh, empty param; a null result means the loader holds no main data
        // yet.
        final NTSnowCoverMainRequestResult result = mSnowCoverLoader.getMainCacheData(param);
        if (result != null) {
            final SnowCoverMap map = new SnowCoverMap(result.getMainInfo().getParseData());
            mSnowCoverLayer.setSnowCover(map);

            if (mCallback != null) {
                mCallback.onString(map.getObservedTime());
            }
            invalidate();

        } else {
            // On a miss only a request is queued and nothing is set on the overlay, so a later
            // camera update has to look in the cache again.
            mSnowCoverLoader.addMainRequestQueue(param);
        }
    }

    /**
     * 積雪状況更新.
     */
    private void updateSnowCover() {
        if (!mSnowCoverLayer.isVisible2()) {
            return;
        }
        if (mSnowCoverLayer.isReady()) {
            return;
        }

        fetchSnowCoverIfNeeded();
    }

    /**
     * 外部APIで更新を促す.
     */
    public synchronized void refresh() {
        clearCache();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, MapRenderData mapRenderData) {
        updateSnowCover();
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        clearCache();
        super.onStop();
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
    }

    @Override
    public synchronized void onUnload() {
        super.onUnload();
    }

    /**
     * 積雪状況更新時に呼ばれるコールバック設定.
     *
     * @param callback コールバック
     */
    public synchronized void setSnowCoverCallback(MapViewController.StringListener callback) {
        mCallback = callback;
    }

}
