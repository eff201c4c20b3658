/*
 * Draws a per-mesh traffic-level overlay for a chosen hour. On each camera update, updateBrasaTec
 * fetches visible meshes that are missing through the loader and files each result's byte data
 * into per-key mesh loaders. It then attaches to the layer the loader whose key equals the
 * hour-formatted draw time. Three events clear both the draw and data caches and request a redraw:
 * a server timestamp that differs from the last one, a new condition, and a status change with
 * apiUpdated. init must run before everything else, and nothing is fetched until setCondition
 * supplies a visible condition.
 */
package com.sysazo.components.map3.render.manager.brasatec;

import android.graphics.Color;

import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import app.brasatec.BrasaTecLayer;
import map.regulation.RoadRegulation;
import map.regulation.RoadRegulation.TrafficLevel;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.loader.INTBrasaTecLoader;
import com.sysazo.components.map3.options.access.loader.common.value.brasatec.NTBrasaTecKey;
import com.sysazo.components.map3.options.access.loader.common.value.brasatec.request.NTBrasaTecMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.brasatec.request.NTBrasaTecMainRequestResult;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL11;

/**
 * 混雑情報の描画クラス
 */
public class NTBrasaTecManager extends NTAbstractGLManager {

    /**
     * Starting capacity of every mesh loader created here; resizeCache raises it to the visible
     * mesh count, e.g. 9 visible meshes lift the loaders in the map to 9.
     */
    private static final int DEFAULT_CACHE_CAPACITY = 1;
    /**
     * The constructor gives both formatters this zone, so hour keys and parsed server timestamps
     * follow Tokyo wall-clock time regardless of the device zone.
     */
    private static final TimeZone FORMAT_TIME_ZONE = TimeZone.getTimeZone("Asia/Tokyo");

    /** 混雑情報の時刻変更リスナー */
    public interface NTBrasaTecTimeStampListener {
        /**
         * Called from loadSuccessTimeStamp with the parsed server time, only when it differs from
         * the previously stored one.
         */
        void onChange(Date timeStamp);
    }

    /**
     * Hour granularity: 14:02 and 14:59 Tokyo time format to the same key, so the drawn data only
     * changes per hour.
     */
    private final SimpleDateFormat DRAW_TIME_STAMP_FORMATTER = new SimpleDateFormat("yyyyMMddHH", Locale.US);
    /**
     * Parses server timestamps to the minute; two results count as the same only if they match
     * down to the minute.
     */
    private final SimpleDateFormat COMPARE_TIME_STAMP_FORMATTER = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);

    /**
     * Serves cached results and queues requests for meshes it has no cached result for.
     */
    private INTBrasaTecLoader mLoader;
    /**
     * Loader attached to the layer; hasCache asks only this one, so a mesh counts as present only
     * for the hour being drawn.
     */
    private NTNvHeapMeshLoader mCurrentHeapMeshLoader;
    /**
     * Keyed by the keys of the fetched data maps; updateBrasaTec looks entries up by
     * mDrawBrasaTecTime, so only an entry whose key equals that string can be drawn.
     */
    private final Map<String, NTNvHeapMeshLoader> mHeapMeshLoaderMap;

    /** API取得時に使う混雑情報の時刻 */
    private Date mRequestTimeStamp;
    /** 現在描画している混雑情報の時刻 */
    private String mCurrentBrasaTecTime;
    /** ユーザが現在設定している混雑情報の時刻 */
    private String mDrawBrasaTecTime;

    private NTBrasaTecTimeStampListener mBrasaTecTimeStampListener;

    private BrasaTecLayer mLayer;
    private NTBrasaTecCondition mCondition;

    public NTBrasaTecManager(MapLayerHost context, INTBrasaTecLoader loader) {
        super(context);
        DRAW_TIME_STAMP_FORMATTER.setTimeZone(FORMAT_TIME_ZONE);
        COMPARE_TIME_STAMP_FORMATTER.setTimeZone(FORMAT_TIME_ZONE);
        mLoader = loader;
        mHeapMeshLoaderMap = new HashMap<String, NTNvHeapMeshLoader>();
        mRequestTimeStamp = null;
        mCurrentBrasaTecTime = null;
        mDrawBrasaTecTime = null;
    }

    @Override
    public void init() {
        // updateCamera, setCondition and the cache methods dereference mLayer or
        // mCurrentHeapMeshLoader, so init must run before any of them.
        mLayer = getGLLayerHelper().getBrasaTecLayer();

        mDrawBrasaTecTime = DRAW_TIME_STAMP_FORMATTER.format(new Date());
        // Both fields hold the same String object, so the reference check in updateBrasaTec keeps
        // this empty starter loader attached until the draw time changes or the draw cache is
        // cleared.
        mCurrentBrasaTecTime = mDrawBrasaTecTime;
        mCurrentHeapMeshLoader = new NTNvHeapMeshLoader(DEFAULT_CACHE_CAPACITY);
        mLayer.setMeshLoader(mCurrentHeapMeshLoader);
    }

    private boolean hasCache(String mesh) {
        return mCurrentHeapMeshLoader.hasCache(mesh);
    }

    private void resizeCache(int capacity) {
        // Capacity only grows; a smaller mesh count returns here. The check reads the attached
        // loader, while the growth is applied to the loaders in the map.
        if (mCurrentHeapMeshLoader.getCapacity() >= capacity) {
            return;
        }
        Collection<NTNvHeapMeshLoader> collection = mHeapMeshLoaderMap.values();
        for (NTNvHeapMeshLoader heapMeshLoader : collection) {
            heapMeshLoader.jumpUpCapacity(capacity);
        }
    }

    /**
     * Clears the layer at most once per switch: once the time is null, further calls do nothing
     * until updateBrasaTec assigns the draw time again.
     */
    private synchronized void clearDrawCache() {
        if (mCurrentBrasaTecTime != null) {
            mLayer.clearCache();
            mCurrentBrasaTecTime = null;
        }
    }

    /**
     * Empties stored mesh data but keeps the loader objects and their keys, unlike destroyCache.
     */
    private synchronized void clearDataCache() {
        for (NTNvHeapMeshLoader heapMeshLoader : mHeapMeshLoaderMap.values()) {
            heapMeshLoader.clear();
        }
        mCurrentHeapMeshLoader.clear();
    }

    private void clearCache() {
        clearDrawCache();
        clearDataCache();
    }

    /**
     * Releases every per-key loader and forgets the keys; reached only from onDestroy, after
     * clearCache.
     */
    private synchronized void destroyCache() {
        for (NTNvHeapMeshLoader heapMeshLoader : mHeapMeshLoaderMap.values()) {
            heapMeshLoader.destroy();
        }
        mHeapMeshLoaderMap.clear();
    }

    /**
     * Needs mCondition non-null, which updateBrasaTec checks first. Each request is keyed by the
     * condition's timestamp and range; a cache hit is applied at once, a miss is queued.
     */
    private void fetchBrasaTecIfNeeded(List<String> meshNames) {
        for (String name : meshNames) {
            if (hasCache(name)) {
                continue;
            }
            NTBrasaTecMainRequestParam param = new NTBrasaTecMainRequestParam(name, new NTBrasaTecKey(mCondition.getTimeStamp(), mCondition.getRange()));
            NTBrasaTecMainRequestResult result = mLoader.getMainCacheData(param);
            if (result != null) {
                // The timestamp goes first because a changed timestamp runs clearCache; the other
                // way round, the mesh data just pushed would be wiped.
                loadSuccessTimeStamp(result.getMainInfo().getTimeStamp());
                loadSuccessBrasaTec(result.getRequestParam().getMeshName(), result.getMainInfo().getBrasaTecData());
            } else {
                mLoader.addMainRequestQueue(param);
            }
        }
    }

    /**
     * Each entry's bytes go to the loader for that entry's key, created with capacity 1 on first
     * sight; a result with three keys adds the mesh to three loaders.
     */
    private void loadSuccessBrasaTec(String meshCode, Map<String, byte[]> brasaTecDataMap) {
        for (Entry<String, byte[]> entry : brasaTecDataMap.entrySet()) {
            String progress = entry.getKey();
            byte[] image = entry.getValue();
            NTNvHeapMeshLoader heapMeshLoader = mHeapMeshLoaderMap.get(progress);
            if (heapMeshLoader == null) {
                heapMeshLoader = new NTNvHeapMeshLoader(DEFAULT_CACHE_CAPACITY);
                mHeapMeshLoaderMap.put(progress, heapMeshLoader);
            }
            heapMeshLoader.push(meshCode, image);
        }
    }

    /**
     * An unparseable string is ignored. A stored timestamp of null, as after setCondition(null),
     * makes the first parsed result count as a change.
     */
    private synchronized void loadSuccessTimeStamp(String requestTimeStamp) {
        Date compareRequestTimeStamp;
        try {
            compareRequestTimeStamp = COMPARE_TIME_STAMP_FORMATTER.parse(requestTimeStamp);
        } catch (ParseException e) {
            return;
        }

        if (mRequestTimeStamp == null || compareRequestTimeStamp.compareTo(mRequestTimeStamp) != 0) {
            mRequestTimeStamp = compareRequestTimeStamp;
            clearCache();
            invalidate();
            if (mBrasaTecTimeStampListener != null) {
                mBrasaTecTimeStampListener.onChange(compareRequestTimeStamp);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Drops cached data on stop but keeps the loader objects, which later fetches refill.
        clearCache();
        super.onStop();
    }

    @Override
    public synchronized void onDestroy() {
        clearCache();
        destroyCache();
        super.onDestroy();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, MapRenderData objects) {
        super.updateCamera(gl, objects);
        updateBrasaTec(gl, objects);
    }

    private void updateBrasaTec(GL11 gl, MapRenderData objects) {
        /* 設定値が空の場合はキャッシュデータのクリアのみ */
        if (mCondition == null || !mCondition.isVisible()) {
            // Nulling the current time forces a loader switch once the overlay is shown again.
            clearDrawCache();
            return;
        }

        String[] names = objects.getWgs84MeshArray();
        // No visible meshes is handled like a hidden overlay.
        if (names == null || names.length == 0) {
            clearDrawCache();
            return;
        }

        List<String> meshNames = Arrays.asList(names);
        // Grown before fetching so each loader can hold at least as many meshes as are on screen.
        resizeCache(meshNames.size());
        fetchBrasaTecIfNeeded(meshNames);

        // Reference comparison is enough here because mCurrentBrasaTecTime is only ever assigned
        // mDrawBrasaTecTime or null; clearDrawCache sets null to force a switch.
        if (mCurrentBrasaTecTime == mDrawBrasaTecTime) {
            return;
        }

        NTNvHeapMeshLoader heapMeshLoader = mHeapMeshLoaderMap.get(mDrawBrasaTecTime);
        // Data for the chosen key may not have arrived; the times stay different, so the switch is
        // retried on the next camera update.
        if (heapMeshLoader == null) {
            return;
        }

        mCurrentHeapMeshLoader = mHeapMeshLoaderMap.get(mDrawBrasaTecTime);
        mLayer.setMeshLoader(mCurrentHeapMeshLoader);
        mCurrentBrasaTecTime = mDrawBrasaTecTime;
    }

    /**
     * 混雑情報表示可視状況の設定用リスナーを生成します。
     */
    private NTBrasaTecCondition.NTOnBrasaTecStatusChangeListener createBrasaTecOnBrasaTecStatusChangeListener(final NTBrasaTecCondition condition) {
        return new NTBrasaTecCondition.NTOnBrasaTecStatusChangeListener() {

            @Override
            public void onChangeStatus(boolean apiUpdated) {
                if (apiUpdated) {
                    // Clearing both caches makes the next updateBrasaTec refetch every visible
                    // mesh; colors are reapplied and a redraw requested either way.
                    clearCache();
                }
                /* 混雑情報表示色変更 */
                for (Entry<TrafficLevel, Integer> entry : condition.getColorMap().entrySet()) {
                    int color = entry.getValue();
                    mLayer.setColors(entry.getKey().getLevel(),
                            Color.alpha(color),
                            Color.red(color),
                            Color.green(color),
                            Color.blue(color));
                }
                invalidate();
            }
        };
    }

    /**
     * 混雑情報を表示している際の、混雑度合を取得します。
     *
     * @param location 対象となる地点の緯度経度
     * @return 混雑レベル
     */
    public TrafficLevel getBrasaTecLevel(NTGeoLocation location) {
        // The camera's tile zoom level is mapped by RoadRegulation and passed with the location to
        // the layer; the returned int becomes a TrafficLevel.
        int dayIndex = RoadRegulation.getRegulationLevel(mMapGLContext.getConfig().getCamera().getTileZoomLevel());
        return TrafficLevel.fromValue(mLayer.getGridLevel(location, dayIndex));
    }

    /**
     * 混雑情報表示条件をクリアし、混雑情報を非表示とします。
     */
    public synchronized void clearCondition() {
        setCondition(null);
    }

    /**
     * 混雑情報表示条件を設定します。
     *
     * @param condition 表示条件
     */
    public synchronized void setCondition(final NTBrasaTecCondition condition) {
        // Passing the same instance again rebuilds no listener and keeps the caches.
        if (mCondition == condition) {
            return;
        }

        if (mCondition != null) {
            // Detached so changes on the old condition no longer reach this manager.
            mCondition.setStatusChangeListener(null);
        }
        mCondition = condition;
        if (condition != null) {
            condition.setStatusChangeListener(createBrasaTecOnBrasaTecStatusChangeListener(condition));

            for (Entry<TrafficLevel, Integer> entry : condition.getColorMap().entrySet()) {
                int color = entry.getValue();
                mLayer.setColors(entry.getKey().getLevel(),
                        Color.alpha(color),
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color));
            }
        }
        // Seeded with the condition's timestamp, so a server result equal to the minute causes no
        // second clear or listener call.
        mRequestTimeStamp = (mCondition != null) ? mCondition.getTimeStamp() : null;
        clearCache();
        invalidate();
    }

    /**
     * 混雑情報表示時刻を取得します。
     *
     * @return {@link #DRAW_TIME_STAMP_FORMATTER}で指定した形式の文字列の時刻
     */
    public String getDrawBrasaTecTime() {
        return mDrawBrasaTecTime;
    }

    /**
     * 表示する混雑情報の時刻を設定します。
     *
     * @param displayTimeStamp 表示する時刻
     */
    public void setDrawBrasaTecTime(Date displayTimeStamp) {
        // Dropping the current-time marker makes the next updateBrasaTec switch to the loader for
        // the new hour.
        clearDrawCache();
        // Moving within one hour, e.g. 14:02 to 14:40, yields the same key, yet the earlier
        // clearDrawCache still makes the next update reattach that loader.
        mDrawBrasaTecTime = DRAW_TIME_STAMP_FORMATTER.format(displayTimeStamp);
        invalidate();
    }

    /**
     * 混雑情報時刻リスナーを設定します。
     *
     * @param listener 設定するリスナー
     */
    public void setBrasaTecTimeStampListener(NTBrasaTecTimeStampListener listener) {
        // Replaces any previous listener; null stops notifications.
        mBrasaTecTimeStampListener = listener;
    }

}
