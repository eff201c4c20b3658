/*
 * Pairs a rainfall main request parameter with the rainfall main info it produced, typed by the
 * generic base result so no cast is needed.
 */
package com.sysazo.components.map3.options.access.loader.common.value.rainfall.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.NTRainfallMainInfo;

/**
 * 雨雲のメインリクエストの結果.
 */
public class NTRainfallMainRequestResult extends NTBaseRequestResult<NTRainfallMainRequestParam, NTRainfallMainInfo> {

    /**
     * Hands both values to the base class without validation.
     */
    public NTRainfallMainRequestResult(NTRainfallMainRequestParam requestParam, NTRainfallMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTRainfallMainInfo getMainInfo() {
        // Returns getInfo(), already typed as rainfall main info.
        return getInfo();
    }
}
