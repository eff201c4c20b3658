package com.sysazo.components.map3.render.ndk;

/**
 * メッシュローダのインターフェース
 */
public interface INTNvMeshLoader {

    /**
     * インスタンス削除
     */
    void destroy();

    /**
     * @return native handle
     */
    long getNative();
}
