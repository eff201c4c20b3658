/*
 * Pairs a customized route shape meta request parameter with its meta info, typing both through
 * the generic base result so the info comes back without a cast.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.NTCustomizedRouteShapeMetaInfo;

/**
 * カスタマイズ経路形状のメタリクエストの結果.
 */
public class NTCustomizedRouteShapeMetaRequestResult extends NTBaseRequestResult<NTCustomizedRouteShapeMetaRequestParam, NTCustomizedRouteShapeMetaInfo> {

    /**
     * Passes both values to the base class as they are, with no validation in this class.
     */
    public NTCustomizedRouteShapeMetaRequestResult(NTCustomizedRouteShapeMetaRequestParam requestParam, NTCustomizedRouteShapeMetaInfo metaInfo) {
        super(requestParam, metaInfo);
    }

    /**
     * メタ情報を取得します.
     *
     * @return メタ情報
     */
    public NTCustomizedRouteShapeMetaInfo getMetaInfo() {
        // Just getInfo() under a name that matches the meta info type.
        return getInfo();
    }
}
