/*
 * Keeps the map-spot labels and groups on the map layer in step with the helper's per-tile cache.
 * On each camera update, updateCamera checks the condition's visibility and zoom and builds a tile
 * list from the current draw tiles plus the tiles of an enlarged, wider camera. It then lets the
 * helper update and has updateLayer diff the cached labels against what is shown, so the layer
 * only receives the changes. The current condition feeds style, grouping and route-emphasis
 * settings to the helper through a listener that reads it at call time. init must run before
 * setCondition or updateCamera, because both use the layer it fetches.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import android.content.Intent;

import app.map.view.MapViewController;
import app.map.host.GLMapCamera;
import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import map.view.overlay.OverlayType;
import map.view.overlay.RouteOverlay;
import app.map.overlay.lettering.GroupingOverlay;
import app.map.overlay.lettering.MapSpotLayer;
import app.map.overlay.lettering.SpotLabel;

import com.sysazo.components.common.location.GeoArea;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.loader.INTMapSpotLoader;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotKey;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.manager.mapspot.helper.NTMapSpotLetteringHelper;
import com.sysazo.components.map3.render.manager.mapspot.type.NTMapSpotLetteringItem;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class NTMapSpotLetteringManager extends NTAbstractGLManager {
    /**
     * 表示中のマップスポットラベル一覧.
     */
    private List<SpotLabel> mShowLabelList = new LinkedList<>();
    /**
     * Scratch lists reused on every updateLayer: after the diff, the remove list holds labels
     * shown but no longer cached, and the add list holds labels newly cached but not yet shown.
     */
    private final List<SpotLabel> mRemoveLabelList = new LinkedList<>();
    private final List<SpotLabel> mAddLabelList = new LinkedList<>();

    /**
     * 表示中のマップスポットグルーピングラベル一覧
     */
    private List<GroupingOverlay> mShowGroupingLabelList = new LinkedList<>();
    /**
     * Same remove/add scratch role as the label lists, for groups; only filled while grouping is
     * enabled.
     */
    private final List<GroupingOverlay> mRemoveGroupingLabelList = new LinkedList<>();
    private final List<GroupingOverlay> mAddGroupingLabelList = new LinkedList<>();

    /**
     * リクエストIDとして利用する無効値。
     */
    private static final int NO_REQUEST_ID = -1;

    /**
     * No-op listener that stands in when no listener is registered, so the click callbacks can
     * call mOnClickListener without a null check.
     */
    private static final MapViewController.MapSpotLetteringListener mNullOnClickListener = new MapViewController.MapSpotLetteringListener() {
        @Override
        public void onGroupedMapSpotLetteringClick(List<NTMapSpotData> mapSpotDatas, GeoArea bbox) {
        }

        @Override
        public void onMapSpotLetteringClick(NTMapSpotData mapSpotData) {
        }
    };

    private MapSpotLayer mMapSpotLetteringLayer;
    private NTMapSpotLetteringHelper mMapSpotLetteringHelper;
    private RouteOverlay mRouteHandler;

    /**
     * Never null: setCondition(null) swaps in the shared null-object condition, so every method
     * can read mCondition directly.
     */
    private NTMapSpotLetteringCondition mCondition = NTMapSpotLetteringCondition.NULL_OBJECT_CONDITION;

    /**
     * Reused for every update to compute the wider tile set, and released in onDestroy.
     */
    private final GLMapCamera mUpperCamera = new GLMapCamera();

    // マップスポット要求の識別ID
    private long mRequestId;

    private MapViewController.MapSpotLetteringListener mOnClickListener;

    public NTMapSpotLetteringManager(MapLayerHost glContext, INTMapSpotLoader loader) {
        super(glContext);
        // The helper keeps the listener built here, and every getter on it reads the current
        // mCondition, so a later setCondition takes effect without rebuilding the helper.
        mMapSpotLetteringHelper = new NTMapSpotLetteringHelper(glContext, createMapSpotLetterirngManagerListener(), loader);
        // 識別IDを未設定の状態で初期化
        mRequestId = NO_REQUEST_ID;
        mOnClickListener = mNullOnClickListener;
    }

    /**
     * Not synchronized itself; it is reached only through clearShowItems or updateCamera, which
     * hold the lock.
     */
    private void clearShowGroupingItems() {
        if (!mShowGroupingLabelList.isEmpty()) {
            mMapSpotLetteringLayer.removeGroups(mShowGroupingLabelList);
            mShowGroupingLabelList.clear();
        }
    }

    /**
     * Removes every shown spot and group from the layer and empties the shown lists, so the next
     * updateLayer treats all cached labels as new.
     */
    private synchronized void clearShowItems() {
        if (!mShowLabelList.isEmpty()) {
            mMapSpotLetteringLayer.removeSpots(mShowLabelList);
            mShowLabelList.clear();
        }
        clearShowGroupingItems();
    }

    @Override
    public void init() {
        // Both the layer and the route overlay are used later without null checks, so nothing that
        // draws or tests the route may run before this.
        mMapSpotLetteringLayer = getGLLayerHelper().getMapSpotLayer();
        mRouteHandler = mMapGLContext.getTimeLayer();

    }

    @Override
    public synchronized void notifyHandlerEvent(OverlayType OverlayType, Intent intent) {
        switch (OverlayType) {
            case ROUTE:
                // Only this route-update action is forwarded to the helper; any other action or
                // overlay type is ignored.
                if ("com.sysazo.components.map3.render.handler.ACTION_UPDATE_ROUTE".equals(intent.getAction())) {

                    mMapSpotLetteringHelper.onUpdateRoute();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache is also dropped on pause and stop, so tiles are loaded again after the map
        // resumes.
        mUpperCamera.destroy();
        mMapSpotLetteringHelper.clearCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapSpotLetteringHelper.clearCache();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapSpotLetteringHelper.clearCache();
    }

    @Override
    public void onUnload() {
        super.onUnload();
        mMapSpotLetteringHelper.onUnload();
    }

    public synchronized void refresh() {
        // Dropping the cache before invalidating makes the next updateCamera rebuild the labels
        // from freshly loaded data.
        mMapSpotLetteringHelper.clearCache();
        invalidate();
    }

    public synchronized void setClickable(boolean value) {
        mMapSpotLetteringHelper.setClickable(value);
    }

    /**
     * マップスポット表示用状態設定を登録します。
     * <br>
     *     nullを設定した場合は、マップスポットの表示をしなくなります。
     *
     * @param condition マップスポット表示用状態設定
     */
    public synchronized void setCondition(NTMapSpotLetteringCondition condition) {
        // Passing the same instance again is a no-op, which avoids clearing the cache for nothing.
        if (mCondition == condition) {
            return;
        }
        // Detaches this manager's listener from the old condition so that its later status changes
        // no longer touch this manager.
        mCondition.setMapSpotLetteringStatusChangeListener(null);
        if (condition == null) {
            mCondition = NTMapSpotLetteringCondition.NULL_OBJECT_CONDITION;
            invalidate();
            return;
        }

        condition.setMapSpotLetteringStatusChangeListener(new NTMapSpotLetteringCondition.NTOnMapSpotLetteringStatusChangeListener() {
            @Override
            public void onChangeStatus(NTMapSpotLetteringCondition condition, boolean hasTagChange) {
                // When tags change, the cached labels and everything on screen are dropped, so the
                // labels are rebuilt with the new tag settings rather than kept from before.
                if (hasTagChange) {
                    mMapSpotLetteringHelper.clearCache();
                    clearShowItems();
                }
                mMapSpotLetteringHelper.onUpdateRoute();
                mMapSpotLetteringLayer.setOverlapMode(condition.getCullingType());
                invalidate();
            }
        });
        mCondition = condition;
        // The new condition's culling type and an empty cache are applied at once, so no label
        // styled by the previous condition survives.
        mMapSpotLetteringLayer.setOverlapMode(mCondition.getCullingType());
        mMapSpotLetteringHelper.clearCache();
        invalidate();
    }

    /**
     * マップスポットのクリックイベントを受け取るリスナーを設定します。
     *
     * @param onClickListener リスナー
     */
    public synchronized void setOnClickListener(MapViewController.MapSpotLetteringListener onClickListener) {
        // A real listener also enables clicks on the helper; null disables them and restores the
        // no-op listener.
        if (onClickListener != null) {
            setClickable(true);
            mOnClickListener = onClickListener;
        } else {
            setClickable(false);
            mOnClickListener = mNullOnClickListener;
        }
    }

    /**
     * Each method reads mCondition at call time rather than capturing it, so it follows condition
     * changes.
     */
    private NTMapSpotLetteringManagerListener createMapSpotLetterirngManagerListener() {
        return new NTMapSpotLetteringManagerListener() {
            @Override
            public void onMapSpotLetteringClick(NTMapSpotData mapSpotData) {
                mOnClickListener.onMapSpotLetteringClick(mapSpotData);
            }

            @Override
            public void onGroupedMapSpotLetteringClick(List<NTMapSpotData> mapSpotDatas, GeoArea bbox) {
                mOnClickListener.onGroupedMapSpotLetteringClick(mapSpotDatas, bbox);
            }

            @Override
            public INTMapSpotLetteringStyleMapper getStyleMapper() {
                return mCondition.getStyleMapper();
            }

            @Override
            public NTMapSpotKey getMapSpotKey() {
                return mCondition.getMapSpotKey();
            }

            @Override
            public int getGroupingDistanceDp() {
                return mCondition.getGroupingDistanceDp();
            }

            @Override
            public int getGroupingBorderCount() {
                return mCondition.getGroupingBorderCount();
            }

            @Override
            public boolean isAlongRouteEmphasisEnable() {
                return mCondition.isAlongRouteEmphasisEnable();
            }

            @Override
            public boolean requestCheckAlongRoute(NTGeoLocation aroundLocation) {
                // When route emphasis is off, the route overlay is never queried and no spot
                // counts as along the route.
                if (!mCondition.isAlongRouteEmphasisEnable()) {
                    return false;
                }
                return mRouteHandler.isWithinRange(aroundLocation);
            }

            @Override
            public boolean isAnimationEnable() {
                return mCondition.isAnimationEnable();
            }

            @Override
            public boolean isGroupingEnable() {
                return mCondition.isGroupingEnable();
            }

            @Override
            public void requestInvalidate() {
                invalidate();
            }
        };
    }

    @Override
    public synchronized void updateCamera(GL11 gl, final MapRenderData renderData) {
        // Outside visibility or the valid zoom, everything shown is removed and no loading
        // happens; the request ID is left as it is.
        if (!mCondition.isVisible() || !mCondition.isValidZoom(renderData.getCamera().getTileZoomLevel())) {
            clearShowItems();
            return;
        }
        // The ID is set once, on the first visible update, and kept for the rest of the manager's
        // life.
        if (mRequestId == NO_REQUEST_ID) {
            // マップスポット表示時の識別IDの初期化
            mRequestId = System.nanoTime();
        }
        NTNvCamera camera = renderData.getCamera();
        // マップスポット広域表示時用の座標を取得
        mUpperCamera.set(camera);
        // Widens the view 1.5 times (for example 1080×1920 becomes 1620×2880) and lowers the mesh
        // scale by one, so the extra tiles cover a wider area around the screen.
        mUpperCamera.setClientSize(mUpperCamera.getClientWidth() * 1.5f, mUpperCamera.getClientHeight() * 1.5f);
        mUpperCamera.setScaleZoom(mUpperCamera.getMeshScale() - 1, mUpperCamera.getMeshZoom());
        // カレントタイルの情報取得
        List<String> tileIdList = Arrays.asList(renderData.getDrawRectMeshArray());
        // 広域タイルの情報取得
        List<String> meshIdList = Arrays.asList(mUpperCamera.calcMeshArray());
        // 必要なタイル情報リストを作成
        List<String> tilesList = new ArrayList<>(tileIdList);
        // tilesList holds the current tiles followed by the wide-area tiles, with no duplicates
        // removed; only tileIdList is passed on to updateLayer.
        if (!meshIdList.isEmpty()) {
            tilesList.addAll(meshIdList);
        }

		// The zoom is truncated (15.7 becomes 15); when the helper reports a new level, cached and
		// shown groups are dropped so groups from the old level do not stay on screen.
		final int level = (int)camera.getTileZoomLevel();
		if(mMapSpotLetteringHelper.updateZoomLevel(level)) {
			mMapSpotLetteringHelper.clearGroupingCache();
			clearShowGroupingItems();
		}
        mMapSpotLetteringHelper.update(gl, renderData.getTextureCache(), mRequestId, tileIdList, tilesList);

        updateLayer(tileIdList);
    }

    /**
     * Delegates straight to the layer without taking the manager's lock.
     */
    public List<NTMapSpotData> getAroundMapSpot(float x, float y, float distance) {
        return mMapSpotLetteringLayer.findSpotsNear(x, y, distance);
    }

    /**
     * Changes the layer by difference: if {A,B} is shown and the cache now gives {B,C}, A is
     * removed and C is added, while B stays on the layer untouched.
     */
    private void updateLayer(List<String> tileIdList) {

        mRemoveLabelList.clear();
        mRemoveLabelList.addAll(mShowLabelList);
        mAddLabelList.clear();
        for (String tileId : tileIdList) {
            NTMapSpotLetteringItem data = mMapSpotLetteringHelper.getCacheData(tileId);
            if (data == null) {
                continue;
            }
            // Copied so that removing grouped members below leaves the cached list unchanged.
            List<SpotLabel> spots = new ArrayList<>(data.getLabelList());
            // With grouping on, a spot that belongs to any cached group is dropped here, so it
            // appears only through its group and not also on its own.
            if (mCondition.isGroupingEnable()) {
                for (Iterator<SpotLabel> iterator = spots.iterator(); iterator.hasNext(); ) {
                    SpotLabel spot = iterator.next();
                    for (GroupingOverlay item : mMapSpotLetteringHelper.getGroupingCacheData()) {
                        if (item == null) {
                            continue;
                        }
                        if(!item.getMembers().contains(spot)) {
                            continue;
                        }
                        iterator.remove();
                        break;
                    }
                }
            }

            for (SpotLabel label : spots) {
                // Runs for every cached label, including ones already shown, so modifier changes
                // apply on each update; a null modifier clears any earlier one.
                NTMapSpotLetteringStyleInfoModifier modifier = mCondition.getStyleInfoModifier(label.getSpot());
                if (modifier != null) {
                    label.setModifier(modifier);
                } else {
                    label.clearModifier();
                }
            }

            mAddLabelList.addAll(spots);

        }

        // Order matters: the remove list is trimmed against the full new set before the add list
        // is reduced to labels not yet shown.
        mRemoveLabelList.removeAll(mAddLabelList);
        mAddLabelList.removeAll(mShowLabelList);

        if(mCondition.isGroupingEnable()) {
            mRemoveGroupingLabelList.clear();
            mRemoveGroupingLabelList.addAll(mShowGroupingLabelList);
            mAddGroupingLabelList.clear();
            mAddGroupingLabelList.addAll(mMapSpotLetteringHelper.getGroupingCacheData());

            mRemoveGroupingLabelList.removeAll(mAddGroupingLabelList);
            mAddGroupingLabelList.removeAll(mShowGroupingLabelList);

            // Removal runs before addition, and the shown list is updated the same way afterward,
            // so it always matches what was sent to the layer.
            mMapSpotLetteringLayer.removeGroups(mRemoveGroupingLabelList);
            mMapSpotLetteringLayer.addGroups(mAddGroupingLabelList);
            mShowGroupingLabelList.removeAll(mRemoveGroupingLabelList);
            mShowGroupingLabelList.addAll(mAddGroupingLabelList);
        }

        // Spots are applied after groups, using the same remove-then-add order.
        mMapSpotLetteringLayer.removeSpots(mRemoveLabelList);
        mMapSpotLetteringLayer.addSpots(mAddLabelList);
        mShowLabelList.removeAll(mRemoveLabelList);
        mShowLabelList.addAll(mAddLabelList);
    }
}
