/*
 * Pairs a customized route-info main request's parameter with its parsed route-info group through
 * the generic base class. getMainInfo narrows the inherited getInfo to that type.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.NTCustomizedRouteInfoMainInfo;

/**
 * カスタマイズ経路情報のメインリクエストの結果.
 */
public class NTCustomizedRouteInfoMainRequestResult extends NTBaseRequestResult<NTCustomizedRouteInfoMainRequestParam, NTCustomizedRouteInfoMainInfo> {

    /**
     * Neither argument is checked for null here.
     */
    public NTCustomizedRouteInfoMainRequestResult(NTCustomizedRouteInfoMainRequestParam requestParam, NTCustomizedRouteInfoMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTCustomizedRouteInfoMainInfo getMainInfo() {
        return getInfo();
    }
}
