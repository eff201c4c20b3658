package com.sysazo.components.map3.options.access.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.request.NTTrafficRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.request.NTTrafficRegulationMainRequestResult;

/**
 * 交通規制情報のロードを行うインターフェースです。
 */
public interface INTTrafficRegulationLoader {

    /**
     * メインリクエストをキューに追加します。
     *
     * @param param リクエストパラメータ
     * @return キューに追加された場合は、true
     */
    boolean addMainRequestQueue(@NonNull NTTrafficRegulationMainRequestParam param);

    /**
     * メインリクエストのキャッシュデータを取得します。
     *
     * @param param リクエストパラメータ
     * @return キャッシュが存在すればキャッシュデータをセットした{@link NTTrafficRegulationMainRequestResult}、存在しなければnull
     */
    @Nullable
    NTTrafficRegulationMainRequestResult getMainCacheData(@NonNull NTTrafficRegulationMainRequestParam param);
}
