/*
 * Ties an indoor map meta request parameter to the indoor meta info it produced, using the typed
 * generic base result.
 */
package com.sysazo.components.map3.options.access.loader.common.value.indoor.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.NTMapIndoorMetaInfo;

/**
 * インドア地図のメタリクエストの結果.
 */
public class NTMapIndoorMetaRequestResult extends NTBaseRequestResult<NTMapIndoorMetaRequestParam, NTMapIndoorMetaInfo> {

    /**
     * Both values go unchanged into the base class.
     */
    public NTMapIndoorMetaRequestResult(NTMapIndoorMetaRequestParam requestParam, NTMapIndoorMetaInfo metaInfo) {
        super(requestParam, metaInfo);
    }

    /**
     * メタ情報を取得します.
     *
     * @return メタ情報
     */
    public NTMapIndoorMetaInfo getMetaInfo() {
        // Same result as getInfo(), just named for the meta info.
        return getInfo();
    }
}
