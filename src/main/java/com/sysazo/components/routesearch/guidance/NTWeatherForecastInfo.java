package com.sysazo.components.routesearch.guidance;

/**
 * 更新された目的地の天気の案内情報です。値はネイティブの案内エンジンが設定します。
 */
public class NTWeatherForecastInfo {
}
