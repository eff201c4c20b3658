/*
 * Binds a satellite meta request parameter to the NTMapSatelliteMetaInfo it produced, held by
 * NTBaseRequestResult; getMetaInfo returns the base getInfo typed as satellite meta.
 */
package com.sysazo.components.map3.options.access.loader.common.value.satellite.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.NTMapSatelliteMetaInfo;

/**
 * 衛星画像のメタリクエストの結果.
 */
public class NTMapSatelliteMetaRequestResult extends NTBaseRequestResult<NTMapSatelliteMetaRequestParam, NTMapSatelliteMetaInfo> {

    /**
     * Both arguments pass unchecked to the base constructor.
     */
    public NTMapSatelliteMetaRequestResult(NTMapSatelliteMetaRequestParam requestParam, NTMapSatelliteMetaInfo metaInfo) {
        super(requestParam, metaInfo);
    }

    /**
     * メタ情報を取得します.
     *
     * @return メタ情報
     */
    public NTMapSatelliteMetaInfo getMetaInfo() {
        return getInfo();
    }
}
