/*
 * Marker that renders a text string into a bitmap: a rounded background first, then an outline
 * stroke, then the filled text. The setters change the paints and mark the texture dirty, so the
 * next draw rebuilds the image with the new look.
 */
package app.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import app.map.pool.BitmapFactoryHelper;

import com.sysazo.components.common.location.NTGeoLocation;

public class TextMarker extends Marker {

    private Paint backgroundPaint;
    private String text;
    private Paint outlinePaint;
    private Paint textPaint;
    private float cornerRadius;
    private float outlineWidth;

    /**
     * Sizes scale with screen density; at density 2.0 the text is 24 px, the outline and padding 4
     * px and the corner radius 6 px. Outline and background start fully transparent.
     */
    public TextMarker(Context context, NTGeoLocation location, String text) {
        super(context, location);
        this.text = text;
        float density = context.getResources().getDisplayMetrics().density;
        this.textPaint = new Paint();
        this.textPaint.setColor(0xff000000);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(density * 12);
        // The outline starts as a copy of the text paint, so size and antialiasing match, then
        // switches to stroke style.
        this.outlinePaint = new Paint(this.textPaint);
        this.outlinePaint.setColor(0x00000000);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeWidth(2 * density);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(0x00000000);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.outlineWidth = 2 * density;
        this.cornerRadius = 3 * density;
    }

    @Override
    protected Bitmap createBitmap(Context context) {
        // Null or empty text yields no bitmap, so the marker draws nothing and getHeight returns
        // 0.
        if (TextUtils.isEmpty(this.text)) {
            return null;
        }

        // Measurement uses the outline paint, whose text size setTextSize keeps equal to the text
        // paint's.
        Paint.FontMetrics fontMetrics = this.outlinePaint.getFontMetrics();
        float drawTextY = Math.abs(fontMetrics.ascent);
        int textWidth = (int) this.outlinePaint.measureText(this.text);
        // Height is the font's full line height plus the rounded outline padding on both sides,
        // minus textPaint's rounded bottom metric, which trims the space below the baseline.
        int textHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top) +
                (int) (2 * this.outlineWidth + 0.5f) - (int) (this.textPaint.getFontMetrics().bottom + 0.5f);

        // Width adds the outline padding on both sides; 50 px of text with a 4 px outline gives 58
        // before makeEven is applied.
        int width = BitmapFactoryHelper.makeEven(textWidth + (int) (2 * outlineWidth + 0.5f));
        int height = BitmapFactoryHelper.makeEven(textHeight);
        Bitmap bitmap = Bitmap.createBitmap(width, height, BitmapFactoryHelper.BITMAP_CONFIG);

        Canvas canvas = new Canvas(bitmap);
        RectF bgRect = new RectF(0,0,width, height);
        canvas.drawRoundRect(bgRect,this.cornerRadius,this.cornerRadius,this.backgroundPaint);
        // Both passes start at the outline inset, with the baseline one ascent below the top
        // padding. The fill is drawn second, so it lies over the stroke.
        canvas.drawText(this.text, this.outlineWidth, this.outlineWidth + drawTextY, this.outlinePaint);
        canvas.drawText(this.text, this.outlineWidth, this.outlineWidth + drawTextY, this.textPaint);
        return bitmap;
    }

    public void setBackgroundColor(int i) {
        this.backgroundPaint.setColor(i);
        markTextureDirty();
    }

    public void setTextColors(int textColor, int textOutlineColor) {
        this.textPaint.setColor(textColor);
        this.outlinePaint.setColor(textOutlineColor);
        markTextureDirty();
    }

    /**
     * Both paints get the size, so measuring and drawing agree.
     */
    public void setTextSize(float size) {
        this.textPaint.setTextSize(size);
        this.outlinePaint.setTextSize(size);
        markTextureDirty();
    }
}
