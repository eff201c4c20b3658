/*
 * Bundles the request id of an opened-road creation request with the main request result taken
 * from the loader cache, so a consumer can match each result to the request that asked for it. The
 * mesh name and the main info are read through the stored result on every call rather than kept as
 * separate fields.
 */
package com.sysazo.components.map3.render.manager.openedroad.type;

import com.sysazo.components.map3.options.access.loader.common.value.openedroad.NTOpenedRoadMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.request.NTOpenedRoadMainRequestResult;

/**
 * 道路開通情報の作成タスク.
 * <p>
 * 作成を依頼したリクエストIDと、ローダーのキャッシュから取得したメインリクエストの結果を保持する.
 */
public class NTOpenedRoadMainLoadTask {

    /** 作成を依頼した時のリクエストID. **/
    private final long mRequestId;

    /** メインリクエストの結果. **/
    private final NTOpenedRoadMainRequestResult mResult;

    /**
     * コンストラクタ.
     *
     * @param requestId リクエストID
     * @param result    メインリクエストの結果
     */
    public NTOpenedRoadMainLoadTask(long requestId, NTOpenedRoadMainRequestResult result) {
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
        // Reads the mesh name from the request parameters held inside the result, so it names the
        // mesh that was asked for.
        return mResult.getRequestParam().getMeshName();
    }

    /**
     * メイン情報を取得.
     *
     * @return メイン情報
     */
    public NTOpenedRoadMainInfo getMainInfo() {
        return mResult.getMainInfo();
    }
}
