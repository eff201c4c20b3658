package com.sysazo.components.routesearch.guidance;

/**
 * ルート上のメッシュIDの取得結果です。値はネイティブ側が設定します。
 */
public class NTGuidanceOnRouteMeshIDResult {
}
