/*
 * Draws a ring icon whose sweep gradient fades from transparent to opaque blue around the circle,
 * scaled by the given factor.
 */
package app.map.overlay.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;

import app.map.pool.BitmapFactoryHelper;

public class RingIconFactory {

    public static Bitmap createRing(float src) {
        final int size = (int) (128f * src);
        final Bitmap source = Bitmap.createBitmap(size, size, BitmapFactoryHelper.BITMAP_CONFIG);
        final Canvas canvas = new Canvas(source);

        // 各種パートの設定
        final Paint paint = new Paint();
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f * src);
        paint.setAntiAlias(true);
        paint.setShader(new SweepGradient(source.getWidth() / 2, source.getWidth() / 2,
                new int[]{0x004444ff, 0xff4444ff, 0xff3333ff}, new float[]{0f, 0.75f, 1f}));
        // Rotating 270 degrees about the center moves the gradient's start from the right side to
        // the top. At factor 1 the bitmap is 128 pixels, the ring radius is 32 and the stroke is
        // 8.
        canvas.rotate(270, source.getWidth() / 2, source.getWidth() / 2);
        canvas.drawCircle(source.getWidth() / 2, source.getWidth() / 2, source.getWidth() / 2 / 2,
                paint);
        return source;
    }
}
