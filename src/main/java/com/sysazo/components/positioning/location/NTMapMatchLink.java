package com.sysazo.components.positioning.location;

/**
 * マップマッチングで評価したリンクです。値はネイティブの測位エンジンが設定します。
 */
public class NTMapMatchLink {
}
