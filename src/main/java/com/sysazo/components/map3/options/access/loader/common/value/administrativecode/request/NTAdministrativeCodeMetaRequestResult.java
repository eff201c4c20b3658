/*
 * Pairs an administrative-code meta request's parameter with its parsed metadata through the
 * generic base class. getMetaInfo only gives the inherited getInfo its concrete type, so callers
 * need no cast.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.NTAdministrativeCodeMetaInfo;

/**
 * 行政コードのメタリクエストの結果.
 */
public class NTAdministrativeCodeMetaRequestResult extends NTBaseRequestResult<NTAdministrativeCodeMetaRequestParam, NTAdministrativeCodeMetaInfo> {

    /**
     * Neither argument is checked for null here.
     */
    public NTAdministrativeCodeMetaRequestResult(NTAdministrativeCodeMetaRequestParam requestParam, NTAdministrativeCodeMetaInfo metaInfo) {
        super(requestParam, metaInfo);
    }

    /**
     * メタ情報を取得します.
     *
     * @return メタ情報
     */
    public NTAdministrativeCodeMetaInfo getMetaInfo() {
        return getInfo();
    }
}
