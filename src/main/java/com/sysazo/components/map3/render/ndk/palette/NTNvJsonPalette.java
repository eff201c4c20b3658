/*
 * Builds a map drawing palette in native code from JSON bytes and an altitude, and pairs it with
 * Java-side symbol and mark sprite sheets and a map of texture bitmaps. Instances come only from
 * loadFromJson, which creates the native palette, loads the JSON and wraps the icon grids the
 * native palette reports. When both sheets exist, it also sends their cell sizes back to native
 * code. Paint getters wrap the native paint handle for an id in a new Java object on each call.
 * destroy frees the native palette and both sheets and recycles every bitmap in the supplied
 * texture map.
 */
package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.Map;

public class NTNvJsonPalette implements INTNvPalette {
    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private long mInstance = 0;

    private NTNvConcatImage mSymbolImage = null;
    private NTNvConcatImage mMarkImage = null;
    private Map<String, Bitmap> mTextureMap = null;

    /**
     * インスタンスを生成する。
     */
    private NTNvJsonPalette() {
        // Private so that every instance passes through loadFromJson and its JSON load check.
        mInstance = ndkCreate();
    }

    /**
     * JSONベースでのパレットクラス生成。
     *
     * @param json       JSONデータ
     * @param symbol     シンボル画像データ
     * @param mark       マーク画像データ
     * @param textureMap テクスチャ画像
     * @return パレット。読み込みに失敗した場合はnull
     */
    public static NTNvJsonPalette loadFromJson(final float altitude,
                                               final byte[] json, final byte[] symbol, final byte[] mark,
                                               final Map<String, Bitmap> textureMap) {
        NTNvJsonPalette pal = new NTNvJsonPalette();
        final long paletteHandle = pal.getNative();
        // On a failed JSON load, the half-built native palette is freed before null is returned.
        if (!pal.ndkLoadFromBuffer(paletteHandle, altitude, json)) {
            pal.destroy();
            return null;
        }
        if (symbol != null) {
            // The grid shape for the symbol sheet is read from the loaded palette, so this step
            // must follow ndkLoadFromBuffer.
            pal.mSymbolImage = new NTNvConcatImage(symbol,
                    new NTNvPLIcon(pal.ndkGetSymbolIcon(pal.getNative())));
        }
        if (mark != null) {
            pal.mMarkImage = new NTNvConcatImage(mark,
                    new NTNvPLIcon(pal.ndkGetMarkIcon(pal.getNative())));
        }

        // Cell sizes come from integer division of the decoded sheets; for example, a 512 x 256
        // symbol sheet with 16 x 8 icons sends 32 x 32. If either sheet is missing, nothing is
        // sent.
        if (pal.mSymbolImage != null && pal.mMarkImage != null) {
            pal.ndkModifyIconSize(pal.mInstance, pal.mSymbolImage.getOneWidth(),
                    pal.mSymbolImage.getOneHeight(), pal.mMarkImage.getOneWidth(),
                    pal.mMarkImage.getOneHeight());
        }
        // The map is kept by reference, not copied, so destroy clears the caller's map and
        // recycles its bitmaps.
        pal.mTextureMap = textureMap;
        return pal;
    }

    @Override
    public void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
        if (mSymbolImage != null) {
            mSymbolImage.destroy();
        }
        mSymbolImage = null;
        if (mMarkImage != null) {
            mMarkImage.destroy();
        }
        mMarkImage = null;

        if (mTextureMap != null) {
            // Every value must be a non-null Bitmap, since each one is dereferenced to recycle it.
            for (String key : mTextureMap.keySet()) {
                mTextureMap.get(key).recycle();
            }
            mTextureMap.clear();
        }
        mTextureMap = null;
    }

    @Override
    public NTNvPaletteAnnotationPaint getAnnotationPaint(final long id) {
        return new NTNvPaletteAnnotationPaint(ndkGetAnnotationPaint(mInstance, id));
    }

    @Override
    public NTNvPaletteAnnotationPaint getAnnotationPaint(long id, final float scale,
                                                         final Typeface typeface) {
        // This overload passes scale and typeface to the paint wrapper along with the native
        // handle.
        return new NTNvPaletteAnnotationPaint(ndkGetAnnotationPaint(mInstance, id), scale,
                typeface);
    }

    @Override
    public NTNvPaletteIconPaint getIconPaint(final long id) {
        return new NTNvPaletteIconPaint(ndkGetIconPaint(mInstance, id));
    }

    @Override
    public int getLayer() {
        return ndkGetLayer(mInstance);
    }

    @Override
    public NTNvPaletteMarkPaint getMarkPaint(final long id) {
        return new NTNvPaletteMarkPaint(ndkGetMarkPaint(mInstance, id));
    }

    @Override
    public NTNvPaletteMatPaint getMatPaint(final long id) {
        return new NTNvPaletteMatPaint(ndkGetMatPaint(mInstance, id));
    }

    @Override
    public int getMode() {
        return ndkGetMode(mInstance);
    }

    @Override
    public NTNvConcatImage getMarkImage() {
        return mMarkImage;
    }

    @Override
    public long getNative() {
        return mInstance;
    }

    @Override
    public NTNvPalettePolylinePaint getPolylinePaint(long id) {
        return new NTNvPalettePolylinePaint(ndkGetPolylinePaint(mInstance, id));
    }

    @Override
    public String getSerial() {
        // The native serial number is an int and is returned as its decimal string, so 42 becomes
        // "42".
        return Integer.toString(ndkGetSerialNo(mInstance));
    }

    @Override
    public NTNvConcatImage getSymbolImage() {
        return mSymbolImage;
    }

    @Override
    public Map<String, Bitmap> getTextureMap() {
        return mTextureMap;
    }

    @Override
    public void setMode(int mode) {
        ndkSetMode(mInstance, mode);
    }

    @Override
    public boolean updateLayer(int index, float height) {
        // Returns the native result of changing the height of the layer at index.
        return ndkUpdateLayer(mInstance, index, height);
    }

    private native long ndkCreate();

    private native boolean ndkDestroy(long paletteHandle);

    private native long ndkGetAnnotationPaint(long paletteNative, long paintId);

    private native long ndkGetIconPaint(long paletteNative, long paintId);

    private native int ndkGetLayer(long paletteNative);

    private native long ndkGetMarkIcon(long paletteNative);

    private native long ndkGetMarkPaint(long paletteNative, long paintId);

    private native long ndkGetMatPaint(long paletteNative, long paintId);

    private native int ndkGetMode(long paletteNative);

    private native long ndkGetPolylinePaint(long paletteNative, long paintId);

    private native int ndkGetSerialNo(long paletteNative);

    private native long ndkGetSymbolIcon(long paletteNative);

    /**
     * 指定したバッファからランタイムパレットを生成して、インスタンスのネイティブ側に記録する。
     *
     * @param paletteNative パレットのネイティブハンドル
     * @param buffer        JSONのバイナリ
     * @return true/false
     */
    private native boolean ndkLoadFromBuffer(long paletteNative, float altitude, byte[] buffer);

    private native boolean ndkModifyIconSize(long paletteNative, int iconSizeX, int iconSizeY,
                                             int markSizeX, int markSizeY);

    private native boolean ndkSetMode(long paletteNative, int forcusMode);

    private native boolean ndkUpdateLayer(long paletteNative, int index, float height);

}
