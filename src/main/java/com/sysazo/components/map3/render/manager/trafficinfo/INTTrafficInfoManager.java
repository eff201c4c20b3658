/*
 * Declares what a traffic-info manager offers its callers: redraw and update-date requests, the
 * icon resource for each regulation closure type, and handlers for the click responses on
 * congestion segments and regulation labels.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import app.map.overlay.TrafficRegulationLabel;
import app.traffic.congestion.CongestionSegment;
import map.regulation.RoadRegulation;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.Map;

public interface INTTrafficInfoManager {

    /**
     * 交通情報の選択と表示タイプが変化した時の処理.
     */
    void requestInvalidate();

    /**
     * 交通情報の選択データ更新日時を返す.
     */
    void requestUpdateResultDate();

    /**
     * 交通規制アイコンを返す.
     *
     * @return 交通規制アイコンMap
     */
    Map<RoadRegulation.ClosureType, Integer> getRegulationIconMap();

    /**
     * 渋滞ラベルクリックのレスポンスがきた時の処理.
     *
     * @param segment 道路種別・渋滞種別 渋滞セグメントデータ
     * @param point   クリックタップ座標
     */
    void onCongestionSegmentClick(CongestionSegment segment, NTGeoLocation point);

    /**
     * 規制ラベルクリックのレスポンスがきた時の処理.
     *
     * @param label 規制ラベル
     */
    void onRegulationLabelClick(TrafficRegulationLabel label);
}
