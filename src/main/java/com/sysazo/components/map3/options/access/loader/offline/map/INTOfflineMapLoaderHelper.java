package com.sysazo.components.map3.options.access.loader.offline.map;

import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;

import java.util.List;
import java.util.Map;

/**
 * 地図のオフライン用ローダヘルパ.
 */
public interface INTOfflineMapLoaderHelper {

    /**
     * 取得出来ないパラメータかどうか.
     *
     * @param mainParam リクエストパラメータ
     * @return {@code true} 取得出来ない場合
     */
    boolean isUnavailableMainParam(NTMapMainRequestParam mainParam);

    /**
     * 地図を読み込みます.
     *
     * @param metaInfo  メタ情報
     * @param mainParam リクエストパラメータのリスト
     * @return 読み込めたパラメータと地図情報
     */
    Map<NTMapMainRequestParam, NTMapMainInfo> loadMainInfoMap(NTMapMetaInfo metaInfo, List<NTMapMainRequestParam> mainParam);

    /**
     * メタ情報を読み込みます.
     *
     * @return メタ情報(読み込めない場合はnull)
     */
    NTMapMetaInfo loadMetaInfo();

    /**
     * 破棄します.
     */
    void destroy();
}
