package com.sysazo.components.positioning.location;

/**
 * マップマッチング結果の地点です。値はネイティブの測位エンジンが設定します。
 */
public class NTMapMatchPoint {
}
