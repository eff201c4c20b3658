package com.sysazo.components.routesearch.guidance;

/**
 * 更新された急な雨の案内情報です。値はネイティブの案内エンジンが設定します。
 */
public class NTWeatherSuddenRainInfo {
}
