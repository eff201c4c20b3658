/*
 * Ties an indoor map main request parameter to the indoor main info it produced, using the typed
 * generic base result.
 */
package com.sysazo.components.map3.options.access.loader.common.value.indoor.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.NTMapIndoorMainInfo;

/**
 * インドア地図のメインリクエストの結果.
 */
public class NTMapIndoorMainRequestResult extends NTBaseRequestResult<NTMapIndoorMainRequestParam, NTMapIndoorMainInfo> {

    /**
     * Stores both values through the base constructor with no checks of its own.
     */
    public NTMapIndoorMainRequestResult(NTMapIndoorMainRequestParam requestParam, NTMapIndoorMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTMapIndoorMainInfo getMainInfo() {
        // Returns getInfo(), whose type is already the indoor main info.
        return getInfo();
    }
}
