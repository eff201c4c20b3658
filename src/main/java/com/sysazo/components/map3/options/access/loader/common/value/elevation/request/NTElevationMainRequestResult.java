/*
 * Links an elevation main request parameter to the elevation info it produced, through the typed
 * generic base result.
 */
package com.sysazo.components.map3.options.access.loader.common.value.elevation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.elevation.NTElevationMainInfo;

/**
 * 標高のメインリクエストの結果.
 */
public class NTElevationMainRequestResult extends NTBaseRequestResult<NTElevationMainRequestParam, NTElevationMainInfo> {

    /**
     * Arguments pass untouched to the base class.
     */
    public NTElevationMainRequestResult(NTElevationMainRequestParam requestParam, NTElevationMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTElevationMainInfo getMainInfo() {
        // Returns getInfo(), typed as elevation main info by the class's second type argument.
        return getInfo();
    }
}
