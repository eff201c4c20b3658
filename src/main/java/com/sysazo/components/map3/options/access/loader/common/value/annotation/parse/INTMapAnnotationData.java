package com.sysazo.components.map3.options.access.loader.common.value.annotation.parse;

/**
 * 注釈データ(注記、マーク、装飾)の共通インターフェース.
 */
public interface INTMapAnnotationData {

    /** 表記. */
    String getAppearance();

    /** タイプ. */
    String getType();

    /** 緯度. */
    int getLat();

    /** 経度. */
    int getLon();

    /** コード. */
    long getNtjCode();

    /** 優先度. */
    int getPriority();

    /** 横書きかどうか. */
    boolean isHorizon();

    /** 方向. */
    int getAngle();

    /** 市区町村の注記かどうか. */
    boolean isTown();

    /** 高さ. */
    int getHeight();

    /** ノードID. */
    String getNodeId();
}
