/*
 * Keeps a parsed map configuration from a loader up to date, driven by camera updates. Each
 * updateCamera call fetches when nothing is held or the held data is expired. A fetch reads the
 * loader's cache: a hit stores the parsed data and stamps the time, while a miss queues a request
 * and leaves the state unchanged, so later frames try again. Destroying the manager discards the
 * data and the timestamp.
 */
package com.sysazo.components.map3.render.manager.config;

import app.map.host.MapRenderData;
import app.map.host.MapLayerHost;

import com.sysazo.components.map3.options.access.loader.INTMapMarsConfigLoader;
import com.sysazo.components.map3.options.access.loader.common.value.config.parse.NTMapMarsConfigParseData;
import com.sysazo.components.map3.options.access.loader.common.value.config.request.NTMapMarsConfigMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.config.request.NTMapMarsConfigMainRequestResult;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

import javax.microedition.khronos.opengles.GL11;

/**
 * マップMars設定管理クラス.
 */
public class NTMapMarsConfigManager extends NTAbstractGLManager {

    private NTMapMarsConfigParseData mConfigParseData;
    private final INTMapMarsConfigLoader mMarsConfigLoader;

    /**
     * 最終更新時間（キャッシュの有効期限に使用）.
     */
    private long mLastUpdateTime;
    /**
     * Marks "never updated"; isConfigExpired treats it as expired.
     */
    private final long DEFAULT_LAST_UPDATE_TIME = -1;

    /**
     * キャッシュ有効期限(1日以内ということは前後24時間以内).
     */
    private final long CONFIG_VALID_TIME = 86400000L;

    /**
     * コンストラクタ.
     *
     * @param layerHost
     */
    public NTMapMarsConfigManager(MapLayerHost layerHost, INTMapMarsConfigLoader mapMarsConfigLoader) {
        super(layerHost);
        mMarsConfigLoader = mapMarsConfigLoader;
        mLastUpdateTime = DEFAULT_LAST_UPDATE_TIME;
    }

    /**
     * 以前のキャッシュを破棄.
     */
    private void clearCache() {
        mConfigParseData = null;
        mLastUpdateTime = DEFAULT_LAST_UPDATE_TIME;
    }

    private void fetchMarsConfig() {
        // キャッシュがなければリクエスト送信.
        NTMapMarsConfigMainRequestParam requestParam = new NTMapMarsConfigMainRequestParam();
        NTMapMarsConfigMainRequestResult result = mMarsConfigLoader.getMainCacheData(requestParam);
        if (result != null) {
            mConfigParseData = result.getMainInfo().getMarsConfigParseData();
            mLastUpdateTime = System.currentTimeMillis();
        } else {
            // On a miss, expired data keeps being held and its time is not refreshed. Every
            // following updateCamera call checks the cache and queues again until a result
            // arrives.
            mMarsConfigLoader.addMainRequestQueue(requestParam);
        }
    }

    /**
     * キャッシュの有効期限が切れているかどうか判定.
     */
    private boolean isConfigExpired() {
        if (mLastUpdateTime == DEFAULT_LAST_UPDATE_TIME) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        // A stored time ahead of the clock means the clock moved back, so the time is reset and
        // the data counts as expired.
        if (mLastUpdateTime > currentTime) {
            mLastUpdateTime = DEFAULT_LAST_UPDATE_TIME;
            return true;
        }
        long termTime = currentTime - mLastUpdateTime;
        // For example, data stamped three hours ago gives 10,800,000 ms, below the limit, so it
        // stays valid; at exactly 86,400,000 ms it expires.
        if (termTime < CONFIG_VALID_TIME) {
            return false;
        }
        return true;
    }

    @Override
    public void init() {
        // Do nothing.
    }

    @Override
    public synchronized void onDestroy() {
        // Cleared before the base class tears down, so any later updateCamera fetches again.
        clearCache();
        super.onDestroy();
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public synchronized void onUnload() {
        super.onUnload();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, MapRenderData renderData) {
        if (mConfigParseData == null) {
            fetchMarsConfig();
        } else {
            if (isConfigExpired()) {
                fetchMarsConfig();
            }
        }
    }

}
