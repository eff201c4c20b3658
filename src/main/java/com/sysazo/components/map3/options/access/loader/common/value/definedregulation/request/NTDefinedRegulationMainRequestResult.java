/*
 * Carries a defined regulation main request parameter together with the main info loaded for it,
 * with the generic base result fixing both types.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationMainInfo;

/**
 * 定型規制のメインリクエストの結果.
 */
public class NTDefinedRegulationMainRequestResult extends NTBaseRequestResult<NTDefinedRegulationMainRequestParam, NTDefinedRegulationMainInfo> {

    /**
     * Forwards both values unchanged to the base class; no check is made here.
     */
    public NTDefinedRegulationMainRequestResult(NTDefinedRegulationMainRequestParam requestParam, NTDefinedRegulationMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTDefinedRegulationMainInfo getMainInfo() {
        // Returns getInfo() as is; the second type argument already makes it main info.
        return getInfo();
    }
}
