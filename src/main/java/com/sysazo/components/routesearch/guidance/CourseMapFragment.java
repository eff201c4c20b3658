package com.sysazo.components.routesearch.guidance;

import android.content.res.AssetFileDescriptor;

/**
 * {@link NTMediaLoader} のリスナーです。アプリが持つ静的音声を開きます。
 */
public interface CourseMapFragment {

    /**
     * 静的音声を開きます。
     *
     * @param voiceId 音声ID
     * @return 音声ファイルのディスクリプタ。開けない場合は null
     */
    AssetFileDescriptor openVoiceAsset(int voiceId);
}
