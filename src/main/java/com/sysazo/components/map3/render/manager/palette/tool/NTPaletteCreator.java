/*
 * Builds a drawable palette from a zipped palette archive. The palette entry is read under the
 * newer name, or under the older one if the newer is absent. Its bytes go to NTNvPalette together
 * with an optional map of textures decoded from every other entry. Texture loading walks the whole
 * archive and keeps only entries that decode as bitmaps, keyed by entry name. A separate static
 * call removes the stored palette data through NTPaletteProvider.
 */
package com.sysazo.components.map3.render.manager.palette.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util.ZipUtils;

import com.sysazo.components.map3.options.access.loader.online.palette.database.NTPaletteProvider;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;

import java.util.HashMap;
import java.util.Map;

/**
 * パレット(zip)から描画用のパレットを生成するクラス.
 */
public class NTPaletteCreator {

    /** パレットのエントリ名(新形式、旧形式) */
    private static final String ENTRY_PALETTE_V5_BIN_NAME = "PALETTE.bin";
    private static final String ENTRY_PALETTE_T_NAME = "PALETTE_T";

    /**
     * Only static methods are offered, so no instance is ever created.
     */
    private NTPaletteCreator() {
    }

    /**
     * パレットのzipデータから、テクスチャ画像を含むパレットを生成します.
     *
     * @param density 画面密度
     * @param zipData パレットのzipデータ
     * @return パレット(生成できない場合はnull)
     */
    public static INTNvPalette loadFromZipData(final float density, final byte[] zipData) {
        // Loads textures as well; use the three-argument form to skip image decoding.
        return loadFromZipData(density, zipData, true);
    }

    /**
     * パレットのzipデータからパレットを生成します.
     *
     * @param density      画面密度
     * @param zipData      パレットのzipデータ
     * @param isLoadImage  パレットエントリ以外の画像エントリをテクスチャとして読み込むかどうか
     * @return パレット(生成できない場合はnull)
     */
    public static INTNvPalette loadFromZipData(final float density, final byte[] zipData, final boolean isLoadImage) {
        // A missing archive yields null rather than an exception.
        if (zipData == null) {
            return null;
        }
        // The newer entry name is tried first, so an archive holding both entries uses PALETTE.bin
        // and ignores PALETTE_T.
        byte[] paletteData = ZipUtils.readEntry(zipData, ENTRY_PALETTE_V5_BIN_NAME);
        if (paletteData == null) {
            paletteData = ZipUtils.readEntry(zipData, ENTRY_PALETTE_T_NAME);
        }
        // Null is returned when neither entry is present, before any texture is decoded.
        if (paletteData == null) {
            return null;
        }
        // With isLoadImage false no bitmaps are decoded and a null map is passed on.
        final Map<String, Bitmap> textureMap = isLoadImage ? createTextureMap(zipData) : null;
        return NTNvPalette.loadFromBuffer(density, paletteData, null, null, textureMap);
    }

    /**
     * zipの画像エントリからテクスチャを生成します. キーはエントリ名です.
     *
     * @param zipData パレットのzipデータ
     * @return テクスチャ(画像エントリが無い場合は空)
     */
    private static Map<String, Bitmap> createTextureMap(final byte[] zipData) {
        final Map<String, Bitmap> textureMap = new HashMap<>();
        ZipUtils.forEachPart(zipData, new ZipUtils.ZipPartListener() {
            @Override
            public boolean onPartCompletion(String name, byte[] data) {
                // Both palette entries are excluded so palette data is never decoded as a texture;
                // entries with null data are skipped as well.
                if (ENTRY_PALETTE_V5_BIN_NAME.equals(name) || ENTRY_PALETTE_T_NAME.equals(name) || data == null) {
                    return true;
                }
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_8888 keeps an alpha channel at four bytes per pixel.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // decodeByteArray gives null for bytes it cannot decode, so non-image entries are
                // simply left out of the map.
                if (bitmap != null) {
                    textureMap.put(name, bitmap);
                }
                return true;
            }
        });
        return textureMap;
    }

    /**
     * 保存されているパレットデータを削除します.
     *
     * @param context コンテキスト
     */
    public static void deletePalette(final Context context) {
        final NTPaletteProvider provider = new NTPaletteProvider(context);
        provider.deleteAllMainData();
        // The provider is created only for this call, so it is destroyed right after the delete.
        provider.destroy();
    }
}
