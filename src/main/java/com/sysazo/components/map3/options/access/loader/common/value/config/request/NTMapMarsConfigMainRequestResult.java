/*
 * Pairs a configuration main request's parameter with its parsed configuration info through the
 * generic base class. getMainInfo narrows the inherited getInfo to that type.
 */
package com.sysazo.components.map3.options.access.loader.common.value.config.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.config.NTMapMarsConfigMainInfo;

/**
 * Mars設定のメインリクエストの結果.
 */
public class NTMapMarsConfigMainRequestResult extends NTBaseRequestResult<NTMapMarsConfigMainRequestParam, NTMapMarsConfigMainInfo> {

    /**
     * The info is passed on without a null check.
     */
    public NTMapMarsConfigMainRequestResult(NTMapMarsConfigMainRequestParam requestParam, NTMapMarsConfigMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTMapMarsConfigMainInfo getMainInfo() {
        return getInfo();
    }
}
