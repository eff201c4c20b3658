/*
 * Pairs the request id a bus route build was queued under with the main request result read from
 * the loader cache. The mesh name and main info are both read from that result.
 */
package com.sysazo.components.map3.render.manager.busroute.type;

import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMainRequestResult;

/**
 * バス路線の作成タスク.
 * <p>
 * 作成を依頼したリクエストIDと、ローダーのキャッシュから取得したメインリクエストの結果を保持する.
 */
public class NTBusRouteMainLoadTask {

    /** 作成を依頼した時のリクエストID. **/
    private final long mRequestId;

    /** メインリクエストの結果. **/
    private final NTBusRouteMainRequestResult mResult;

    /**
     * コンストラクタ.
     *
     * @param requestId リクエストID
     * @param result    メインリクエストの結果
     */
    public NTBusRouteMainLoadTask(long requestId, NTBusRouteMainRequestResult result) {
        mRequestId = requestId;
        mResult = result;
    }

    /**
     * リクエストIDを取得.
     *
     * @return リクエストID
     */
    public long getRequestId() {
        return mRequestId;
    }

    /**
     * メッシュネームを取得.
     *
     * @return リクエストしたメッシュネーム
     */
    public String getMeshName() {
        // Reaches through the result's request parameters, so this needs a non-null result that
        // carries its parameters.
        return mResult.getRequestParam().getMeshName();
    }

    /**
     * メイン情報を取得.
     *
     * @return メイン情報
     */
    public NTBusRouteMainInfo getMainInfo() {
        // Returns the main info held in the result, whatever the mesh name.
        return mResult.getMainInfo();
    }
}
