/*
 * Turns GeoJSON strings into drawable figure items and keeps the figure layer in step with them.
 * addGeoJsonFigure queues a load task and returns its condition. On each camera update the render
 * thread moves finished items into the cache, destroys items of removed conditions, syncs the
 * shown set with the layer by visibility and zoom, and starts the next task on a single background
 * thread. Parsing reports errors, bounds and line styles through the callback. The task list and
 * the pending item set are shared with the worker under the manager's lock, and at most one task
 * runs at a time.
 */
package com.sysazo.components.map3.render.manager.geojsonfigure;

import android.text.TextUtils;

import app.map.view.MapViewController.GeoJsonFigureCallback;
import app.map.view.MapViewController.GeoJsonFigureListener;
import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import app.geojson.GeoJsonFigureLayer;
import app.geojson.GeoJsonSegment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonLineFeature;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonMultiLineFeature;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonTypeAdapter;
import com.sysazo.components.map3.render.manager.geojsonfigure.type.NTGeoJsonFigureItem;
import com.sysazo.components.map3.render.manager.geojsonfigure.type.NTGeoJsonFigureLoadTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

public class NTGeoJsonFigureManager extends NTAbstractGLManager
        implements GeoJsonSegment.SegmentClickListener,
        NTGeoJsonFigureLineInfo.NTOnGeoJsonFigureLineInfoChangeStatusListener {

    private GeoJsonFigureLayer mGeoJsonFigureLayer;
    private GeoJsonFigureListener mCallback;

    /**
     * Items that are built and accepted. updateLayerItem chooses the items to show from here.
     */
    private final List<NTGeoJsonFigureItem> mItemCacheList = new ArrayList<>();
    /**
     * Conditions removed by the caller. Their items are destroyed on the next cache update, even
     * if they are still waiting in mAddCacheItemSet.
     */
    private final Set<NTGeoJsonFigureCondition> mRemoveCacheConditionSet = new HashSet<>();
    /**
     * Items finished by the worker thread, waiting for the render thread to move them into the
     * cache.
     */
    private final Set<NTGeoJsonFigureItem> mAddCacheItemSet = new HashSet<>();
    private final ExecutorService mCreateExecutor = Executors.newSingleThreadExecutor();
    /**
     * Pending tasks. The head is the one running or next to run, and it stays in the list until
     * the worker finishes, so a removal made during parsing can be detected.
     */
    private LinkedList<NTGeoJsonFigureLoadTask> mCreateTaskList = new LinkedList<>();
    /**
     * Set true before a task is handed to the executor and false after it ends, so only one task
     * runs at a time.
     */
    private volatile boolean mIsCreateBusy;

    /**
     * Items currently added to the layer.
     */
    private Set<NTGeoJsonFigureItem> mShowLayerItemList = new HashSet<>();
    /**
     * Scratch sets for the diff in updateLayerItem, cleared before and after each use.
     */
    private final Set<NTGeoJsonFigureItem> mRemoveLayerItemSet = new HashSet<>();
    private final Set<NTGeoJsonFigureItem> mAddLayerItemSet = new HashSet<>();

    private boolean mClickable;
    private GeoJsonFigureCallback mOnClickListener = null;

    public NTGeoJsonFigureManager(MapLayerHost glContext) {
        super(glContext);
    }

    /**
     * GeoJsonアイテムの作成タスク.<br>
     */
    private void createGeoJsonFigureMultiSegment(NTGeoJsonFigureLoadTask createTask) {

        // Without a callback nothing is parsed, but the finally block in tryCreateGeoJsonFigure
        // still removes the task.
        if (mCallback == null) {
            return;
        }

        if (createTask == null) {
            return;
        }

        // A null or empty string is reported as EMPTY_DATA.
        if (TextUtils.isEmpty(createTask.getGeoJson())) {
            mCallback.onError(createTask.getCondition(), NTGeoJsonFigureErrorType.EMPTY_DATA);
            return;
        }

        String geoJson = createTask.getGeoJson();
        NTAbstractGeoJsonRoot root = null;
        try {
            // The type adapter lets the parser choose the concrete feature class for each feature.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTGeoJsonTypeAdapter())
                    .create();

            root = gson.fromJson(geoJson, NTAbstractGeoJsonRoot.class);
            if (root == null) {
                mCallback.onError(createTask.getCondition(), NTGeoJsonFigureErrorType.UNKNOWN);
            }
        } catch (JsonSyntaxException e) {
            mCallback.onError(createTask.getCondition(), NTGeoJsonFigureErrorType.INVALID_SYNTAX);
        } catch (Exception e) {
            mCallback.onError(createTask.getCondition(), NTGeoJsonFigureErrorType.UNKNOWN);
        }

        // After any parse error root stays null and the task ends here, with the error already
        // reported.
        if (root == null) {
            return;
        }

        if (root.getGeoJsonFeatureList() == null) {
            mCallback.onError(createTask.getCondition(), NTGeoJsonFigureErrorType.MISSING_FEATURES_KEY);
            return;
        }

        if (root.getGeoJsonFeatureList().isEmpty()) {
            mCallback.onError(createTask.getCondition(), NTGeoJsonFigureErrorType.NO_FEATURES);
            return;
        }

        // Bounds are reported before any line is built, even if no feature ends up being drawn.
        mCallback.onRect(createTask.getCondition(), root.getBoundingBox(), root.getProperties());

        NTGeoJsonFigureCondition condition = createTask.getCondition();
        NTGeoJsonFigureItem geoJsonFigureItem = new NTGeoJsonFigureItem(condition);

        for (NTAbstractGeoJsonFeature feature : root.getGeoJsonFeatureList()) {
            // Only line and multi-line features are built; any other feature type is skipped.
            if (feature instanceof NTGeoJsonLineFeature) {
                NTGeoJsonLineFeature lineFeature = (NTGeoJsonLineFeature) feature;

                JsonObject propeties = lineFeature.getProperties();
                if (null == propeties) {
                    propeties = new JsonObject();
                }
                List<NTGeoLocation> locationList = lineFeature.getLineStringGeometry().getLocationList();

                List<NTGeoJsonFigureLineInfo> lineInfoList =
                        mCallback.onLineInfo(createTask.getCondition(), locationList, propeties);

                // A null or empty style list from the callback skips this feature.
                if (lineInfoList == null || lineInfoList.isEmpty()) {
                    continue;
                }

                GeoJsonSegment segment = new GeoJsonSegment(condition, propeties);
                segment.setLocationList(locationList);
                segment.setListener(this);

                // One segment is shared by every style of the feature, so a line with two styles
                // adds the same segment twice under different line infos.
                for (NTGeoJsonFigureLineInfo lineInfo : lineInfoList) {
                    lineInfo.setOnChangeStatusListener(this);
                    geoJsonFigureItem.addSegment(lineInfo, segment);
                }

            } else if (feature instanceof NTGeoJsonMultiLineFeature) {
                NTGeoJsonMultiLineFeature multiLineFeature = (NTGeoJsonMultiLineFeature) feature;

                JsonObject properties = multiLineFeature.getProperties();
                if (null == properties) {
                    properties = new JsonObject();
                }
                List<List<NTGeoLocation>> locationListList = multiLineFeature.getMultiLineStringGeometry().getLocationsList();

                List<NTGeoJsonFigureLineInfo> multiLineInfoList =
                        mCallback.onMultiLineInfo(createTask.getCondition(), locationListList, properties);

                if (multiLineInfoList == null || multiLineInfoList.isEmpty()) {
                    continue;
                }

                // Each part of a multi-line gets its own segment, and all parts share the same
                // properties and style list. For 3 parts and 2 styles, 6 segment entries are
                // added.
                for (List<NTGeoLocation> locationList : locationListList) {
                    GeoJsonSegment segment = new GeoJsonSegment(condition, properties);
                    segment.setLocationList(locationList);
                    segment.setListener(this);

                    for (NTGeoJsonFigureLineInfo lineInfo : multiLineInfoList) {
                        lineInfo.setOnChangeStatusListener(this);
                        geoJsonFigureItem.addSegment(lineInfo, segment);
                    }
                }
            }
        }

        mCallback.onComplete(createTask.getCondition());

        // If removeGeoJsonFigure took the task out of the list meanwhile, the item is destroyed
        // instead of cached.
        synchronized (NTGeoJsonFigureManager.this) {
            if (mCreateTaskList.contains(createTask)) {
                mAddCacheItemSet.add(geoJsonFigureItem);
            } else {
                geoJsonFigureItem.destroy();
            }
        }
    }

    /**
     * 作成待ちのGeoJsonがあれば、先頭の作成タスクを実行する.<br>
     */
    private void tryCreateGeoJsonFigure() {

        // Runs on every camera update and returns early while a task is running.
        if (mIsCreateBusy) {
            return;
        }

        if (mCreateTaskList.isEmpty()) {
            return;
        }

        if (mCreateExecutor.isShutdown()) {
            return;
        }

        mIsCreateBusy = true;

        // The task is read but not removed, so the check at the end of
        // createGeoJsonFigureMultiSegment can see whether it was removed.
        final NTGeoJsonFigureLoadTask creatingTask = mCreateTaskList.getFirst();
        mCreateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    createGeoJsonFigureMultiSegment(creatingTask);
                } finally {
                    // Runs even after a failure so the queue advances. The invalidate requests
                    // another frame, which picks up the item and starts the next task.
                    synchronized (NTGeoJsonFigureManager.this) {
                        mCreateTaskList.remove(creatingTask);
                    }
                    mIsCreateBusy = false;
                    invalidate();
                }
            }
        });
    }

    /**
     * キャッシュの有効性を確認し、必要であれば削除・追加する.
     */
    private void updateCacheItem() {
        // Pending items are handled first, so an item whose condition was removed before it
        // reached the cache is destroyed rather than added.
        if (!mAddCacheItemSet.isEmpty()) {
            for (NTGeoJsonFigureItem item : mAddCacheItemSet) {
                if (mRemoveCacheConditionSet.contains(item.getCondition())) {
                    item.destroy();
                } else {
                    mItemCacheList.add(item);
                }
            }
            mAddCacheItemSet.clear();
        }

        // Then cached items of removed conditions are destroyed and dropped. Clearing the set
        // means each removal is applied only once.
        if (!mRemoveCacheConditionSet.isEmpty()) {
            Iterator<NTGeoJsonFigureItem> iterator = mItemCacheList.iterator();
            while (iterator.hasNext()) {
                NTGeoJsonFigureItem item = iterator.next();
                if (mRemoveCacheConditionSet.contains(item.getCondition())) {
                    item.destroy();
                    iterator.remove();
                }
            }
            mRemoveCacheConditionSet.clear();
        }
    }

    /**
     * 表示中アイテムのクリック可否を更新する.<br>
     */
    private void updateClickable() {
        // Only shown items are updated here. Hidden cached items get the flag when updateLayerItem
        // shows them.
        for (NTGeoJsonFigureItem item : mShowLayerItemList) {
            item.setClickable(mClickable);
        }
    }

    /**
     * 条件を満たすアイテムの表示を更新する.
     */
    private void updateGeoJsonFigure(MapRenderData renderData) {
        updateCacheItem();
        updateLayerItem(renderData);
        tryCreateGeoJsonFigure();
    }

    /**
     * レイヤアイテムを更新する.<br>
     */
    private void updateLayerItem(MapRenderData renderData) {
        // The camera's tile zoom level is checked against each condition's range.
        float zoomLevel = renderData.getCamera().getTileZoomLevel();

        mRemoveLayerItemSet.clear();
        // Every shown item starts as a removal candidate; items that still qualify are taken out
        // below.
        mRemoveLayerItemSet.addAll(mShowLayerItemList);

        mAddLayerItemSet.clear();
        for (NTGeoJsonFigureItem item : mItemCacheList) {
            if (item.getCondition().isVisible()
                    && item.getCondition().isValidZoom(zoomLevel)) {
                item.setClickable(mClickable);
                mAddLayerItemSet.add(item);
            }
        }

        // For example, with shown {A,B} and qualifying {B,C}, the remove set becomes {A} and the
        // add set {C}, so B stays on the layer untouched.
        mRemoveLayerItemSet.removeAll(mAddLayerItemSet);
        mAddLayerItemSet.removeAll(mShowLayerItemList);

        for (NTGeoJsonFigureItem item : mRemoveLayerItemSet) {
            mGeoJsonFigureLayer.removeItem(item);
        }

        for (NTGeoJsonFigureItem item : mAddLayerItemSet) {
            mGeoJsonFigureLayer.addItem(item);
        }

        // The shown set is brought in line with what is now on the layer.
        mShowLayerItemList.removeAll(mRemoveLayerItemSet);
        mShowLayerItemList.addAll(mAddLayerItemSet);

        mRemoveLayerItemSet.clear();
        mAddLayerItemSet.clear();
    }

    public synchronized NTGeoJsonFigureCondition addGeoJsonFigure(String geoJsonStr) {
        NTGeoJsonFigureCondition condition = new NTGeoJsonFigureCondition();
        // A clickability change refreshes the click flag of shown items under the manager's lock
        // before the redraw. Other changes only redraw, which lets updateLayerItem re-check
        // visibility and zoom.
        condition.setStatusChangeListener(new NTGeoJsonFigureCondition.NTOnGeoJsonFigureStatusChangeListener() {
            @Override
            public void onChangeStatus(boolean isClickable) {
                if (isClickable) {
                    synchronized (NTGeoJsonFigureManager.this) {
                        updateClickable();
                    }
                }
                invalidate();
            }
        });
        // Parsing happens later on the worker, started by the camera update that invalidate
        // requests.
        mCreateTaskList.add(new NTGeoJsonFigureLoadTask(condition, geoJsonStr));
        invalidate();
        return condition;
    }

    @Override
    public void init() {
        // The layer is only obtained here, so init must run before any camera update.
        mGeoJsonFigureLayer = getGLLayerHelper().getGeoJsonFigureLayer();
    }

    public boolean isGeoJsonFigureClickable() {
        return mClickable;
    }

    @Override
    public void onChangeStatus() {
        invalidate();
    }

    @Override
    public void onClickGeoJsonFigureSegment(final GeoJsonSegment figureSegment, final NTGeoLocation location) {
        // Clicks are ignored until a click listener is set.
        if (mOnClickListener != null) {
            mOnClickListener.onFigure(figureSegment.getCondition(),
                    figureSegment.getJson(), location);
        }
    }

    /**
     * このクラスが管理するサーフェイスが破棄される時に必要な処理を行う.
     */
    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        // Shutting down the executor stops new tasks, because tryCreateGeoJsonFigure checks
        // isShutdown.
        mCreateExecutor.shutdown();

        // With the list cleared, a task that is still running destroys its item instead of caching
        // it.
        mCreateTaskList.clear();

        for (NTGeoJsonFigureItem item : mShowLayerItemList) {
            mGeoJsonFigureLayer.removeItem(item);
        }
        mShowLayerItemList.clear();

        // Shown items are also in the cache, so they are removed from the layer above before being
        // destroyed here along with the pending items.
        for (NTGeoJsonFigureItem item : mItemCacheList) {
            item.destroy();
        }
        mItemCacheList.clear();

        for (NTGeoJsonFigureItem item : mAddCacheItemSet) {
            item.destroy();
        }
        mAddCacheItemSet.clear();

    }

    /**
     * このクラスが管理する機能を止める時に必要な処理を行う.
     */
    @Override
    public synchronized void onPause() {
        super.onPause();
    }

    /**
     * このクラスが管理する機能を停止する時に必要な処理を行う.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 描画リソースの解放処理.<br>
     */
    @Override
    public synchronized void onUnload() {
        super.onUnload();
    }

    public synchronized void removeGeoJsonFigure(NTGeoJsonFigureCondition condition) {
        if (condition == null) {
            return;
        }

        // Removing the head task while it runs makes the worker destroy its item. The break
        // matters because the list is changed inside the for-each loop.
        for (NTGeoJsonFigureLoadTask createTask : mCreateTaskList) {
            if (createTask.getCondition().equals(condition)) {
                // 作成中の場合は、リスト解除で不要にする
                mCreateTaskList.remove(createTask);
                break;
            }
        }

        // Detaching the listener stops later condition changes from triggering redraws. The items
        // themselves are destroyed on the next camera update.
        condition.setStatusChangeListener(null);
        mRemoveCacheConditionSet.add(condition);

        invalidate();
    }

    /**
     * GeoJSONの作成処理に対するコールバックを設定する.
     */
    public synchronized void setGeoJsonFigureCallback(GeoJsonFigureListener callback) {
        this.mCallback = callback;
    }

    /**
     * GeoJSONアイテムクリック時のコールバックを設定する.
     *
     * @param callback コールバック
     */
    public synchronized void setGeoJsonFigureClickListener(GeoJsonFigureCallback callback) {
        this.mOnClickListener = callback;
        // Setting a click listener also turns clickability on.
        this.setGeoJsonFigureClickable(true);
    }

    public synchronized void setGeoJsonFigureClickable(boolean clickable) {
        // An unchanged value skips the walk over shown items.
        if (mClickable == clickable) {
            return;
        }
        mClickable = clickable;
        updateClickable();
    }

    /**
     * カメラ操作による再描画.<br>
     */
    @Override
    public synchronized void updateCamera(GL11 gl11, MapRenderData renderData) {
        updateGeoJsonFigure(renderData);
    }
}
