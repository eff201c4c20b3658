package com.sysazo.components.map3.options.access.loader.offline.annotation;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;

import java.util.List;
import java.util.Map;

/**
 * 地図アノテーションのオフライン用ローダヘルパ.
 */
public interface INTOfflineMapAnnotationLoaderHelper {

    /**
     * 取得出来ないパラメータかどうか.
     *
     * @param mainParam リクエストパラメータ
     * @return {@code true} 取得出来ない場合
     */
    boolean isUnavailableMainParam(NTMapAnnotationMainRequestParam mainParam);

    /**
     * アノテーションを読み込みます.
     *
     * @param key       アノテーションキー
     * @param metaInfo  メタ情報
     * @param mainParam リクエストパラメータのリスト
     * @return 読み込めたパラメータとアノテーション情報
     */
    Map<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> loadMainInfoMap(NTMapAnnotationKey key, NTMapAnnotationMetaInfo metaInfo, List<NTMapAnnotationMainRequestParam> mainParam);

    /**
     * メタ情報を読み込みます.
     *
     * @param key アノテーションキー
     * @return メタ情報(読み込めない場合はnull)
     */
    NTMapAnnotationMetaInfo loadMetaInfo(NTMapAnnotationKey key);

    /**
     * 破棄します.
     */
    void destroy();
}
