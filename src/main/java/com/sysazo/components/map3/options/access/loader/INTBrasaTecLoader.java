package com.sysazo.components.map3.options.access.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysazo.components.map3.options.access.loader.common.value.brasatec.request.NTBrasaTecMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.brasatec.request.NTBrasaTecMainRequestResult;

/**
 * 混雑情報のロードを行うインターフェースです。
 */
public interface INTBrasaTecLoader {

    /**
     * メインリクエストをキューに追加します。
     *
     * @param param リクエストパラメータ
     * @return キューに追加された場合は、true
     */
    boolean addMainRequestQueue(@NonNull NTBrasaTecMainRequestParam param);

    /**
     * メインリクエストのキャッシュデータを取得します。
     *
     * @param param リクエストパラメータ
     * @return キャッシュが存在すればキャッシュデータをセットした{@link NTBrasaTecMainRequestResult}、存在しなければnull
     */
    @Nullable
    NTBrasaTecMainRequestResult getMainCacheData(@NonNull NTBrasaTecMainRequestParam param);
}
