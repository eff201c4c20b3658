/*
 * Declares the success and failure callbacks for access requests, each carrying only the request
 * kind as an NTMapRequestType constant, so a listener cannot tell two requests of the same kind
 * apart.
 */
package com.sysazo.components.map3.options.access;

/**
 * アクセスのリクエスト完了を検知するリスナです。
 */
public interface NTOnAccessRequestListener {

    /**
     * リクエスト種別です。
     */
    enum NTMapRequestType {
        /**
         * Plain constants with no fields; code relying on ordinal() or values() order would see
         * different numbers if constants were inserted or reordered.
         */
        MARS_CONFIG,
        MAP,
        PALETTE,
        ANNOTATION,
        PRELOAD_MAP,
        INDOOR,
        HOLIDAY,
        SATELLITE,
        TRAFFIC,
        TRAFFIC_CONGESTION,
        TRAFFIC_REGULATION,
        TRAFFIC_FINE,
        DEFINED_REGULATION,
        ROAD_REGULATION,
        ADMINISTRATIVE_CODE,
        ADMINISTRATIVE_POLYGON,
        LANDMARK3D,
        ELEVATION,
        BRASATEC,
        RAINFALL,
        POLLEN,
        TYPHOON,
        SNOWCOVER,
        MAP_ICON,
        MAP_SPOT,
        BUS_ROUTE,
        OPENED_ROAD,
        CUSTOMIZED_ROUTE_INFO,
        CUSTOMIZED_ROUTE_SHAPE,
        MESH_CLUSTER,
        MAP_CAPTURE,

    }

    /**
     * リクエスト成功コールバックです。
     *
     * @param type 種別
     */
    void onAccessSuccess(NTMapRequestType type);

    /**
     * リクエスト失敗コールバックです。
     *
     * @param type 種別
     */
    void onAccessFailure(NTMapRequestType type);
}
