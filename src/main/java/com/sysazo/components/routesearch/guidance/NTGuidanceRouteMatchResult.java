package com.sysazo.components.routesearch.guidance;

/**
 * 案内エンジンに渡すルートマッチングの結果です。値はネイティブ側が保持します。
 */
public class NTGuidanceRouteMatchResult {
}
