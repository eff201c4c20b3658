package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.parse;

/**
 * 交通規制情報のFeatureのプロパティ(GeoJsonの"properties").
 * <p>
 * 読み出す項目が無いため、Gsonは"properties"の中身を読み飛ばす.
 */
public class NTTrafficRegulationProperty {
}
