/*
 * Paints one flat-colored rectangle under an orthographic 2D projection. It spans the full client
 * width, from the bottom edge of the camera's sky rectangle down to the bottom of the client area.
 * The color comes from setColor; before that call, or after reset, the layer draws nothing. The
 * color fields are read and written under the instance lock, so a color set from another thread
 * reaches the next draw as a whole.
 */
package app.map.overlay.fill;

import android.content.Context;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import map.layer.BaseLayer;
import map.state.TouchEvent;
import map.view.scene.quad.BufferUtil;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

/** 空領域の下端から画面下端までを単色で塗りつぶすレイヤー */
public class ScreenFill extends BaseLayer {

    /**
     * Each channel uses -1 to mean "no color set"; if any channel is -1, drawContents returns
     * without drawing.
     */
    private float red;
    private float green;
    private float blue;
    private float alpha;

    public ScreenFill(Context context, MapRenderData renderData) {
        super(renderData);
        reset();
    }

    /**
     * The corners are sent in triangle-strip order (top-left, top-right, bottom-left,
     * bottom-right), so two triangles cover the rectangle. The coordinates are client pixels under
     * the caller's ortho projection.
     */
    private void drawRect(GL11 gl, float l, float t, float r, float b) {
        gl.glColor4f(red, green, blue, alpha);

        FloatBuffer rectBuffer = BufferUtil.toFloatBuffer(new float[]{
                l, t, // top-left
                r, t, // top-right
                l, b, // bottom-left
                r, b // bottom-right
        });
        gl.glVertexPointer(2, GL11.GL_FLOAT, 0, rectBuffer);
        gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData renderData) {
        if (red == -1 || green == -1 || blue == -1 || alpha == -1) {
            return;
        }

        GLMapCamera camera = renderData.getCamera();
        // The ortho projection must be set before drawRect so the coordinates are read as screen
        // pixels. For example, a sky bottom of 300 on an 800-pixel client fills rows 300 to 800.
        camera.setProjectionOrtho2D();

        // 空領域の下端から画面下端までを塗りつぶす
        drawRect(gl, 0, camera.getSkyRect().bottom, camera.getClientWidth(), camera.getClientHeight());
    }

    /**
     * Puts every channel back to -1, so nothing is drawn until the next setColor.
     */
    public synchronized void reset() {
        red = -1;
        green = -1;
        blue = -1;
        alpha = -1;
    }

    public synchronized void setColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    @Override
    public synchronized void onUnload() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void releaseGl(GL11 gl) {
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        return false;
    }
}
