/*
 * Holds a label style per route state plus margin, zoom range, priority and grouping option,
 * created through Builder. Unset fields stay null, so margin and priority fall back to 0 and
 * overwrite can tell "not set" from an explicit value. overwrite merges another style onto a copy
 * of this one, field by field, and never changes either input.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import map.regulation.RoadRegulation.RouteState;
import map.layer2.FloatRange;

import java.util.HashMap;
import java.util.Map;

/**
 * デフォルトのラベルスタイル情報
 * </br>
 * NTMapSpotLetteringManagerに登録する
 * {@link com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringCondition}に登録します
 * マップスポットのタグごとに設定することができ、マップスポット作成時にタグが一致すれば
 * このスタイル情報が適応されます
 *
 */
public class NTMapSpotLetteringStyleInfo {
    private static final int DEFAULT_PRIORITY = 0;

    private static final float DEFAULT_BBOX_MARGIN = 0;

    /**
     * Boxed types keep null as "not set", so an explicit 0 given to the builder still overrides in
     * overwrite.
     */
    private Float mBoundingBoxMargin;
    private Map<RouteState, NTMapSpotLetteringLabelStyle> mLabelStyleMap;

    private FloatRange mZoomRange;

    private Integer mPriority;
    private NTMapSpotLetteringGroupingOption mGroupingOption;

    public static Builder builder() {
        return new Builder();
    }

    private NTMapSpotLetteringStyleInfo(Builder builder) {
        // The builder's map is taken by reference, so labelStyle calls on the same builder after
        // build are also seen by this instance.
        mLabelStyleMap = builder.mLabelStyleMap;
        mBoundingBoxMargin = builder.mBoundingBoxMargin;
        mZoomRange = builder.mZoomRange;
        mPriority = builder.mPriority;
        mGroupingOption = builder.mGroupingOption;
    }

    private NTMapSpotLetteringStyleInfo(NTMapSpotLetteringStyleInfo source) {
        // The map is copied so that overwrite can replace entries without changing the source; the
        // label style objects in it are shared, not copied.
        mLabelStyleMap = new HashMap<>(source.mLabelStyleMap);
        mBoundingBoxMargin = source.mBoundingBoxMargin;
        mZoomRange = source.mZoomRange;
        mPriority = source.mPriority;
        mGroupingOption = source.mGroupingOption;
    }

    public static class Builder {
        private Map<RouteState, NTMapSpotLetteringLabelStyle> mLabelStyleMap;
        private Float mBoundingBoxMargin = null;
        private FloatRange mZoomRange = null;
        private Integer mPriority = null;
        private NTMapSpotLetteringGroupingOption mGroupingOption = null;

        private Builder() {
            mLabelStyleMap = new HashMap<>();
        }

        public Builder bboxMargin(float boundingBoxMargin) {
            mBoundingBoxMargin = boundingBoxMargin;
            return this;
        }

        public Builder zoomRange(FloatRange zoomRange) {
            mZoomRange = zoomRange;
            return this;
        }

        public Builder priority(int priority) {
            mPriority = priority;
            return this;
        }

        public Builder labelStyle(RouteState state, NTMapSpotLetteringLabelStyle labelStyle) {
            mLabelStyleMap.put(state, labelStyle);
            return this;
        }

        public Builder labelStyle(NTMapSpotLetteringLabelStyle labelStyle) {
            // The single-argument form is shorthand for the DEFAULT route state.
            labelStyle(RouteState.DEFAULT, labelStyle);
            return this;
        }

        public Builder groupingOption(NTMapSpotLetteringGroupingOption groupingOption) {
            mGroupingOption = groupingOption;
            return this;
        }

        public NTMapSpotLetteringStyleInfo build() {
            return new NTMapSpotLetteringStyleInfo(this);
        }
    }

    public NTMapSpotLetteringLabelStyle getLabelStyle(RouteState routeState) {
        // Returns null when no style is set for that state; there is no fallback to the DEFAULT
        // entry here.
        return mLabelStyleMap.get(routeState);
    }

    public float getBoundingBoxMargin() {
        return mBoundingBoxMargin == null ? DEFAULT_BBOX_MARGIN : mBoundingBoxMargin;
    }

    public FloatRange getZoomRange() {
        return mZoomRange;
    }

    /**
     * 優先度情報を取得します。
     * @return 優先度情報
     */
    public int getPriority() {
        return mPriority == null ? DEFAULT_PRIORITY : mPriority;
    }

    /**
     * グルーピングオプションの取得を行います
     * @return MapSpotLayerに与えるオプション
     */
    public NTMapSpotLetteringGroupingOption getGroupingOption() {
        return mGroupingOption;
    }

    private NTMapSpotLetteringLabelStyle overwriteLabelStyle(NTMapSpotLetteringLabelStyle baseStyle, NTMapSpotLetteringLabelStyle overwriteStyle) {
        // When only one side exists it is returned as is; when both exist, the label style's own
        // overwrite merges them.
        if (overwriteStyle == null) {
            return baseStyle;
        } else if (baseStyle == null) {
            return overwriteStyle;
        } else {
            return baseStyle.overwrite(overwriteStyle);
        }
    }

    /*package*/ NTMapSpotLetteringStyleInfo overwrite(NTMapSpotLetteringStyleInfo overwriteStyleInfo) {
        // A new instance is returned even when the argument is null, so callers never get this
        // object back.
        NTMapSpotLetteringStyleInfo overwriteResult = new NTMapSpotLetteringStyleInfo(this);
        if (overwriteStyleInfo == null) {
            return overwriteResult;
        }
        // Only states present in either map are merged; for example, base {DEFAULT} over {DEFAULT,
        // X} gives merged DEFAULT plus X, and states in neither map stay absent.
        for (RouteState state : RouteState.values()) {
            if (overwriteResult.mLabelStyleMap.containsKey(state) || overwriteStyleInfo.mLabelStyleMap.containsKey(state)) {
                overwriteResult.mLabelStyleMap.put(state, overwriteLabelStyle(overwriteResult.mLabelStyleMap.get(state), overwriteStyleInfo.mLabelStyleMap.get(state)));
            }
        }
        // Each scalar field is replaced only when set on the overriding style: a base priority of
        // 5 stays 5 if the override leaves it unset, but becomes 0 if the override sets 0.
        if (overwriteStyleInfo.mBoundingBoxMargin != null) {
            overwriteResult.mBoundingBoxMargin = overwriteStyleInfo.mBoundingBoxMargin;
        }
        if (overwriteStyleInfo.mZoomRange != null) {
            overwriteResult.mZoomRange = overwriteStyleInfo.mZoomRange;
        }
        if (overwriteStyleInfo.mPriority != null) {
            overwriteResult.mPriority = overwriteStyleInfo.mPriority;
        }
        if (overwriteStyleInfo.mGroupingOption != null) {
            overwriteResult.mGroupingOption = overwriteStyleInfo.mGroupingOption;
        }
        return overwriteResult;
    }
}
