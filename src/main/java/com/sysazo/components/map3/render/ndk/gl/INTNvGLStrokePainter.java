package com.sysazo.components.map3.render.ndk.gl;

import javax.microedition.khronos.opengles.GL11;

/**
 * 線描画ペインタのインターフェース
 */
public interface INTNvGLStrokePainter {

    /**
     * @param isArrow true:矢印を描画する
     */
    void setArrow(boolean isArrow);

    /**
     * インスタンス削除
     *
     * @param gl GLコンテキスト
     */
    void destroy(GL11 gl);

    /**
     * GLリソースのアンロード時に呼ばれる
     */
    void onUnload();

    /**
     * @return native handle
     */
    long getNative();
}
