/*
 * Collects the administrative codes for the mesh tiles currently on screen and reports them to a
 * listener each frame while enabled. On every updateCamera it refreshes meta data from the loader
 * and gathers codes already held in its own LRU cache. For uncached meshes it either copies the
 * codes in from the loader's cache or queues a loader request. Codes found in the loader's cache
 * are only reported on a later frame, once they sit in the code cache. startAdministrativeCode and
 * stopAdministrativeCode toggle the feature, clearing the cache and requesting a redraw when the
 * state changes.
 */
package com.sysazo.components.map3.render.manager.administrativecode;

import app.map.view.MapViewController;
import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import app.util.LruCache;

import com.sysazo.components.map3.options.access.loader.INTAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.NTAdministrativeCodeKey;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMetaRequestResult;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class NTAdministrativeCodeManager extends NTAbstractGLManager {

    /** デフォルトのコードリストのキャッシュサイズ。 */
    private static final int DEFAULT_CACHE_SIZE = 1;

    private INTAdministrativeCodeLoader mAdministrativeCodeLoader;
    private int mSerial = Integer.MIN_VALUE;
    /**
     * Maps a mesh name to its set of codes; starts at a capacity of one and is grown each frame to
     * the number of visible meshes.
     */
    private LruCache<String, LinkedHashSet<String>> mCodeCache;
    private boolean mRequestEnable = false;

    private NTAdministrativeCodeMetaRequestResult mMetaResult;
    private MapViewController.LinkedSetListener mOnAdministrativeCodeListener;


    public NTAdministrativeCodeManager(MapLayerHost host, INTAdministrativeCodeLoader administrativeCodeLoader) {
        super(host);

        mAdministrativeCodeLoader = administrativeCodeLoader;
        mCodeCache = new LruCache<>(DEFAULT_CACHE_SIZE);
    }

    @Override
    public void init() {

    }

    /** コードキャッシュ情報の削除。 */
    private void clearCache() {
        mCodeCache.clear();
    }

    /**
     * The loader key is built from the zoom level only, so every mesh in one call shares the same
     * key and differs only by name.
     */
    private void fetchMainRequestIfNeeded(final List<String> meshNameList, final float tileZoomLevel) {
        // キャッシュにない情報があるものはリクエストする
        for (final String meshName : meshNameList) {
            final NTAdministrativeCodeKey key = new NTAdministrativeCodeKey(tileZoomLevel);

            final NTAdministrativeCodeMainRequestParam requestParam = new NTAdministrativeCodeMainRequestParam(meshName, key);
            final NTAdministrativeCodeMainRequestResult requestResult = mAdministrativeCodeLoader.getMainCacheData(requestParam);

            if (null != requestResult) {
                // キャッシュに情報があるものはコードキャッシュに追加
                final LinkedHashSet<String> codeList = new LinkedHashSet<String>(requestResult.getMainInfo().getCodeList());
                mCodeCache.put(requestResult.getRequestParam().getMeshName(), codeList);
            } else {
                // On a miss the loader is asked to fetch the data; the mesh stays uncached and is
                // checked again on the next frame.
                mAdministrativeCodeLoader.addMainRequestQueue(requestParam);
            }
        }
    }

    private void fetchMetaRequestIfNeeded() {
        // Meta is looked up when none is held yet or when the loader reports that the held serial
        // is no longer the latest.
        if (null == mMetaResult || !mAdministrativeCodeLoader.isLatestMeta(mMetaResult.getMetaInfo().getSerial())) {
            final NTAdministrativeCodeMetaRequestParam requestParam;
            if (null == mMetaResult) {
                requestParam = new NTAdministrativeCodeMetaRequestParam("");
            } else {
                requestParam = new NTAdministrativeCodeMetaRequestParam(mMetaResult.getMetaInfo().getSerial());
            }

            final NTAdministrativeCodeMetaRequestResult requestResult = mAdministrativeCodeLoader.getMetaCacheData(requestParam);
            if (null != requestResult) {
                // A new meta is adopted only when its serial differs from the held one; adopting
                // it drops all cached codes and requests a redraw, so the next frame refetches
                // codes.
                if (null == mMetaResult || !mMetaResult.getMetaInfo().getSerial().equals(requestResult.getMetaInfo().getSerial())) {
                    mMetaResult = requestResult;
                    clearCache();
                    invalidate();
                }
            } else {
                mAdministrativeCodeLoader.addMetaRequestQueue(requestParam);
            }
        }
    }

    /**
     * 条件が変更された際の処理。<br>
     * - 行政コードの削除。<br>
     * - 再描画。<br>
     */
    private synchronized void refreshCondition() {
        clearCache();
        invalidate();
    }

    private void updateAdministrativeCode(final MapRenderData renderData) {
        final String[] layerIds = renderData.getMeshArray();
        // With no meshes the method returns before the enabled check, so the cache is left as it
        // is.
        if (null == layerIds || layerIds.length == 0) {
            return;
        }

        if (!mRequestEnable) {
            // 行政コードが無効のときはキャッシュの削除のみやる。
            clearCache();
            return;
        }

        // メタのリクエスト
        fetchMetaRequestIfNeeded();
        // 必要分のキャッシュ数を確保する。
        mCodeCache.jumpUpCapacity(layerIds.length);

        final List<String> targetMeshNameList = new ArrayList<>();
        final LinkedHashSet<String> administrativeCodeList = new LinkedHashSet<>();
        // A mesh counts as cached even if its code set is empty, so such meshes are not requested
        // again.
        for (final String meshName : layerIds) {
            if (mCodeCache.containsKey(meshName)) {
                // キャッシュ済の場合
                // コードリストにキャッシュ情報を追加
                administrativeCodeList.addAll(mCodeCache.get(meshName));
            } else {
                // キャッシュ未設定の場合
                // リクエスト対象リストに追加
                targetMeshNameList.add(meshName);
            }
        }

        // リクエストが必要なデータリクエスト
        final float tileZoomLevel = renderData.getCamera().getTileZoomLevel();
        fetchMainRequestIfNeeded(targetMeshNameList, tileZoomLevel);

        final MapViewController.LinkedSetListener listener = mOnAdministrativeCodeListener;
        if (null != listener) {
            // The listener is called every frame while enabled, even if the set is unchanged; if
            // no visible mesh is cached yet it receives an empty set.
            listener.onChanged(administrativeCodeList);
        }
    }

    /** 行政コードの通知リスナーを設定する。 */
    public void setAdministrativeCodeListener(final MapViewController.LinkedSetListener onAdministrativeCodeListener) {
        this.mOnAdministrativeCodeListener = onAdministrativeCodeListener;
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // 行政コードのキャッシュをクリアする。
        clearCache();
        mSerial = Integer.MIN_VALUE;
        super.onStop();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, final MapRenderData renderData) {
        updateAdministrativeCode(renderData);
    }

    /**
     * 行政コードリクエスト開始。<br>
     * 現在のカメラの状態を利用して、行政コードのリクエストを開始する。<br>
     * このメソッドを呼び出した後から行政コードリクエストを行う。<br>
     * 行政コードを受け取るには、{@link #setAdministrativeCodeListener(MapViewController.LinkedSetListener)}で設定する必要がある。<br>
     * ※ マルチリスナには対応していないので注意。<br>
     */
    public void startAdministrativeCode() {
        // Only a real change of state clears the cache and redraws; repeated calls do nothing.
        if (!mRequestEnable) {
            mRequestEnable = true;
            refreshCondition();
        }
    }

    /**
     * 行政コードリクエスト停止。<br>
     * このメソッドを呼び出した後は行政コードリクエストは行わなくなる。<br>
     * 行政コードの構造体を構築することができなくなり、マップ上に存在する行政コードが見つかっても通知しなくなる。<br>
     */
    public void stopAdministrativeCode() {
        if (mRequestEnable) {
            mRequestEnable = false;
            refreshCondition();
        }
    }

}
