/*
 * Implements the native drawing callbacks on a plain Android Canvas. It registers itself with its
 * superclass as the shape, text, symbol and one-way canvas, but not as the mark canvas, so mark
 * callbacks return false. Each callback goes to one helper: stroke requests to the stroke canvas,
 * fills, colors and textures to the fill canvas, and text to the font canvas. Symbols and one-way
 * arrows are drawn from the symbol image. setCanvas must be called before drawing, setTextureMap
 * before textures are selected, and setFontExpand before setFontPaint so the expand value is used.
 */
package com.sysazo.components.map3.render.ndk.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.palette.NTNvConcatImage;

import java.util.Map;

/**
 * NTNvDrawCanvasの描画クラス
 * ベースとなる Canvas を設定することで、 Map 用のインターフェースを流用して描画を行う。
 */
public class NTNvDrawCanvas extends NTNvCanvas implements NTNvCanvas.INTNvShapeCanvas, NTNvCanvas.INTNvTextCanvas,
        NTNvCanvas.INTNvSymbolCanvas, NTNvCanvas.INTNvOneWayCanvas {

    /**
     * Target canvas; while null, stroke, fill and text drawing return false.
     */
    private Canvas mCanvas = null;

    // 文字シンボルを描画するキャンバス
    private final NTNvFontDrawCanvas mFontCanvas = new NTNvFontDrawCanvas();
    // 線をを描画するキャンバス
    private final NTNvStrokeDrawCanvas mStrokeCanvas = new NTNvStrokeDrawCanvas();
    // ポリゴンの塗りつぶし描画を行うCanvas
    private final NTNvFillDrawCanvas mFillCanvas = new NTNvFillDrawCanvas();

    /**
     * Supplies both symbol and one-way drawing; while null, both return false.
     */
    private NTNvConcatImage mSymbolImage = null;
    private NTNvConcatImage mMarkImage = null;

    /**
     * コンストラクタ。
     */
    public NTNvDrawCanvas() {
        super();
        // Registration goes through super so the callbacks in NTNvCanvas reach this object's
        // interface methods.
        super.setShapeCanvas(this);
        super.setTextCanvas(this);
        super.setSymbolCanvas(this);
        super.setOneWayCanvas(this);

        // Only the stroke helper applies this flag; the fill and font helpers ignore it.
        setAntiAlias(true);
    }

    @Override
    public boolean drawCityText(String text, float x, float y, int type, float quality, boolean isAlias) {
        // quality is passed on as the font canvas's expand argument and isAlias as its noSmooth
        // argument.
        return mFontCanvas.drawCityText(mCanvas, text, x, y, type, quality, isAlias);
    }

    @Override
    public boolean drawOneWay(int index, int grid, float x, float y, float width, float height, int way) {
        if (mSymbolImage == null) {
            return false;
        }
        return mSymbolImage.draw(mCanvas, index, grid, x, y, width, height, way);
    }

    @Override
    public boolean drawSymbol(int index, int grid, float x, float y, float width, float height) {
        // A symbol is a one-way draw with way 0, so it uses the same image and the same null
        // check.
        return this.drawOneWay(index, grid, x, y, width, height, 0);
    }

    @Override
    public boolean drawText(String label, float x, float y, int align) {
        return mFontCanvas.drawText(mCanvas, label, x, y, align);
    }

    @Override
    public boolean fillPath(Path path) {
        return mFillCanvas.fillPath(mCanvas, path);
    }

    @Override
    public boolean fillRect(float left, float top, float right, float bottom) {
        return mFillCanvas.fillRect(mCanvas, left, top, right, bottom);
    }

    /**
     * 描画に使用するキャンバスを取得
     */
    public Canvas getCanvas() {
        return mCanvas;
    }

    public void setAntiAlias(boolean aa) {
        // All three helpers get the same flag, though only the stroke helper uses it.
        mStrokeCanvas.setAntiAlias(aa);
        mFillCanvas.setAntiAlias(aa);
        mFontCanvas.setAntiAlias(aa);
    }

    /**
     * 描画に使用するキャンバスを設定
     */
    public void setCanvas(Canvas canvas) {
        mCanvas = canvas;
    }

    @Override
    public boolean setFillColor(int color) {
        return mFillCanvas.setFillColor(color);
    }

    public void setFontExpand(float expand) {
        // Takes effect only for the paint built by the next setFontPaint call.
        mFontCanvas.setFontExpand(expand);
    }

    @Override
    public boolean setFontPaint(long annotationPaint, long matPaint) {
        return mFontCanvas.setFontPaint(annotationPaint, matPaint);
    }

    public void setMarkImage(NTNvConcatImage image) {
        mMarkImage = image;
    }

    @Override
    public boolean setStrokePaint(int type, int width, int color) {
        return mStrokeCanvas.setStrokePaint(type, width, color);
    }

    public void setSymbolImage(NTNvConcatImage image) {
        mSymbolImage = image;
    }

    @Override
    public boolean setTexture(String textureName) {
        return mFillCanvas.setTexture(textureName);
    }

    public void setTextureMap(Map<String, Bitmap> textureMap) {
        // The fill helper copies the entries, so later changes to the passed map are not seen.
        mFillCanvas.setTextureMap(textureMap);
    }

    @Override
    public boolean strokePath(Path path) {
        return mStrokeCanvas.strokePath(mCanvas, path);
    }
}
