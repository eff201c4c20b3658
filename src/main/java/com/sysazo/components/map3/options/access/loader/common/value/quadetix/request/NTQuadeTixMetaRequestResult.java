/*
 * Associates a mesh cluster meta request parameter with its meta info through the typed generic
 * base result.
 */
package com.sysazo.components.map3.options.access.loader.common.value.quadetix.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.NTQuadeTixMetaInfo;

/**
 * メッシュクラスタのメタリクエストの結果.
 */
public class NTQuadeTixMetaRequestResult extends NTBaseRequestResult<NTQuadeTixMetaRequestParam, NTQuadeTixMetaInfo> {

    /**
     * Arguments are forwarded as given to the base constructor.
     */
    public NTQuadeTixMetaRequestResult(NTQuadeTixMetaRequestParam requestParam, NTQuadeTixMetaInfo metaInfo) {
        super(requestParam, metaInfo);
    }

    /**
     * メタ情報を取得します.
     *
     * @return メタ情報
     */
    public NTQuadeTixMetaInfo getMetaInfo() {
        // Same object as getInfo(), under a meta info name.
        return getInfo();
    }
}
