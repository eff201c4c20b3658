package com.sysazo.components.mobilevision.camera;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Surface;

/**
 * カメラプレビュー用の Surface を提供する.
 */
interface PreviewSurfaceProvider {

    /**
     * Surfaceを取得する.<br>
     *
     * @return 提供するSurface
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    Surface getSurface();

    /**
     * 自分が生成したSurfaceを解放する.
     */
    void release();
}
