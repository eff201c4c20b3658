/*
 * Builds marker bitmaps in code. tint blends the pixels of an existing bitmap toward one color,
 * and createPin paints a map pin from triangles and circles scaled by a size factor. Both return a
 * new bitmap in BitmapFactoryHelper.BITMAP_CONFIG and share no state, so they can be called in any
 * order.
 */
package app.map.overlay.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import app.map.pool.BitmapFactoryHelper;

public class IconFactory {

    /**
     * Each pixel's RGB is blended toward the tint, weighted by the tint's own alpha, and the pixel
     * keeps its own alpha. Only pixels exactly equal to 0 are skipped. With a tint alpha of 128
     * the weight is about 0.502, so a red of 200 under a tint red of 0 becomes (int)(200 × 0.498)
     * = 99.
     */
    public static Bitmap tint(Bitmap bitmap, int color) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        final int a0 = Color.alpha(color);
        final int r0 = Color.red(color);
        final int g0 = Color.green(color);
        final int b0 = Color.blue(color);
        float alpha = a0 / 255f;
        float beta = 1f - alpha;
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != 0) {
                int base = pixels[i];
                int a1 = Color.alpha(base);
                int r1 = (int) (Color.red(base) * beta + r0 * alpha);
                int g1 = (int) (Color.green(base) * beta + g0 * alpha);
                int b1 = (int) (Color.blue(base) * beta + b0 * alpha);
                pixels[i] = Color.argb(a1, r1, g1, b1);
            }
        }
        return Bitmap.createBitmap(pixels, 0, width, width, height, BitmapFactoryHelper.BITMAP_CONFIG);
    }

    /**
     * The canvas is 28 by 50 units times size. At size 1 the width is 28, which gives triangle
     * corners (5,14), (22,14) and (14,50). The head is a circle of radius 14 centered at (14,14),
     * with an inner circle of radius 13 and a translucent center dot of radius 7.
     */
    public static Bitmap createPin(float size) {
        final Bitmap source = Bitmap.createBitmap(
                (int) (28 * size), (int) (50 * size), BitmapFactoryHelper.BITMAP_CONFIG);

        final Canvas canvas = new Canvas(source);
        canvas.drawColor(Color.TRANSPARENT);
        final Paint paint = new Paint();
        final Point p1 = new Point(source.getWidth() / 5, source.getWidth() / 2);
        final Point p2 = new Point(4 * source.getWidth() / 5, source.getWidth() / 2);
        final Point p3 = new Point(source.getWidth() / 2, source.getHeight());
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xff8c262b);
        Path path0 = new Path();
        path0.moveTo(p1.x, p1.y);
        path0.lineTo(p2.x, p2.y);
        path0.lineTo(p3.x, p3.y);
        path0.close();
        canvas.drawPath(path0, paint);

        paint.setColor(0xffe14035);
        Path path1 = new Path();
        // The inner triangle is inset by 2·size, so the darker triangle drawn first shows around
        // it as a border.
        path1.moveTo(p1.x + 2 * size, p1.y);
        path1.lineTo(p2.x - 2 * size, p2.y);
        path1.lineTo(p3.x, p3.y - 2 * size);
        path1.close();
        canvas.drawPath(path1, paint);
        paint.setColor(0xff8c262b);
        canvas.drawCircle(source.getWidth() / 2, source.getWidth() / 2, source.getWidth() / 2, paint);
        paint.setColor(0xffe14035);
        canvas.drawCircle(source.getWidth() / 2, source.getWidth() / 2,
                source.getWidth() / 2 - (1f * size), paint);
        paint.setColor(0xaaededed);
        canvas.drawCircle(source.getWidth() / 2, source.getWidth() / 2,
                source.getWidth() / 4, paint);
        return source;
    }
}
