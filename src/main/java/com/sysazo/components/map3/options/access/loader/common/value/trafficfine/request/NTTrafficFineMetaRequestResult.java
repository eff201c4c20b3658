/*
 * Binds a traffic (fine) meta request parameter to the NTTrafficFineMetaInfo it produced, held by
 * NTBaseRequestResult; getMetaInfo narrows the base getInfo to that type.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.NTTrafficFineMetaInfo;

/**
 * 交通情報(fine)のメタリクエストの結果.
 */
public class NTTrafficFineMetaRequestResult extends NTBaseRequestResult<NTTrafficFineMetaRequestParam, NTTrafficFineMetaInfo> {

    /**
     * Neither argument is checked before the base constructor.
     */
    public NTTrafficFineMetaRequestResult(NTTrafficFineMetaRequestParam requestParam, NTTrafficFineMetaInfo metaInfo) {
        super(requestParam, metaInfo);
    }

    /**
     * メタ情報を取得します.
     *
     * @return メタ情報
     */
    public NTTrafficFineMetaInfo getMetaInfo() {
        return getInfo();
    }
}
