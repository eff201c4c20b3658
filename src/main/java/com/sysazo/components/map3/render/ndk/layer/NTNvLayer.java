/*
 * Base class for every layer. draw checks a visibility flag and then hands off to the subclass's
 * onDraw, so hiding a layer stops drawing without touching any of the subclass's state.
 */
package com.sysazo.components.map3.render.ndk.layer;

import android.annotation.SuppressLint;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;

/**
 * Layerの親クラス
 */
public abstract class NTNvLayer {

    protected abstract boolean onDraw(final NTNvCanvas canvas, final NTNvRenderer renderer);

    /**
     * Starts as true, so a new layer draws until setVisible(false) is called.
     */
    private boolean mIsVisible = true;

    /**
     * 指定のキャンバスにレイヤーを表示する
     *
     * @param canvas 描画する対象クラス
     * @return 成功した場合：true 失敗：false
     */
    @SuppressLint("WrongCall")
    public boolean draw(NTNvCanvas canvas, NTNvRenderer renderer) {
        if (!mIsVisible) {
            // A hidden layer reports success without drawing, so callers cannot tell a skipped
            // layer from a drawn one.
            return true;
        }

        return onDraw(canvas, renderer);
    }

    /**
     * レイヤーの表示状態を設定.
     *
     * @param isVisible 表示
     */
    public void setVisible(boolean isVisible) {
        mIsVisible = isVisible;
    }

    /**
     * レイヤーの表示状態を取得.
     *
     * @return 表示状態
     */
    public boolean isVisible() {
        return mIsVisible;
    }
}
