/*
 * Binds a snow cover main request parameter to the NTSnowCoverMainInfo it produced, both kept by
 * NTBaseRequestResult; getMainInfo is a typed view of the base getInfo.
 */
package com.sysazo.components.map3.options.access.loader.common.value.snowcover.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.NTSnowCoverMainInfo;

/**
 * 積雪のメインリクエストの結果.
 */
public class NTSnowCoverMainRequestResult extends NTBaseRequestResult<NTSnowCoverMainRequestParam, NTSnowCoverMainInfo> {

    /**
     * Neither argument is checked here.
     */
    public NTSnowCoverMainRequestResult(NTSnowCoverMainRequestParam requestParam, NTSnowCoverMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTSnowCoverMainInfo getMainInfo() {
        return getInfo();
    }
}
