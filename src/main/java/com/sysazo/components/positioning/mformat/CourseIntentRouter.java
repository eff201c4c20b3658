package com.sysazo.components.positioning.mformat;

/**
 * 測位データに付く地図データ (M-Format) のバージョンです。値はネイティブの測位エンジンが設定します。
 */
public class CourseIntentRouter {
}
