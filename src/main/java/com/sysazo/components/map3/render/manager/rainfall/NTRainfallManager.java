/*
 * Drives the rainfall overlay: keeps one mesh loader per TimeOffset and, on each camera update,
 * makes sure every mesh on screen has data. A mesh missing from the bound loader is looked up in
 * the rainfall loader's cache; a hit records its convert time as the selected date and pushes its
 * bytes into the loader of each offset it carries, a miss queues a request. After fetching, the
 * loader for the requested draw offset is bound to the overlay. A condition object supplies
 * visibility and display settings through a listener, and changing condition or date clears cached
 * data.
 */
package com.sysazo.components.map3.render.manager.rainfall;

import android.graphics.Color;

import map.regulation.RoadRegulation.Level;
import map.regulation.RoadRegulation.TimeOffset;
import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import overlay.rainfall.RainfallOverlay;

import com.sysazo.components.map3.options.access.loader.INTRainfallLoader;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.NTRainfallKey;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.request.NTRainfallMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.request.NTRainfallMainRequestResult;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL11;

public class NTRainfallManager extends NTAbstractGLManager {

    /**
     * Each per-offset loader starts with room for one mesh; resizeCache grows them together when
     * more meshes are on screen.
     */
    private static final int DEFAULT_CACHE_CAPACITY = 1;

    /**
     * Formatting and parsing share this zone, so a date written into a request key parses back to
     * the same Date.
     */
    private static final TimeZone FORMAT_TIME_ZONE = TimeZone.getTimeZone("Asia/Tokyo");

    public interface NTRainfallConvertTimeListener {
        void onChange(Date convertTime);
    }

    /**
     * Year-to-minute pattern used both to build request keys and to read convert times back from
     * results.
     */
    private final SimpleDateFormat CONVERT_TIME_DATE_FORMATTER = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);

    private INTRainfallLoader mRainfallLoader;

    private NTRainfallCondition mCondition;
    private NTRainfallConvertTimeListener mRainfallConvertTimeListener;

    /**
     * Filled as results arrive; only the loader for the drawn offset is bound to the overlay at a
     * time.
     */
    private final Map<TimeOffset, NTNvHeapMeshLoader> mHeapMeshLoaderMap;
    private NTNvHeapMeshLoader mCurrentHeapMeshLoader;
    private RainfallOverlay mRainfallLayer;

    /**
     * Null means no time is chosen: requests then carry a null key, and the first result's convert
     * time becomes the selection.
     */
    private Date mConvertDate;
    /**
     * Offset whose loader is bound to the overlay; null after clearDrawCache, which makes the next
     * update bind the loader for mDrawRainfallTime again.
     */
    private TimeOffset mCurrentRainfallTime;
    private TimeOffset mDrawRainfallTime;

    public NTRainfallManager(MapLayerHost host, INTRainfallLoader rainfallLoader) {
        super(host);

        CONVERT_TIME_DATE_FORMATTER.setTimeZone(FORMAT_TIME_ZONE);

        mRainfallLoader = rainfallLoader;
        mHeapMeshLoaderMap = new EnumMap<TimeOffset, NTNvHeapMeshLoader>(TimeOffset.class);
        for (final TimeOffset timeOffset : TimeOffset.values()) {
            mHeapMeshLoaderMap.put(timeOffset, new NTNvHeapMeshLoader(DEFAULT_CACHE_CAPACITY));
        }
        mConvertDate = null;
        mCurrentRainfallTime = null;
        mDrawRainfallTime = TimeOffset.CURRENT_TIME;
    }

    @Override
    public void init() {
        // Must run before setCondition, setConvertDate or onStop: clearCache dereferences
        // mCurrentHeapMeshLoader and condition setup uses mRainfallLayer, both assigned here.
        mRainfallLayer = getGLLayerHelper().getRainfallOverlay();
        mCurrentRainfallTime = mDrawRainfallTime = TimeOffset.CURRENT_TIME;
        mCurrentHeapMeshLoader = mHeapMeshLoaderMap.get(mCurrentRainfallTime);
        mRainfallLayer.setMeshLoader(mCurrentHeapMeshLoader);
    }

    /**
     * 表示用の雨雲レイヤを設定する.
     *
     * @param condition 雨雲レイヤの設定
     */
    public synchronized void setCondition(NTRainfallCondition condition) {
        // Passing the same object again is a no-op; otherwise the old condition is detached so it
        // stops driving this overlay.
        if (mCondition == condition) {
            return;
        }
        if (mCondition != null) {
            mCondition.setStatusChangeListener(null);
        }
        mCondition = condition;
        if (mCondition != null) {
            // 設定変更時の処理を設定する.
            condition.setStatusChangeListener(new NTRainfallCondition.NTOnRainfallStatusChangeListener() {
                @Override
                public void onChangeStatus(boolean isClearCache) {
                    // Drops overlay and loader data before the settings are reapplied.
                    if (isClearCache) {
                        // キャッシュをクリアする.
                        clearCache();
                    }
                    mRainfallLayer.set3DEnabled(mCondition.is3D());
                    mRainfallLayer.setSnowEdge(mCondition.isSnowEdge());
                    // Each packed colour is split into red, green and blue and set by the level's
                    // number; a level absent from the map gets no call.
                    for (final Entry<Level, Integer> entry : condition.getColorMap().entrySet()) {
                        final Integer color = entry.getValue();
                        mRainfallLayer.setColor(entry.getKey().getLevel(), Color.red(color), Color.green(color), Color.blue(color));
                    }
                    invalidate();
                }
            });
            // 設定を初期化する.
            mRainfallLayer.set3DEnabled(mCondition.is3D());
            mRainfallLayer.setSnowEdge(mCondition.isSnowEdge());
            for (final Entry<Level, Integer> entry : condition.getColorMap().entrySet()) {
                final Integer color = entry.getValue();
                mRainfallLayer.setColor(entry.getKey().getLevel(), Color.red(color), Color.green(color), Color.blue(color));
            }
        }

        // Runs even when the condition is cleared; with no visible condition updateRainfall then
        // draws nothing.
        clearCache();
        invalidate();
    }

    public synchronized void clearCondition() {
        setCondition(null);
    }

    /**
     * 雨雲レイヤの時間を設定する.
     *
     * @param convertDate 雨雲レイヤの時間
     */
    public synchronized void setConvertDate(Date convertDate) {
        // Any call, even with an equal date, clears overlay and loader data, since loaded meshes
        // belong to the previous time.
        mConvertDate = convertDate;
        clearCache();
        invalidate();
    }

    /**
     * 雨雲レイヤの時間を取得する.
     *
     * @return 雨雲レイヤの時間
     */
    public Date getConvertDate() {
        return mConvertDate;
    }

    /**
     * 雨雲レイヤが描画している時間を取得する.
     *
     * @return 雨雲レイヤが描画している時間
     */
    public TimeOffset getDrawRainfallTime() {
        return mDrawRainfallTime;
    }

    /**
     * 雨雲レイヤの描画時間を設定する.
     *
     * @param drawRainfallTime 雨雲レイヤの描画時間
     */
    public void setDrawRainfallTime(final TimeOffset drawRainfallTime) {
        // Only the overlay side is cleared; loader data is kept, and the next camera update binds
        // the loader for the new offset because mCurrentRainfallTime is null.
        clearDrawCache();
        mDrawRainfallTime = drawRainfallTime;
        invalidate();
    }

    /**
     * 雨雲レイヤの変換時間のリスナーを設定する.
     *
     * @param listener リスナー
     */
    public void setRainfallConvertTimeListener(NTRainfallConvertTimeListener listener) {
        mRainfallConvertTimeListener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public synchronized void onDestroy() {
        clearCache();
        destroyCache();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Unlike onPause, stopping clears overlay and loader data.
        clearCache();
        super.onStop();
    }

    private void clearCache() {
        clearDrawCache();
        clearDataCache();
    }

    private synchronized void clearDataCache() {
        for (NTNvHeapMeshLoader heapMeshCache : mHeapMeshLoaderMap.values()) {
            heapMeshCache.clear();
        }
        mCurrentHeapMeshLoader.clear();
    }

    private synchronized void clearDrawCache() {
        // A null current time skips the overlay clear on repeated calls and also marks that the
        // loader must be rebound.
        if (mCurrentRainfallTime != null) {
            mRainfallLayer.clearCache();
            mCurrentRainfallTime = null;
        }
    }

    private synchronized void destroyCache() {
        for (NTNvHeapMeshLoader heapMeshLoader : mHeapMeshLoaderMap.values()) {
            heapMeshLoader.destroy();
        }
        mHeapMeshLoaderMap.clear();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, MapRenderData renderData) {
        super.updateCamera(gl, renderData);
        updateRainfall(gl, renderData);
    }

    private void updateRainfall(GL11 gl, MapRenderData renderData) {
        // ステータスが非表示の場合処理を行わない.
        if (mCondition == null || !mCondition.isVisible()) {
            // Clears only the overlay; loader data stays for when the layer is shown again.
            clearDrawCache();
            return;
        }

        final String[] layerIds = renderData.getMeshArray();
        if (layerIds == null || layerIds.length == 0) {
            clearDrawCache();
            return;
        }

        final List<String> displayMeshList = Arrays.asList(layerIds);
        // キャッシュサイズの自動拡大
        resizeCache(displayMeshList.size());
        // Fetching runs before rebinding, so hasCache checks the loader of the offset drawn until
        // now.
        fetchRainfallIfNeeded(displayMeshList);
        // True after setDrawRainfallTime or any draw-cache clear, since mCurrentRainfallTime is
        // then null or the old offset.
        if (mCurrentRainfallTime != mDrawRainfallTime) {
            mCurrentHeapMeshLoader = mHeapMeshLoaderMap.get(mDrawRainfallTime);
            mRainfallLayer.setMeshLoader(mCurrentHeapMeshLoader);
            mCurrentRainfallTime = mDrawRainfallTime;
        }
    }

    private void resizeCache(final int size) {
        // Only the bound loader is compared because all loaders grow together: with 20 meshes on
        // screen and capacity 1, jumpUpCapacity(20) is called on each loader; with 1 mesh nothing
        // happens.
        if (mCurrentHeapMeshLoader.getCapacity() < size) {
            for (NTNvHeapMeshLoader heapMeshCache : mHeapMeshLoaderMap.values()) {
                heapMeshCache.jumpUpCapacity(size);
            }
        }
    }

    private void fetchRainfallIfNeeded(List<String> displayMeshList) {
        for (String meshName : displayMeshList) {
            if (hasCache(meshName)) {
                continue;
            }
            // Rebuilt per mesh because loadSuccessConvertTime may change mConvertDate mid-loop:
            // with no date chosen, the first hit sets the date, clears every cache, and the
            // remaining meshes are requested for that time.
            final String convertTime = mConvertDate != null ? CONVERT_TIME_DATE_FORMATTER.format(mConvertDate) : null;
            final NTRainfallMainRequestParam requestParam = new NTRainfallMainRequestParam(meshName, new NTRainfallKey(convertTime));
            final NTRainfallMainRequestResult mainResult = getRainfallMainRequestResult(requestParam);
            if (mainResult != null) {
                loadSuccessConvertTime(mainResult.getMainInfo().getConvertTime());
                loadSuccessRainfall(mainResult.getRequestParam().getMeshName(), mainResult.getMainInfo().getRainfallData());
            } else {
                // The mesh stays missing, so it is looked up again on each later camera update.
                mRainfallLoader.addMainRequestQueue(requestParam);
            }
        }
    }

    /**
     * Tries the exact key first. With a chosen date it then tries the mesh's entry under a key
     * with no time and reuses it only if its convert time parses to exactly that date: chosen
     * 12:00 and converted 12:00 match, 12:05 does not. A parse failure yields null.
     */
    private NTRainfallMainRequestResult getRainfallMainRequestResult(final NTRainfallMainRequestParam requestParam) {
        final NTRainfallMainRequestResult cacheResult = mRainfallLoader.getMainCacheData(requestParam);
        if (cacheResult != null) {
            return cacheResult;
        }
        // これが目的時刻を取得できなければ
        if (mConvertDate != null) {
            // 無指定キャッシュを取得できる想定
            final NTRainfallMainRequestParam allCacheParam = new NTRainfallMainRequestParam(requestParam.getMeshName(), new NTRainfallKey());
            final NTRainfallMainRequestResult allCacheResult = mRainfallLoader.getMainCacheData(allCacheParam);
            if (allCacheResult != null) {
                try {
                    // 最新取得の変換時刻取得.選択時刻と一致する場合は流用する.
                    final Date convertTime = CONVERT_TIME_DATE_FORMATTER.parse(allCacheResult.getMainInfo().getConvertTime());
                    if (mConvertDate.equals(convertTime)) {
                        return allCacheResult;
                    }
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    private boolean hasCache(String meshCode) {
        return mCurrentHeapMeshLoader.hasCache(meshCode);
    }

    private synchronized void loadSuccessConvertTime(final String convertTime) {
        try {
            final Date convertDate = CONVERT_TIME_DATE_FORMATTER.parse(convertTime);
            // A first or differing convert time becomes the selection through setConvertDate,
            // clearing all caches, and the listener gets the new date; an equal time changes
            // nothing and an unparsable string is ignored.
            if (mConvertDate == null || convertDate.compareTo(mConvertDate) != 0) {
                setConvertDate(convertDate);
                if (mRainfallConvertTimeListener != null) {
                    mRainfallConvertTimeListener.onChange(convertDate);
                }
            }
        } catch (ParseException e) {
        }
    }

    private void loadSuccessRainfall(String meshCode, Map<TimeOffset, byte[]> dataMap) {
        // Each offset's bytes go to that offset's loader, so one result fills every offset it
        // carries for this mesh.
        for (final Entry<TimeOffset, byte[]> entry : dataMap.entrySet()) {
            final TimeOffset offset = entry.getKey();
            final byte[] data = entry.getValue();
            mHeapMeshLoaderMap.get(offset).push(meshCode, data);
        }
    }
}
