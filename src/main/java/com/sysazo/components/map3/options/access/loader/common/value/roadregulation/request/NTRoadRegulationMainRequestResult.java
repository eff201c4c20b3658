/*
 * Pairs a road regulation main request parameter with the main info it produced, using the generic
 * base result so both types are fixed at compile time.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.NTRoadRegulationMainInfo;

/**
 * 道路規制のメインリクエストの結果.
 */
public class NTRoadRegulationMainRequestResult extends NTBaseRequestResult<NTRoadRegulationMainRequestParam, NTRoadRegulationMainInfo> {

    /**
     * Both arguments pass straight to the base constructor.
     */
    public NTRoadRegulationMainRequestResult(NTRoadRegulationMainRequestParam requestParam, NTRoadRegulationMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTRoadRegulationMainInfo getMainInfo() {
        // Returns getInfo(), typed as road regulation main info without a cast.
        return getInfo();
    }
}
