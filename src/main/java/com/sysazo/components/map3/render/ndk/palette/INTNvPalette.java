package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.Map;

/**
 * パレットのインターフェース
 */
public interface INTNvPalette {

    /**
     * インスタンス削除
     */
    void destroy();

    /**
     * Returns a paint wrapper for the paint ID with its default size and font.
     */
    NTNvPaletteAnnotationPaint getAnnotationPaint(long id);

    /**
     * @param id       ペイントID
     * @param lineSize サイズ
     * @param font     フォント
     */
    NTNvPaletteAnnotationPaint getAnnotationPaint(long id, float lineSize, Typeface font);

    NTNvPaletteIconPaint getIconPaint(long id);

    /**
     * @return レイヤー
     */
    int getLayer();

    /**
     * マーク画像を取得
     *
     * @return 画像
     */
    NTNvConcatImage getMarkImage();

    NTNvPaletteMarkPaint getMarkPaint(long id);

    NTNvPaletteMatPaint getMatPaint(long id);

    /**
     * Mode values are passed straight through to the native palette.
     */
    int getMode();

    /**
     * @return native handle
     */
    long getNative();

    NTNvPalettePolylinePaint getPolylinePaint(long id);

    /**
     * @return シリアル番号
     */
    String getSerial();

    /**
     * シンボル画像を取得
     *
     * @return 画像
     */
    NTNvConcatImage getSymbolImage();

    /**
     * @return テクスチャ名と画像の対応
     */
    Map<String, Bitmap> getTextureMap();

    /**
     * The value is passed to native code unchanged, and getMode reads it back.
     */
    void setMode(int i);

    /**
     * @param index  レイヤー番号
     * @param height 高さ
     * @return true:成功/false:失敗
     */
    boolean updateLayer(int index, float height);
}
