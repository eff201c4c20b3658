/*
 * Binds a map spot main request parameter to the map spot main info it produced, through the typed
 * generic base result.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotMainInfo;

/**
 * マップスポットのメインリクエストの結果.
 */
public class NTMapSpotMainRequestResult extends NTBaseRequestResult<NTMapSpotMainRequestParam, NTMapSpotMainInfo> {

    /**
     * Both values are forwarded unchanged to the base class.
     */
    public NTMapSpotMainRequestResult(NTMapSpotMainRequestParam requestParam, NTMapSpotMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTMapSpotMainInfo getMainInfo() {
        // Returns getInfo(), which is already typed as map spot main info.
        return getInfo();
    }
}
