package com.sysazo.components.map3.options.access.loader.offline.palette;

import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;

/**
 * パレットのオフライン用ローダヘルパ.
 */
public interface INTOfflinePaletteLoaderHelper {

    /**
     * 取得出来ないパラメータかどうか.
     *
     * @param requestParam リクエストパラメータ
     * @return {@code true} 取得出来ない場合
     */
    boolean isUnavailableMainParam(NTPaletteMainRequestParam requestParam);

    /**
     * パレットを読み込みます.
     *
     * @param key          パレットのキー
     * @param requestParam リクエストパラメータ
     * @return パレット情報(nullで取得失敗と判定)
     */
    NTPaletteMainInfo loadMainInfoMap(NTPaletteKey key, NTPaletteMainRequestParam requestParam);

    /**
     * 破棄します.
     */
    void destroy();
}
