/*
 * Draws a heading arrow as a lettering element. draw projects the stored location onto the ground
 * under a perspective projection and derives a scale from meters per pixel at the camera's tile
 * zoom. drawArrow then transforms the modelview matrix and draws one colored triangle. The 2D
 * ortho projection is set again and the matrix popped afterwards, which matches the ortho state
 * that MapSpotLayer sets before it draws labels.
 */
package app.map.overlay.lettering;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfoModifier;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import map.view.scene.quad.BufferUtil;
import app.util.GeoUtils;

public class DirectionMarker extends LetteringElement {

    /**
     * Three 2D vertices, one for each color row in arrowColors, drawn as a single triangle.
     */
    private static final FloatBuffer arrowVertices = BufferUtil.toFloatBuffer(new float[]{
            0f, 0f, -0.5f, -1f, 0.5f, -1f, // arrow body
    });

    private static final ByteBuffer arrowColors = BufferUtil.toDirectBuffer(new byte[]{
            (byte) 0xFF, (byte) 0x42, (byte) 0x00, (byte) 0xE6, // gradient arrow body
            (byte) 0xFF, (byte) 0x52, (byte) 0x00, (byte) 0x00, // gradient arrow body
            (byte) 0xFF, (byte) 0x52, (byte) 0x00, (byte) 0x00, // gradient arrow body
    });

    private final NTGeoLocation location;
    private final int heading;

    /**
     * コンストラクタ.
     */
    public DirectionMarker(NTGeoLocation position, int heading) {
        this.location = position;
        this.heading = heading;
    }

    /**
     * Depends on the caller's glPushMatrix, because the translate, scale and rotate calls pile up
     * on the current matrix. Rotation is about Z after scaling, so the arrow turns in place around
     * origin.
     */
    private void drawArrow(GL11 gl, PointF origin, float baseScale, float direction) {
        gl.glTranslatef(origin.x, origin.y, 0f);
        gl.glScalef(baseScale, baseScale, 1f);

        gl.glRotatef(direction, 0f, 0f, 1f);

        gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL11.GL_COLOR_ARRAY);

        gl.glVertexPointer(2, GL11.GL_FLOAT, 0, arrowVertices);
        gl.glColorPointer(4, GL11.GL_UNSIGNED_BYTE, 0, arrowColors);

        gl.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 3);

        gl.glDisableClientState(GL11.GL_COLOR_ARRAY);
        // With the color array switched off, resets the current color to opaque white so later
        // draws that use the current color start from a known value.
        gl.glColor4f(1f, 1f, 1f, 1f);
        gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
    }

    @Override
    protected void draw(GL11 gl, MapRenderData renderData,
                        NTMapSpotLetteringStyleInfoModifier modifier) {
        GLMapCamera camera = renderData.getCamera();

        gl.glPushMatrix();

        camera.setProjectionPerspective();
        PointF pos = camera.worldToGround(location);

        float length = GeoUtils.metersPerPixel(location, camera.getTileZoomLevel(),
                camera.getTileSize());
        // Scale is 200 divided by meters per pixel, capped at 200. At 4 m/px it is 50; at 0.5 m/px
        // it would be 400 and is clamped to 200.
        float baseScale = 200f / length;
        if (baseScale > 200f) {
            baseScale = 200f;
        }
        baseScale *= getScale();
        if (modifier != null) {
            baseScale *= modifier.getScale();
        }
        // The heading is taken relative to the camera direction so the arrow keeps its bearing
        // when the map turns. For example, heading 90 with the camera at 30 rotates the arrow 60
        // degrees.
        drawArrow(gl, pos, baseScale, heading - camera.getDirection());

        camera.setProjectionOrtho2D();

        gl.glPopMatrix();
    }
}
