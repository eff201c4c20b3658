/*
 * Holds an opened road main request parameter alongside the main info loaded for it, with the
 * generic base result fixing both types so callers need no cast.
 */
package com.sysazo.components.map3.options.access.loader.common.value.openedroad.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.NTOpenedRoadMainInfo;

/**
 * 開通道路情報のメインリクエストの結果.
 */
public class NTOpenedRoadMainRequestResult extends NTBaseRequestResult<NTOpenedRoadMainRequestParam, NTOpenedRoadMainInfo> {

    /**
     * Arguments go to the base constructor without validation.
     */
    public NTOpenedRoadMainRequestResult(NTOpenedRoadMainRequestParam requestParam, NTOpenedRoadMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTOpenedRoadMainInfo getMainInfo() {
        // Identical to getInfo(), named after the main info it returns.
        return getInfo();
    }
}
