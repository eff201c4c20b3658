/*
 * Wraps the route-info group parsed from JSON. create leaves all parsing to
 * NTCustomizedRouteInfoGroup.create and wraps only a non-null group, so an instance never holds
 * null. Which inputs fail is decided entirely by that method.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo;

import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.parse.NTCustomizedRouteInfoGroup;

/**
 * カスタマイズ経路情報の取得結果.
 */
public class NTCustomizedRouteInfoMainInfo {

    private final NTCustomizedRouteInfoGroup mRouteInfoGroup;

    private NTCustomizedRouteInfoMainInfo(NTCustomizedRouteInfoGroup routeInfoGroup) {
        mRouteInfoGroup = routeInfoGroup;
    }

    /**
     * JSON文字列から生成する.
     *
     * @param json JSON文字列
     * @return 空文字列、または解析できない場合はnull
     */
    public static NTCustomizedRouteInfoMainInfo create(String json) {
        NTCustomizedRouteInfoGroup group = NTCustomizedRouteInfoGroup.create(json);
        return (group != null) ? new NTCustomizedRouteInfoMainInfo(group) : null;
    }

    public NTCustomizedRouteInfoGroup getRouteInfoGroup() {
        return mRouteInfoGroup;
    }
}
