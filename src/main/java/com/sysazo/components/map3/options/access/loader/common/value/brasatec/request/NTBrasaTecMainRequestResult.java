/*
 * Pairs a congestion main request's parameter with its timestamped binary info through the generic
 * base class. getMainInfo narrows the inherited getInfo to that type.
 */
package com.sysazo.components.map3.options.access.loader.common.value.brasatec.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.brasatec.NTBrasaTecMainInfo;

/**
 * 混雑情報のメインリクエストの結果.
 */
public class NTBrasaTecMainRequestResult extends NTBaseRequestResult<NTBrasaTecMainRequestParam, NTBrasaTecMainInfo> {

    /**
     * The info is passed on without a null check.
     */
    public NTBrasaTecMainRequestResult(NTBrasaTecMainRequestParam requestParam, NTBrasaTecMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTBrasaTecMainInfo getMainInfo() {
        return getInfo();
    }
}
