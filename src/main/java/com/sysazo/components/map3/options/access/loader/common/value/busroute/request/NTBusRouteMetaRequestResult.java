/*
 * Pairs a bus-route meta request's parameter with its parsed metadata through the generic base
 * class. getMetaInfo gives the inherited getInfo its concrete type.
 */
package com.sysazo.components.map3.options.access.loader.common.value.busroute.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteMetaInfo;

/**
 * バス路線のメタリクエストの結果.
 */
public class NTBusRouteMetaRequestResult extends NTBaseRequestResult<NTBusRouteMetaRequestParam, NTBusRouteMetaInfo> {

    /**
     * Arguments are passed on without a null check.
     */
    public NTBusRouteMetaRequestResult(NTBusRouteMetaRequestParam requestParam, NTBusRouteMetaInfo metaInfo) {
        super(requestParam, metaInfo);
    }

    /**
     * メタ情報を取得します.
     *
     * @return メタ情報
     */
    public NTBusRouteMetaInfo getMetaInfo() {
        return getInfo();
    }
}
