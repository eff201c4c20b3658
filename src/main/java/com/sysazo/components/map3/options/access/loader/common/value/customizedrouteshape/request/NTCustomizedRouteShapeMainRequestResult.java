/*
 * Pairs a customized route shape main request parameter with the main info it produced, binding
 * both types on the generic NTBaseRequestResult so callers read the info without casts.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.NTCustomizedRouteShapeMainInfo;

/**
 * カスタマイズ経路形状のメインリクエストの結果.
 */
public class NTCustomizedRouteShapeMainRequestResult extends NTBaseRequestResult<NTCustomizedRouteShapeMainRequestParam, NTCustomizedRouteShapeMainInfo> {

    /**
     * Both arguments go straight to the base constructor and nothing is checked here.
     */
    public NTCustomizedRouteShapeMainRequestResult(NTCustomizedRouteShapeMainRequestParam requestParam, NTCustomizedRouteShapeMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTCustomizedRouteShapeMainInfo getMainInfo() {
        // Returns the same object as getInfo(), already typed as main info.
        return getInfo();
    }
}
