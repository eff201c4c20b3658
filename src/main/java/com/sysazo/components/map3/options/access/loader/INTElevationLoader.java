package com.sysazo.components.map3.options.access.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysazo.components.map3.options.access.loader.common.value.elevation.request.NTElevationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.elevation.request.NTElevationMainRequestResult;

/**
 * 標高のロードを行うインターフェースです。
 */
public interface INTElevationLoader {

    /**
     * メインリクエストをキューに追加します。
     *
     * @param param リクエストパラメータ
     * @return キューに追加された場合は、true
     */
    boolean addMainRequestQueue(@NonNull NTElevationMainRequestParam param);

    /**
     * メインリクエストのキャッシュデータを取得します。
     *
     * @param param リクエストパラメータ
     * @return キャッシュが存在すればキャッシュデータをセットした{@link NTElevationMainRequestResult}、存在しなければnull
     */
    @Nullable
    NTElevationMainRequestResult getMainCacheData(@NonNull NTElevationMainRequestParam param);
}
