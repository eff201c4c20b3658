/*
 * Pairs a map-annotation meta request's parameter with its parsed metadata through the generic
 * base class. getMetaInfo narrows the inherited getInfo to the concrete type.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMetaInfo;

/**
 * 地図アノテーションのメタリクエストの結果.
 */
public class NTMapAnnotationMetaRequestResult extends NTBaseRequestResult<NTMapAnnotationMetaRequestParam, NTMapAnnotationMetaInfo> {

    /**
     * Either argument is passed on without a null check.
     */
    public NTMapAnnotationMetaRequestResult(NTMapAnnotationMetaRequestParam requestParam, NTMapAnnotationMetaInfo metaInfo) {
        super(requestParam, metaInfo);
    }

    /**
     * メタ情報を取得します.
     *
     * @return メタ情報
     */
    public NTMapAnnotationMetaInfo getMetaInfo() {
        return getInfo();
    }
}
