/*
 * Turns per-mesh GeoJSON regulation data from a loader into draw items (route segments plus point
 * labels) and keeps them in an LRU cache keyed by mesh code. Each update call enlarges the cache
 * for the visible meshes, refreshes metadata, queues parse tasks or loader requests for missing
 * meshes, collects a finished parse, and starts the next parse. Parsing runs one task at a time on
 * a background thread. It hands its result back through mParseDataMap under the object's lock, and
 * a later update call with the same requestId moves it into the cache. Items that are dropped,
 * evicted or made stale are destroyed.
 */
package com.sysazo.components.map3.render.manager.definedregulation.helper;

import android.text.TextUtils;

import map.regulation.RoadRegulation.EngineDisplacement;
import map.regulation.RoadRegulation.HolidayMode;
import map.regulation.RoadRegulation.RoadCategory;
import map.regulation.RoadRegulation.MotorcycleRegulationType;
import map.regulation.RoadRegulation.ClosureType;
import app.map.host.MapLayerHost;
import app.map.overlay.RegulationLabel;
import app.render.route.RouteSegment;
import app.render.route.RouteSegmentGroup;
import app.util.LruCache;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationKey;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse.NTDefinedRegulationBaseFeature;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse.NTDefinedRegulationMultiLineStringFeature;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse.NTDefinedRegulationMultiPointFeature;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse.NTDefinedRegulationProperty;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMetaRequestResult;
import com.sysazo.components.map3.render.manager.calender.type.NTMapDetailDate;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;
import com.sysazo.components.map3.render.manager.definedregulation.NTBikeDisplacementRange;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationBikeSetting;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationData;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationManagerListener;
import com.sysazo.components.map3.render.manager.definedregulation.type.NTDefinedRegulationItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTDefinedRegulationHelper implements RegulationLabel.RegulationLabelListener {

    /**
     * A single thread, together with mIsParseBusy, means at most one createDrawData call is ever
     * in flight.
     */
    private final ExecutorService mParseExecutor = Executors.newSingleThreadExecutor();
    private final INTDefinedRegulationLoader mLoader;
    private final NTDefinedRegulationManagerListener mManagerListener;
    private final MapLayerHost mMapGLContext;

    /**
     * Orders labels ascending by priority key, so after sorting the CLOSED labels come last and
     * unlisted types come first.
     */
    private static final Comparator<RegulationLabel> REGULATION_TYPE_COMPARATOR = new Comparator<RegulationLabel>() {
        /**
         * 種別ごとに優先順位を設定している
         * 取り出し用のkeyを返すためのメソッド
         *
         * @param tandemRegulation 規制種別
         * @return 種別に対応したkey
         */
        private int changeKey(MotorcycleRegulationType tandemRegulation) {
            switch (tandemRegulation) {
                case CLOSED:
                    return 4;
                case DISPLACEMENT_REGULATION:
                    return 3;
                case TANDEM_REGULATION:
                    return 2;
            }
            // Every type not named above shares the lowest key, so their relative order is left as
            // the input order by the stable sort.
            return 1;
        }

        @Override
        public int compare(RegulationLabel lhs, RegulationLabel rhs) {
            MotorcycleRegulationType lhsTandemRegulation = lhs.getRegulationData().getRegulationTypeId();
            MotorcycleRegulationType tmpTandemRegulation = rhs.getRegulationData().getRegulationTypeId();

            int lhsNum = changeKey(lhsTandemRegulation);
            int tmpNum = changeKey(tmpTandemRegulation);

            // Keys are in 1..4, so the difference stays within -3..3; for example, CLOSED against
            // TANDEM_REGULATION gives 4 - 2 = 2, placing CLOSED after.
            return lhsNum - tmpNum;
        }
    };

    /**
     * Cache capacity per visible mesh; for example, 7 meshes give (int) 10.5 = 10 entries.
     */
    private static final float DEFAULT_CACHE_JUMP_UP_SCALE = 1.5f;
    /**
     * Starting capacity only; the first update raises it through jumpUpCapacity.
     */
    private static final int DEFAULT_CACHE_SIZE = 1;
    /**
     * Set when a parse is submitted and cleared only by checkCreatedItem once the worker has
     * stored its result.
     */
    private boolean mIsParseBusy;
    private NTDefinedRegulationMetaInfo mMetaInfo;
    /**
     * Mesh code to finished draw item; the eviction listener destroys whatever the LRU drops.
     */
    private LruCache<String, NTDefinedRegulationItem> mDrawDataCache;
    /**
     * Rebuilt on each fetchDataIfNeeded call with the meshes that are neither cached nor queued.
     */
    private Set<String> mRequestMeshSet;
    /**
     * Meshes whose GeoJSON is loaded and waiting to be parsed; the head is parsed next and stays
     * in the list until its result is collected.
     */
    private LinkedList<NTDefinedRegulationParseTask> mParseTaskList;
    /**
     * Written by the worker thread and drained by checkCreatedItem, both holding the lock on this
     * object.
     */
    private Map<NTDefinedRegulationParseTask, NTDefinedRegulationItem> mParseDataMap;
    /**
     * Last category set asked for by the listener, kept to detect changes.
     */
    private Set<ClosureType> mLastRequiredCategorySet = new HashSet<>();
    /**
     * Last category set offered by the metadata, kept to detect changes.
     */
    private Set<ClosureType> mLastProvidingCategorySet = new HashSet<>();
    /**
     * Intersection of required and provided categories; it is the set actually sent in mesh
     * requests.
     */
    private Set<ClosureType> mRequestCategorySet = new HashSet<>();

    public NTDefinedRegulationHelper(MapLayerHost mapContext, NTDefinedRegulationManagerListener managerListener, INTDefinedRegulationLoader loader) {
        mMapGLContext = mapContext;
        mManagerListener = managerListener;
        mLoader = loader;

        mDrawDataCache = new LruCache<>(DEFAULT_CACHE_SIZE);
        // The listener is set before any put so that every later eviction destroys its item.
        mDrawDataCache.setListener(createOnLeavedCacheListener());
        mRequestMeshSet = new HashSet<>();
        mParseTaskList = new LinkedList<>();
        mParseDataMap = new HashMap<>();
    }

    /**
     * @param requestId リクエストID
     * @param meshList  更新対象のメッシュ番号リスト
     */
    private void checkCreateList(long requestId, List<String> meshList) {
        if (mParseTaskList.isEmpty()) {
            return;
        }
        Iterator<NTDefinedRegulationParseTask> iterator = mParseTaskList.iterator();
        while (iterator.hasNext()) {
            NTDefinedRegulationParseTask parseTask = iterator.next();
            // Drops tasks from an older request or for meshes no longer in view; for example, a
            // task tagged 5 is removed when requestId is 6.
            if (requestId != parseTask.getRequestId() || !meshList.contains(parseTask.getMesh())) {
                iterator.remove();
            }
        }
    }

    /**
     * 作成済みDrawDataの対応をする
     *
     * @param requestId リクエストID
     */
    private void checkCreatedItem(long requestId) {
        if (!mIsParseBusy) {
            return;
        }
        // The worker has not finished yet, so mIsParseBusy stays true and tryCreateItem will not
        // start another parse.
        if (mParseDataMap.isEmpty()) {
            return;
        }
        for (Map.Entry<NTDefinedRegulationParseTask, NTDefinedRegulationItem> entry : mParseDataMap.entrySet()) {
            NTDefinedRegulationParseTask task = entry.getKey();
            NTDefinedRegulationItem definedRegulationItem = entry.getValue();

            // A result is stale if it belongs to another request or its task was removed meanwhile
            // by checkCreateList or clearCache; it is destroyed instead of cached.
            if (task.getRequestId() != requestId || !mParseTaskList.contains(task)) {
                if (definedRegulationItem != null) {
                    definedRegulationItem.destroy();
                }
                mParseTaskList.remove(task);
                continue;
            }
            if (definedRegulationItem != null) {
                // Putting into the cache may evict an older mesh, whose item the eviction listener
                // destroys.
                mDrawDataCache.put(task.getMesh(), definedRegulationItem);
            }
            // Removing the task from the head lets the next tryCreateItem pick the following mesh.
            mParseTaskList.remove(task);
        }
        mParseDataMap.clear();
        mIsParseBusy = false;
    }

    /**
     * リソースデータを描画データに変換
     *
     * @param data {@link NTDefinedRegulationProperty}
     * @return {@link NTDefinedRegulationData}
     */
    private NTDefinedRegulationData convertPropertyData(NTDefinedRegulationProperty data) {
        NTDefinedRegulationData.Builder builder = NTDefinedRegulationData.builder();
        // Raw codes from the GeoJSON properties are mapped to the library enums here; everything
        // after this works only on the enum values.
        builder.regulationCategoryType(ClosureType.fromCode(data.getRegulationCategoryType()));
        builder.regulationCategoryName(data.getRegulationCategoryName());
        builder.regulationCategorySubName(data.getRegulationCategorySubName());
        builder.regulationTypeId(MotorcycleRegulationType.fromValue(data.getRegulationTypeId()));
        builder.regulationTypeName(data.getRegulationTypeName());
        builder.roadType(RoadCategory.fromCode(data.getRoadType()));
        builder.holidayPattern(HolidayMode.fromValue(data.getHolidayPattern()));
        builder.timePattern(data.getTimePattern());
        builder.dateSpan(data.createDateSpan());
        builder.displayDateSpan(data.createDisplayDateSpan());
        builder.displacementRange(data.getDisplacementRange());
        return builder.build();
    }

    /**
     * GeoJsonから各種Drawing用のアイテムを作成し、保持する
     *
     * @param task    作成タスク
     * @param mapDate 地図の日付情報
     */
    private void createDrawData(final NTDefinedRegulationParseTask task, final NTMapDetailDate mapDate) {
        // Read once for the label icons; the filter at the type check reads the map again.
        final Map<MotorcycleRegulationType, Integer> iconMap = mManagerListener.getRegulationIconMap();
        NTAbstractGeoJsonRoot root = task.getGeoJsonRoot();
        List<RegulationLabel> labelList = new ArrayList<>();

        RouteSegmentGroup namedMapGroup = new RouteSegmentGroup();

        //	フィーチャーとプロパティから描画データを作成
        List<NTAbstractGeoJsonFeature> features = root.getGeoJsonFeatureList();
        // One checker per parse, tied to the map date passed in when the parse was submitted.
        NTDefinedRegulationDrawChecker drawChecker = new NTDefinedRegulationDrawChecker(mapDate);
        for (NTAbstractGeoJsonFeature feature : features) {
            if (feature instanceof NTDefinedRegulationBaseFeature) {
                NTDefinedRegulationBaseFeature regulationFeature = (NTDefinedRegulationBaseFeature) feature;
                NTDefinedRegulationData propertyData = convertPropertyData(regulationFeature.getDefinedRegulationProperty());

                //Bike 設定のチェックを行う
                ClosureType regulationCategoryType = propertyData.getRegulationCategoryType();
                // Only bike closures are filtered by the user's bike settings; other closure
                // categories skip this check.
                if (regulationCategoryType == ClosureType.BIKE_CLOSED) {
                    if (!isDrawBikeItem(propertyData)) {
                        continue;
                    }
                }

                // Regulation types without an icon entry are never drawn, as lines or as labels.
                if (!mManagerListener.getRegulationIconMap().keySet().contains(propertyData.getRegulationTypeId())) {
                    continue;
                }
                if (!drawChecker.isDrawItem(propertyData)) {
                    continue;
                }
                // Each line string of a multi-line feature becomes its own segment that shares the
                // same regulation data.
                if (feature instanceof NTDefinedRegulationMultiLineStringFeature) {
                    NTDefinedRegulationMultiLineStringFeature multiLineStringRegulationFeature = (NTDefinedRegulationMultiLineStringFeature) feature;
                    for (List<NTGeoLocation> geoLocationList : multiLineStringRegulationFeature.getMultiLineStringGeometry().getLocationsList()) {
                        RouteSegment segment = new RouteSegment(mMapGLContext, propertyData);
                        segment.setLocationList(geoLocationList);
                        namedMapGroup.addSegment(segment);
                    }
                } else if (feature instanceof NTDefinedRegulationMultiPointFeature) {
                    // Each point of a multi-point feature becomes a separate label carrying the
                    // mesh code.
                    NTDefinedRegulationMultiPointFeature multiPointRegulationFeature = (NTDefinedRegulationMultiPointFeature) feature;
                    for (NTGeoLocation geoLocation : multiPointRegulationFeature.getMultiPointmGeometry().getLocationList()) {
                        MotorcycleRegulationType tandemRegulationId = propertyData.getRegulationTypeId();

                        final RegulationLabel item = new RegulationLabel(mMapGLContext, task.getMesh(), geoLocation, propertyData);
                        item.setFloor(new NTFloorData());
                        item.setIconResId(iconMap.get(tandemRegulationId));
                        // Labels are highlighted exactly when the listener reports them clickable.
                        item.setHighlighted(mManagerListener.isDefinedRegulationClickable());
                        // Clicks come back through onClickRegulationLabel and are forwarded to the
                        // manager.
                        item.setClickListener(this);
                        labelList.add(item);
                    }
                }
            }
        }

        // Sorted by the priority key so that CLOSED labels end up last in the list.
        Collections.sort(labelList, REGULATION_TYPE_COMPARATOR);

        // An item is built even when no feature passed the filters, so the mesh still counts as
        // handled once cached.
        NTDefinedRegulationItem definedRegulationItem = new NTDefinedRegulationItem(labelList, namedMapGroup);
        // Lock needed because update reads and clears this map on the caller's thread under the
        // same monitor.
        synchronized (this) {
            mParseDataMap.put(task, definedRegulationItem);
        }
    }

    /**
     * キャッシュから外されたときに呼ばれるリスナーを生成する
     *
     * @return {@link LruCache.EvictionListener}
     */
    private LruCache.EvictionListener<String, NTDefinedRegulationItem> createOnLeavedCacheListener() {
        return new LruCache.EvictionListener<String, NTDefinedRegulationItem>() {
            @Override
            public void onLeavedEntry(Map.Entry<String, NTDefinedRegulationItem> entry) {
                entry.getValue().destroy();
            }
        };
    }

    /**
     * 必要なデータを取得する
     *
     * @param requestId リクエストID
     * @param meshList  メッシュ番号リスト
     */
    private void fetchDataIfNeeded(long requestId, List<String> meshList) {
        // Without metadata the provided categories are unknown, and updateRequestCategoryList
        // would dereference mMetaInfo.
        if (mMetaInfo == null) {
            return;
        }
        updateRequestCategoryList(mManagerListener.getRegulationCategoryList());

        // Nothing requested is provided, so all cached and pending data is dropped and nothing is
        // drawn.
        if (mRequestCategorySet.isEmpty()) {
            clearCache();
            return;
        }

        mRequestMeshSet.clear();
        for (String mesh : meshList) {
            if (mDrawDataCache.containsKey(mesh)) {
                continue;
            }
            // A mesh already waiting to be parsed is not requested again.
            if (hasCreateList(mesh)) {
                continue;
            }
            mRequestMeshSet.add(mesh);
        }
        if (mRequestMeshSet.isEmpty()) {
            return;
        }

        // One key built from the category intersection serves every mesh request in this round.
        NTDefinedRegulationKey key = new NTDefinedRegulationKey(mRequestCategorySet);
        for (String mesh : mRequestMeshSet) {
            //	メッシュデータをリクエスト
            NTDefinedRegulationMainRequestParam param = new NTDefinedRegulationMainRequestParam(mesh, key);
            // A cached result becomes a parse task tagged with this requestId; otherwise the
            // request is queued with the loader, and a later update checks the cache again.
            NTDefinedRegulationMainRequestResult result = mLoader.getMainCacheData(param);
            NTDefinedRegulationMainInfo mainInfo;
            if (result != null) {
                mainInfo = result.getMainInfo();
                mParseTaskList.add(new NTDefinedRegulationParseTask(requestId, mesh, mainInfo.getGeoJsonRoot()));
            } else {
                mLoader.addMainRequestQueue(param);
            }
        }
    }

    /**
     * 定義済み交通規制のmetaリクエストを必要とするかを調べリクエストする
     */
    private void fetchMetaRequestIfNeeded() {
        //	serialもあるが最新の情報は取得できているという状態なので処理しない
        if (mMetaInfo != null && mLoader.isLatestMeta(mMetaInfo.getSerial())) {
            return;
        }

        //	新しくリクエストを作成する
        NTDefinedRegulationMetaRequestParam param;
        // With no metadata yet the request carries no serial; otherwise it carries the current
        // one.
        if (mMetaInfo == null) {
            param = new NTDefinedRegulationMetaRequestParam();
        } else {
            param = new NTDefinedRegulationMetaRequestParam(mMetaInfo.getSerial());
        }
        NTDefinedRegulationMetaRequestResult result = mLoader.getMetaCacheData(param);
        if (result != null) {
            //	現在持っている情報と取得した情報が異なればUpdate
            if (mMetaInfo == null || !mMetaInfo.getSerial().equals(result.getMetaInfo().getSerial())) {
                mMetaInfo = result.getMetaInfo();

                //	更新時にはキャッシュをクリアする
                clearCache();
                invalidate();
            }
        } else {
            // No cached metadata yet; the loader is asked to fetch it, and a later update picks it
            // up.
            mLoader.addMetaRequestQueue(param);
        }
    }

    /**
     * メッシュ番号が作成リストにあるかを調べる
     *
     * @param mesh メッシュ番号
     * @return 作成リストにある時はtrue,ない時はfalse
     */
    private boolean hasCreateList(String mesh) {
        if (mParseTaskList.isEmpty()) {
            return false;
        }
        for (NTDefinedRegulationParseTask parseTask : mParseTaskList) {
            // TextUtils.equals also treats two null mesh codes as equal.
            if (TextUtils.equals(parseTask.getMesh(), mesh)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新状態を通知する
     */
    private void invalidate() {
        mManagerListener.notifyStatusUpdate();
    }

    /**
     * GeoJsonの設定とオーバーするかを調べる
     *
     * @param data NTDefinedRegulationData
     */
    private boolean isDrawBikeItem(NTDefinedRegulationData data) {
        NTDefinedRegulationBikeSetting setting = mManagerListener.getBikeSetting();
        // Without bike settings no bike-closure item is drawn.
        if (setting == null) {
            return false;
        }

        MotorcycleRegulationType regulationTypeId = data.getRegulationTypeId();
        Set<EngineDisplacement> displacementSet = setting.getDisplacementSet();

        switch (regulationTypeId) {

            // A full closure applies to every bike, whatever the settings.
            case CLOSED:
                return true;
            case DISPLACEMENT_REGULATION: {
                // With no displacement classes selected, displacement regulations are hidden.
                if (displacementSet == null || displacementSet.isEmpty()) {
                    return false;
                }
                NTBikeDisplacementRange displacementRange = data.getDisplacementRange();
                return isInDisplacementRange(displacementRange, displacementSet);
            }
            case TANDEM_REGULATION:
                // Tandem regulations follow the tandem setting alone.
                return setting.isTandem();

        }
        // Bike 以外のタイプはすべて対象外とする
        return false;
    }

    /**
     * 設定した排気量範囲カテゴリに含まれるかを調べる
     *
     * @param range           規制対象の排気量範囲 最大値、最小値として記録される
     * @param displacementSet 設定された排気量カテゴリ
     * @return true;アイテムに対応している
     */
    private boolean isInDisplacementRange(NTBikeDisplacementRange range,
                                          Set<EngineDisplacement> displacementSet) {
        // A null bound leaves that side of the range open.
        Integer rangeMax = range.getDisplacementMax();
        Integer rangeMin = range.getDisplacementMin();

        for (EngineDisplacement engineDisplacement : displacementSet) {
            // Each category code is parsed as an integer, and a non-numeric code throws
            // NumberFormatException. For example, with min 126 and max null, a code of "250"
            // matches because 250 >= 126, while a set holding only "125" does not.
            if (rangeMax == null || Integer.parseInt(engineDisplacement.code) <= rangeMax) {
                if (rangeMin == null || Integer.parseInt(engineDisplacement.code) >= rangeMin) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * リストにある必要な情報から各種描画アイテムを作成する
     *
     * @param requestId リクエストID
     * @param meshList  メッシュ番号リスト
     * @param mapDate   地図の詳細日付情報
     */
    private void tryCreateItem(long requestId, List<String> meshList, final NTMapDetailDate mapDate) {
        // A parse is in flight; its result must be collected by checkCreatedItem first.
        if (mIsParseBusy) {
            return;
        }
        checkCreateList(requestId, meshList);

        if (mParseTaskList.isEmpty()) {
            return;
        }

        // The head task is not removed here; checkCreatedItem removes it after collecting its
        // result.
        final NTDefinedRegulationParseTask creatingTask = mParseTaskList.getFirst();
        // After the executor is shut down nothing is submitted, and the busy flag stays clear.
        if (creatingTask == null || mParseExecutor.isShutdown()) {
            return;
        }

        // Set before submitting so that a concurrent update cannot start a second parse.
        mIsParseBusy = true;
        mParseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The result only lands in mParseDataMap; invalidate tells the listener, and the
                // next update with the same requestId moves it into the cache.
                createDrawData(creatingTask, mapDate);
                invalidate();
            }
        });
    }

    /**
     * 定義済み規制のカテゴリリストからリクエストに必要な情報を更新する
     *
     * @param requestedList 要求された情報のリスト
     */
    private void updateRequestCategoryList(Set<ClosureType> requestedList) {
        //	リストに差分がないときは処理しない
        if (mLastRequiredCategorySet.equals(requestedList) &&
                mLastProvidingCategorySet.equals(mMetaInfo.getProvidingRegulation())) {
            return;
        }

        //	前回の規制要求リストを更新
        mLastRequiredCategorySet.clear();
        // The requested categories are copied into an owned set, so the comparison next time is
        // against this snapshot.
        mLastRequiredCategorySet.addAll(requestedList);

        //	提供規制カテゴリーリストを取得して更新
        mLastProvidingCategorySet = mMetaInfo.getProvidingRegulation();

        //	リクエストカテゴリリストをリセット
        mRequestCategorySet.clear();
        //	リクエストに含まれている規制カテゴリを更新
        for (ClosureType requiredCategory : mLastRequiredCategorySet) {
            if (mLastProvidingCategorySet.contains(requiredCategory)) {
                mRequestCategorySet.add(requiredCategory);
            }
        }
    }

    /**
     * キャッシュをクリアする
     */
    public synchronized void clearCache() {
        // Clearing the queue makes any in-flight result stale, so checkCreatedItem destroys it
        // instead of caching it.
        mParseTaskList.clear();

        // Every cached item is destroyed explicitly before the cache is emptied.
        for (NTDefinedRegulationItem item : mDrawDataCache.values()) {
            item.destroy();
        }
        mDrawDataCache.clear();
    }

    /**
     * キャッシュからメッシュの描画アイテムを取得する
     *
     * @param mesh メッシュコード
     * @return NTDefinedRegulationItem
     */
    public synchronized NTDefinedRegulationItem getCacheData(String mesh) {
        // Returns null for a mesh whose item has not been built yet or has been evicted.
        return mDrawDataCache.get(mesh);
    }

    @Override
    public void onClickRegulationLabel(RegulationLabel label) {
        // Label clicks are passed straight to the manager.
        mManagerListener.onDefinedRegulationLabelClick(label);
    }

    /**
     * 更新処理を行うメソッド
     *
     * @param requestId リクエストID
     * @param meshList  更新対象のリスト
     * @param mapDate   地図の日付情報
     */
    public synchronized void update(long requestId, List<String> meshList,
                                    final NTMapDetailDate mapDate) {
        // Without a loader no data can be fetched, so the call does nothing.
        if (mLoader == null) {
            return;
        }
        // Capacity grows with the number of visible meshes, so meshes in view are not evicted by
        // each other.
        mDrawDataCache.jumpUpCapacity((int) (meshList.size() * DEFAULT_CACHE_JUMP_UP_SCALE));
        // Metadata comes first because fetchDataIfNeeded needs the provided categories.
        fetchMetaRequestIfNeeded();
        fetchDataIfNeeded(requestId, meshList);
        // The finished parse is collected before tryCreateItem, which clears the busy flag so the
        // next mesh can start in the same call.
        checkCreatedItem(requestId);
        tryCreateItem(requestId, meshList, mapDate);
    }
}
