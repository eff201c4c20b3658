package com.sysazo.components.map3.options.access.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestResult;

/**
 * パレットのロードを行うインターフェースです。
 */
public interface INTPaletteLoader {

    /**
     * メインリクエストをキューに追加します。
     *
     * @param param リクエストパラメータ
     * @return キューに追加された場合は、true
     */
    boolean addMainRequestQueue(@NonNull NTPaletteMainRequestParam param);

    /**
     * メインリクエストのキャッシュデータを取得します。
     *
     * @param param リクエストパラメータ
     * @return キャッシュが存在すればキャッシュデータをセットした{@link NTPaletteMainRequestResult}、存在しなければnull
     */
    @Nullable
    NTPaletteMainRequestResult getMainCacheData(@NonNull NTPaletteMainRequestParam param);

    /**
     * キーで指定したパレットのシリアルが最新であるかを取得します。
     *
     * @param key    パレットのキー
     * @param serial シリアル
     * @return 最新である場合は、true
     */
    boolean isLatestSerial(@NonNull NTPaletteKey key, String serial);

    /**
     * パレットのキャッシュをクリアします。
     */
    void clearCache();
}
