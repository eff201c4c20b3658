/*
 * Binds a traffic regulation main request parameter to the NTTrafficRegulationMainInfo it
 * produced, kept by NTBaseRequestResult; getMainInfo gives the base getInfo typed for regulation
 * data.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.NTTrafficRegulationMainInfo;

/**
 * 交通規制情報のメインリクエストの結果.
 */
public class NTTrafficRegulationMainRequestResult extends NTBaseRequestResult<NTTrafficRegulationMainRequestParam, NTTrafficRegulationMainInfo> {

    /**
     * Both arguments go unchecked to the base constructor.
     */
    public NTTrafficRegulationMainRequestResult(NTTrafficRegulationMainRequestParam requestParam, NTTrafficRegulationMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTTrafficRegulationMainInfo getMainInfo() {
        return getInfo();
    }
}
