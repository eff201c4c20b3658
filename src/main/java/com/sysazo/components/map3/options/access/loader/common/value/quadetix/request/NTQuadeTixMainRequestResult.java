/*
 * Associates a mesh cluster main request parameter with its main info through the typed generic
 * base result.
 */
package com.sysazo.components.map3.options.access.loader.common.value.quadetix.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.NTQuadeTixMainInfo;

/**
 * メッシュクラスタのメインリクエストの結果.
 */
public class NTQuadeTixMainRequestResult extends NTBaseRequestResult<NTQuadeTixMainRequestParam, NTQuadeTixMainInfo> {

    /**
     * Both values go unchanged into the base class, with no checks made here.
     */
    public NTQuadeTixMainRequestResult(NTQuadeTixMainRequestParam requestParam, NTQuadeTixMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTQuadeTixMainInfo getMainInfo() {
        // Returns getInfo(), typed as mesh cluster main info.
        return getInfo();
    }
}
