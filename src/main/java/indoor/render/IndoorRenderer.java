/*
 * Draws indoor maps as a map layer. drawContents stores the GL context and camera and clears
 * visibleRegion. It then asks the native indoor renderer either for parts, which call back into
 * this class through NTNvCanvas for symbols, one-way arrows and text, or for shapes only. Symbol
 * and arrow callbacks add a centered rectangle to visibleRegion and skip drawing when addRectF
 * returns false. Text is painted with palette paints onto a reusable bitmap, uploaded to one
 * shared TextureQuad and drawn at an origin-adjusted point. setFontPaint must run before any text
 * is drawn, and setSymbol before symbols appear.
 */
package indoor.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import map.layer.BaseLayer;
import app.map.pool.TextureQuad;
import app.map.pool.TextureSprite;
import app.util.RectList;

import map.state.TouchEvent;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.gl.indoor.NTNvIndoorRenderer;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteAnnotationPaint;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteMatPaint;

import javax.microedition.khronos.opengles.GL11;

public class IndoorRenderer extends BaseLayer implements NTNvCanvas.INTNvSymbolCanvas, NTNvCanvas.INTNvTextCanvas, NTNvCanvas.INTNvOneWayCanvas {

    private final NTNvIndoorRenderer indoorRenderer;
    private final NTNvCanvas nvCanvas;
    /**
     * gl and viewState are captured in drawContents so the canvas callbacks reached from drawParts
     * can use them.
     */
    private GL11 gl;
    private GLMapCamera viewState;
    /**
     * False selects drawShape, which receives no canvas, so no callback here is used.
     */
    private boolean drawParts = false;
    /**
     * One texture for every label: created once, then its image is replaced for each later text.
     */
    private TextureQuad textLabel;
    private TextureSprite sprite;
    /**
     * canvas always wraps the current bitmap; resizeBitmap replaces both together.
     */
    private Canvas canvas;
    private Bitmap bitmap;
    private NTNvPaletteAnnotationPaint annotationPaint;
    private NTNvPaletteMatPaint matPaint;
    /**
     * Rectangles reserved by symbols and arrows in the current frame; cleared at the start of
     * drawContents.
     */
    private final RectList visibleRegion;

    public IndoorRenderer(INTNvMeshLoader provider, MapRenderData renderData) {
        super(renderData);

        indoorRenderer = new NTNvIndoorRenderer(provider);
        nvCanvas = new NTNvCanvas();
        // Registers this layer as all three canvas targets, so parts drawing routes symbols, text
        // and arrows here.
        nvCanvas.setSymbolCanvas(this);
        nvCanvas.setTextCanvas(this);
        nvCanvas.setOneWayCanvas(this);

        visibleRegion = new RectList(256);     
    }

    /**
     * Example: width 40, height 20 at (100,100) gives (80,90) for origin 5 and (60,80) for origin
     * 9; origin 1 or any value outside 1..9 leaves the point unchanged. Halves use integer
     * division, so width 41 shifts by 20.
     */
    private static PointF applyOrigin(int width, int height, float x, float y, int origin) {
        PointF point = new PointF(x, y);

        // Origins 1..9 form a 3x3 grid: rows top/middle/bottom, columns left/center/right.
        switch (origin) {
            case 4:
            case 5:
            case 6:
                point.y -= height / 2;
                break;
            case 7:
            case 8:
            case 9:
                point.y -= height;
                break;
        }

        switch (origin) {
            case 2:
            case 5:
            case 8:
                point.x -= width / 2;
                break;
            case 3:
            case 6:
            case 9:
                point.x -= width;
                break;
        }

        return point;
    }

    private void resizeBitmap(int width, int height) {
        // Reuse the bitmap if it is large enough, otherwise reallocate it.
        if (bitmap != null) {
            // Strict comparison: a 100x50 bitmap asked for 100x40 is reallocated. A reused bitmap
            // keeps its larger size and is erased to transparent before repainting.
            if (width < bitmap.getWidth() && height < bitmap.getHeight()) {
                bitmap.eraseColor(Color.argb(0, 0, 0, 0));
            } else {
                // Frees the old pixels before a new bitmap and canvas are made below.
                bitmap.recycle();
                bitmap = null;
            }
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }

    @Override
    public boolean drawOneWay(int spriteId, int symbolId, float x, float y, float width, float height, int direction) {
        // Returns false only when no sprite has been set; once a sprite exists it returns true
        // even if drawing is skipped.
        if (sprite == null) {
            return false;
        }

        // Determine exclude region.
        float widthHalf  = sprite.getViewWidth()  / 2.0f;
        float heightHalf = sprite.getViewHeight() / 2.0f;
        RectF rect = new RectF(x - widthHalf, y - heightHalf, x + widthHalf, y + heightHalf);
        // A false result skips the draw but still reports success.
        if (!visibleRegion.addRectF(rect)) {
            return true;
        }

        sprite.draw(gl, viewState, spriteId, symbolId, x, y, width, height, direction);
        return true;
    }

    @Override
    public boolean drawSymbol(int spriteId, int symbolId, float x, float y, float width, float height) {
        // Same reservation logic as drawOneWay, without a direction.
        if (sprite == null) {
            return false;
        }

        // Determine exclude region.
        float widthHalf  = sprite.getViewWidth()  / 2.0f;
        float heightHalf = sprite.getViewHeight() / 2.0f;
        RectF rect = new RectF(x - widthHalf, y - heightHalf, x + widthHalf, y + heightHalf);
        if (!visibleRegion.addRectF(rect)) {
            return true;
        }

        sprite.draw(gl, viewState, spriteId, symbolId, x, y, width, height);
        return true;
    }

    @Override
    public boolean drawText(String text, float x, float y, int angle) {
        // Label size is the truncated text size plus padding on each side; width 57.8 with padding
        // 4 gives 65.
        int padding    = matPaint.getPadding();
        float width    = annotationPaint.getDrawWidth(text);
        float height   = annotationPaint.getDrawHeight(text);
        int bitmapWidth  = (int)width  + padding * 2;
        int bitmapHeight = (int)height + padding * 2;

        // Determine origin.
        PointF point = applyOrigin(bitmapWidth, bitmapHeight, x, y, annotationPaint.getOrigin());

        // Apply offset.
        PointF offset = annotationPaint.getOffset();
        point.offset(offset.x, offset.y);

        // Create label texture and draw text.
        resizeBitmap(bitmapWidth, bitmapHeight);
        // The mat fills the whole label, then the text is drawn inset by the padding.
        matPaint.draw(canvas, 0, 0, bitmapWidth, bitmapHeight);
        annotationPaint.drawText(canvas, text, padding, padding);

        if (textLabel == null) {
            textLabel = new TextureQuad(gl, bitmap);
        } else {
            textLabel.updateSubImage(gl, bitmap);
            textLabel.resetBuffers();
        }

        // draw text.
        if (angle == 0) {
            textLabel.draw(gl, viewState, point.x, point.y);
        } else {
            // Example: camera 30 plus angle 100 gives 130, inside 90..270, so it becomes 310.
            // Math.abs covers negative remainders: -150 becomes 30.
            float direction = (viewState.getDirection() + (float)angle) % 360;
            if (90 <= Math.abs(direction) && 270 >= Math.abs(direction)) {
                direction += 180;
            }
            textLabel.drawAt(gl, viewState, x, y, direction);
        }

        return true;
    }

    @Override
    public boolean drawCityText(String text, float x, float y, int angle, float size, boolean shadow) {
        // City text is not handled here.
        return false;
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        return false;
    }

    @Override
    protected void drawContents(GL11 gl, MapRenderData renderData) {
        this.gl = gl;

        viewState = renderData.getCamera();

        // Cleared before drawing so the previous frame's reservations do not suppress this frame's
        // symbols.
        visibleRegion.clear();
        if (drawParts) {
            indoorRenderer.drawParts(gl, viewState, nvCanvas);
        } else {
            indoorRenderer.drawShape(gl, viewState);
        }
    }

    /**
     * Get the current floor.<br>
     */
    public NTFloorData getFloor() {
        NTFloorData floor = indoorRenderer.getFloor();
        // Never returns null; an empty NTFloorData stands for no floor.
        return (floor != null) ? floor : new NTFloorData();
    }

    /**
     * Search floors from the specified position.<br>
     */
    public NTFloorData[] pickFloors(NTGeoLocation location, int floorId) {
        return indoorRenderer.pickFloorArray(location, floorId);
    }

    /**
     * Set a palette.
     */
    public void setPalette(INTNvPalette palette) {
        // Null is ignored and the previous palette stays.
        if (palette == null) {
            return;
        }
        indoorRenderer.setPalette(palette);
    }
    
    public void setDrawParts(boolean drawParts) {
        this.drawParts = drawParts; 
    }
    
    public void setSymbol(TextureSprite sprite) {
        this.sprite = sprite;
    }

    @Override
    public void onDestroy() {
        // Releases the native renderer and canvas; the label bitmap and texture are left as they
        // are.
        indoorRenderer.destroy();
        nvCanvas.destroy();
    }

    @Override
    public void onUnload() {
        // Dropping the texture makes the next drawText create a new TextureQuad with the current
        // gl; the bitmap is kept.
        textLabel = null;
    }

    @Override
    public void releaseGl(GL11 gl) {
    }

    @Override
    public boolean setFontPaint(long annotationHandle, long matHandle) {
        // Both paints are rebuilt from the native handles on each call, and drawText reads both.
        annotationPaint = new NTNvPaletteAnnotationPaint(annotationHandle, 1.f, null);
        matPaint = new NTNvPaletteMatPaint(matHandle);
        return true;
    }

}
