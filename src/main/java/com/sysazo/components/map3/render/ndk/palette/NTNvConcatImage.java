/*
 * Loads a sprite sheet bitmap from a file or from bytes and draws single icons out of it. The grid
 * shape comes from an NTNvPLIcon. Each cell's size is the bitmap size divided by the column and
 * row counts and is fixed at construction. draw cuts one cell as the source rectangle and scales
 * it into a rectangle centered on the target point, optionally rotated. destroy recycles the
 * bitmap and nulls it, after which draw returns false and getBitmap returns null.
 */
package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * シンボルテクスチャ画像、あるいはマークテクスチャ画像が格納された画像を意味する。
 */
public class NTNvConcatImage {

    /** ICONの並び情報 */
    private final NTNvPLIcon mPLIcon;
    /** シンボルアイコン画像 */
    private Bitmap mBitmap;
    /** シンボルアイコン画像上での、ICON１つ分の幅。 */
    private final int mOneWidth;
    /** シンボルアイコン画像上での、ICON１つ分の高さ。 */
    private int mOneHeight;

    /**
     * @param filename シンボルファイル名
     * @param plicon   ICONクラス
     */
    public NTNvConcatImage(final String filename, final NTNvPLIcon plicon) {
        FileInputStream in = null;
        mPLIcon = plicon;
        try {
            in = new FileInputStream(new File(filename));
        } catch (final FileNotFoundException e) {
        }

        // ARGB_8888 keeps full alpha and color for every icon pixel.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        mBitmap = BitmapFactory.decodeStream(in, new Rect(), options);
        if (in != null) {
            try {
                in.close();
            } catch (final IOException e) {
                // 読み込み済みの画像には影響しない
            }
        }
        // Integer division fixes the cell size: a 100 x 64 bitmap with 3 x 2 icons gives 33 x 32
        // cells.
        mOneWidth = mBitmap.getWidth() / mPLIcon.getXNum();
        mOneHeight = mBitmap.getHeight() / mPLIcon.getYNum();
    }

    /**
     * インスタンス破棄処理
     */
    public void destroy() {

        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }

    /**
     * 指定した位置のICONを、サイズ・回転角を指定してCanvasに描画する
     *
     * @param canvas Canvas
     * @param x      列番号
     * @param y      行番号
     * @param xPos   描画先の中心x座標
     * @param yPos   描画先の中心y座標
     * @param width  描画幅
     * @param height 描画高さ
     * @param degree 回転角
     * @return true:成功/false:失敗
     */
    public boolean draw(final Canvas canvas, final int x, final int y, final float xPos,
                        final float yPos, final float width, final float height, final int degree) {

        // 読み込んだ画像データが無い場合は即時リターン
        if (mBitmap == null) {
            return false;
        }

        // 描写要求を実行する
        // パラメータ不正の場合は何もしない
        if (mPLIcon == null || x >= mPLIcon.getXNum() || y >= mPLIcon.getYNum()) {
            return false;
        }

        // For column 2, row 1 and 32 x 32 cells, the source runs from (64, 32) to (96, 64). With
        // xPos 100, yPos 50 and a 40 x 20 size, the destination spans (80, 40) to (120, 60).
        final int left = x * mOneWidth;
        final int top = y * mOneHeight;
        final Rect src = new Rect(left, top, left + mOneWidth, top + mOneHeight);
        final float dstLeft = xPos - width / 2;
        final float dstTop = yPos - height / 2;
        final RectF dst = new RectF(dstLeft, dstTop, dstLeft + width, dstTop + height);
        // 回転角が0なら、単純に書き込み
        if (degree == 0) {
            canvas.drawBitmap(mBitmap, src, dst, null);
        } else { // 回転
            final float pivotX = xPos;
            final float pivotY = yPos;
            // save and restore keep the rotation from affecting later drawing on the canvas. The
            // angle is negated because Canvas.rotate turns clockwise for positive degrees, so a
            // positive degree here turns the icon counterclockwise around the target center.
            canvas.save();
            canvas.rotate(-degree, pivotX, pivotY);
            canvas.drawBitmap(mBitmap, src, dst, null);
            canvas.restore();
        }
        return true;
    }

    /**
     * @return ビットマップ
     */
    public Bitmap getBitmap() {

        return mBitmap;
    }

    /**
     * @return 画像全体の高さ
     */
    public int getImageHeigth() {
        return getOneHeight() * getYNum();
    }

    /**
     * @return 画像全体の幅
     */
    public int getImageWidth() {
        // The width is rebuilt from cell width times column count, so it can be smaller than the
        // bitmap: 33 * 3 = 99 for a 100-pixel-wide sheet.
        return getOneWidth() * getXNum();
    }

    /**
     * 1つのICONの高さ取得
     *
     * @return ICONの高さ
     */
    public int getOneHeight() {

        return mOneHeight;
    }

    /**
     * 1つのICONの幅取得
     *
     * @return ICONの幅
     */
    public int getOneWidth() {

        return mOneWidth;
    }

    /**
     * @return 横に並んでいるICONの個数
     */
    public int getXNum() {

        return mPLIcon.getXNum();
    }

    /**
     * @return 縦に並んでいるICONの個数
     */
    public int getYNum() {

        return mPLIcon.getYNum();
    }

    /**
     * @param data   シンボルファイルデータ
     * @param plicon ICONクラス
     */
    public NTNvConcatImage(final byte[] data, final NTNvPLIcon plicon) {
        mPLIcon = plicon;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        mOneWidth = mBitmap.getWidth() / mPLIcon.getXNum();
        mOneHeight = mBitmap.getHeight() / mPLIcon.getYNum();
    }
}
