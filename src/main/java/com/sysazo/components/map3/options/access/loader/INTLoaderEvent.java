package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;

/**
 * 地図の更新サイクルに合わせてローダーを動かすためのイベントです.
 * <p>
 * onPreUpdate の後に各リクエストキューへ追加されたパラメータが、onPostUpdate で取得されます.
 */
public interface INTLoaderEvent {

    /**
     * 破棄時の処理.
     */
    void onDestroy();

    /**
     * 一時停止時の処理.
     */
    void onPause();

    /**
     * 更新前の処理.
     */
    void onPreUpdate();

    /**
     * 更新後の処理.
     */
    void onPostUpdate();

    /**
     * 状態変化のリスナを設定します.
     *
     * @param listener リスナ
     */
    void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener);
}
