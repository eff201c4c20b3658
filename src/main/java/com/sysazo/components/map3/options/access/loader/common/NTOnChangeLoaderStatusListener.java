package com.sysazo.components.map3.options.access.loader.common;

/**
 * ローダーの状態(キャッシュの追加、リクエストの完了)が変化したことを通知するリスナです.
 */
public interface NTOnChangeLoaderStatusListener {

    /**
     * 状態が変化した時に呼ばれます.
     */
    void onChangeStatus();
}
