/*
 * Draws a filled circle with a radius in meters around a geographic center, plus an optional
 * outline. It scales one shared unit-circle triangle fan each frame. Setters change center,
 * radius, colors and line width under the object lock; geometry setters also recompute the
 * bounding rect used for culling; every setter calls update so the owning layer redraws. Each
 * instance owns its per-vertex color buffer, while the vertex buffer is static and shared.
 */
package app.map.figure;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import app.util.GeoUtils;
import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import map.view.scene.quad.BufferUtil;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class CircleFigure extends Figure
{
    private static final int CENTER_COLOR;
    private static final int OUTSIDE_COLOR;

    /**
     * The fan has SEGMENTS + 2 vertices: the center, plus SEGMENTS + 1 rim points.
     */
    private static final int SEGMENTS = 128;
    private static FloatBuffer circleBuffer;
    static
    {
        // The center starts at alpha 64 and the rim at alpha 255, so the fan shades from a
        // translucent middle to an opaque edge.
        CENTER_COLOR = Color.argb(64, 255, 0, 64);
        OUTSIDE_COLOR = Color.argb(255, 255, 0, 64);

        // 中心点と円周上の頂点 (三角形ファン用の単位円)
        final float[] circle = new float[4 + 2 * SEGMENTS];
        circle[0] = 0;
        circle[1] = 0;

        // The loop runs to i == SEGMENTS inclusive, so the last rim vertex repeats the first,
        // angle 2π equal to angle 0, and closes the fan. With 128 segments that fills all 4 + 256
        // = 260 floats, or 130 vertices.
        for (int i = 0; i <= SEGMENTS; i++)
        {
            double angle = 2 * Math.PI * i / SEGMENTS;
            // x takes the sine and y the cosine, so vertex 1 sits at (0, 1).
            circle[2 + i * 2 + 0] = (float) Math.sin(angle);
            circle[2 + i * 2 + 1] = (float) Math.cos(angle);
        }

        circleBuffer = BufferUtil.toFloatBuffer(circle);
    }

    private ByteBuffer colorBuffer;
    private float lineWidth = 0;
    private float scale = 1;

    private float[] lineColor = new float[] { 1, 0, 0, 1 };

    private NTGeoLocation center;
    private float radius;

    private NTGeoRect boundingRect;

    public CircleFigure(Context context)
    {
        this(context, true);
    }

    public CircleFigure(Context context, boolean isMapNoteOverlay)
    {
        super(context, isMapNoteOverlay);
        center = new NTGeoLocation();
        radius = 0;
        // Four RGBA bytes per vertex, 130 × 4 = 520 bytes, matching the vertex count. Colors are
        // written with absolute puts so the position stays at 0 for glColorPointer.
        colorBuffer = ByteBuffer.allocateDirect((SEGMENTS + 2) * 4);
        writeCenterColor(CENTER_COLOR);
        writeOutlineColors(OUTSIDE_COLOR);
        updateBoundingRect();
    }

    @Override
    void destroy()
    {
    }

    @Override
    void dispose(GL11 gl)
    {
    }

    synchronized private void writeCenterColor(int c)
    {
        colorBuffer.put(0, (byte) Color.red(c));
        colorBuffer.put(1, (byte) Color.green(c));
        colorBuffer.put(2, (byte) Color.blue(c));
        colorBuffer.put(3, (byte) Color.alpha(c));
    }

    synchronized private void writeOutlineColors(int c)
    {
        for (int i = 0; i <= SEGMENTS; i++)
        {
            // Rim vertex i is vertex n = i + 1, because vertex 0 is the center; for example, i =
            // 128 writes bytes 516..519, the last four of the buffer.
            int n = i + 1;
            colorBuffer.put(4 * n + 0, (byte) Color.red(c));
            colorBuffer.put(4 * n + 1, (byte) Color.green(c));
            colorBuffer.put(4 * n + 2, (byte) Color.blue(c));
            colorBuffer.put(4 * n + 3, (byte) Color.alpha(c));
        }
    }

    @Override
    public void onUnload()
    {
        // NOP
    }

    private void updateBoundingRect()
    {
        // Recomputed whenever center or radius changes, so isInGeoRect never sees a stale extent.
        boundingRect = GeoUtils.rectAround(center, radius);
    }

    synchronized public void setCenterColor(int c)
    {
        // Both the center and the rim get the same color, replacing the constructor's
        // translucent-to-opaque gradient with a uniform fill.
        writeCenterColor(c);
        writeOutlineColors(c);
        update();
    }

    synchronized public void setCenter(NTGeoLocation center)
    {
        // A null center is ignored; otherwise its value is taken into the figure's own location
        // object.
        if (center == null)
            return;
        this.center.set(center);
        updateBoundingRect();
        update();
    }

    synchronized public void setLineColor(int lineColor)
    {
        this.lineColor[0] = Color.red(lineColor) / 255f;
        this.lineColor[1] = Color.green(lineColor) / 255f;
        this.lineColor[2] = Color.blue(lineColor) / 255f;
        this.lineColor[3] = Color.alpha(lineColor) / 255f;
        update();
    }

    synchronized public void setLineWidth(float lineWidth)
    {
        this.lineWidth = lineWidth;
        update();
    }

    synchronized public void setRadius(float radius)
    {
        this.radius = radius;
        updateBoundingRect();
        update();
    }

    @Override
    boolean isInGeoRect(NTGeoRect geoRect)
    {
        // boundingRect is set in the constructor and by every geometry setter, so it is never null
        // here.
        return boundingRect.intersects(geoRect);
    }

    @Override
    synchronized protected void onRender(GL11 gl, MapRenderData data)
    {
        GLMapCamera camera = data.getCamera();
        // Switches to perspective projection first; the matrix push is popped at the end so the
        // translate and scale stay local to this figure.
        camera.setProjectionPerspective();
        gl.glPushMatrix();

        PointF pos = camera.worldToGround(center);
        // Converts meters to ground units: for example, a 100 m radius at 2 m per pixel gives dpp
        // = 50, so the unit circle is scaled to 50.
        float mpp = GeoUtils.metersPerPixel(center, camera.getTileZoomLevel(), camera.getTileSize());
        float dpp = radius / mpp;
        float scale = dpp * this.scale;
        gl.glTranslatef(pos.x, pos.y, 0);
        gl.glScalef(scale, scale, 1);
       
        // Uses straight alpha blending, because the byte colors are not premultiplied; it is reset
        // to GL_ONE at the end.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL11.GL_COLOR_ARRAY);
        
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, circleBuffer);
        gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, colorBuffer);
        // Draws all 130 vertices: the center plus the closed rim.
        gl.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, SEGMENTS + 2);
        // The color array is switched off so the outline uses the single color set by glColor4f.
        gl.glDisableClientState(GL11.GL_COLOR_ARRAY);

        if (lineWidth > 0)
        {
            gl.glLineWidth(lineWidth);
            gl.glColor4f(lineColor[0], lineColor[1], lineColor[2], lineColor[3]);
            // Starts at vertex 2 and takes 128 vertices, ending at 129, which repeats vertex 1's
            // position, so the loop still covers the whole rim.
            gl.glDrawArrays(GL11.GL_LINE_LOOP, 2, SEGMENTS);
        }
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Resets the current color to white so the outline color does not carry into later draws.
        gl.glColor4f(1, 1, 1, 1);
        gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
        gl.glPopMatrix();
    }
}
