/*
 * Pairs a bus-route main request's parameter with its parsed info through the generic base class.
 * getMainInfo gives the inherited getInfo its concrete type.
 */
package com.sysazo.components.map3.options.access.loader.common.value.busroute.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteMainInfo;

/**
 * バス路線のメインリクエストの結果.
 */
public class NTBusRouteMainRequestResult extends NTBaseRequestResult<NTBusRouteMainRequestParam, NTBusRouteMainInfo> {

    /**
     * Arguments are passed on without a null check.
     */
    public NTBusRouteMainRequestResult(NTBusRouteMainRequestParam requestParam, NTBusRouteMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTBusRouteMainInfo getMainInfo() {
        return getInfo();
    }
}
