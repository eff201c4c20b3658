/*
 * Pairs a road regulation meta request parameter with the meta info it produced, both held by
 * NTBaseRequestResult; getMetaInfo is a typed alias for the base getInfo.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.NTRoadRegulationMetaInfo;

/**
 * 道路規制のメタリクエストの結果.
 */
public class NTRoadRegulationMetaRequestResult extends NTBaseRequestResult<NTRoadRegulationMetaRequestParam, NTRoadRegulationMetaInfo> {

    /**
     * No check is made on either argument; both go straight to the base constructor.
     */
    public NTRoadRegulationMetaRequestResult(NTRoadRegulationMetaRequestParam requestParam, NTRoadRegulationMetaInfo metaInfo) {
        super(requestParam, metaInfo);
    }

    /**
     * メタ情報を取得します.
     *
     * @return メタ情報
     */
    public NTRoadRegulationMetaInfo getMetaInfo() {
        return getInfo();
    }
}
