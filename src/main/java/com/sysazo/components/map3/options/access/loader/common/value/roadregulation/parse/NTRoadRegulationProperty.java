package com.sysazo.components.map3.options.access.loader.common.value.roadregulation.parse;

/**
 * 道路規制情報ポイントのプロパティ(GeoJsonの"properties").
 * <p>
 * 読み出す項目が無いため、Gsonは"properties"の中身を読み飛ばす.
 */
public class NTRoadRegulationProperty {
}
