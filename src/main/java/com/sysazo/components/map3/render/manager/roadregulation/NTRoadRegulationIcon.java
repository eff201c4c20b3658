/*
 * Links one regulation type to a base image resource and an ordered list of detail icons.
 * getTargetImageResource returns the first detail icon whose condition fits the data, or the base
 * resource if none fits or the list is empty.
 */
package com.sysazo.components.map3.render.manager.roadregulation;

import map.regulation.RoadRegulation;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示するアイコン情報を保持するクラス.
 */
public class NTRoadRegulationIcon {

    /**
     * アイコンの指定がなかった場合.
     */
    public static final int RESOURCE_UNDEFINE = -1;

    private final RoadRegulation.RestrictionType mRoadRegulationType;

    private final int mResId;

    /**
     * 条件を細かく指定した場合の詳細アイコンの設定.
     */
    private List<NTRoadRegulationDetailIcon> mDetailIconList;

    /**
     * コンストラクタ.
     *
     * @param type  種別
     * @param resId ベースとなる画像のリソースID
     */
    public NTRoadRegulationIcon(RoadRegulation.RestrictionType type, int resId) {
        mRoadRegulationType = type;
        mResId = resId;
        // Starts empty, so only the base resource is returned until addDetailIcon is called.
        mDetailIconList = new ArrayList<>();
    }

    /**
     * Order of adding matters: earlier detail icons are checked first.
     */
    public void addDetailIcon(NTRoadRegulationDetailIcon detailIcon) {
        mDetailIconList.add(detailIcon);
    }

    public int getImageResource() {
        return mResId;
    }

    public RoadRegulation.RestrictionType getRoadRegulationType() {
        return mRoadRegulationType;
    }

    /**
     * 条件に合う画像のリソースを取得.
     *
     * @param data 判定対象データ
     * @return リソースID
     */
    int getTargetImageResource(NTRoadRegulationData data) {

        if (mDetailIconList.isEmpty()) {
            return mResId;
        }

        // The first match in insertion order wins; for example, if two icons both match, the one
        // added first is used.
        for (NTRoadRegulationDetailIcon detailIcon : mDetailIconList) {
            if (detailIcon.isTarget(data)) {
                return detailIcon.getImageResource();
            }
        }

        // No detail icon matched, so the base resource is used.
        return mResId;
    }
}
