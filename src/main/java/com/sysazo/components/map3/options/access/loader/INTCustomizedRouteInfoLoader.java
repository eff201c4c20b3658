package com.sysazo.components.map3.options.access.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.request.NTCustomizedRouteInfoMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.request.NTCustomizedRouteInfoMainRequestResult;

/**
 * カスタマイズ経路情報のロードを行うインターフェースです。
 */
public interface INTCustomizedRouteInfoLoader {

    /**
     * メインリクエストをキューに追加します。
     *
     * @param param リクエストパラメータ
     * @return キューに追加された場合は、true
     */
    boolean addMainRequestQueue(@NonNull NTCustomizedRouteInfoMainRequestParam param);

    /**
     * メインリクエストのキャッシュデータを取得します。
     *
     * @param param リクエストパラメータ
     * @return キャッシュが存在すればキャッシュデータをセットした{@link NTCustomizedRouteInfoMainRequestResult}、存在しなければnull
     */
    @Nullable
    NTCustomizedRouteInfoMainRequestResult getMainCacheData(@NonNull NTCustomizedRouteInfoMainRequestParam param);
}
