/*
 * Turns per-mesh annotation data from a loader into clickable note items, one-way sprites and
 * bitmap labels on three map layers, driven from the GL thread through updateCamera. Each frame,
 * updateAnnotation builds the list of visible meshes for the current palette level. It asks the
 * loader for missing meta and mesh data, queues renderer tasks, and runs one task at a time on a
 * single-thread executor, which produces objects data. Back on the GL thread, createItem builds
 * textures within a time budget, turns one data entry into an item group and puts it in an LRU
 * cache keyed by mesh; updateLayer then adds cached groups to the layers or removes them. A
 * request id stamped from System.nanoTime ties queued and produced data to the current settings,
 * and clearing or refreshing resets it so that older results are dropped.
 */
package com.sysazo.components.map3.render.manager.annotation;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;

import app.map.view.MapViewController;
import app.animation.Animation2;
import app.util.LruCache;
import map.layer2.MeshKey;
import app.map.host.GLMapCamera;
import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import map.view.overlay.OverlayType;
import overlay.marker2.BitmapMarker;
import overlay.marker2.IconMarker;
import overlay.marker2.MarkerGroup;
import overlay.marker2.PointMarker;
import overlay.marker2.ShapeMarker;
import map.overlay.label.LabelItem;
import map.overlay.label.LabelLayer;
import app.map.overlay.item.Annotation;
import app.map.overlay.item.ClickableAnnotation;
import app.map.overlay.item.IconAnnotation;
import app.map.overlay.item.ItemLayer;
import app.map.overlay.item.MarkerAnnotation;
import map.overlay.sprite.SpriteItem;
import map.overlay.sprite.SpriteLayer;
import app.map.pool.TextureQuad;
import map.bridge.MapProjector;
import map.regulation.RoadRegulation;

import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestResult;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.annotation.tool.NTMapAnnotationItemGroup;
import com.sysazo.components.map3.render.manager.annotation.tool.NTMapAnnotationRenderer;
import com.sysazo.components.map3.render.manager.annotation.tool.NTMapAnnotationRendererTask;
import com.sysazo.components.map3.render.manager.annotation.type.NTMapAnnotationObjectsData;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

/**
 * Registers itself as click and status listener on the note items it builds. Most public setters
 * and lifecycle callbacks are synchronized on this instance, and the background task and the cache
 * eviction listener take the same monitor.
 */
public class NTMapAnnotationManager extends NTAbstractGLManager implements ClickableAnnotation.ClickListener, Annotation.StatusListener {

    /**
     * リクエストID未設定を表す値です。
     */
    private static final int NO_REQUEST_ID = -1;

    /**
     * テクスチャを生成する時間の上限(ns)
     */
    private static final float TEXTURE_CREATE_TIME = 5000000f;

    /**
     * ズームレベルの未設定を表す値です。
     */
    private static final int UNKNOWN_ZOOM_LEVEL = Integer.MIN_VALUE;

    /**
     * アノテーションキャッシュの初期値です。
     */
    private static final int DEFAULT_CACHE_SIZE = 1;
    /**
     * Upper bound for mMaxScale, since setMaxScale clamps to the range -3 to 4. A camera mesh
     * scale above mMaxScale makes updateAnnotation compute meshes at the capped scale.
     */
    private static final int DEFAULT_MAX_SCALE = 4;

    /**
     * アノテーションLayer
     */
    private LabelLayer mMarkAnnotationLayer;
    /**
     * The three layers are fetched in init and stay null until then. Icon and point-marker
     * annotations go to this item layer.
     */
    private ItemLayer mNoteAnnotationLayer;
    /**
     * Receives the SpriteItems built from one-way shape markers.
     */
    private SpriteLayer mOneWayAnnotationLayer;

    /**
     * Source of meta and per-mesh main data. Its cache getters return null on a miss, after which
     * the matching request is queued and the lookup is tried again on a later frame.
     */
    private INTMapAnnotationLoader mAnnotationLoader;

    /**
     * アノテーション描画実行
     */
    private NTMapAnnotationRenderer mAnnotationRenderer;

    /**
     * カメラ状態の格納
     */
    private final MapProjector mMapStatusHelper;

    /**
     * アノテーションキャッシュ
     */
    private LruCache<MeshKey, NTMapAnnotationItemGroup> mAnnotationCache;

    /**
     * 削除アノテーションキャッシュリスト
     */
    private List<NTMapAnnotationItemGroup> mRemoveCacheItemList = new LinkedList<>();

    /**
     * 追加メッシュ
     */
    private List<MeshKey> mAddMeshList = new LinkedList<>();

    /**
     * 削除メッシュ
     */
    private List<MeshKey> mRemoveMeshList = new LinkedList<>();

    /**
     * アノテーション表示状態(ラベル)
     */
    private final Map<MeshKey, LinkedList<LabelItem>> mShowMarkAnnotationMap;

    /**
     * アノテーション表示状態(一方通行)
     */
    private final Map<MeshKey, LinkedList<SpriteItem>> mShowOneWayAnnotationMap;

    /**
     * アノテーション表示状態(テキスト、画像)
     */
    private final Map<MeshKey, LinkedList<ClickableAnnotation>> mShowNoteAnnotationMap;

    /**
     * 画面描画待ちのレンダリングタスクリスト
     */
    private LinkedHashSet<NTMapAnnotationRendererTask> mRendererTaskSet = new LinkedHashSet<>();

    /**
     * アノテーション描画データを作成するExecutor
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * 描画オブジェクトリスト
     */
    private List<NTMapAnnotationObjectsData> mCreateObjectsDataList = new LinkedList<>();
    /**
     * Head of mCreateObjectsDataList while createItem works on it. It is reset to null once the
     * entry is cached or dropped, and it stays set when the texture pass runs out of time.
     */
    private NTMapAnnotationObjectsData mCreateObjectsData;

    /**
     * アノテーション表示中リスト
     */
    private List<MeshKey> mShowMeshList = new LinkedList<>();

    /**
     * アノテーションスレッド処理中判定
     */
    private volatile boolean mIsBusy;

    /**
     * アノテーション破棄判定
     */
    private boolean mIsDestroy = false;

    /**
     * アノテーションタップ通知に使用するリスナー
     */
    private MapViewController.AnnotationListener mAnnotationClickListener;

    /**
     * カメラ更新カメラ
     */
    private final GLMapCamera mUpdateLayerCamera;

    /**
     * リクエストキー
     */
    private NTMapAnnotationKey mAnnotationKey;

    /**
     * メタリクエスト取得結果
     */
    private NTMapAnnotationMetaRequestResult mMetaResult;

    /**
     * リクエストID(System.nanoTimeで採番)
     */
    private long mRequestId;

    /**
     * クリッカブル
     */
    private boolean mClickable;

    /**
     * アノテーションアニメーション有効判定
     */
    private boolean mAnimationEnabled = false;

    /**
     * 最終更新した地図のズーム
     */
    private int mLatestZoomLevel;

    /**
     * ローカルモード判定
     */
    private boolean mIsLocalMode;

    /**
     * 最大スケール
     */
    private int mMaxScale;

    /**
     * アノテーション描画タイプ
     */
    private RoadRegulation.MapStyle mDrawPriority;

    /**
     * パレットデータ
     */
    private INTNvPalette mCurrentPalette = null;
    /**
     * Chooses how a palette-change intent is handled. ALL_CLEAR drops the whole cache,
     * STEP_BY_STEP only marks groups for refresh so they stay on screen until replaced, and any
     * other value does nothing.
     */
    private RoadRegulation.ClearState mPaletteRefreshStyle;

    /**
     * Only prepares state. The layers are taken in init, and nothing is drawn until setPalette
     * supplies a non-null current palette.
     */
    public NTMapAnnotationManager(MapLayerHost mapHandler, INTMapAnnotationLoader annotationLoader) {
        super(mapHandler);
        mAnnotationLoader = annotationLoader;
        mAnnotationRenderer = new NTMapAnnotationRenderer();
        // Projector from the host config; onDrawStart feeds it the visible region of each
        // animation step.
        mMapStatusHelper = mapHandler.getConfig().getProjector();

        // Starts with room for one group. updateAnnotation asks it to grow to twice the visible
        // mesh count, so 9 visible meshes allow 18 cached groups.
        mAnnotationCache = new LruCache<>(DEFAULT_CACHE_SIZE);
        mAnnotationCache.setListener(new LruCache.EvictionListener<MeshKey, NTMapAnnotationItemGroup>() {
            @Override
            public void onLeavedEntry(Map.Entry<MeshKey, NTMapAnnotationItemGroup> removed) {
                // An evicted group may still hold textures, so it is queued under the instance
                // lock and disposed by updateAnnotation on the next GL pass. invalidate requests
                // that pass.
                synchronized (NTMapAnnotationManager.this) {
                    mRemoveCacheItemList.add(removed.getValue());
                }
                invalidate();
            }
        });

        // Starts without a request id. The first updateAnnotation that passes the palette checks
        // stamps one.
        setRequestId(NO_REQUEST_ID);
        setClickable(false);

        // Each map records, per mesh, the exact list object handed to a layer, so that the same
        // items can later be removed from that layer.
        mShowMarkAnnotationMap = Collections.synchronizedMap(new HashMap<MeshKey, LinkedList<LabelItem>>());
        mShowOneWayAnnotationMap = Collections.synchronizedMap(new HashMap<MeshKey, LinkedList<SpriteItem>>());
        mShowNoteAnnotationMap = Collections.synchronizedMap(new HashMap<MeshKey, LinkedList<ClickableAnnotation>>());

        mUpdateLayerCamera = new GLMapCamera();

        // Default key; setLanguage replaces it with a key for the new language.
        mAnnotationKey = NTMapAnnotationKey.createDefaultKey();
        // The unknown zoom level makes the first update re-derive the annotation camera.
        mLatestZoomLevel = UNKNOWN_ZOOM_LEVEL;
        mIsBusy = false;
        mIsLocalMode = false;
        mMaxScale = DEFAULT_MAX_SCALE;
        mPaletteRefreshStyle = RoadRegulation.ClearState.ALL_CLEAR;
    }

    @Override
    public void init() {
        // Must run before any update or clear, because those methods call the layers directly.
        mNoteAnnotationLayer = getGLLayerHelper().getItemLayer();
        mOneWayAnnotationLayer = getGLLayerHelper().getSpriteLayer();
        mMarkAnnotationLayer = getGLLayerHelper().getLabelLayer();
    }

    /**
     * 次回描画アノテーション作成リストから展開中のレイヤメッシュに含まれない物を削除します。
     *
     * @param layerMeshList 展開中のレイヤメッシュリスト
     */
    private void checkCreateList(List<MeshKey> layerMeshList) {
        // Iterator removal lets entries be dropped during the walk. Only pending data whose key
        // appears in the current visible list survives.
        for (Iterator<NTMapAnnotationObjectsData> iterator = mCreateObjectsDataList.iterator(); iterator.hasNext(); ) {
            NTMapAnnotationObjectsData cacheData = iterator.next();
            if (!layerMeshList.contains(cacheData.getMeshPaletteLevel())) {
                iterator.remove();
            }
        }
    }

    /**
     * 表示範囲外かつ更新要求されているメッシュをキャッシュから削除します。
     *
     * @param layerMeshList 展開中のレイヤメッシュリスト
     */
    private void checkMeshCache(List<MeshKey> layerMeshList) {
        // Keys are collected first and removed afterwards so the cache's entry set is not changed
        // while it is being iterated. A marked group inside the view is kept so it stays visible
        // until createItem replaces it. An unmarked group outside the view stays cached for when
        // the view returns.
        List<MeshKey> removeMeshList = new ArrayList<>();
        for (Map.Entry<MeshKey, NTMapAnnotationItemGroup> cacheEntry : mAnnotationCache.entrySet()) {
            if (!layerMeshList.contains(cacheEntry.getKey())) {
                if (cacheEntry.getValue().isRefresh()) {
                    removeMeshList.add(cacheEntry.getKey());
                }
            }
        }
        for (MeshKey removeMeshKey : removeMeshList) {
            removeAnnotationItem(removeMeshKey);
        }
    }

    /**
     * 作成待ちリストをクリアします
     */
    private void clearCreateDataList() {
        // Pending data may already own textures from a partial createNoteTexture pass. Each icon
        // that has a layout is wrapped in an IconAnnotation inside one throwaway group, so the
        // group's later dispose on the GL thread handles those textures. Icons without a layout
        // have no texture and are skipped.
        NTMapAnnotationItemGroup itemGroup = new NTMapAnnotationItemGroup();
        for (NTMapAnnotationObjectsData objectsData : mCreateObjectsDataList) {
            // 作成済みのテクスチャを破棄の対象とする
            List<MarkerGroup> objectsDataNoteList = objectsData.getAnnotationObjects().getNoteList();
            for (MarkerGroup objJsonNoteGroup : objectsDataNoteList) {
                List<ClickableAnnotation> annotationList = new ArrayList<>();
                for (IconMarker objJsonNote : objJsonNoteGroup.getIcons()) {
                    if (objJsonNote.getLayout() == null) {
                        // Annotationを作成させない
                        continue;
                    }
                    annotationList.add(new IconAnnotation(mMapGLContext, objectsData.getMeshPaletteLevel(), objJsonNoteGroup.getName(), objJsonNote));
                }
                itemGroup.addNoteLabelList(annotationList);
            }
        }
        // Queued rather than disposed, because dispose needs the GL handle that only
        // updateAnnotation has.
        mRemoveCacheItemList.add(itemGroup);
        mCreateObjectsDataList.clear();
    }

    /**
     * キャッシュされているアノテーションを表示対象から削除します。
     */
    private synchronized void clearShowItems() {
        // Takes every shown mesh's items off the three layers but leaves the cache alone. Because
        // mShowMeshList becomes empty, updateLayer treats cached visible groups as new and adds
        // them again on the next frame.
        if (!mShowMeshList.isEmpty()) {
            for (MeshKey oldMeshKey : mShowMeshList) {
                if (mShowNoteAnnotationMap.containsKey(oldMeshKey)) {
                    mNoteAnnotationLayer.removeItems(mShowNoteAnnotationMap.get(oldMeshKey));
                    mShowNoteAnnotationMap.remove(oldMeshKey);
                }
                if (mShowOneWayAnnotationMap.containsKey(oldMeshKey)) {
                    mOneWayAnnotationLayer.removeItems(mShowOneWayAnnotationMap.get(oldMeshKey));
                    mShowOneWayAnnotationMap.remove(oldMeshKey);
                }
                if (mShowMarkAnnotationMap.containsKey(oldMeshKey)) {
                    mMarkAnnotationLayer.removeItems(mShowMarkAnnotationMap.get(oldMeshKey));
                    mShowMarkAnnotationMap.remove(oldMeshKey);
                }
            }
            mShowMeshList.clear();
        }
    }

    /**
     * Handles at most the head entry of the pending list per call. Stale entries are dropped, an
     * existing cached group for the same mesh is removed first, and the textures are built within
     * a time budget. Only when all of that succeeds is the group cached and the entry removed.
     */
    private void createItem(GL11 gl) {
        if (mCreateObjectsDataList.isEmpty()) {
            return;
        }

        // 現状はNote描画を満たしていれば残りの描画データも作成
        mCreateObjectsData = mCreateObjectsDataList.get(0);
        // Data stamped with an older request id belongs to earlier settings, so it is dropped
        // without building anything.
        if (mCreateObjectsData == null || mRequestId != mCreateObjectsData.getRequestId()) {
            mCreateObjectsDataList.remove(mCreateObjectsData);
            mCreateObjectsData = null;
            return;
        }

        // A cached group for this mesh, such as one marked for refresh, is removed along with its
        // layer items, and the call ends. The entry stays at the head, so the next call builds the
        // replacement.
        if (mAnnotationCache.containsKey(mCreateObjectsData.getMeshPaletteLevel())) {
            removeAnnotationItem(mCreateObjectsData.getMeshPaletteLevel());
            return;
        }

        // 判定のあるNote系のアノテーション作成
        if (!createNoteTexture(gl, mCreateObjectsData.getAnnotationObjects().getNoteList())) {
            // NOTE 内部にてナノ秒での制御有
            return;
        }
        // Note完成時点での描画で問題無ければ全部作る
        NTMapAnnotationItemGroup itemGroup = new NTMapAnnotationItemGroup();

        // All note textures exist at this point. Each of the three lists is built from the same
        // data entry.
        itemGroup.addNoteLabelList(createNoteAnnotation(mCreateObjectsData.getMeshPaletteLevel(), mCreateObjectsData.getAnnotationObjects().getNoteList()));
        itemGroup.addOneWayItemList(createOneWayAnnotation(mCreateObjectsData.getAnnotationObjects().getOneWayList()));
        itemGroup.addMarkItemList(createMarkAnnotation(mCreateObjectsData.getAnnotationObjects().getMarkList()));

        // Putting into the cache may evict the least recently used group, which the eviction
        // listener queues for disposal.
        mAnnotationCache.put(mCreateObjectsData.getMeshPaletteLevel(), itemGroup);
        mCreateObjectsDataList.remove(mCreateObjectsData);
        mCreateObjectsData = null;
    }

    /**
     * Mark描画ようオブジェクトの作成
     *
     * @param objJsonMarkList Markリスト
     * @return Mark描画オブジェクトリスト
     */
    private List<LabelItem> createMarkAnnotation(List<BitmapMarker> objJsonMarkList) {
        // Null or empty input yields a new empty list, never null, so the group always holds a
        // list.
        List<LabelItem> markLabelItemList = new LinkedList<>();
        if (objJsonMarkList == null || objJsonMarkList.isEmpty()) {
            return markLabelItemList;
        }

        for (BitmapMarker objJsonMark : objJsonMarkList) {
            markLabelItemList.add(new LabelItem(objJsonMark));
        }
        return markLabelItemList;
    }

    /**
     * Note描画用のオブジェクト作成
     *
     * @param meshPalette パレット情報を含むメッシュ
     * @param markerGroupList アノテーション情報
     *
     * @return Note描画オブジェクトリスト
     */
    private List<ClickableAnnotation> createNoteAnnotation(MeshKey meshPalette, List<MarkerGroup> markerGroupList) {
        // Icons become IconAnnotations that carry both listeners and use their texture as style.
        // Point markers become MarkerAnnotations that carry only the click listener. Within each
        // group, icons come before markers, and one group may yield both kinds.
        List<ClickableAnnotation> itemList = new LinkedList<>();
        if (markerGroupList == null || markerGroupList.isEmpty()) {
            return itemList;
        }

        for (MarkerGroup markerGroup : markerGroupList) {
            List<IconMarker> iconMarkers = markerGroup.getIcons();
            if (iconMarkers != null && !iconMarkers.isEmpty()) {
                for (IconMarker iconMarker : iconMarkers) {
                    IconAnnotation item = new IconAnnotation(mMapGLContext, meshPalette, markerGroup.getName(), iconMarker);
                    item.setClickListener(this);
                    item.setStatusListener(this);

                    // Animation is only switched on here; updateLayer sets it again from
                    // mAnimationEnabled when the group is shown.
                    if (mAnimationEnabled) {
                        item.setAnimating(true);
                    }
                    // The style is the TextureQuad stored by createNoteTexture.
                    item.setStyle(iconMarker.getLayout());
                    itemList.add(item);
                }
            }

            List<PointMarker> pointMarkers = markerGroup.getMarkers();
            if (pointMarkers != null && !pointMarkers.isEmpty()) {
                for (PointMarker pointMarker : pointMarkers) {
                    ClickableAnnotation item = new MarkerAnnotation(mMapGLContext, meshPalette, markerGroup.getName(), pointMarker);
                    item.setClickListener(this);
                    itemList.add(item);
                }
            }
        }

        return itemList;
    }

    /**
     * NOTE(テキスト)描画作成
     *
     * @param gl OpenGL
     * @param markerGroupList Noteリスト
     *
     * @return true 処理完了 false 時間切れのため未完
     */
    private boolean createNoteTexture(GL11 gl, List<MarkerGroup> markerGroupList) {
        // The budget is checked only before each marker group, so a group is finished once it has
        // started. With TEXTURE_CREATE_TIME at 5,000,000 ns (5 ms), if 6 ms have passed when the
        // next group comes up, the method returns false and invalidate schedules another frame.
        long startTime = System.nanoTime();
        for (MarkerGroup markerGroup : markerGroupList) {
            if ((System.nanoTime() - startTime) > TEXTURE_CREATE_TIME) {
                invalidate();
                return false;
            }
            List<IconMarker> iconMarkers = markerGroup.getIcons();
            if (iconMarkers == null || iconMarkers.isEmpty()) {
                continue;
            }

            // Icons that already have a layout are skipped, so a later call resumes where a
            // timed-out call stopped.
            for (IconMarker iconMarker : iconMarkers) {
                if (iconMarker.getLayout() != null) {
                    // 作成済み
                    continue;
                }
                // The icon is recycled once uploaded, and the texture is stored as its layout.
                // That layout marks the icon as done for later passes.
                TextureQuad texture = new TextureQuad(gl, iconMarker.getIcon());
                iconMarker.recycle();
                iconMarker.setLayout(texture);
            }
        }
        return true;
    }

    /**
     * 一方通行描画用オブジェクトの作成
     *
     * @param objJsonOneWayList 一方通行リスト
     * @return 一方通行描画オブジェクトリスト
     */
    private List<SpriteItem> createOneWayAnnotation(List<ShapeMarker> objJsonOneWayList) {
        // Same shape as createMarkAnnotation: one SpriteItem per shape, and an empty list for null
        // or empty input.
        List<SpriteItem> spriteItemList = new LinkedList<>();
        if (objJsonOneWayList == null || objJsonOneWayList.isEmpty()) {
            return spriteItemList;
        }

        for (ShapeMarker objJsonOneWay : objJsonOneWayList) {
            spriteItemList.add(new SpriteItem(objJsonOneWay));
        }
        return spriteItemList;
    }

    /**
     * メタ情報が最新でなければ取得する
     */
    private void fetchMetaRequestIfNeeded() {
        // Acts when no meta is held or when the loader reports that the held serial is not the
        // latest. The request carries the held serial when there is one.
        if (mMetaResult == null || !mAnnotationLoader.isLatestMeta(mAnnotationKey, mMetaResult.getMetaInfo().getSerial())) {
            final NTMapAnnotationMetaRequestParam requestParam;
            if (mMetaResult == null) {
                requestParam = new NTMapAnnotationMetaRequestParam(mAnnotationKey, mIsLocalMode);
            } else {
                requestParam = new NTMapAnnotationMetaRequestParam(mAnnotationKey, mMetaResult.getMetaInfo().getSerial(), mIsLocalMode);
            }
            // On a cache hit, the meta is replaced only when the key or the serial differs. In
            // that case a refresh intent is broadcast, and refreshCache marks all groups and
            // resets the request id, which makes updateAnnotation stop for this frame.
            NTMapAnnotationMetaRequestResult metaResult = mAnnotationLoader.getMetaCacheData(requestParam);
            if (metaResult != null) {
                if (mMetaResult == null || !((NTMapAnnotationMetaRequestParam) mMetaResult.getRequestParam()).getKey().equals(metaResult.getRequestParam().getKey()) || !mMetaResult.getMetaInfo().getSerial().equals(metaResult.getMetaInfo().getSerial())) {
                    mMetaResult = metaResult;
                    mMapGLContext.sendBroadcast(new Intent("REFRESH"));
                    refreshCache();
                    invalidate();
                }
                // A hit never queues a request, even when the meta turns out to be unchanged.
                return;
            }
            // On a miss the request is queued, and later frames look it up again.
            mAnnotationLoader.addMetaRequestQueue(requestParam);
        }
    }

    /**
     * 当該{@link MeshKey}が作成リストにあるか判定する
     *
     * @param key 判定対象メッシュ
     * @return true 作成待ちリストに含まれる false 含まれない
     */
    private boolean hasCreateList(MeshKey key) {
        // Only entries stamped with the current request id count, so stale data for a mesh does
        // not block a new request for it.
        for (NTMapAnnotationObjectsData objectsData : mCreateObjectsDataList) {
            if (objectsData.getMeshPaletteLevel().equals(key)) {
                if (mRequestId == objectsData.getRequestId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * アノテーション描画リストにキャッシュされているかどうかを判定します。
     *
     * @param key 判定対象メッシュ
     * @return true 最新のキャッシュあり false キャッシュなし(最新を表せていない)
     */
    private boolean hasMeshCache(MeshKey key) {
        // A group marked for refresh counts as missing, so it is requested again while it is still
        // shown.
        NTMapAnnotationItemGroup itemGroup = mAnnotationCache.get(key);
        if (itemGroup == null) {
            return false;
        }
        return !itemGroup.isRefresh();
    }

    /**
     * {@link MeshKey}がRendererのタスクリストに存在するかどうかを判定します。
     *
     * @param key 判定対象メッシュ
     * @return true 待機中リストに含まれている false 含まれていない
     */
    private boolean isWaitingRenderer(MeshKey key) {
        // Checks both the tasks still queued here and the task already handed to the renderer.
        for (NTMapAnnotationRendererTask task : mRendererTaskSet) {
            if (task.getMeshPaletteLevel().equals(key)) {
                return true;
            }
        }
        if (mAnnotationRenderer.isWaitingRendererTask(key)) {
            return true;
        }
        return false;
    }

    /**
     * パレット変更のIntentを受けてキャッシュの対応を行います。
     *
     * @param intent Intentのデータ情報
     */
    private void notifyPaletteEvent(Intent intent) {
        // Any other action is ignored, and invalidate is called only for the palette action.
        String action = intent.getAction();

        if (action != null && action.equals("com.sysazo.components.map3.render.handler.ACTION_CHANGE_PALETTE_TYPE_MODE")) {
            switch (mPaletteRefreshStyle) {
                case ALL_CLEAR:
                    clearCache();
                    break;
                case STEP_BY_STEP:
                    refreshCache();
                    break;
                default:
                    // 何もしない
                    break;
            }
            invalidate();
        }
    }

    /**
     * 描画用実オブジェクトから削除します。
     *
     * @param key 削除対象メッシュ
     */
    private void removeAnnotationItem(MeshKey key) {
        // A mesh with no cached group is a no-op. Otherwise the group is queued for disposal, the
        // mesh leaves the shown list, and its items are taken off each layer.
        NTMapAnnotationItemGroup removeItemGroup = mAnnotationCache.remove(key);
        if (removeItemGroup == null) {
            return;
        }

        // GL依存の物は後でdisposeするため削除リストに追加
        mRemoveCacheItemList.add(removeItemGroup);
        mShowMeshList.remove(key);

        if (mShowNoteAnnotationMap.containsKey(key)) {
            mNoteAnnotationLayer.removeItems(mShowNoteAnnotationMap.get(key));
            mShowNoteAnnotationMap.remove(key);
        }
        if (mShowOneWayAnnotationMap.containsKey(key)) {
            mOneWayAnnotationLayer.removeItems(mShowOneWayAnnotationMap.get(key));
            mShowOneWayAnnotationMap.remove(key);
        }
        if (mShowMarkAnnotationMap.containsKey(key)) {
            mMarkAnnotationLayer.removeItems(mShowMarkAnnotationMap.get(key));
            mShowMarkAnnotationMap.remove(key);
        }
    }

    /**
     * Written under the instance lock, which the background task also holds when it compares its
     * result's id with this one.
     */
    private synchronized void setRequestId(long requestId) {
        mRequestId = requestId;
    }

    /**
     * Runs at most one build at a time. It returns while mIsBusy is set, after the executor has
     * shut down, when no task is queued, or while the renderer still holds a task. Otherwise the
     * oldest task in insertion order is handed to the renderer and built on the executor thread.
     */
    private void tryCreateAnnotationObjectsData() {

        // 作成中
        if (mIsBusy || mExecutor.isShutdown()) {
            return;
        }

        // 作成対象なし
        if (mRendererTaskSet.isEmpty()) {
            return;
        }

        // 作成実行済み
        if (mAnnotationRenderer.hasRendererTask()) {
            return;
        }

        // Set on the GL thread before submitting, so a following frame cannot submit a second
        // task. The worker clears it.
        mIsBusy = true;

        final NTMapAnnotationRendererTask task;
        Iterator<NTMapAnnotationRendererTask> iterator = mRendererTaskSet.iterator();
        task = iterator.next();
        iterator.remove();

        // The current id is passed to the renderer. If clearCache or refreshCache resets
        // mRequestId during the build, the check below discards the result.
        final long requestId = mRequestId;
        mAnnotationRenderer.addRendererTask(task);

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final NTMapAnnotationObjectsData createObjectsData;
                createObjectsData = mAnnotationRenderer.createAnnotationTask(requestId);

                // 生成中に切り替わった可能性を考慮
                synchronized (NTMapAnnotationManager.this) {
                    // The comparison and the insert happen under the instance lock, so a clear
                    // cannot slip in between them.
                    if (createObjectsData.getRequestId() == mRequestId) {
                        // アノテーション情報を登録
                        mCreateObjectsDataList.add(createObjectsData);
                    }
                }
                // mIsBusy is volatile, so the GL thread sees it cleared. invalidate asks for a
                // frame that will pick up the new data.
                mIsBusy = false;
                invalidate();
            }
        });
    }

    /**
     * One pending entry is handled per frame, and invalidate keeps frames coming until the list is
     * empty.
     */
    private void tryCreateItem(GL11 gl) {
        // 作成済み生成Object無し
        if (mCreateObjectsDataList.isEmpty()) {
            return;
        }

        createItem(gl);
        invalidate();
    }

    private void updateAnnotation(GL11 gl, MapRenderData mapRenderData) {
        // After onDestroy, or while the renderer or this manager has no palette, the frame does
        // nothing.
        if (mIsDestroy) {
            return;
        }

        if (!mAnnotationRenderer.hasPalette()) {
            // パレットが設定されていない時は更新しない
            return;
        }

        if (mCurrentPalette == null) {
            // パレットが無い場合はnullなのでreturn
            return;
        }

        // A reset id, left by a clear or refresh, gets a fresh System.nanoTime value, so data
        // stamped earlier no longer matches.
        if (mRequestId == NO_REQUEST_ID) {
            setRequestId(System.nanoTime());
        }
        // 次回アップデート作成用のメタの更新
        fetchMetaRequestIfNeeded();
        // fetchMetaRequestIfNeeded may call refreshCache, which resets the id. The frame then
        // stops, and the next frame stamps a new id.
        if (mRequestId == NO_REQUEST_ID) {
            // メタ更新によりリクエストIDがリセットされた
            return;
        }

        final String[] drawMeshArray;
        final NTNvCamera camera = mapRenderData.getCamera();
        int meshScale = camera.getMeshScale();
        int tileZoomLevel = (int) camera.getTileZoomLevel();
        // The annotation camera is re-derived only when the tile zoom changes or the mesh scale
        // exceeds mMaxScale. For example, with mMaxScale 2 and a camera mesh scale of 3, the copy
        // is set to scale 2 at the current tile zoom and the meshes are computed from it, and this
        // repeats every frame. At scale 2 or below, the render data's mesh list is used.
        if (mLatestZoomLevel != tileZoomLevel || mMaxScale < meshScale) {
            // ズームレベルごとの処理(ズーム時の更新のみでよい)
            mLatestZoomLevel = tileZoomLevel;

            // アノテーション用のカメラを更新する
            mUpdateLayerCamera.set(camera);
            if (mMaxScale < meshScale) {
                // ズームレベルを落としてから描画範囲を取得する
                mUpdateLayerCamera.setScaleInfoByTileZoomLevel(mLatestZoomLevel, mMaxScale);
                drawMeshArray = mUpdateLayerCamera.calcDrawRectMeshArray();
            } else {
                // 現在のスケールでMesh更新
                mUpdateLayerCamera.setScaleInfoByTileZoomLevel(mLatestZoomLevel, meshScale);
                drawMeshArray = mapRenderData.getDrawRectMeshArray();
            }
        } else {
            drawMeshArray = mapRenderData.getDrawRectMeshArray();
        }
        // With no visible meshes, nothing is updated, disposed or requested.
        if (drawMeshArray == null || drawMeshArray.length == 0) {
            return;
        }

        // 現在パレットレベル取得
        final int drawPaletteLevel = mCurrentPalette.getLayer();

        // 表示範囲のMeshリスト
        List<MeshKey> layerMeshList = new LinkedList<>();
        // 作成要求を出すMeshのSet
        Set<MeshKey> createMeshRequest = new LinkedHashSet<>();

        for (String meshName : drawMeshArray) {
            // Null mesh names are skipped, and a list left empty ends the frame.
            if (meshName != null) {
                layerMeshList.add(new MeshKey(meshName, drawPaletteLevel));
            }
        }

        if (layerMeshList.isEmpty()) {
            return;
        }

        // 表示メッシュ数に合わせてキャッシュ容量を拡張
        mAnnotationCache.jumpUpCapacity(layerMeshList.size() * 2);

        // 表示範囲外で更新要求のあるメッシュ削除
        checkMeshCache(layerMeshList);

        // Groups queued by eviction, clears or removals are disposed here on the GL thread, before
        // new items are built.
        if (!mRemoveCacheItemList.isEmpty()) {
            // アノテーションキャッシュが削除された場合の破棄処理
            for (NTMapAnnotationItemGroup removeItemGroup : mRemoveCacheItemList) {
                removeItemGroup.dispose(gl);
            }
            mRemoveCacheItemList.clear();
        }
        // 描画するものを作成する
        tryCreateItem(gl);

        // 表示レイヤ更新
        updateLayer(layerMeshList, createMeshRequest);

        // Without meta, missing meshes are not requested. Scale and zoom come from the annotation
        // camera, so tasks match the scale the mesh list was computed at.
        if (mMetaResult != null) {
            // Meta取得済みの場合のみ、キャッシュミス分をリクエストする
            int drawScale = mUpdateLayerCamera.getMeshScale();
            float drawZoom = mUpdateLayerCamera.getMeshZoom();
            for (MeshKey createRequestMesh : createMeshRequest) {
                // Meshes already queued or held by the renderer are skipped.
                if (isWaitingRenderer(createRequestMesh)) {
                    // 作成待ち
                    continue;
                }
                NTMapAnnotationMainRequestParam requestParam = new NTMapAnnotationMainRequestParam(createRequestMesh.getMesh(), mAnnotationKey, mIsLocalMode, mDrawPriority);
                NTMapAnnotationMainRequestResult requestResult = mAnnotationLoader.getMainCacheData(requestParam);
                // A cache hit becomes a renderer task. A miss queues a main request, and because
                // the mesh still lacks a group, it is looked up again on later frames.
                if (requestResult != null) {
                    mRendererTaskSet.add(new NTMapAnnotationRendererTask(createRequestMesh, requestResult, drawScale, drawZoom));
                } else {
                    mAnnotationLoader.addMainRequestQueue(requestParam);
                }
            }
        }

        // 描画オブジェクト作成タスクを実行
        tryCreateAnnotationObjectsData();
    }

    /**
     * キャッシュを更新してあるか確認して、描画用データを更新する
     *
     * @param layerMeshList 現在の表示範囲内のアノテーションMeshリスト
     * @param createMeshRequest 生成されていないアノテーションデータに対する要求
     */
    private void updateLayer(List<MeshKey> layerMeshList, Set<MeshKey> createMeshRequest) {
        // 表示範囲外の作成待ちデータを削除する
        checkCreateList(layerMeshList);

        // 処理前に削除メッシュリスト、追加メッシュリストを生成しておく。
        mRemoveMeshList.clear();
        // Removal candidates start as every shown mesh. Addition candidates are visible meshes
        // with any cached group, including groups marked for refresh.
        mRemoveMeshList.addAll(mShowMeshList);
        mAddMeshList.clear();
        for (MeshKey layerMesh : layerMeshList) {

            // キャッシュに存在するメッシュは追加候補
            if (mAnnotationCache.containsKey(layerMesh)) {
                mAddMeshList.add(layerMesh);
            }

            // A visible mesh without a current group and without pending data is asked for.
            if (!hasMeshCache(layerMesh)) {
                if (!hasCreateList(layerMesh)) {
                    // 表示範囲に存在するが、キャッシュが無い物のみ追加
                    createMeshRequest.add(layerMesh);
                }
            }
        }
        // Example: shown {A,B}, visible {B,C}, with B and C cached. Add starts as {B,C}, and
        // remove becomes {A,B} minus {B,C} = {A}. Add then becomes {B,C} minus {A,B} = {C}, so A
        // leaves the layers, C joins them, and B is untouched.
        mRemoveMeshList.removeAll(mAddMeshList);
        // 表示範囲内は削除候補から外す
        mRemoveMeshList.removeAll(layerMeshList);
        // 表示済みのものは追加しない
        mAddMeshList.removeAll(mShowMeshList);

        // 表示範囲外のメッシュのアノテーションを削除
        for (MeshKey removeMesh : mRemoveMeshList) {
            // The removed mesh's group stays cached; only its items leave the layers.
            if (mShowNoteAnnotationMap.containsKey(removeMesh)) {
                mNoteAnnotationLayer.removeItems(mShowNoteAnnotationMap.get(removeMesh));
                mShowNoteAnnotationMap.remove(removeMesh);
            }
            if (mShowOneWayAnnotationMap.containsKey(removeMesh)) {
                mOneWayAnnotationLayer.removeItems(mShowOneWayAnnotationMap.get(removeMesh));
                mShowOneWayAnnotationMap.remove(removeMesh);
            }
            if (mShowMarkAnnotationMap.containsKey(removeMesh)) {
                mMarkAnnotationLayer.removeItems(mShowMarkAnnotationMap.get(removeMesh));
                mShowMarkAnnotationMap.remove(removeMesh);
            }
        }
        // 表示範囲内のMesh中で表示されていないものを追加
        for (MeshKey addMesh : mAddMeshList) {
            // Never null here, because addMesh was found in the cache earlier in this call.
            NTMapAnnotationItemGroup itemGroup = mAnnotationCache.get(addMesh);

            // 現在のクリック可否・アニメーション設定を反映
            for (ClickableAnnotation labelItem : itemGroup.getNoteLabelList()) {
                // Note-item visibility follows mClickable, so note items are hidden while clicks
                // are off.
                labelItem.setVisible(mClickable);
                labelItem.setAnimating(mAnimationEnabled);
            }

            // 各レイヤー描画表示アイテムリスト更新
            mShowNoteAnnotationMap.put(addMesh, itemGroup.getNoteLabelList());
            mNoteAnnotationLayer.addItems(itemGroup.getNoteLabelList());

            mShowOneWayAnnotationMap.put(addMesh, itemGroup.getOnewayItemList());
            mOneWayAnnotationLayer.addItems(itemGroup.getOnewayItemList());

            mShowMarkAnnotationMap.put(addMesh, itemGroup.getMarkItemList());
            mMarkAnnotationLayer.addItems(itemGroup.getMarkItemList());
        }

        // 画面表示済みのリストを更新
        mShowMeshList.removeAll(mRemoveMeshList);
        mShowMeshList.addAll(mAddMeshList);
    }


    /**
     * Note(テキスト)描画用のサイズ調整
     *
     * @param stringRatio テキスト描画サイズ
     */
    public void changeStringRatio(float stringRatio) {
        // Negative ratios are ignored and zero is accepted. A new ratio invalidates every built
        // text, so the whole cache is cleared.
        if (stringRatio < 0.0f) {
            return;
        }
        mAnnotationRenderer.changeStringRatio(stringRatio);
        clearCache();
        invalidate();
    }

    /**
     * アノテーションの表示スケールのリセットをします。
     */
    public void clearAnnotationMaxScale() {
        // Resetting the scale goes through setMaxScale, so nothing happens when the scale is
        // already the default.
        setMaxScale(DEFAULT_MAX_SCALE);
    }

    /**
     * キャッシュをクリアし再取得します。
     */
    public synchronized void clearCache() {
        // The id is reset first so that a build still running on the executor is discarded. Layer
        // items, queued tasks and pending data are dropped, and every cached group is queued for
        // disposal on the next GL pass. The unknown zoom forces the camera to be re-derived.
        setRequestId(NO_REQUEST_ID);
        clearShowItems();
        mRendererTaskSet.clear();
        clearCreateDataList();
        for (Map.Entry<MeshKey, NTMapAnnotationItemGroup> cacheEntry : mAnnotationCache.entrySet()) {
            mRemoveCacheItemList.add(cacheEntry.getValue());
        }
        mAnnotationCache.clear();
        mLatestZoomLevel = UNKNOWN_ZOOM_LEVEL;
    }

    /**
     * アノテーションの著作権情報を取得します。
     *
     * @param scaleLevel スケール
     * @return 表示されている著作権情報
     */
    public Set<String> getAnnotationCopyright(int scaleLevel) {
        // Returns a new, insertion-ordered set each call, which is empty when no meta is held or
        // when no entry exists for the regulation level derived from the scale.
        LinkedHashSet<String> copyRightSet = new LinkedHashSet<>();
        if (mMetaResult != null) {
            String dayIndex = String.valueOf(RoadRegulation.getRegulationLevel(scaleLevel));
            List<String> copyrightList = mMetaResult.getMetaInfo().getCopyright().get(dayIndex);
            if (copyrightList != null && !copyrightList.isEmpty()) {
                copyRightSet.addAll(copyrightList);
            }
        }
        return copyRightSet;
    }

    /**
     * アノテーションの最大表示スケールを取得します。
     *
     * @return アノテーション最大表示スケール
     */
    public int getAnnotationMaxScale() {
        return mMaxScale;
    }

    /**
     * アノテーションの描画優先度を取得します。
     * セットしていない場合はnull
     *
     * @return MapDrawPriority
     */
    public RoadRegulation.MapStyle getMapDrawPriority() {
        // Null until setMapDrawPriority is called.
        return mDrawPriority;
    }

    /**
     * アニメーションの有効無効設定されているかどうか。
     * デフォルトOFFです。
     *
     * @return true 有効 false 無効
     */
    public boolean isAnnotationAnimationEnabled() {
        return mAnimationEnabled;
    }

    /**
     * アノテーションがクリック可能かどうかを判定します。
     *
     * @return true クリック可能, false クリック不可
     */
    public synchronized boolean isClickable() {
        return mClickable;
    }

    @Override
    public synchronized void notifyHandlerEvent(OverlayType overlayType, Intent intent) {
        // Only PALETTE events are handled; every other overlay type is ignored.
        switch (overlayType) {
            case PALETTE:
                notifyPaletteEvent(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized void onAnnotationClick(MeshKey meshKey, INTMapAnnotationData annotationObject) {
        // Without a listener, a click is dropped.
        if (mAnnotationClickListener == null) {
            return;
        }

        String data_type = annotationObject.getType();
        int data_lat = annotationObject.getLat();
        int data_lon = annotationObject.getLon();
        String data_label = annotationObject.getAppearance();
        String data_link_id = annotationObject.getNodeId();

        // For an icon with a node id, the label is taken from a text item in the same mesh that
        // has the same node id. If several match, the last one wins; if none match, the icon's own
        // appearance is used.
        if (annotationObject.getType().equals("icon") && data_link_id != null) {
            List<ClickableAnnotation> itemList = mShowNoteAnnotationMap.get(meshKey);

            for (ClickableAnnotation item : itemList) {
                INTMapAnnotationData data = item.getData().getAnnotationData();
                String link_id = data.getNodeId();
                if (link_id != null && data.getType().equals("text")) {
                    if (TextUtils.equals(data.getNodeId(), data_link_id)) {
                        data_label = data.getAppearance();
                    }
                }
            }
        }

        // The listener is called while this instance's lock is held.
        NTAnnotationData data_object = NTAnnotationData.builder().type(data_type)
                .location(data_lat, data_lon).label(data_label).nodeId(data_link_id).build();

        // クリックコールバック呼び出し
        mAnnotationClickListener.onAnnotationTap(data_object);
    }

    @Override
    public void onChangeStatus() {
        // Any item status change just schedules another frame.
        invalidate();
    }

    @Override
    public synchronized void onDestroy() {
        // mIsDestroy stops further updates. The executor is shut down, so
        // tryCreateAnnotationObjectsData submits nothing more.
        mIsDestroy = true;
        mIsBusy = false;
        clearCache();
        mAnnotationRenderer.destroy();
        mUpdateLayerCamera.destroy();
        mExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onDrawStart(Animation2 animation) {
        // Keeps the projector's visible region in step with the drawing animation.
        mMapStatusHelper.setVisibleRegion(animation);
    }

    @Override
    public synchronized void onPause() {
        // Pausing, stopping and unloading each clear the cache, which empties the layers and
        // queues all groups for disposal.
        clearCache();
        super.onPause();
    }

    @Override
    public synchronized void onStop() {
        clearCache();
        super.onStop();
    }

    @Override
    public void onUnload() {
        clearCache();
        super.onUnload();
    }

    /**
     * キャッシュを更新状態にして描画に必要のリクエストが出るようにします。
     */
    public synchronized void refreshCache() {
        // Unlike clearCache, this keeps groups cached and on screen but marks them for refresh.
        // New data is then requested, and createItem replaces each group. The keys are copied into
        // a list before the cache is walked.
        setRequestId(NO_REQUEST_ID);
        clearCreateDataList();
        List<MeshKey> cacheKeyList = new ArrayList<>(mAnnotationCache.keySet());
        for (MeshKey cacheKey : cacheKeyList) {
            mAnnotationCache.get(cacheKey).setIsRefresh(true);
        }
    }

    public synchronized void setAnnotationAnimationEnabled(boolean enabled) {
        // Shown note items change at once. Cached groups that are not shown pick up the setting
        // when updateLayer adds them.
        if (mAnimationEnabled == enabled) {
            return;
        }
        mAnimationEnabled = enabled;

        for (Map.Entry<MeshKey, LinkedList<ClickableAnnotation>> entry : mShowNoteAnnotationMap.entrySet()) {
            for (ClickableAnnotation annotation : entry.getValue()) {
                annotation.setAnimating(mAnimationEnabled);
            }
        }
    }

    public synchronized void setAnnotationClickListener(MapViewController.AnnotationListener listener) {
        // A non-null listener turns clicks on and null turns them off, which also shows or hides
        // shown note items through setClickable.
        if (listener != null) {
            setClickable(true);
        } else {
            setClickable(false);
        }
        mAnnotationClickListener = listener;
    }

    public void setAnnotationLocalMode(boolean enable) {
        // The flag goes into meta and main requests. The shown items are cleared and the groups
        // are marked for refresh, and updateLayer shows the cached groups again until they are
        // replaced.
        if (mIsLocalMode == enable) {
            return;
        }
        mIsLocalMode = enable;
        clearShowItems();
        refreshCache();
        invalidate();
    }

    /**
     * 当該アノテーションのクリックの許可有無を設定します。<br>
     *
     * @param clickable true:クリック可能 false:クリック不可
     */
    public synchronized void setClickable(boolean clickable) {
        // Applies only to shown note items. Others get the value in updateLayer.
        if (mClickable == clickable) {
            return;
        }
        mClickable = clickable;

        for (Map.Entry<MeshKey, LinkedList<ClickableAnnotation>> entry : mShowNoteAnnotationMap.entrySet()) {
            for (ClickableAnnotation annotation : entry.getValue()) {
                annotation.setVisible(mClickable);
            }
        }
    }

    /**
     * 外部CharTypefaceを適用します。
     *
     * @param typeface TypeFace
     */
    public void setExternalCharTypeface(Typeface typeface) {
        // Passed straight to the renderer; the cache is left as it is.
        mAnnotationRenderer.setExternalCharTypeface(typeface);
    }

    /**
     * アノテーションの言語を更新します。
     *
     * @param language 言語
     */
    public synchronized void setLanguage(String language) {
        // A new key is built for the language, and the meta is dropped so it is fetched again for
        // that key before any main data is requested.
        if (mAnnotationKey.getLang().equals(language)) {
            return;
        }
        mAnnotationKey = new NTMapAnnotationKey(language);
        mMetaResult = null;
        clearCache();
        invalidate();
    }

    /**
     * アノテーションの描画優先度を設定します。
     *
     * @param style 描画基準スタイル(null可能)
     */
    public void setMapDrawPriority(RoadRegulation.MapStyle style) {
        // Compared by reference, and null is accepted. The value goes into every main request, so
        // cached groups are marked for refresh.
        if (mDrawPriority == style) {
            return;
        }
        mDrawPriority = style;
        refreshCache();
        invalidate();
    }

    /**
     * 次回以降描画アノテーションの最大表示スケール値を設定します。
     * 設定した値より大きなスケールは、設定した値とみなして処理します。
     *
     * @param scale アノテーション最大表示スケール
     */
    public void setMaxScale(int scale) {
        // Clamps to the range -3 to 4, so 7 becomes 4 and -5 becomes -3.
        if (scale < -3) {
            scale = -3;
        } else if (scale > DEFAULT_MAX_SCALE) {
            scale = DEFAULT_MAX_SCALE;
        }

        if (mMaxScale == scale) {
            return;
        }
        mMaxScale = scale;
        // Resetting the zoom forces the camera to be re-derived at the new cap on the next frame.
        mLatestZoomLevel = UNKNOWN_ZOOM_LEVEL;
        clearShowItems();
        refreshCache();
        invalidate();
    }

    /**
     * Rendererにパレットの情報を設定します。
     *
     * @param currentPalette 現在のパレットデータ(nullable)
     * @param referencePalette 基準のパレットデータ(nullable)
     */
    public void setPalette(INTNvPalette currentPalette, INTNvPalette referencePalette) {
        // Either palette may be null. While the current palette is null, updateAnnotation does
        // nothing.
        mCurrentPalette = currentPalette;
        mAnnotationRenderer.setPalette(currentPalette, referencePalette);
        // パレットの有無によってアノテーション状態も変わるためキャッシュを更新状態にする
        refreshCache();
        invalidate();
    }

    public void setPaletteRefreshStyle(RoadRegulation.ClearState clearState) {
        // Takes effect on the next palette-change intent.
        mPaletteRefreshStyle = clearState;
    }

    /**
     * カメラをもとにアノテーションを更新します。
     *
     * @param gl OpenGL
     * @param mapRenderData NTNvCameraが含まれている描画データ
     */
    @Override
    public synchronized void updateCamera(GL11 gl, MapRenderData mapRenderData) {
        // Synchronized, so a whole frame update runs under the instance lock, in sequence with the
        // setters and with the worker's registration of results.
        updateAnnotation(gl, mapRenderData);
    }

}
