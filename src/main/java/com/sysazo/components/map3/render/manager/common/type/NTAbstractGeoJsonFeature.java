package com.sysazo.components.map3.render.manager.common.type;

/**
 * GeoJsonのFeatureの基底クラス.<br/>
 * <br/>
 * geometry と properties は各実装が自身の型で持つ. どの実装として読むかは
 * {@link NTAbstractGeoJsonTypeAdapter} の実装が geometry の type から決める.<br/>
 */
public abstract class NTAbstractGeoJsonFeature {
}
