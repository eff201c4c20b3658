package com.sysazo.components.map3.options.access.loader.online;

/**
 * オンラインローダーのリクエスト完了の通知リスナ.
 */
public interface NTOnMapRequestResultListener {

    /**
     * リクエスト失敗(未接続、タイムアウトを含む)時に呼ばれます.
     */
    void onRequestFailure();

    /**
     * リクエスト成功時に呼ばれます.
     */
    void onRequestSuccess();
}
