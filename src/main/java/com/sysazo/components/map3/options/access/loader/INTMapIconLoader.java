/*
 * Declares the map icon loader: postMapIcon queues icon requests keyed by map IDs, and outcomes
 * come back through the listener set with setMapIconRequestListener as success, cancel or failure.
 */
package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.render.mapIcon.NTMapSpotList;
import com.sysazo.components.map3.render.mapIcon.IconEntry;

import java.util.List;
import java.util.Map;

public interface INTMapIconLoader {

    /**
     * リクエストキューに追加します。
     *
     * @param mapIds  地図内ID
     * @param iconMap マップアイコンのメッシュID別セット
     * @param maxLod  アイコンの表示上限レベル
     */
    boolean postMapIcon(List<String> mapIds, Map<String, IconEntry> iconMap, float maxLod);

    /**
     * リクエストキューのリクエストをキャンセルします。
     */
    void onPause();

    /**
     * マップアイコンデータの後処理を行います。
     */
    void onDestroy();

    /**
     * リクエスト状態のリスナを設定します。
     *
     * @param listener リスナ
     */
    void setMapIconRequestListener(NTMapIconRequestListener listener);

    interface NTMapIconRequestListener {

        /**
         * Success carries the request IDs, the loaded spots and a cache list; cancel and failure
         * return only the request IDs.
         */
        void onSuccess(List<String> requestsId, NTMapSpotList spotList, List<String> cacheList);

        void onCancel(List<String> requests);

        void onFailure(List<String> requests);
    }
}
