/*
 * Each update on the GL thread runs a fixed cycle. It sizes the label cache, queues loader cache
 * hits and requests misses, turns a finished background result into labels, starts preparing the
 * next queued mesh, refreshes route state if the route changed, and rebuilds grouping when needed.
 * The parse task list, the result map and the busy flag carry this state between updates. The
 * background thread writes only the result map, under the helper's lock, and then asks for a
 * redraw so a later update collects it. Clicks on labels and groups are forwarded to the manager
 * listener.
 */
package com.sysazo.components.map3.render.manager.mapspot.helper;

import android.text.TextUtils;

import app.map.host.MapLayerHost;
import app.map.overlay.lettering.GroupingOverlay;
import app.map.overlay.lettering.SpotLabel;
import app.map.pool.TextureCache;
import app.util.LruCache;

import com.sysazo.components.common.location.GeoArea;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.loader.INTMapSpotLoader;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotKey;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseData;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.request.NTMapSpotMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.request.NTMapSpotMainRequestResult;
import com.sysazo.components.map3.render.manager.mapspot.INTMapSpotLetteringStyleMapper;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringGroupingOption;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringManagerListener;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfo;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.manager.mapspot.type.NTMapSpotLetteringItem;
import com.sysazo.components.map3.render.manager.mapspot.type.NTMapSpotLetteringObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

/**
 * Loads map spot meshes, turns their spots into label materials on one background thread, builds
 * the labels on the GL thread and keeps them in an LRU cache keyed by mesh. It also groups nearby
 * labels of the same grouping option for the current zoom level.
 */
public class NTMapSpotLetteringHelper implements SpotLabel.ClickListener, GroupingOverlay.GroupClickListener {

    /** ズームレベルが未設定であることを示す値. */
    private static final int NO_ZOOM_LEVEL = -1;

    /**
     * Capacity is the mesh count times this factor, truncated. For example, 9 requested meshes
     * give (int) 13.5 = 13 entries.
     */
    private static final float DEFAULT_CACHE_JUMP_UP_SCALE = 1.5f;

    /**
     * Starting size only; update() raises the capacity from the number of requested meshes.
     */
    private static final int DEFAULT_CACHE_SIZE = 1;

    /** タイル1枚の一辺のピクセル数. */
    private static final double TILE_PIXEL_SIZE = 256.0;

    /**
     * A single thread, together with mIsParseBusy, means at most one mesh is prepared at a time.
     */
    private final ExecutorService mParseExecutor = Executors.newSingleThreadExecutor();
    private final INTMapSpotLoader mLoader;
    private final NTMapSpotLetteringManagerListener mManagerListener;
    /**
     * Supplies display density for grouping and is handed to every label as it is built.
     */
    private final MapLayerHost mMapGLContext;

    /**
     * Keyed by mesh code. Every read and write happens inside a synchronized method of this helper
     * or a method called from one.
     */
    private final LruCache<String, NTMapSpotLetteringItem> mDrawDataCache;
    /**
     * Meshes waiting to be prepared, in request order. The head is the next task handed to the
     * parse thread. A task leaves the list only when its result is collected, when it is pruned,
     * or when the cache is cleared.
     */
    private final LinkedList<ParseTask> mParseTaskList = new LinkedList<>();
    /** 作成済みのラベル材料（GLスレッドでラベルにする）. */
    private final Map<ParseTask, List<NTMapSpotLetteringObject>> mParseDataMap = new HashMap<>();
    /**
     * Groups for the current tile list. An empty list means grouping must be rebuilt, which is why
     * every change to the cached labels clears it.
     */
    private final List<GroupingOverlay> mGroupingCache = new ArrayList<>();

    /**
     * True from the moment a task is handed to the parse thread until checkCreatedItem collects
     * its result. While it is true, no other task starts.
     */
    private boolean mIsParseBusy;
    /**
     * Applied to labels as they are built, and through setClickable to labels already cached.
     */
    private boolean mIsClickable;
    /**
     * Set by onUpdateRoute and consumed by the next update, which refreshes route state on every
     * cached label.
     */
    private boolean mIsRouteUpdated;
    /**
     * Stays NO_ZOOM_LEVEL until the first updateZoomLevel. That value turns grouping off and is
     * passed unchanged into mesh requests.
     */
    private int mZoomLevel = NO_ZOOM_LEVEL;

    public NTMapSpotLetteringHelper(MapLayerHost mapContext, NTMapSpotLetteringManagerListener managerListener, INTMapSpotLoader loader) {
        mMapGLContext = mapContext;
        mManagerListener = managerListener;
        mLoader = loader;

        mDrawDataCache = new LruCache<>(DEFAULT_CACHE_SIZE);
        mDrawDataCache.setListener(new LruCache.EvictionListener<String, NTMapSpotLetteringItem>() {
            @Override
            public void onLeavedEntry(Map.Entry<String, NTMapSpotLetteringItem> entry) {
                // An evicted mesh can no longer be part of a group.
                mGroupingCache.clear();
            }
        });
    }

    /**
     * 1メッシュ分の作成タスク.
     * <p>
     * Tasks are compared by identity, so two tasks for the same mesh stay distinct.
     */
    private static class ParseTask {
        private final long mRequestId;
        private final String mMesh;
        /**
         * May be null. createLetteringObject then stores an empty list for the mesh instead of
         * failing.
         */
        private final NTMapSpotMainInfo mMainInfo;

        ParseTask(long requestId, String mesh, NTMapSpotMainInfo mainInfo) {
            mRequestId = requestId;
            mMesh = mesh;
            mMainInfo = mainInfo;
        }
    }

    /**
     * 必要なデータを取得する
     *
     * @param requestId リクエストID
     * @param meshList  メッシュ番号リスト
     */
    private void fetchDataIfNeeded(long requestId, List<String> meshList) {
        // The key is read on every call, so a new key applies to the next fetch. Meshes already
        // cached under the old key stay until the cache is cleared.
        NTMapSpotKey key = mManagerListener.getMapSpotKey();
        // Without a key there is nothing to ask the loader for.
        if (key == null) {
            return;
        }
        for (String mesh : meshList) {
            // Meshes already cached or waiting to be prepared are not requested again.
            if (mDrawDataCache.containsKey(mesh) || hasCreateList(mesh)) {
                continue;
            }
            // The current zoom level goes into the request, while the label cache is keyed by mesh
            // alone.
            NTMapSpotMainRequestParam param = new NTMapSpotMainRequestParam(mesh, key, mZoomLevel);
            // A cache hit is queued for preparing right away; a miss is queued for loading and
            // picked up on a later update.
            NTMapSpotMainRequestResult result = mLoader.getMainCacheData(param);
            if (result != null) {
                // The task carries this update's request id, so checkCreateList drops it once a
                // newer id arrives.
                mParseTaskList.add(new ParseTask(requestId, mesh, result.getMainInfo()));
            } else {
                // A miss is not queued locally. The mesh is looked up again on each update until
                // getMainCacheData returns a result.
                mLoader.addMainRequestQueue(param);
            }
        }
    }

    /**
     * メッシュ番号が作成リストにあるかを調べる
     *
     * @param mesh メッシュ番号
     * @return 作成リストにある時はtrue,ない時はfalse
     */
    private boolean hasCreateList(String mesh) {
        // Linear scan over the pending tasks. TextUtils.equals also treats two null meshes as
        // equal.
        for (ParseTask task : mParseTaskList) {
            if (TextUtils.equals(task.mMesh, mesh)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops pending tasks from an older request or for meshes no longer requested.
     */
    private void checkCreateList(long requestId, List<String> meshList) {
        // Example: tasks for meshes A and B are pending under request 5. An update with request 6
        // drops both. An update with request 5 and meshes [A] drops only B.
        Iterator<ParseTask> iterator = mParseTaskList.iterator();
        while (iterator.hasNext()) {
            ParseTask task = iterator.next();
            if (requestId != task.mRequestId || !meshList.contains(task.mMesh)) {
                iterator.remove();
            }
        }
    }

    /**
     * マップスポットからラベルの材料を作成する（別スレッド）
     *
     * @param task 作成タスク
     */
    private void createLetteringObject(ParseTask task) {
        // Runs on the parse thread. It reads the task and the style mapper but not the caches, and
        // only the final put takes the lock.
        List<NTMapSpotLetteringObject> objectList = new ArrayList<>();
        INTMapSpotLetteringStyleMapper styleMapper = mManagerListener.getStyleMapper();
        if (styleMapper != null && task.mMainInfo != null && task.mMainInfo.getParseGroup() != null) {
            // Only the spots the parse group lists for this task's mesh are used.
            for (NTMapSpotParseData parseData : task.mMainInfo.getParseGroup().getMapSpotList(task.mMesh)) {
                NTMapSpotData spot = convertParseData(parseData);
                NTMapSpotLetteringStyleInfo styleInfo = styleMapper.getStyle(spot);
                // Spots without a style are not shown.
                if (styleInfo == null) {
                    continue;
                }
                // Every object here gets an empty immutable map as its third argument.
                objectList.add(new NTMapSpotLetteringObject(spot, styleInfo, Collections.emptyMap()));
            }
        }
        // Takes the helper's lock, so this put waits while update or any other synchronized method
        // runs and cannot interleave with checkCreatedItem.
        synchronized (this) {
            mParseDataMap.put(task, objectList);
        }
    }

    /**
     * 解析データを表示用データに変換
     */
    private NTMapSpotData convertParseData(NTMapSpotParseData data) {
        // Each field is copied one to one. Only the search coordinate is optional, and a null one
        // is not passed to the builder.
        NTMapSpotData.Builder builder = NTMapSpotData.builder()
                .nodeId(data.getNodeId())
                .ntjCode(data.getNtjCode())
                .name(data.getName())
                .address(data.getAddress())
                .postalCode(data.getPostalCode())
                .contents(data.getContents())
                .phone(data.getPhone())
                .tags(data.getTags())
                .relatedTags(data.getRelatedTags())
                .caption(data.getCaption())
                .meshName(data.getMeshName())
                .providerId(data.getProviderId())
                .floor(data.getFloor())
                .spotId(data.getSpotId())
                .mileage(data.getMileage())
                .gasPrice(data.getGasPrice())
                .speedCamera(data.getSpeedCamera())
                .policeTrap(data.getPoliceTrap())
                .realTimeInfo(data.getRealTimeInfo())
                .parking(data.getParking())
                .dispCoordinate(data.getDispCoordinate())
                .detailKeys(data.getDetailKeys());
        if (data.getSearchCoordinate() != null) {
            builder.searchCoordinate(data.getSearchCoordinate());
        }
        return builder.build();
    }

    /**
     * 作成済みの材料をラベルにしてキャッシュする（GLスレッド）
     */
    private void checkCreatedItem(GL11 gl, TextureCache textureCache, long requestId) {
        // Returns early when no task is in flight or the parse thread has not stored its result
        // yet. The busy flag stays set, so no new task starts meanwhile.
        if (!mIsParseBusy || mParseDataMap.isEmpty()) {
            return;
        }
        // Holds at most one entry, because a task starts only after the previous result has been
        // collected and the map cleared.
        for (Map.Entry<ParseTask, List<NTMapSpotLetteringObject>> entry : mParseDataMap.entrySet()) {
            ParseTask task = entry.getKey();
            // A result from a stale request or a dropped task is not cached.
            if (task.mRequestId == requestId && mParseTaskList.contains(task)) {
                List<SpotLabel> labelList = new ArrayList<>();
                for (NTMapSpotLetteringObject obj : entry.getValue()) {
                    // Labels are built here with the GL context and texture cache; the parse
                    // thread only produced the material for them.
                    SpotLabel label = SpotLabel.create(gl, obj, mMapGLContext, null, textureCache);
                    // Click and fade settings are read at build time. Later click changes reach
                    // these labels only through setClickable, and fade stays as set here.
                    label.setClickListener(mIsClickable ? this : null);
                    label.setFadeEnabled(mManagerListener.isAnimationEnable());
                    updateRouteState(label);
                    labelList.add(label);
                }
                // A second result for the same mesh replaces the earlier item in the cache.
                mDrawDataCache.put(task.mMesh, new NTMapSpotLetteringItem(labelList));
                // A newly cached mesh may add labels to groups, so grouping is rebuilt.
                mGroupingCache.clear();
            }
            // The task is removed whether or not its labels were cached, so a stale task is not
            // handed to the parse thread again.
            mParseTaskList.remove(task);
        }
        // Clearing the map and the busy flag together lets tryCreateItem, which update calls right
        // after this, start the next task in the same update.
        mParseDataMap.clear();
        mIsParseBusy = false;
    }

    /**
     * リストにある次のタスクの材料作成を開始する
     */
    private void tryCreateItem(long requestId, List<String> meshList) {
        // Only one mesh is prepared at a time; this update waits until the result is collected.
        if (mIsParseBusy) {
            return;
        }
        // Pruning happens only while no task runs, so the head handed out next belongs to the
        // current request and mesh list.
        checkCreateList(requestId, meshList);
        // execute on a shut-down executor throws RejectedExecutionException, so no task is started
        // then and the busy flag stays false.
        if (mParseTaskList.isEmpty() || mParseExecutor.isShutdown()) {
            return;
        }
        // The head stays in the list while it is prepared. hasCreateList still finds it, so
        // fetchDataIfNeeded does not queue the same mesh twice.
        final ParseTask creatingTask = mParseTaskList.getFirst();
        // Set before submitting the task. The background put cannot finish until update releases
        // the lock, so the flag is already set when the result arrives.
        mIsParseBusy = true;
        mParseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                createLetteringObject(creatingTask);
                // The redraw leads to another update() that turns the result into labels.
                mManagerListener.requestInvalidate();
            }
        });
    }

    /**
     * ルート沿いの強調状態をラベルに反映する
     */
    private void updateRouteState(SpotLabel label) {
        // With emphasis off, both flags end false and requestCheckAlongRoute is not called.
        boolean emphasis = mManagerListener.isAlongRouteEmphasisEnable();
        label.setRouted(emphasis);
        label.setAlongRoute(emphasis && mManagerListener.requestCheckAlongRoute(label.getLocation()));
    }

    /**
     * 表示メッシュのラベルをグルーピングする.
     * <p>
     * Labels of the same grouping option whose zoom range holds the current zoom join a group when
     * they lie within the grouping distance of its first label; a group is kept only when it has at
     * least the border count of labels.
     */
    private void updateGrouping(List<String> tileIdList) {
        // Grouping is rebuilt only when the list is empty. A built result stays until a new mesh,
        // an eviction, clearCache or clearGroupingCache empties it.
        if (!mManagerListener.isGroupingEnable() || !mGroupingCache.isEmpty() || mZoomLevel == NO_ZOOM_LEVEL) {
            return;
        }
        // Example: 40 dp at density 2.0 gives a grouping radius of 80 px.
        float density = mMapGLContext.getResources().getDisplayMetrics().density;
        double distancePx = mManagerListener.getGroupingDistanceDp() * density;
        int borderCount = mManagerListener.getGroupingBorderCount();

        // Insertion order makes groups come out in tile order, then label order. Option equality
        // decides which labels are compared with each other.
        Map<NTMapSpotLetteringGroupingOption, List<SpotLabel>> optionMap = new LinkedHashMap<>();
        // Only the tiles on screen are grouped, not the wider mesh list. Tiles without cached
        // labels are skipped.
        for (String tileId : tileIdList) {
            NTMapSpotLetteringItem item = mDrawDataCache.get(tileId);
            if (item == null) {
                continue;
            }
            for (SpotLabel label : item.getLabelList()) {
                NTMapSpotLetteringGroupingOption option = label.getGroupingOption();
                if (option == null || label.getLocation() == null) {
                    continue;
                }
                // A null zoom range lets the option group at every zoom.
                if (option.getEnableZoomRange() != null && !option.getEnableZoomRange().contains(mZoomLevel)) {
                    continue;
                }
                List<SpotLabel> list = optionMap.get(option);
                if (list == null) {
                    list = new ArrayList<>();
                    optionMap.put(option, list);
                }
                list.add(label);
            }
        }

        // Example: zoom 10 gives 256 * 1024 = 262144 px for the full world width.
        double worldSize = TILE_PIXEL_SIZE * Math.pow(2, mZoomLevel);
        for (Map.Entry<NTMapSpotLetteringGroupingOption, List<SpotLabel>> entry : optionMap.entrySet()) {
            // Greedy pass. Each remaining label seeds a group, and every label within the radius
            // of that seed joins it and is taken out of the pool. A label near a member but far
            // from the seed is not added.
            List<SpotLabel> rest = new LinkedList<>(entry.getValue());
            while (!rest.isEmpty()) {
                SpotLabel first = rest.remove(0);
                Set<SpotLabel> members = new HashSet<>();
                members.add(first);
                for (Iterator<SpotLabel> iterator = rest.iterator(); iterator.hasNext(); ) {
                    SpotLabel other = iterator.next();
                    if (pixelDistance(first.getLocation(), other.getLocation(), worldSize) <= distancePx) {
                        members.add(other);
                        iterator.remove();
                    }
                }
                // Labels of a group that is too small are not put back, so in this pass they can
                // neither seed nor join a later group.
                if (members.size() < borderCount) {
                    continue;
                }
                GroupingOverlay group = new GroupingOverlay(entry.getKey());
                group.addMembers(members);
                // The group is placed at its seed, not at the centre of its members.
                group.setLocation(first.getLocation());
                group.setListener(this);
                mGroupingCache.add(group);
            }
        }
    }

    /**
     * 2地点間のメルカトル図上のピクセル距離
     */
    private static double pixelDistance(NTGeoLocation a, NTGeoLocation b, double worldSize) {
        // Longitude maps linearly, with 360 degrees spanning worldSize. At zoom 10, one degree is
        // about 728 px.
        double dx = (a.getLongitude() - b.getLongitude()) / 360.0 * worldSize;
        double dy = (mercatorY(a.getLatitude()) - mercatorY(b.getLatitude())) * worldSize;
        return Math.sqrt(dx * dx + dy * dy);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        // Mercator y normalised so that latitude 0 gives 0.5. Northern latitudes give less than
        // 0.5 and southern ones more.
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /**
     * キャッシュをクリアする
     */
    public synchronized void clearCache() {
        // Pending tasks are dropped along with the labels so nothing from the old state is cached
        // later.
        mParseTaskList.clear();
        mDrawDataCache.clear();
        // The result map and busy flag are left alone. An in-flight result is still collected,
        // then discarded because its task is gone.
        mGroupingCache.clear();
    }

    /**
     * グルーピング結果をクリアする
     */
    public synchronized void clearGroupingCache() {
        // Cached labels stay; only the groups are rebuilt on the next update.
        mGroupingCache.clear();
    }

    /**
     * キャッシュからメッシュのアイテムを取得する
     *
     * @param mesh メッシュコード
     * @return NTMapSpotLetteringItem
     */
    public synchronized NTMapSpotLetteringItem getCacheData(String mesh) {
        // Meshes still queued or being prepared are not in this cache yet.
        return mDrawDataCache.get(mesh);
    }

    /**
     * グルーピング結果を取得する
     *
     * @return グルーピングラベルのリスト
     */
    public synchronized List<GroupingOverlay> getGroupingCacheData() {
        // Returns the live list, which later updates empty and refill, so callers should not hold
        // on to it across updates.
        return mGroupingCache;
    }

    /**
     * ルートが更新されたことを通知する. 次の更新でラベルのルート沿い状態を更新する.
     */
    public synchronized void onUpdateRoute() {
        mIsRouteUpdated = true;
    }

    /**
     * GLリソースが破棄されたときの処理. ラベルはテクスチャを持つため作り直す.
     */
    public synchronized void onUnload() {
        // clearCache also drops pending tasks and groups, so the next update requests every mesh
        // again and builds fresh labels.
        clearCache();
    }

    /**
     * クリック可否の変更
     *
     * @param clickable クリック可能ならtrue
     */
    public synchronized void setClickable(boolean clickable) {
        mIsClickable = clickable;
        // Only cached labels are changed here. Labels from a result not yet collected read
        // mIsClickable when they are built.
        for (NTMapSpotLetteringItem item : mDrawDataCache.values()) {
            for (SpotLabel label : item.getLabelList()) {
                label.setClickListener(clickable ? this : null);
            }
        }
    }

    /**
     * ズームレベルを更新する
     *
     * @param zoomLevel タイルズームレベル
     * @return 変わった時はtrue
     */
    public synchronized boolean updateZoomLevel(int zoomLevel) {
        // Neither labels nor groups are touched. Only the value used by later requests and
        // grouping changes.
        if (mZoomLevel == zoomLevel) {
            return false;
        }
        mZoomLevel = zoomLevel;
        return true;
    }

    /**
     * 更新処理を行うメソッド
     *
     * @param gl           GL
     * @param textureCache テクスチャキャッシュ
     * @param requestId    リクエストID
     * @param tileIdList   表示中のタイルのリスト
     * @param meshList     取得対象のメッシュのリスト（表示中のタイルと広域のメッシュ）
     */
    public synchronized void update(GL11 gl, TextureCache textureCache, long requestId,
                                    List<String> tileIdList, List<String> meshList) {
        // With no loader, nothing is fetched, built or grouped, and a pending route update stays
        // flagged.
        if (mLoader == null) {
            return;
        }
        // Example: 6 meshes raise the capacity to 9 before anything is fetched or cached.
        mDrawDataCache.jumpUpCapacity((int) (meshList.size() * DEFAULT_CACHE_JUMP_UP_SCALE));
        // Order matters. Fetching queues hits, collection turns the finished result into labels
        // and frees the busy flag, and only then can tryCreateItem prune the list and start the
        // next task.
        fetchDataIfNeeded(requestId, meshList);
        checkCreatedItem(gl, textureCache, requestId);
        tryCreateItem(requestId, meshList);

        // Runs after this update's new labels are built. Those labels already took the current
        // route state and are simply refreshed again.
        if (mIsRouteUpdated) {
            mIsRouteUpdated = false;
            for (NTMapSpotLetteringItem item : mDrawDataCache.values()) {
                for (SpotLabel label : item.getLabelList()) {
                    updateRouteState(label);
                }
            }
        }
        // Grouping runs last so it sees the labels built in this same update.
        updateGrouping(tileIdList);
    }

    @Override
    public void onMapSpotLetteringClick(NTMapSpotData mapSpot) {
        mManagerListener.onMapSpotLetteringClick(mapSpot);
    }

    @Override
    public void onMapSpotLetteringGroupClick(List<NTMapSpotData> spots, GeoArea bounds) {
        // The group's bounds are passed on as the listener's bbox argument.
        mManagerListener.onGroupedMapSpotLetteringClick(spots, bounds);
    }
}
