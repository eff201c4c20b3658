/*
 * Turns tile requests into rendered map tile bitmaps. postTileData first makes sure map meta info
 * is held, taking it from the loader's cache or queuing a request. For each tile it then works out
 * the covering meshes, pushes any cached vformat data into the heap mesh loader and queues
 * requests for the rest. Only tiles whose meshes are all present go to a single-thread executor,
 * which draws them with the shared renderer and hands each bitmap to the listener; incomplete
 * tiles are skipped and must be posted again. init must run before drawing, and a change of local
 * mode, draw priority or meta serial drops the mesh cache.
 */
package com.sysazo.components.map3.render.manager.maptile;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import map.regulation.RoadRegulation.MapStyle;
import map.layer2.TileCoordinate;
import app.map.host.MapLayerHost;
import app.util.GeoUtils;

import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestResult;
import com.sysazo.components.map3.render.manager.maptile.type.NTMapTileLoadData;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;
import com.sysazo.components.map3.render.ndk.canvas.NTNvDrawCanvas;
import com.sysazo.components.map3.render.ndk.layer.NTNvAnnotationLayer;
import com.sysazo.components.map3.render.ndk.layer.NTNvBackgroundLayer;
import com.sysazo.components.map3.render.ndk.layer.NTNvMarkLayer;
import com.sysazo.components.map3.render.ndk.layer.NTNvMeshLineLayer;
import com.sysazo.components.map3.render.ndk.layer.NTNvOneWayLayer;
import com.sysazo.components.map3.render.ndk.layer.NTNvShapeLayer;
import com.sysazo.components.map3.render.ndk.layer.NTNvSymbolLayer;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 地図タイルのロードヘルパー.
 * <p>
 * タイルに掛かるメッシュの地図データ(vformat)をローダーから取得してヒープのメッシュローダーに格納し、
 * 揃ったタイルを NV レンダラで Bitmap に描画して、リスナに通知します.
 */
public class NTMapTileLoadHelper {

    /** メッシュキャッシュの初期容量 */
    private static final int DEFAULT_MESH_CACHE_SIZE = 64;
    /** 最大スケールの既定値(制限なし) */
    private static final int DEFAULT_MAX_SCALE = 4;
    /** 最小スケール */
    private static final int MIN_SCALE = -3;

    /** 地図ローダー */
    private final INTMapLoader mMapLoader;
    /** メッシュローダー(ヒープ) */
    private final NTNvHeapMeshLoader mMeshLoader;
    /** タイル描画用のレンダラ */
    private final NTNvRenderer mRenderer;
    /** タイル描画用のキャンバス */
    private final NTNvDrawCanvas mDrawCanvas;
    /** メッシュ名算出用のカメラ */
    private final NTNvCamera mMeshCamera;
    /** 背景レイヤ(衛星画像モードでは描画しない) */
    private final NTNvBackgroundLayer mBackgroundLayer;
    /** タイルの一辺のピクセル数 */
    private final int mTileSize;
    /** タイル描画用スレッド */
    private final ExecutorService mDrawExecutor = Executors.newSingleThreadExecutor();
    /** 描画待ち、描画中のタイル */
    private final Set<TileCoordinate> mDrawingTileSet = new HashSet<>();

    /** タイル描画用のパレット */
    private INTNvPalette mDrawPalette;
    /** 地図のメタ情報 */
    private NTMapMetaRequestResult mMetaResult;
    /** ローカルモード */
    private boolean mIsLocalMode;
    /** 描画優先度 */
    private MapStyle mDrawPriority;
    /** 最大スケール */
    private int mMaxScale;
    /** リスナ */
    private NTOnMapTileLoadHelperListener mListener;

    /**
     * コンストラクタ
     *
     * @param host   マップのGLコンテキスト
     * @param loader 地図ローダー
     */
    public NTMapTileLoadHelper(final MapLayerHost host, final INTMapLoader loader) {
        mMapLoader = loader;
        // Tiles are square, so this one size serves as width and height for both cameras and every
        // tile bitmap.
        mTileSize = GeoUtils.getTileSize(host);
        // Starts with room for 64 meshes; jumpUpVFormatCache asks for more when a frame needs it.
        mMeshLoader = new NTNvHeapMeshLoader(DEFAULT_MESH_CACHE_SIZE);
        mRenderer = new NTNvRenderer();
        mDrawCanvas = new NTNvDrawCanvas();
        mMeshCamera = new NTNvCamera();
        mBackgroundLayer = new NTNvBackgroundLayer();
        mIsLocalMode = false;
        mDrawPriority = MapStyle.DEFAULT;
        mMaxScale = DEFAULT_MAX_SCALE;
    }

    /**
     * 初期化処理. レンダラにメッシュローダーと描画レイヤを設定します.
     */
    public void init() {
        // The renderer draws from the same heap loader that fetchMeshIfNeeded fills.
        mRenderer.setLoader(mMeshLoader);
        mRenderer.getCamera().setTileSize(mTileSize);
        mRenderer.getCamera().setClientSize(mTileSize, mTileSize);
        // Both cameras get the same tile-sized client area, so the meshes computed on mMeshCamera
        // match the area the renderer draws.
        mMeshCamera.setTileSize(mTileSize);
        mMeshCamera.setClientSize(mTileSize, mTileSize);
        // Layers are drawn in the order added: ground first, lettering last.
        mRenderer.getRootLayer().addLayer(mBackgroundLayer);
        mRenderer.getRootLayer().addLayer(new NTNvShapeLayer());
        mRenderer.getRootLayer().addLayer(new NTNvMeshLineLayer());
        mRenderer.getRootLayer().addLayer(new NTNvOneWayLayer());
        mRenderer.getRootLayer().addLayer(new NTNvSymbolLayer());
        mRenderer.getRootLayer().addLayer(new NTNvMarkLayer());
        mRenderer.getRootLayer().addLayer(new NTNvAnnotationLayer());
    }

    /**
     * リスナを設定します.
     *
     * @param listener リスナ
     */
    public void setListener(final NTOnMapTileLoadHelperListener listener) {
        mListener = listener;
    }

    /**
     * タイルに掛かるメッシュ名を取得します.
     *
     * @param tile タイル
     * @return メッシュ名の配列
     */
    private synchronized String[] calcTileMeshArray(final TileCoordinate tile) {
        // Synchronized because mMeshCamera is shared: two threads computing meshes at once would
        // overwrite each other's tile condition.
        mMeshCamera.setConditionByTile(tile.getX(), tile.getY(), tile.getZoom(), 0);
        // Above the max scale, the meshes of the max scale are used for the tile.
        if (mMaxScale < mMeshCamera.getMeshScale()) {
            // For example, with mMaxScale 2 and a tile whose mesh scale comes out as 3, the camera
            // is reset to scale 2 before the mesh names are computed.
            mMeshCamera.setScaleInfoByTileZoomLevel(tile.getZoom(), mMaxScale);
        }
        // Callers skip null names in the returned array.
        return mMeshCamera.calcMeshArray();
    }

    /**
     * 地図のメタ情報を取得します. シリアルが変わった場合はメッシュのキャッシュを破棄します.
     */
    private void fetchMetaRequestIfNeeded() {
        // Returns early when meta is held and the loader reports that its serial is still the
        // latest.
        if (mMetaResult != null && mMapLoader.isLatestMeta(mMetaResult.getMetaInfo().getSerial())) {
            return;
        }
        final NTMapMetaRequestParam param;
        if (mMetaResult == null) {
            param = new NTMapMetaRequestParam("", mIsLocalMode);
        } else {
            param = new NTMapMetaRequestParam(mMetaResult.getMetaInfo().getSerial(), mIsLocalMode);
        }
        // This is a cache lookup only. On a miss the request is queued and mMetaResult is left as
        // it was, so the first post returns without drawing and later posts keep using the older
        // meta.
        final NTMapMetaRequestResult result = mMapLoader.getMetaCacheData(param);
        if (result == null) {
            mMapLoader.addMetaRequestQueue(param);
            return;
        }
        // A cached result with the serial already held means the data has not changed, so caches
        // stay and no listener is told.
        if (mMetaResult != null && mMetaResult.getMetaInfo().getSerial().equals(result.getMetaInfo().getSerial())) {
            return;
        }
        // The first meta ever obtained is not an update, since nothing cached came from older
        // data; in that case only onUpdateSpec fires.
        final boolean isUpdate = mMetaResult != null;
        mMetaResult = result;
        // A new serial means new map data: meshes of the old data are dropped and redrawn.
        if (isUpdate) {
            clearMeshCache();
            notifyUpdate();
        }
        // onUpdateSpec fires both for the first meta and for every later serial change.
        if (mListener != null) {
            mListener.onUpdateSpec();
        }
    }

    /**
     * タイルのメッシュをメッシュローダーに揃えます. 足りないメッシュはリクエストします.
     *
     * @param meshArray メッシュ名の配列
     * @return すべてのメッシュが揃っている場合に{@code true}
     */
    private boolean fetchMeshIfNeeded(final String[] meshArray) {
        // Keeps looping after a miss, so every missing mesh of the tile is requested in one pass.
        boolean isReady = true;
        for (final String meshName : meshArray) {
            if (meshName == null || mMeshLoader.hasCache(meshName)) {
                continue;
            }
            // The request carries the local mode and draw priority, which is why setLocalMode and
            // setMapDrawPriority clear the mesh cache when either changes.
            final NTMapMainRequestParam param = new NTMapMainRequestParam(meshName, mIsLocalMode, mDrawPriority);
            final NTMapMainRequestResult result = mMapLoader.getMainCacheData(param);
            final NTMapMainInfo info = (result != null) ? result.getMainInfo() : null;
            if (info != null) {
                // Cached data is pushed at once, so it already counts as ready in this same call.
                mMeshLoader.push(meshName, info.getVFormat());
            } else {
                // The tile is drawn only on a later postTileData, after this mesh has reached the
                // loader's cache.
                mMapLoader.addMainRequestQueue(param);
                isReady = false;
            }
        }
        return isReady;
    }

    /**
     * タイルを描画します.
     *
     * @param tile           タイル
     * @param isDrawBackground 背景を描画するかどうか
     * @return 描画したBitmap(描画できなかった場合はnull)
     */
    private synchronized Bitmap drawTile(final TileCoordinate tile, final boolean isDrawBackground) {
        // Without a tile palette from setPalette, nothing is drawn; the task still removes the
        // tile from mDrawingTileSet, so the tile can be posted again.
        if (mDrawPalette == null) {
            return null;
        }
        // The method is synchronized with the setters and clearMeshCache, so palette, scale and
        // cache never change mid-draw on the shared renderer.
        final NTNvCamera camera = mRenderer.getCamera();
        camera.setConditionByTile(tile.getX(), tile.getY(), tile.getZoom(), 0);
        if (mMaxScale < camera.getMeshScale()) {
            camera.setScaleInfoByTileZoomLevel(tile.getZoom(), mMaxScale);
        }
        // Set on every draw because the layer is shared: consecutive requests with and without
        // background each get their own setting.
        mBackgroundLayer.setVisible(isDrawBackground);
        final Bitmap bitmap = Bitmap.createBitmap(mTileSize, mTileSize, Bitmap.Config.ARGB_8888);
        mDrawCanvas.setCanvas(new Canvas(bitmap));
        final boolean isDrawn = mRenderer.draw(mDrawCanvas);
        // Detached after drawing, so the canvas keeps no hold on this bitmap.
        mDrawCanvas.setCanvas(null);
        if (!isDrawn) {
            // A failed draw frees the bitmap's memory at once and reports nothing to the listener.
            bitmap.recycle();
            return null;
        }
        return bitmap;
    }

    /**
     * タイルの描画を依頼します. メッシュが揃っていないタイルは、メッシュのリクエストのみ行います.
     *
     * @param requestId        リクエストID
     * @param tileSet          タイルリスト
     * @param isDrawBackground 背景を描画するかどうか(衛星画像モードでは{@code false})
     */
    public void postTileData(final long requestId, final Set<TileCoordinate> tileSet, final boolean isDrawBackground) {
        // After onDestroy has shut the executor down, execute would reject new tasks, so posting
        // stops here.
        if (mDrawExecutor.isShutdown()) {
            return;
        }
        fetchMetaRequestIfNeeded();
        // Without meta, nothing is fetched or drawn; the tiles must be posted again once meta has
        // been cached.
        if (mMetaResult == null) {
            return;
        }
        for (final TileCoordinate tile : tileSet) {
            synchronized (mDrawingTileSet) {
                // A tile already waiting or being drawn is not queued a second time.
                if (mDrawingTileSet.contains(tile)) {
                    continue;
                }
            }
            // If any mesh is missing, its request has now been queued and the tile waits for a
            // later post.
            if (!fetchMeshIfNeeded(calcTileMeshArray(tile))) {
                continue;
            }
            final TileCoordinate drawTile = new TileCoordinate(tile);
            synchronized (mDrawingTileSet) {
                // Added before execute, so a repeat post of the same tile in the meantime is
                // skipped.
                mDrawingTileSet.add(drawTile);
            }
            mDrawExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = drawTile(drawTile, isDrawBackground);
                    synchronized (mDrawingTileSet) {
                        // Removed whether or not drawing worked, so a tile that failed can be
                        // requested again.
                        mDrawingTileSet.remove(drawTile);
                    }
                    // Read once into a local because onDestroy may set mListener to null
                    // meanwhile.
                    final NTOnMapTileLoadHelperListener listener = mListener;
                    if (bitmap != null && listener != null) {
                        // Tagged with this post's requestId, so the receiver can tell results of
                        // older posts apart.
                        listener.onLoadMapTile(new NTMapTileLoadData(requestId, drawTile, bitmap));
                    }
                }
            });
        }
    }

    /**
     * 優先的に表示するタイルのメッシュが収まるように、メッシュキャッシュの容量を引き上げます.
     *
     * @param requiredTileList 使用するタイルリスト
     */
    public void jumpUpVFormatCache(final Set<TileCoordinate> requiredTileList) {
        // Counts a mesh shared by neighbouring tiles only once. For example, four tiles covered by
        // six distinct mesh names ask for capacity 6.
        final Set<String> meshSet = new LinkedHashSet<>();
        for (final TileCoordinate tile : requiredTileList) {
            for (final String meshName : calcTileMeshArray(tile)) {
                if (meshName != null) {
                    meshSet.add(meshName);
                }
            }
        }
        mMeshLoader.jumpUpCapacity(meshSet.size());
    }

    /**
     * コピーライトを取得します.
     *
     * @param scale スケール
     * @return コピーライトリスト(メタ情報が無い場合はnull)
     */
    public List<String> getCopyright(final int scale) {
        // Read into a local so that setLocalMode resetting the field between the check and the use
        // cannot cause a null dereference.
        final NTMapMetaRequestResult metaResult = mMetaResult;
        if (metaResult == null) {
            return null;
        }
        return metaResult.getMetaInfo().getCopyright().get(String.valueOf(scale));
    }

    /**
     * メッシュローダーの取得
     *
     * @return メッシュローダー
     */
    public NTNvHeapMeshLoader getMeshLoader() {
        return mMeshLoader;
    }

    /**
     * 地図の最大スケール取得
     *
     * @return 最大スケール
     */
    public int getMaxScale() {
        return mMaxScale;
    }

    /**
     * 地図の最大スケール設定. 範囲外の値は範囲内に丸めます.
     *
     * @param zoomCode 最大スケールのレベル
     * @return 変化があった場合{@code true}
     */
    public synchronized boolean setMaxScale(int zoomCode) {
        // Clamped to MIN_SCALE..DEFAULT_MAX_SCALE, e.g. 7 becomes 4 and -5 becomes -3; 4 is
        // therefore both the largest allowed value and the one clearMaxScale restores.
        if (zoomCode < MIN_SCALE) {
            zoomCode = MIN_SCALE;
        } else if (zoomCode > DEFAULT_MAX_SCALE) {
            zoomCode = DEFAULT_MAX_SCALE;
        }
        // Compares the clamped value, so setting 9 while already at 4 returns false.
        if (mMaxScale == zoomCode) {
            return false;
        }
        // Only later camera setups use the new value; meshes and tiles already drawn are not
        // cleared here.
        mMaxScale = zoomCode;
        return true;
    }

    /**
     * 地図の最大スケールを解除します.
     *
     * @return 解除した場合{@code true}
     */
    public boolean clearMaxScale() {
        // Returns false when the max scale is already 4.
        return setMaxScale(DEFAULT_MAX_SCALE);
    }

    /**
     * ローカルモードの設定
     *
     * @param isLocal ローカルモードを使用するかどうか
     * @return 変化があれば{@code true}
     */
    public synchronized boolean setLocalMode(final boolean isLocal) {
        if (mIsLocalMode == isLocal) {
            return false;
        }
        mIsLocalMode = isLocal;
        // Local and online data differ, so meta and meshes are fetched again.
        mMetaResult = null;
        // Because mMetaResult is now null, the next fetch counts as a first load, so only
        // onUpdateSpec fires and onUpdate does not.
        clearMeshCache();
        return true;
    }

    /**
     * 地図の描画モードを設定します. 描画モードごとに地図データが異なるので、メッシュのキャッシュを破棄します.
     *
     * @param div 描画モード
     */
    public synchronized void setMapDrawPriority(final MapStyle div) {
        if (mDrawPriority == div) {
            return;
        }
        mDrawPriority = div;
        // Meta is kept and only mesh data is dropped, since the priority is part of each mesh
        // request.
        clearMeshCache();
    }

    /**
     * パレットの設定
     *
     * @param palette    パレット
     * @param subPalette 補助パレット(タイル描画用)
     */
    public synchronized void setPalette(final INTNvPalette palette, final INTNvPalette subPalette) {
        // Stored even when null, which stops drawTile until a non-null sub palette arrives; in
        // that case the renderer keeps its previous palette.
        mDrawPalette = subPalette;
        if (subPalette == null) {
            return;
        }
        mRenderer.setPalette(subPalette);
        // Symbol and mark images and textures are taken from the current palette.
        if (palette != null) {
            mDrawCanvas.setSymbolImage(palette.getSymbolImage());
            mDrawCanvas.setMarkImage(palette.getMarkImage());
            mDrawCanvas.setTextureMap(palette.getTextureMap());
        }
    }

    /**
     * メッシュのキャッシュを破棄します.
     */
    private synchronized void clearMeshCache() {
        // The mesh loader and the renderer's cache are cleared together under the same lock that
        // drawTile holds.
        mMeshLoader.clear();
        mRenderer.clearCache();
    }

    /**
     * マップ状態の更新を通知します.
     */
    private void notifyUpdate() {
        final NTOnMapTileLoadHelperListener listener = mListener;
        if (listener != null) {
            listener.onUpdate();
        }
    }

    /**
     * キャッシュをクリアします.
     */
    public void clearCache() {
        synchronized (mDrawingTileSet) {
            // Clearing the in-flight set lets tiles be posted again at once; tasks already queued
            // still run and report their bitmaps.
            mDrawingTileSet.clear();
        }
        clearMeshCache();
    }

    /**
     * 中断処理
     */
    public void onPause() {
        // Only the in-flight bookkeeping is cleared; queued draws still run and may deliver
        // bitmaps.
        synchronized (mDrawingTileSet) {
            mDrawingTileSet.clear();
        }
    }

    /**
     * 終了処理
     */
    public synchronized void onDestroy() {
        // Being synchronized, this waits for any drawTile in progress before destroying the
        // renderer and canvas. shutdownNow drops queued tasks, and a task that reads mListener
        // after this sees null.
        mDrawExecutor.shutdownNow();
        mListener = null;
        mRenderer.destroy();
        mDrawCanvas.destroy();
        mMeshCamera.destroy();
        mMeshLoader.destroy();
    }

    /**
     * ロードヘルパーのイベントリスナ
     */
    public interface NTOnMapTileLoadHelperListener {

        /**
         * タイルの描画が終わったことを伝えます.
         *
         * @param data ロードデータ
         */
        void onLoadMapTile(final NTMapTileLoadData data);

        /**
         * マップ状態が更新されたことを伝えます.
         */
        void onUpdate();

        /**
         * マップ仕様情報(メタ情報)が更新されたことを伝えます.
         */
        void onUpdateSpec();
    }
}
