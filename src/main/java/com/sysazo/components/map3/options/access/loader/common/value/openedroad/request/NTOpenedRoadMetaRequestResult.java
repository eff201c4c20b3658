/*
 * Holds an opened road meta request parameter alongside the meta info loaded for it, with the
 * generic base result fixing both types so callers need no cast.
 */
package com.sysazo.components.map3.options.access.loader.common.value.openedroad.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.NTOpenedRoadMetaInfo;

/**
 * 開通道路情報のメタリクエストの結果.
 */
public class NTOpenedRoadMetaRequestResult extends NTBaseRequestResult<NTOpenedRoadMetaRequestParam, NTOpenedRoadMetaInfo> {

    /**
     * Forwards both values to the base class unchanged.
     */
    public NTOpenedRoadMetaRequestResult(NTOpenedRoadMetaRequestParam requestParam, NTOpenedRoadMetaInfo metaInfo) {
        super(requestParam, metaInfo);
    }

    /**
     * メタ情報を取得します.
     *
     * @return メタ情報
     */
    public NTOpenedRoadMetaInfo getMetaInfo() {
        // Same object as getInfo(), typed as opened road meta info.
        return getInfo();
    }
}
