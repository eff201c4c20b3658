/*
 * Binds a traffic (fine) main request parameter to the NTTrafficFineMainInfo it produced, held by
 * NTBaseRequestResult; getMainInfo narrows the base getInfo to that type.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.NTTrafficFineMainInfo;

/**
 * 交通情報(fine)のメインリクエストの結果.
 */
public class NTTrafficFineMainRequestResult extends NTBaseRequestResult<NTTrafficFineMainRequestParam, NTTrafficFineMainInfo> {

    /**
     * Neither argument is checked before the base constructor.
     */
    public NTTrafficFineMainRequestResult(NTTrafficFineMainRequestParam requestParam, NTTrafficFineMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTTrafficFineMainInfo getMainInfo() {
        return getInfo();
    }
}
