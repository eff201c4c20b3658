/*
 * Couples a map meta request parameter with its meta info, typed through the generic base result.
 */
package com.sysazo.components.map3.options.access.loader.common.value.map.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMetaInfo;

/**
 * 地図のメタリクエストの結果.
 */
public class NTMapMetaRequestResult extends NTBaseRequestResult<NTMapMetaRequestParam, NTMapMetaInfo> {

    /**
     * Hands both values to the base constructor unchanged.
     */
    public NTMapMetaRequestResult(NTMapMetaRequestParam requestParam, NTMapMetaInfo metaInfo) {
        super(requestParam, metaInfo);
    }

    /**
     * メタ情報を取得します.
     *
     * @return メタ情報
     */
    public NTMapMetaInfo getMetaInfo() {
        // Returns getInfo(), typed as map meta info, with no cast needed.
        return getInfo();
    }
}
