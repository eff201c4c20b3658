/*
 * Binds a traffic congestion main request parameter to the NTTrafficCongestionMainInfo it
 * produced, kept by NTBaseRequestResult; getMainInfo returns the base getInfo typed for congestion
 * data.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.NTTrafficCongestionMainInfo;

/**
 * 渋滞情報のメインリクエストの結果.
 */
public class NTTrafficCongestionMainRequestResult extends NTBaseRequestResult<NTTrafficCongestionMainRequestParam, NTTrafficCongestionMainInfo> {

    /**
     * Both arguments go unchecked to the base constructor.
     */
    public NTTrafficCongestionMainRequestResult(NTTrafficCongestionMainRequestParam requestParam, NTTrafficCongestionMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTTrafficCongestionMainInfo getMainInfo() {
        return getInfo();
    }
}
