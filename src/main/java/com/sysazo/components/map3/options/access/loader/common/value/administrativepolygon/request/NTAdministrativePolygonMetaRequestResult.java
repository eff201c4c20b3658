/*
 * Pairs an administrative-boundary meta request's parameter with its parsed metadata through the
 * generic base class. getMetaInfo just returns the inherited getInfo typed as the polygon
 * metadata, so callers need no cast.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.NTAdministrativePolygonMetaInfo;

/**
 * 行政区画のメタリクエストの結果.
 */
public class NTAdministrativePolygonMetaRequestResult extends NTBaseRequestResult<NTAdministrativePolygonMetaRequestParam, NTAdministrativePolygonMetaInfo> {

    /**
     * No null check is made on either argument.
     */
    public NTAdministrativePolygonMetaRequestResult(NTAdministrativePolygonMetaRequestParam requestParam, NTAdministrativePolygonMetaInfo metaInfo) {
        super(requestParam, metaInfo);
    }

    /**
     * メタ情報を取得します.
     *
     * @return メタ情報
     */
    public NTAdministrativePolygonMetaInfo getMetaInfo() {
        return getInfo();
    }
}
