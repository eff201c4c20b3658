package com.sysazo.components.routesearch.guidance;

/**
 * 更新された警報の案内情報です。値はネイティブの案内エンジンが設定します。
 */
public class NTWeatherAlertInfo {
}
