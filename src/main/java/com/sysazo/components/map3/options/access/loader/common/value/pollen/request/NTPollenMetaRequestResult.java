/*
 * Joins a pollen meta request parameter with the pollen meta info it produced, typed through the
 * generic base result.
 */
package com.sysazo.components.map3.options.access.loader.common.value.pollen.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.NTPollenMetaInfo;

/**
 * 花粉のメタリクエストの結果.
 */
public class NTPollenMetaRequestResult extends NTBaseRequestResult<NTPollenMetaRequestParam, NTPollenMetaInfo> {

    /**
     * Passes both arguments unchanged to the base constructor.
     */
    public NTPollenMetaRequestResult(NTPollenMetaRequestParam requestParam, NTPollenMetaInfo metaInfo) {
        super(requestParam, metaInfo);
    }

    /**
     * メタ情報を取得します.
     *
     * @return メタ情報
     */
    public NTPollenMetaInfo getMetaInfo() {
        // Same object as getInfo(), named for the meta info.
        return getInfo();
    }
}
