/*
 * Loads a map rendering palette into a native object and keeps the Java-side images that belong to
 * it. LoadFromFile reads the palette, symbol and mark files into byte arrays and decodes the
 * images found in a texture folder, then hands everything to loadFromBuffer. loadFromBuffer
 * creates the native instance, parses the palette data, wraps the symbol and mark sheets as
 * concatenated images and pushes their cell sizes to the native side. The per-id getters wrap
 * handles looked up through mInstance in small paint objects, and destroy releases the native
 * instance, the images and the texture bitmaps together.
 */
package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * ネイティブパレットクラス
 */
public class NTNvPalette implements INTNvPalette {

    static {
        // Both libraries are loaded when the class is initialised, so they are in place before the
        // constructor's first native call to ndkCreate.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    /**
     * Native palette handle passed to every native call; 0 means none was created or destroy has
     * run.
     */
    private long mInstance;

    /**
     * Symbol and mark icon sheets, left null when no data was given for them; destroy releases
     * them.
     */
    private NTNvConcatImage mSymbolImage;
    private NTNvConcatImage mMarkImage;
    /**
     * Texture bitmaps keyed by file name, or null when no folder was given or it could not be
     * listed.
     */
    private Map<String, Bitmap> mTextureMap;

    /**
     * Private, so instances come only from the static loaders; the native instance created here
     * holds no palette data until ndkLoadFromBuffer succeeds.
     */
    private NTNvPalette() {
        mInstance = 0l;
        mSymbolImage = null;
        mMarkImage = null;
        mTextureMap = null;
        mInstance = ndkCreate();
    }

    /**
     * パレットファイルから読み込む
     *
     * @param scale パレットデータのスケール
     * @param palettePath パレットファイルのパス
     * @param symbolPath シンボルファイルのパス
     * @param markPath 背景パレットファイルのパス
     * @param texturePath テクスチャフォルダのパス
     * @return ネイティブパレットインスタンス
     */
    public static NTNvPalette LoadFromFile(float scale, String palettePath, String symbolPath, String markPath, String texturePath) {
        // A null path gives null bytes; a null palette array is still passed on to the native
        // loader, while null symbol or mark data just leaves that image unset.
        byte[] paletteByte = readFile(palettePath);

        byte[] symbolByte = readFile(symbolPath);

        byte[] markByte = readFile(markPath);

        Map<String, Bitmap> textureMap = createTextureMap(texturePath);

        return loadFromBuffer(scale, paletteByte, symbolByte, markByte, textureMap);
    }

    private static byte[] readFile(String path) {
        if (path == null) {
            return null;
        }
        return readFile(new File(path));
    }

    /**
     * Reads the whole file into an array sized from File.length(); any exception while opening,
     * reading or closing yields null instead of propagating.
     */
    private static byte[] readFile(File file) {
        if (file == null) {
            return null;
        }
        int fileSize = (int) file.length();
        byte[] fileData = new byte[fileSize];

        try {
            FileInputStream fis = new FileInputStream(file);
            fis.read(fileData);
            fis.close();
        } catch (Exception e) {
            return null;
        }

        return fileData;
    }

    /**
     * Decodes the bytes into an ARGB_8888 bitmap; null input, or bytes BitmapFactory cannot
     * decode, give null.
     */
    private static Bitmap createBitmap(byte[] imageByte) {
        if (imageByte == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length, options);
        return bitmap;
    }

    /**
     * Builds one bitmap per readable, decodable entry of the folder, keyed by its plain file name,
     * so a file named x.png is stored under "x.png"; other entries are skipped silently. listFiles
     * gives null when the path is not a listable directory, and then no map is produced.
     */
    private static Map<String, Bitmap> createTextureMap(String path) {
        if (path == null) {
            return null;
        }
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        Map<String, Bitmap> map = new HashMap<>();
        for (File file : files) {
            byte[] tmpImg = readFile(file);
            Bitmap bitmap = createBitmap(tmpImg);
            if (bitmap != null) {
                map.put(file.getName(), bitmap);
            }
        }
        return map;
    }

    /**
     * パレットデータから読み込む
     *
     * @param scale パレットデータのスケール
     * @param paletteData パレットデータ
     * @param symbolData シンボルデータ
     * @param markData 背景パレットデータ
     * @return ネイティブパレットインスタンス
     */
    public static NTNvPalette loadFromBuffer(float scale, byte[] paletteData, byte[] symbolData, byte[] markData, Map<String, Bitmap> textureMap) {
        // The native instance exists from here on, so a failed parse must go through destroy to
        // release it before returning null.
        NTNvPalette palette = new NTNvPalette();
        if (!palette.ndkLoadFromBuffer(palette.getNative(), scale, paletteData)) {
            palette.destroy();
            return null;
        }
        if (symbolData != null) {
            // Each sheet is paired with the icon descriptor fetched from the loaded native
            // palette, so these steps must come after a successful parse.
            palette.mSymbolImage = new NTNvConcatImage(symbolData, new NTNvPLIcon(palette.ndkGetSymbolIcon(palette.mInstance)));
        }
        if (markData != null) {
            palette.mMarkImage = new NTNvConcatImage(markData, new NTNvPLIcon(palette.ndkGetMarkIcon(palette.mInstance)));
        }
        // Cell sizes are pushed to the native side only when both sheets exist; with just one, the
        // native sizes stay as parsed.
        if (palette.mSymbolImage != null && palette.mMarkImage != null) {
            palette.ndkModifyIconSize(palette.mInstance,
                    palette.mSymbolImage.getOneWidth(),
                    palette.mSymbolImage.getOneHeight(),
                    palette.mMarkImage.getOneWidth(),
                    palette.mMarkImage.getOneHeight());
        }
        // The caller's map is stored as given, so destroy later recycles the caller's bitmaps.
        palette.mTextureMap = textureMap;
        return palette;
    }

    @Override
    public void destroy() {
        // The native instance is released first and the handle zeroed; the images and texture
        // bitmaps are then released and the fields nulled, so a second call finds no images or
        // bitmaps to release.
        ndkDestroy(mInstance);
        mInstance = 0l;
        if (mSymbolImage != null) {
            mSymbolImage.destroy();
        }
        mSymbolImage = null;
        if (mMarkImage != null) {
            mMarkImage.destroy();
        }
        mMarkImage = null;
        if (mTextureMap != null) {
            for (String texture : mTextureMap.keySet()) {
                mTextureMap.get(texture).recycle();
            }
            mTextureMap.clear();
        }
        mTextureMap = null;
    }

    @Override
    public NTNvPaletteAnnotationPaint getAnnotationPaint(long id) {
        // Each call looks the id up in the native palette and builds a new paint object around the
        // returned handle; a 0 handle gives a paint whose isValid is false.
        NTNvPaletteAnnotationPaint annotationPaint = new NTNvPaletteAnnotationPaint(ndkGetAnnotationPaint(mInstance, id));
        return annotationPaint;
    }

    @Override
    public NTNvPaletteAnnotationPaint getAnnotationPaint(long id, float ratio, Typeface face) {
        // ratio scales the font size, and a non-null face replaces the bold/italic typeface on the
        // fill paint.
        NTNvPaletteAnnotationPaint annotationPaint = new NTNvPaletteAnnotationPaint(ndkGetAnnotationPaint(mInstance, id), ratio, face);
        return annotationPaint;
    }

    @Override
    public NTNvPaletteIconPaint getIconPaint(long id) {
        NTNvPaletteIconPaint iconPaint = new NTNvPaletteIconPaint(ndkGetIconPaint(mInstance, id));
        return iconPaint;
    }

    @Override
    public int getLayer() {
        return ndkGetLayer(mInstance);
    }

    @Override
    public NTNvConcatImage getMarkImage() {
        return mMarkImage;
    }

    @Override
    public NTNvPaletteMarkPaint getMarkPaint(long id) {
        NTNvPaletteMarkPaint markPaint = new NTNvPaletteMarkPaint(ndkGetMarkPaint(mInstance, id));
        return markPaint;
    }

    @Override
    public NTNvPaletteMatPaint getMatPaint(long id) {
        NTNvPaletteMatPaint matPaint = new NTNvPaletteMatPaint(ndkGetMatPaint(mInstance, id));
        return matPaint;
    }

    @Override
    public int getMode() {
        return ndkGetMode(mInstance);
    }

    @Override
    public long getNative() {
        return mInstance;
    }

    @Override
    public NTNvPalettePolylinePaint getPolylinePaint(long id) {
        NTNvPalettePolylinePaint polylinePaint = new NTNvPalettePolylinePaint(ndkGetPolylinePaint(mInstance, id));
        return polylinePaint;
    }

    @Override
    public String getSerial() {
        // The native serial number is returned as decimal text, e.g. 42 becomes "42".
        int serial = ndkGetSerialNo(mInstance);
        return Integer.toString(serial);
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
    public boolean updateLayer(int mode, float transVal) {
        boolean result = ndkUpdateLayer(mInstance, mode, transVal);
        return result;
    }

    private native int ndkGetMode(long instance);

    private native boolean ndkSetMode(long instance, int mode);

    private native long ndkCreate();

    private native boolean ndkDestroy(long instance);

    private native long ndkGetAnnotationPaint(long instance, long id);

    private native long ndkGetIconPaint(long instance, long id);

    private native int ndkGetLayer(long instance);

    private native long ndkGetMarkIcon(long instance);

    private native long ndkGetMarkPaint(long instance, long id);

    private native long ndkGetMatPaint(long instance, long id);

    private native long ndkGetPolylinePaint(long instance, long id);

    private native int ndkGetSerialNo(long instance);

    private native long ndkGetSymbolIcon(long instance);

    private native boolean ndkLoadFromBuffer(long instance, float scale, byte[] paletteData);

    private native boolean ndkModifyIconSize(long instance, int iconWidth, int iconHeight, int markWidth, int markHeight);

    private native boolean ndkUpdateLayer(long instance, int mode, float transVal);
}
