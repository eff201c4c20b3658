/*
 * Couples a map main request parameter with its main info, typed through the generic base result.
 */
package com.sysazo.components.map3.options.access.loader.common.value.map.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMainInfo;

/**
 * 地図のメインリクエストの結果.
 */
public class NTMapMainRequestResult extends NTBaseRequestResult<NTMapMainRequestParam, NTMapMainInfo> {

    /**
     * Passes both arguments to the base constructor as given.
     */
    public NTMapMainRequestResult(NTMapMainRequestParam requestParam, NTMapMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTMapMainInfo getMainInfo() {
        // Returns getInfo() already typed as map main info.
        return getInfo();
    }
}
