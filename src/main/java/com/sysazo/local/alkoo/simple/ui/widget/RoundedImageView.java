/*
 * Image view that draws its picture clipped to the shape of a mask drawable, using two offscreen
 * layers and an SRC_ATOP transfer mode. onSizeChanged keeps the view-sized rectangles that onDraw
 * uses for both the layers and the mask, so drawing relies on a size having been set first.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.sysazo.local.alkoo.simple.R;

public class RoundedImageView extends AppCompatImageView {

    Drawable maskDrawable;
    /**
     * paint composites the outer layer as it is, while maskPaint's SRC_ATOP keeps image pixels
     * only where the mask below has already been drawn.
     */
    Paint paint, maskPaint;
    Rect bounds;
    RectF boundsF;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        paint = new Paint();
        maskDrawable = loadDrawable(R.drawable.mask_round_square, context.getTheme());
    }

    private Drawable loadDrawable(int resId, Resources.Theme theme) {
        // The overload that takes a theme exists only from API 21; older devices use the one
        // without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getResources().getDrawable(resId, theme);
        } else {
            return getResources().getDrawable(resId);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw the mask first, then the image on top of it so only the masked area stays visible
        int sc = canvas.saveLayer(boundsF, paint, Canvas.ALL_SAVE_FLAG);
        maskDrawable.setBounds(bounds);
        maskDrawable.draw(canvas);
        canvas.saveLayer(boundsF, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // Restoring to the first save count pops both layers: the image layer merges onto the
        // mask, then the result merges onto the canvas.
        canvas.restoreToCount(sc);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        bounds = new Rect(0, 0, w, h);
        boundsF = new RectF(bounds);
    }
}
