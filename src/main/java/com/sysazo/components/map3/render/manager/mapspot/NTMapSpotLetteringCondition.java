/*
 * Holds the display settings for one set of spot labels: a key built from sorted group ids,
 * visibility, zoom range, animation, overlap culling, route emphasis, grouping parameters, the
 * style mapper and per-spot style modifiers. Most setters skip unchanged values and then notify
 * the single listener registered from the package. They pass true for animation and grouping
 * changes and false for the rest. The shared null object ignores every mutator and never notifies.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import map.layer2.FloatRange;
import map.regulation.RoadRegulation;

import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotKey;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * スポットラベル表示設定
 */
public class NTMapSpotLetteringCondition {

    /**
     * Fallback grouping distance, used at construction and whenever a non-positive distance is
     * given.
     */
    private static final int DEFAULT_GROUPING_DISTANCE = 200;
    /**
     * Fallback border count, used at construction and whenever a count of 1 or less is given.
     */
    private static final int DEFAULT_GROUPING_BORDER_COUNT = 5;

    /**
     * Null only on the null object.
     */
    private NTMapSpotKey mMapSpotKey;

    private boolean mIsVisible;
    private FloatRange mZoomRange;
    private boolean mIsAnimationEnable;
    private RoadRegulation.OverlapState mCullingType;
    private boolean mIsAlongRouteEmphasisEnable;

    private boolean mIsGroupingEnable;
    private int mGroupingDistanceDp;
    private int mGroupingBorderCount;

    private INTMapSpotLetteringStyleMapper mStyleMapper;
    /**
     * Keyed by spot data through its equals and hashCode; null on the null object.
     */
    private Map<NTMapSpotData, NTMapSpotLetteringStyleInfoModifier> mStyleInfoModifierMap;

    private NTOnMapSpotLetteringStatusChangeListener mStatusChangeListener;

    /***
     * コンストラクタ
     *
     * @param groupIds ごとのグループの識別ID
     * @param groupExp groupIds で絞り込むクエリ
     * @param mapper スポットスタイルマッパー
     */
    public NTMapSpotLetteringCondition(Set<String> groupIds, String groupExp, INTMapSpotLetteringStyleMapper mapper) {
        // Uses DEGREE as the distance unit.
        this(groupIds, groupExp, mapper, RoadRegulation.DistanceUnit.DEGREE);
    }

    /***
     * コンストラクタ
     *
     * @param groupIds ごとのグループの識別ID
     * @param groupExp groupIds で絞り込むクエリ
     * @param mapper スポットスタイルマッパー
     * @param distanceUnit 距離単位
     */
    public NTMapSpotLetteringCondition(Set<String> groupIds, String groupExp, INTMapSpotLetteringStyleMapper mapper, RoadRegulation.DistanceUnit distanceUnit) {
        // Passes no per-group condition, so the key gets null for it.
        this(groupIds, groupExp, mapper, distanceUnit, null);
    }

    /***
     * コンストラクタ
     *
     * @param groupIds ごとのグループの識別ID
     * @param groupExp groupIds で絞り込むクエリ
     * @param mapper スポットスタイルマッパー
     * @param distanceUnit 距離単位
     * @param groupCondition グループごとのExpressionを指定
     */
    public NTMapSpotLetteringCondition(Set<String> groupIds, String groupExp, INTMapSpotLetteringStyleMapper mapper, RoadRegulation.DistanceUnit distanceUnit, Map<String, String> groupCondition) {
        // A sorted copy makes the same ids give the same key whatever the set's order; e.g.
        // {"b","a"} becomes ["a","b"]. A null groupIds throws NullPointerException here.
        List<String> groupList = new ArrayList<>(groupIds);
        Collections.sort(groupList);
        mMapSpotKey = new NTMapSpotKey(groupList, groupExp, distanceUnit, groupCondition);

        // A new condition starts visible, with no zoom limit, no animation, no culling, no route
        // emphasis and grouping on.
        mIsVisible = true;
        mZoomRange = null;
        mIsAnimationEnable = false;
        mCullingType = RoadRegulation.OverlapState.NONE;
        mIsAlongRouteEmphasisEnable = false;

        mIsGroupingEnable = true;
        mGroupingDistanceDp = DEFAULT_GROUPING_DISTANCE;
        mGroupingBorderCount = DEFAULT_GROUPING_BORDER_COUNT;

		mStyleMapper = mapper;
        mStyleInfoModifierMap = new HashMap<>();
    }
    
    /** 何も反映されないヌルオブジェクト */
    public static final NTMapSpotLetteringCondition NULL_OBJECT_CONDITION = new NTMapSpotLetteringCondition();

    /*　イベント登録　*/
    /*package*/ final void setMapSpotLetteringStatusChangeListener(NTOnMapSpotLetteringStatusChangeListener listener) {
        // The null object keeps no listener, so it can never notify.
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        mStatusChangeListener = listener;
    }

    /**
     * Receives true for animation and grouping changes, and false for visibility, zoom, culling,
     * route emphasis and style modifier changes.
     */
    interface NTOnMapSpotLetteringStatusChangeListener {
        void onChangeStatus(NTMapSpotLetteringCondition condition, boolean needsUpdateData);
    }

    /**
     * With no listener registered, a change is only stored.
     */
    private void update(boolean needsUpdateData) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onChangeStatus(this, needsUpdateData);
        }
    }

    /*　各種設定　*/
    /*package*/ final NTMapSpotKey getMapSpotKey() {
        return mMapSpotKey;
    }

    /** 表示/非表示の取得 */
    public boolean isVisible() {
        return mIsVisible;
    }

    /** 表示ズームの判定 */
    public final boolean isValidZoom(float zoom) {
        // With no range set every zoom is valid; otherwise FloatRange.contains decides.
        if(mZoomRange == null) {
            return true;
        } else if (mZoomRange.contains(zoom)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * スタイルマッパーを取得
     */
    /*package*/ final INTMapSpotLetteringStyleMapper getStyleMapper() {
    	return mStyleMapper;
    }

    /**
     * スタイル修正クラスを取得します
     * 
     * @param spotData スポットIDごとにスタイルを一括上書きします
     */
    public NTMapSpotLetteringStyleInfoModifier getStyleInfoModifier(NTMapSpotData spotData) {
        // Returns null on the null object and for spots that have no modifier.
        if (this == NULL_OBJECT_CONDITION) {
            return null;
        }
        return mStyleInfoModifierMap.get(spotData);
    }

    /**
     * スタイル修正クラスを設定します
     * 
     * @param spotData スポットIDごとにスタイルを一括上書きします
     * @param styleInfoModifier スタイル変更クラス
     */
    public void putStyleInfoModifier(NTMapSpotData spotData, NTMapSpotLetteringStyleInfoModifier styleInfoModifier) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        // Replaces any earlier modifier for the same spot, and notifies even when the same
        // modifier is put again.
        mStyleInfoModifierMap.put(spotData, styleInfoModifier);
        update(false);
    }

    /**
     * スタイル修正クラスを破棄します
     * 
     * @param spotData スポットIDごとにスタイルを一括上書きします
     */
    public void removeStyleInfoModifier(NTMapSpotData spotData) {
        // A spot that is absent, or mapped to null, makes this a no-op with no notification.
        if (this == NULL_OBJECT_CONDITION || mStyleInfoModifierMap.get(spotData) == null) {
            return;
        }
        mStyleInfoModifierMap.remove(spotData);
        update(false);
    }

    /**
     * スタイル修正クラスをすべて破棄します
     */
    public void removeAllStyleInfoModifier() {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        // Notifies even when the map was already empty.
        mStyleInfoModifierMap.clear();
        update(false);
    }
    
    /**
     * This returns a copy, so callers cannot change the internal map. On the null object the map
     * is null, and this returns an empty map.
     */
    public Map<NTMapSpotData, NTMapSpotLetteringStyleInfoModifier> getStyleInfoModifier() {
        if (this == NULL_OBJECT_CONDITION) {
            return new HashMap<NTMapSpotData, NTMapSpotLetteringStyleInfoModifier>();
        }
    	return new HashMap<NTMapSpotData, NTMapSpotLetteringStyleInfoModifier>(mStyleInfoModifierMap);
    }
    
    /** 各種設定の変更 */
    /** 表示/非表示 */
    public void setVisible(boolean isVisible) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        if (mIsVisible == isVisible) {
            return;
        }
        mIsVisible = isVisible;
        update(false);
    }

    /** 表示ズームの設定 */
    public void setZoomRange(FloatRange zoomRange) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        // A range with the same min and max counts as no change; the first call always stores the
        // range, because mZoomRange starts as null.
        if (mZoomRange != null && mZoomRange.getMin() == zoomRange.getMin() && mZoomRange.getMax() == zoomRange.getMax()) {
            return;
        }
        mZoomRange = new FloatRange(zoomRange);
        update(false);
    }

    /** アニメーション設定 */
    public final boolean isAnimationEnable() {
        return mIsAnimationEnable;
    }

    /**
     * アニメーション設定の変更
     * 
     * @param isEnable true:ラベルがフェードイン・フェードアウトする
     */
    public final void setAnimationEnable(boolean isEnable) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        if (mIsAnimationEnable == isEnable) {
            return;
        }
        mIsAnimationEnable = isEnable;
        // Animation changes pass true, unlike the display-only setters.
        update(true);
    }

    public RoadRegulation.OverlapState getCullingType() {
        return mCullingType;
    }

    /**
     * ラベルが重なった時の挙動変更
     */
    public void setCullingType(RoadRegulation.OverlapState newCullingType) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        // Enum constants are singletons, so == is enough to detect no change.
        if (mCullingType == newCullingType) {
            return;
        }
        mCullingType = newCullingType;
        update(false);
    }

    public boolean isAlongRouteEmphasisEnable() {
        return mIsAlongRouteEmphasisEnable;
    }

    /**
     * 経路沿い強調の変更
     * @params enable 有効フラグ
     */
    public final void setAlongRouteEmphasisEnable(boolean enable) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        if (mIsAlongRouteEmphasisEnable == enable) {
            return;
        }
        mIsAlongRouteEmphasisEnable = enable;
        update(false);
    }

    public boolean isGroupingEnable() {
        return mIsGroupingEnable;
    }

    public final void setGroupingEnable(boolean groupingEnable) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        if (mIsGroupingEnable == groupingEnable) {
            return;
        }
        mIsGroupingEnable = groupingEnable;
        // Grouping changes pass true.
        update(true);
    }

    /**
     * グルーピング距離を指定します
     */
    public void setGroupingDistanceDp(int distanceDp) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        if (mGroupingDistanceDp == distanceDp) {
            return;
        }
        // A non-positive distance falls back to 200: -5 gives 200, 150 stays 150. The no-change
        // check above uses the raw argument, so with 200 stored, passing 0 stores 200 again and
        // still notifies.
        mGroupingDistanceDp = (distanceDp <= 0) ? DEFAULT_GROUPING_DISTANCE : distanceDp;
        update(true);
    }

    /**
     * 設定されたグルーピング距離を取得します
     */
    public int getGroupingDistanceDp() {
        return mGroupingDistanceDp;
    }

    /**
     * グルーピングを有効にする最低数を指定します
     */
    public void setGroupingBorderCount(int borderCount) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        if (mGroupingBorderCount == borderCount) {
            return;
        }
        // A count of 1 or less falls back to 5: 1 gives 5, and 2 stays 2.
        mGroupingBorderCount = (borderCount <= 1) ? DEFAULT_GROUPING_BORDER_COUNT : borderCount;
        update(true);
    }

    /**
     * 設定されたグルーピング判定を有効にする最低数を取得します
     */
    public int getGroupingBorderCount() {
        return mGroupingBorderCount;
    }

    /**
     * Only used for the null object: hidden, grouping off, no key, and a null modifier map; the
     * grouping distance and border count stay 0.
     */
    private NTMapSpotLetteringCondition() {
        mMapSpotKey = null;
        mIsVisible = false;
        mZoomRange = null;
        mIsAnimationEnable = false;
        mCullingType = RoadRegulation.OverlapState.NONE;
        mIsAlongRouteEmphasisEnable = false;

        mIsGroupingEnable = false;

        // The mapper returns a null style for every spot.
        mStyleMapper = new INTMapSpotLetteringStyleMapper() {
            @Override
            public NTMapSpotLetteringStyleInfo getStyle(NTMapSpotData data) {
                return null;
            }
        };

        mStyleInfoModifierMap = null;
    }
}
