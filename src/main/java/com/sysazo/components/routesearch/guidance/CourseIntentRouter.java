/*
 * Holds a single setting: a fixed extension string for cached voice files.
 */
package com.sysazo.components.routesearch.guidance;

/**
 * {@link NTMediaLoader} の設定です。キャッシュする音声ファイルの拡張子を持ちます。
 */
public class CourseIntentRouter {

    /**
     * 音声ファイルの拡張子を返します。
     *
     * @return 拡張子 ("mp3")
     */
    public String getFileExtension() {
        return "mp3";
    }
}
