/*
 * Binds a satellite main request parameter to the main info it produced, both stored by
 * NTBaseRequestResult; getMainInfo narrows getInfo to the satellite type.
 */
package com.sysazo.components.map3.options.access.loader.common.value.satellite.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.NTMapSatelliteMainInfo;

/**
 * 衛星画像のメインリクエストの結果.
 */
public class NTMapSatelliteMainRequestResult extends NTBaseRequestResult<NTMapSatelliteMainRequestParam, NTMapSatelliteMainInfo> {

    public NTMapSatelliteMainRequestResult(NTMapSatelliteMainRequestParam requestParam, NTMapSatelliteMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTMapSatelliteMainInfo getMainInfo() {
        // Delegates to the base getInfo with no conversion.
        return getInfo();
    }
}
