/*
 * Fills paths and rectangles with one reused Paint in FILL style with anti-aliasing off. The paint
 * is either a solid color or a repeating bitmap texture chosen by name from a map supplied
 * beforehand. Whatever was set last applies to every following fill.
 */
package com.sysazo.components.map3.render.ndk.canvas;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import java.util.HashMap;
import java.util.Map;

/**
 * ポリゴン塗りつぶし描画クラス
 */
class NTNvFillDrawCanvas {

    private final Paint mPaint = new Paint();
    private final Map<String, Bitmap> mTextureMap = new HashMap<String, Bitmap>();

    public NTNvFillDrawCanvas() {
        // Anti-aliasing is fixed off here.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(false);
    }

    public boolean fillPath(Canvas canvas, Path path) {
        if (canvas == null) {
            return false;
        }
        // Draws with whichever color or texture was selected last.
        canvas.drawPath(path, mPaint);
        return true;
    }

    public boolean fillRect(Canvas canvas, float left, float top, float right, float bottom) {
        if (canvas == null) {
            return false;
        }
        canvas.drawRect(left, top, right, bottom, mPaint);
        return true;
    }

    public boolean setFillColor(int color) {
        // The shader is removed first, because a shader would otherwise take precedence over the
        // plain color after a texture was used.
        mPaint.setShader(null);
        mPaint.setColor(color);
        return true;
    }

    /**
     * Does nothing, so anti-aliasing stays off whatever is passed.
     */
    public void setAntiAlias(boolean aa) {
    }

    public synchronized boolean setTexture(String textureName) {
        if (!mTextureMap.containsKey(textureName)) {
            // An unknown name leaves the previous color or texture in place and returns false.
            return false;
        }
        BitmapShader shader = new BitmapShader(mTextureMap.get(textureName), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // Alpha is reset to opaque so a translucent color set earlier does not fade the texture.
        mPaint.setAlpha(255);
        mPaint.setShader(shader);
        return true;
    }

    public synchronized void setTextureMap(Map<String, Bitmap> textureMap) {
        // Replaces the whole map rather than merging. It is synchronized with setTexture so a
        // lookup never sees a half-replaced map.
        mTextureMap.clear();
        mTextureMap.putAll(textureMap);
    }
}
