/*
 * Draws a triangular heading marker on the map at a geographic point, as a child drawn with a spot
 * label. onDraw switches the camera to perspective, projects the location onto the ground, sizes
 * the marker from meters per pixel at the current zoom, and calls drawArrow before restoring the
 * 2D ortho projection and the matrix. Every instance shares the vertex and color buffers built
 * once in the static block.
 */
package com.sysazo.components.map3.render.mapIcon;

import android.graphics.PointF;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import map.view.scene.quad.BufferUtil;
import app.map.overlay.SpotLabel;
import app.util.GeoUtils;

import com.sysazo.components.common.location.NTGeoLocation;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class HeadingArrowRenderer implements SpotLabel.SpotDrawListener {
    private static final FloatBuffer vertexBuffer;
    private static final ByteBuffer colorBuffer;
    private static float baseSize = 200f;
    private static float maxScale = 200f;
    static {
        // The tip is at the origin and the base is one unit below it, so after the translate in
        // drawArrow the tip sits on the projected location.
        float[] vertices = {0.0f, 0.0f,
                           -0.5f, -1.0f,
                            0.5f, -1.0f};
        vertexBuffer = BufferUtil.toFloatBuffer(vertices);

        byte[] colors = {
                    (byte)0xFF, (byte)0x42, (byte)0x00, (byte)0xE6,
                    (byte)0xFF, (byte)0x52, (byte)0x00, (byte)0x00,
                    (byte)0xFF, (byte)0x52, (byte)0x00, (byte)0x00
        };
        colorBuffer = BufferUtil.toDirectBuffer(colors);
    }

    private final NTGeoLocation location;
    private final int direction;

    public HeadingArrowRenderer(NTGeoLocation location, int direction) {
        this.location = location;
        this.direction = direction;
    }

    private static void drawArrow(GL11 gl, PointF p, float size, float direction) {
        gl.glTranslatef(p.x, p.y, 0);
        gl.glScalef(size, size, 1.0f);
        gl.glRotatef(direction, 0, 0, 1);

        // Straight-alpha blending is used only for this draw; the calls at the end leave GL_ONE /
        // GL_ONE_MINUS_SRC_ALPHA blending, opaque white and disabled client arrays for whatever
        // draws next.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, colorBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 3);

        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    @Override
    public boolean onDraw(GL11 gl, MapRenderData renderData) {
        GLMapCamera camera = renderData.getCamera();

        // The push/pop pair keeps drawArrow's translate, scale and rotate from reaching later
        // drawing.
        gl.glPushMatrix();

        camera.setProjectionPerspective();
        PointF position = camera.worldToGround(location);
        float mp = GeoUtils.metersPerPixel(location, camera.getTileZoomLevel(), camera.getTileSize());
        // This gives a fixed ground length in pixels: at 0.5 m/px it is 400, which is capped to
        // 200; at 4 m/px it is 50.
        float size = baseSize / mp;
        if (size > maxScale) size = maxScale;
        // The heading is relative to the camera's rotation: a heading of 90 with the camera at 30
        // turns the arrow by 60 degrees.
        drawArrow(gl, position, size, direction - camera.getDirection());
        camera.setProjectionOrtho2D();

        gl.glPopMatrix();

        return false;
    }
}
