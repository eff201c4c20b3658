/*
 * Binds a typhoon main request parameter to the NTTyphoonMainInfo it produced, held by
 * NTBaseRequestResult; getMainInfo narrows the base getInfo to that type.
 */
package com.sysazo.components.map3.options.access.loader.common.value.typhoon.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.typhoon.NTTyphoonMainInfo;

/**
 * 台風のメインリクエストの結果.
 */
public class NTTyphoonMainRequestResult extends NTBaseRequestResult<NTTyphoonMainRequestParam, NTTyphoonMainInfo> {

    /**
     * Neither argument is checked here.
     */
    public NTTyphoonMainRequestResult(NTTyphoonMainRequestParam requestParam, NTTyphoonMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTTyphoonMainInfo getMainInfo() {
        return getInfo();
    }
}
