/*
 * Joins a pollen main request parameter with the pollen main info it produced, typed through the
 * generic base result.
 */
package com.sysazo.components.map3.options.access.loader.common.value.pollen.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.NTPollenMainInfo;

/**
 * 花粉のメインリクエストの結果.
 */
public class NTPollenMainRequestResult extends NTBaseRequestResult<NTPollenMainRequestParam, NTPollenMainInfo> {

    /**
     * Nothing is checked; both values go to the base class.
     */
    public NTPollenMainRequestResult(NTPollenMainRequestParam requestParam, NTPollenMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTPollenMainInfo getMainInfo() {
        // Returns getInfo(), typed as pollen main info.
        return getInfo();
    }
}
