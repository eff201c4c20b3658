/*
 * Pairs an administrative-boundary main request's parameter with its parsed GeoJSON info through
 * the generic base class. getMainInfo just returns the inherited getInfo typed as the polygon
 * info, so callers need no cast.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.NTAdministrativePolygonMainInfo;

/**
 * 行政区画のメインリクエストの結果.
 */
public class NTAdministrativePolygonMainRequestResult extends NTBaseRequestResult<NTAdministrativePolygonMainRequestParam, NTAdministrativePolygonMainInfo> {

    /**
     * No null check is made on either argument.
     */
    public NTAdministrativePolygonMainRequestResult(NTAdministrativePolygonMainRequestParam requestParam, NTAdministrativePolygonMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTAdministrativePolygonMainInfo getMainInfo() {
        return getInfo();
    }
}
