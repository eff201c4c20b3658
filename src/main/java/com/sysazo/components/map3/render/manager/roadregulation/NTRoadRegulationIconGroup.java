/*
 * Maps each regulation type to at most one NTRoadRegulationIcon and resolves the image resource
 * for a regulation's data. A type with no entry gives RESOURCE_UNDEFINE (-1).
 */
package com.sysazo.components.map3.render.manager.roadregulation;

import map.regulation.RoadRegulation;

import java.util.HashMap;
import java.util.Map;

/**
 * アイコン画像を表すクラス.
 */
public class NTRoadRegulationIconGroup {

    /**
     * 各画像の情報を保持するマップ.
     */
    private final Map<RoadRegulation.RestrictionType, NTRoadRegulationIcon> mIconMap = new HashMap<>();

    public void addIcon(NTRoadRegulationIcon iconData) {
        // Keyed by the icon's type; adding a second icon with the same type replaces the first.
        mIconMap.put(iconData.getRoadRegulationType(), iconData);
    }

    public void clearIcon() {
        mIconMap.clear();
    }

    /**
     * アイコンに対応して画像のリソースIDを取得.
     *
     * @param data 判定対象データ
     * @return 画像のリソースID
     */
    public int getImageResource(NTRoadRegulationData data) {
        final NTRoadRegulationIcon regulationIcon = mIconMap.get(data.getRegulationType());
        if (regulationIcon == null) {
            // -1 tells the caller that no icon is defined for this type.
            return NTRoadRegulationIcon.RESOURCE_UNDEFINE;
        }

        return regulationIcon.getTargetImageResource(data);
    }

    /**
     * True only for types registered with addIcon and not removed by clearIcon.
     */
    boolean hasIconType(RoadRegulation.RestrictionType type) {
        return mIconMap.containsKey(type);
    }
}
