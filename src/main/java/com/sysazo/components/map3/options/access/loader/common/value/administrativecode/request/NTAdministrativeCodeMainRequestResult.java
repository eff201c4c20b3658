/*
 * Pairs an administrative-code main request's parameter with its parsed code info through the
 * generic base class. getMainInfo only gives the inherited getInfo its concrete type, so callers
 * need no cast.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.NTAdministrativeCodeMainInfo;

/**
 * 行政コードのメインリクエストの結果.
 */
public class NTAdministrativeCodeMainRequestResult extends NTBaseRequestResult<NTAdministrativeCodeMainRequestParam, NTAdministrativeCodeMainInfo> {

    /**
     * Neither argument is checked for null here.
     */
    public NTAdministrativeCodeMainRequestResult(NTAdministrativeCodeMainRequestParam requestParam, NTAdministrativeCodeMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTAdministrativeCodeMainInfo getMainInfo() {
        return getInfo();
    }
}
