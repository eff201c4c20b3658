package com.sysazo.components.map3.options.access.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysazo.components.map3.options.access.loader.common.value.config.request.NTMapMarsConfigMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.config.request.NTMapMarsConfigMainRequestResult;

/**
 * Mars設定のロードを行うインターフェースです。
 */
public interface INTMapMarsConfigLoader {

    /**
     * メインリクエストをキューに追加します。
     *
     * @param param リクエストパラメータ
     * @return キューに追加された場合は、true
     */
    boolean addMainRequestQueue(@NonNull NTMapMarsConfigMainRequestParam param);

    /**
     * メインリクエストのキャッシュデータを取得します。
     *
     * @param param リクエストパラメータ
     * @return キャッシュが存在すればキャッシュデータをセットした{@link NTMapMarsConfigMainRequestResult}、存在しなければnull
     */
    @Nullable
    NTMapMarsConfigMainRequestResult getMainCacheData(@NonNull NTMapMarsConfigMainRequestParam param);
}
