/*
 * Wraps the group parsed from map spot JSON, leaving parsing and the coordinate unit to
 * NTMapSpotParseGroup.create and exposing the result through getParseGroup.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot;

import map.regulation.RoadRegulation;

import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseGroup;

/**
 * マップスポットの取得結果.
 */
public class NTMapSpotMainInfo {

    private final NTMapSpotParseGroup mParseGroup;

    private NTMapSpotMainInfo(NTMapSpotParseGroup parseGroup) {
        mParseGroup = parseGroup;
    }

    /**
     * JSON文字列から生成する.
     *
     * @param json      JSON文字列
     * @param coordUnit 座標の単位
     * @return 解析できない場合はnull
     */
    public static NTMapSpotMainInfo create(String json, RoadRegulation.DistanceUnit coordUnit) {
        NTMapSpotParseGroup group = NTMapSpotParseGroup.create(json, coordUnit);
        // A null group from the parser, whatever the cause, becomes a null info, so any instance
        // always holds a group.
        return (group != null) ? new NTMapSpotMainInfo(group) : null;
    }

    public NTMapSpotParseGroup getParseGroup() {
        return mParseGroup;
    }
}
