/*
 * Pairs a map-annotation main request's parameter with its parsed annotation info through the
 * generic base class. getMainInfo narrows the inherited getInfo to the concrete type.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMainInfo;

/**
 * 地図アノテーションのメインリクエストの結果.
 */
public class NTMapAnnotationMainRequestResult extends NTBaseRequestResult<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> {

    /**
     * Either argument is passed on without a null check.
     */
    public NTMapAnnotationMainRequestResult(NTMapAnnotationMainRequestParam requestParam, NTMapAnnotationMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTMapAnnotationMainInfo getMainInfo() {
        return getInfo();
    }
}
