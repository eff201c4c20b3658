/*
 * Decodes image bytes into a mutable bitmap, scales it to a square of the requested size and wraps
 * the result. create returns null for null or empty data or when decoding or scaling fails, so a
 * non-null instance always holds an image.
 */
package com.sysazo.components.map3.options.access.loader.common.value.satellite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.map.pool.BitmapFactoryHelper;

public class NTMapSatelliteMainInfo {

    private final Bitmap mSatteliteImage;

    /**
     * コンストラクタ.
     * @param image 衛星のビットマップ画像
     */
    private NTMapSatelliteMainInfo(final Bitmap image) {
        mSatteliteImage = image;
    }

    /**
     * 衛星データを作成する.
     * @param data 衛星データ
     */
    public static NTMapSatelliteMainInfo create(byte[] data, int imageSize) {
        if (data == null || data.length == 0) {
            return null;
        }

        Bitmap image = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        options.inPreferredConfig = BitmapFactoryHelper.BITMAP_CONFIG;
        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Both dimensions take imageSize, so a 512 by 256 decode with imageSize 256 becomes
            // 256 by 256 without keeping the aspect ratio; filtering is on.
            image = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, true);
            bitmap.recycle();
        } catch (Exception e) {
            // 変換に失敗した場合は下の null チェックで扱う.
        }

        if (image == null) {
            return null;
        }

        return new NTMapSatelliteMainInfo(image);
    }

    /**
     * 衛星画像を取得する.
     * @return 衛星画像
     */
    public Bitmap getSatelliteImage() {
        return mSatteliteImage;
    }
}
