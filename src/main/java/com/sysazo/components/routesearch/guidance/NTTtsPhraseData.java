package com.sysazo.components.routesearch.guidance;

/**
 * 音声案内 (TTS) の1フレーズです。値はネイティブの案内エンジンが設定します。
 */
public class NTTtsPhraseData {
}
