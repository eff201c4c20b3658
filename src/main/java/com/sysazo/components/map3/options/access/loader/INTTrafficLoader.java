/*
 * Declares a deprecated loader for road traffic data that answers through a listener. postTraffic
 * takes a list of meshes, flags choosing VICS and probe data, and a time (null or absent means the
 * latest), and returns whether the request was accepted. The listener then gets per-mesh icon data
 * through putTraffic and congestion data with its format type through putTrafficJum. After all
 * data has been handed over, onSuccess gets the mesh list and the traffic time; onFailure or
 * onCancel end a request otherwise.
 */
package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.online.traffic.value.NTTrafficResponse;

import java.util.List;

/**
 * 道路交通情報のロードを行うインターフェースです。
 * <p>
 * 非推奨
 * </p>
 */
@Deprecated
public interface INTTrafficLoader {

    /**
     * 道路交通情報を要求します。
     *
     * @param meshList 要求するメッシュのリスト
     * @param isVics   VICSを要求する場合は、true
     * @param isProbe  プローブを要求する場合は、true
     * @param date     交通情報の時刻(無い場合は最新)
     * @return 要求を受け付けた場合は、true
     */
    boolean postTraffic(List<String> meshList, boolean isVics, boolean isProbe, String date);

    /**
     * リクエストをキャンセルします。
     */
    void onPause();

    /**
     * ローダーを破棄します。
     */
    void onDestroy();

    /**
     * リクエスト結果のリスナを設定します。
     *
     * @param listener リスナ
     */
    void setTrafficRequestListener(NTTrafficRequestListener listener);

    /**
     * 道路交通情報のリクエスト結果を受け取るリスナです。
     */
    interface NTTrafficRequestListener {

        /**
         * 交通情報アイコンのデータを受信した時に呼ばれます。
         */
        void putTraffic(String meshName, byte[] buffer);

        /**
         * 渋滞情報のデータを受信した時に呼ばれます。
         */
        void putTrafficJum(String meshName, NTTrafficResponse.NTTrafficFromatType type, byte[] buffer);

        /**
         * 全てのデータを渡し終えた時に呼ばれます。
         *
         * @param meshList    要求したメッシュのリスト
         * @param trafficTime 交通情報の時刻
         */
        void onSuccess(List<String> meshList, String trafficTime);

        /**
         * Gets only the mesh list, with no traffic time, so the caller can match the outcome to
         * the list it posted.
         */
        void onFailure(List<String> meshList);

        /**
         * Like onFailure, reports the mesh list alone; onPause is the documented way to cancel
         * requests.
         */
        void onCancel(List<String> meshList);
    }
}
