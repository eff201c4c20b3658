/*
 * Carries a defined regulation meta request parameter together with its meta info, with the
 * generic base result fixing both types so no cast is needed.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationMetaInfo;

/**
 * 定型規制のメタリクエストの結果.
 */
public class NTDefinedRegulationMetaRequestResult extends NTBaseRequestResult<NTDefinedRegulationMetaRequestParam, NTDefinedRegulationMetaInfo> {

    /**
     * Both values are handed to the base constructor without any checks.
     */
    public NTDefinedRegulationMetaRequestResult(NTDefinedRegulationMetaRequestParam requestParam, NTDefinedRegulationMetaInfo metaInfo) {
        super(requestParam, metaInfo);
    }

    /**
     * メタ情報を取得します.
     *
     * @return メタ情報
     */
    public NTDefinedRegulationMetaInfo getMetaInfo() {
        // Identical to getInfo(), only named for the meta info it holds.
        return getInfo();
    }
}
