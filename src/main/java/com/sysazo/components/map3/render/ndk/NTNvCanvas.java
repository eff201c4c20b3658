/*
 * Gives native rendering code a Java drawing target: the constructor creates a native instance
 * whose handle is exposed by getNative, and the ndkCallback methods forward each request to
 * whichever sub-canvas interface has been registered for that kind of drawing. A callback returns
 * false when its sub-canvas is not set. Outlines are built in the shared mPath: ndkCallbackMoveTo
 * starts a fresh path and ndkCallbackLineTo extends it, and only then does ndkCallbackDrawStroke
 * or ndkCallbackFillPolygon hand that same path to the shape canvas, so the calls must come in
 * that order. destroy releases the native instance and resets the handle to 0.
 */
package com.sysazo.components.map3.render.ndk;

import android.graphics.Path;
import android.text.TextUtils;

/**
 * NDKから描画処理を呼び出すためのキャンバス。
 */
public class NTNvCanvas {

    private static final String TAG = NTNvCanvas.class.getSimpleName();

    static {
        // Loaded when the class is initialised, so the native methods are bound before the
        // constructor calls ndkCreate.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    /**
     * Native handle. It is 0 before creation and after destroy, and getNative returns it as it
     * stands.
     */
    private long mInstance = 0;
    /**
     * Target for path stroke and fill, rectangle fill, stroke paint, fill color and texture
     * requests. While it is null, each of those callbacks returns false and draws nothing.
     */
    private INTNvShapeCanvas mShapeCanvas;
    private INTNvSymbolCanvas mSymbolCanvas;
    private INTNvTextCanvas mTextCanvas;
    private INTNvOneWayCanvas mOneWayCanvas;
    private INTNvMarkCanvas mMarkCanvas;

    /**
     * The single path that the native side builds point by point. It is reused for every shape
     * rather than allocated per call, and it keeps its points until the next ndkCallbackMoveTo.
     */
    private final Path mPath = new Path();

    /**
     * コンストラクタ。
     */
    public NTNvCanvas() {
        mInstance = ndkCreate();
    }

    /**
     * 解放。
     */
    public void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0L;
    }

    /**
     * ネイティブインスタンスの取得。
     */
    public long getNative() {
        return mInstance;
    }

    /*
     * ===========================================================
     * ネイティブからコールバックされるメソッド。
     * ===========================================================
     */
    /**
     * NDKから図形描画の線を描画するよう要求があった場合に呼び出されます。<br>
     */
    public boolean ndkCallbackDrawStroke() {
        // Without a shape canvas the built path is neither drawn nor cleared.
        if (mShapeCanvas == null) {
            return false;
        }
        return mShapeCanvas.strokePath(mPath);
    }

    /**
     * NDKから図形描画の塗りつぶし描画を行うよう要求があった場合に呼び出されます。<br>
     */
    public boolean ndkCallbackFillPolygon() {
        if (mShapeCanvas == null) {
            return false;
        }
        return mShapeCanvas.fillPath(mPath);
    }

    /**
     * NDKから指定色で矩形を塗りつぶすよう要求があった場合に呼び出されます。<br>
     *
     * @param color 色コード
     */
    public boolean ndkCallbackFillRect(float left, float top, float right, float bottom, int color) {
        if (mShapeCanvas == null) {
            return false;
        }
        // The fill color is set on the shape canvas before filling, so it stays in effect for
        // later ndkCallbackFillPolygon calls until another color or texture is set.
        mShapeCanvas.setFillColor(color);
        return mShapeCanvas.fillRect(left, top, right, bottom);
    }

    /**
     * NDKから図形描画で使用する線の色を変更を要求された場合に呼び出されます。<br>
     * 
     * @param color 色コード
     */
    public boolean ndkCallbackSetStrokePaint(int style, int width, int color) {
        if (mShapeCanvas == null) {
            return false;
        }
        return mShapeCanvas.setStrokePaint(style, width, color);
    }

    /**
     * NDKから図形描画で使用する塗りつぶし色を変更を要求された場合に呼び出されます。<br>
     * 
     * @param color 色コード
     */
    public boolean ndkCallbackSetFillColor(int color) {
        if (mShapeCanvas == null) {
            return false;
        }
        return mShapeCanvas.setFillColor(color);
    }

    /**
     * NDKから図形描画を行う際に使用する画像を指定するよう要求された場合に呼び出されます。<br>
     * 
     * @param textureName テクスチャ名
     */
    public boolean ndkCallbackSetTexture(String textureName) {
        if (mShapeCanvas == null) {
            return false;
        }
        return mShapeCanvas.setTexture(textureName);
    }

    /**
     * NDKから文字の線シンボルを直接描画する要求があった境に呼び出されます。<br>
     * 
     * @return 正常に描画に成功した場合に true
     */
    public boolean ndkCallbackDrawCityText(String text, float x, float y, int align, float quality, boolean isAlias) {
        if (mTextCanvas == null) {
            return false;
        }
        // Null or empty text is rejected here, so the text canvas never sees it and the caller
        // gets false.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return mTextCanvas.drawCityText(text, x, y, align, quality, isAlias);
    }

    /**
     * NDKから文字シンボルを直接描画する要求があった境に呼び出されます。<br>
     * 
     * @return 正常に描画に成功した場合に true
     */
    public boolean ndkCallbackDrawText(String text, float x, float y, int align) {
        if (mTextCanvas == null) {
            return false;
        }
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return mTextCanvas.drawText(text, x, y, align);
    }

    /**
     * NDKから文字シンボル描画で使用するレイアウトを指定する要求があった際に呼び出されます。<br>
     * 
     * @return 正常に描画に成功した場合に true
     */
    public boolean ndkCallbackSetFontPaint(long annotationFontPaint, long matPaint) {
        // Both long values are passed through untouched. The text canvas decides what they refer
        // to.
        if (mTextCanvas == null) {
            return false;
        }
        return mTextCanvas.setFontPaint(annotationFontPaint, matPaint);
    }

    /**
     * NDKから道路番号シンボルを直接描画する要求があった境に呼び出されます。<br>
     * 
     * @return 正常に描画に成功した場合に true
     */
    public boolean ndkCallbackDrawMark(String url, float x, float y, float width, float height) {
        if (mMarkCanvas == null) {
            return false;
        }
        // Null or empty mark names are rejected before reaching the mark canvas.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return mMarkCanvas.drawMark(url, x, y, width, height);
    }

    /**
     * NDKから道路番号描画で使用するレイアウトを指定する要求があった際に呼び出されます。<br>
     *
     * @return 正常に描画に成功した場合に true
     */
    public boolean ndkCallbackSetMarkPaint(int fontSize, int icon, int flag, int edgeSize, int edgeColor) {
        if (mMarkCanvas == null) {
            return false;
        }
        return mMarkCanvas.setMarkPaint(fontSize, icon, flag, edgeSize, edgeColor);
    }

    /**
     * NDKからシンボル描画を要求された場合に呼び出されます。<br>
     */
    public boolean ndkCallbackDrawSymbol(int index, int grid, float x, float y, float width, float height) {
        if (mSymbolCanvas == null) {
            return false;
        }
        return mSymbolCanvas.drawSymbol(index, grid, x, y, width, height);
    }

    /**
     * Same forwarding as symbol drawing, with the extra way argument passed to the one-way canvas.
     */
    public boolean ndkCallbackDrawOneWay(int index, int grid, float x, float y, float width, float height, int way) {
        if (mOneWayCanvas == null) {
            return false;
        }
        return mOneWayCanvas.drawOneWay(index, grid, x, y, width, height, way);
    }

    /**
     * NDKから原点移動が行われたときに呼び出されます。<br>
     */
    public boolean ndkCallbackMoveTo(float x, float y) {
        // rewind drops the previous points, so each MoveTo begins a new single-subpath shape.
        // Example: MoveTo(0,0), LineTo(10,0), LineTo(10,10), then DrawStroke strokes an L shape; a
        // following MoveTo(5,5) discards it.
        mPath.rewind();
        mPath.moveTo(x, y);
        return true;
    }

    /**
     * NDKから線の接続が行われたときに呼び出されます。<br>
     */
    public boolean ndkCallbackLineTo(float x, float y) {
        // With no preceding MoveTo, this appends to whatever the path still holds from the
        // previous shape.
        mPath.lineTo(x, y);
        return true;
    }

    /*
     * ============================================================
     * 描画先キャンバスを登録
     * ============================================================
     */
    public void setShapeCanvas(INTNvShapeCanvas canvas) {
        // Each setter replaces the previous target. Passing null turns that group of callbacks
        // into no-ops that return false.
        mShapeCanvas = canvas;
    }

    public void setSymbolCanvas(INTNvSymbolCanvas canvas) {
        mSymbolCanvas = canvas;
    }

    public void setTextCanvas(INTNvTextCanvas canvas) {
        mTextCanvas = canvas;
    }

    public void setOneWayCanvas(INTNvOneWayCanvas canvas) {
        mOneWayCanvas = canvas;
    }

    public void setMarkCanvas(INTNvMarkCanvas canvas) {
        mMarkCanvas = canvas;
    }

    /**
     * Receives the shape requests from ndkCallbackDrawStroke, FillPolygon, FillRect,
     * SetStrokePaint, SetFillColor and SetTexture. The path passed in is the canvas's shared
     * mPath.
     */
    public interface INTNvShapeCanvas {
        boolean strokePath(Path path);

        boolean fillPath(Path path);

        boolean setStrokePaint(int type, int width, int color);

        boolean setFillColor(int color);

        boolean setTexture(String textureName);

        boolean fillRect(float lef, float top, float right, float bottom);
    }

    /**
     * Receives road number mark paint settings and draw requests; drawMark is only reached with a
     * non-empty name.
     */
    public interface INTNvMarkCanvas {
        boolean setMarkPaint(int fontSize, int icon, int flag, int edgeSize, int edgeColor);

        boolean drawMark(String url, float x, float y, float width, float height);
    }

    /**
     * Receives text draw and font paint requests; text reaching drawText or drawCityText is never
     * empty.
     */
    public interface INTNvTextCanvas {
        boolean drawText(String text, float x, float y, int align);

        boolean drawCityText(String text, float x, float y, int type, float quality, boolean isAlias);

        boolean setFontPaint(long annotationFontPaint, long matPaint);
    }

    /**
     * Receives one-way drawing requests with the native code, grid, rectangle and way value.
     */
    public interface INTNvOneWayCanvas {
        boolean drawOneWay(int code, int grid, float x, float y, float width, float height, int type);
    }

    /**
     * Receives symbol drawing requests by index and grid within the given rectangle.
     */
    public interface INTNvSymbolCanvas {
        boolean drawSymbol(int index, int grid, float x, float y, float width, float height);
    }

    /*
     * =========================================================================
     * JNIメソッド
     * =========================================================================
     */

    private native long ndkCreate();

    private native boolean ndkDestroy(long instance);
}
