/*
 * Draws a solid-color, axis-aligned rectangle with fixed-function GL, reusing one eight-float
 * vertex buffer whose contents each call overwrites.
 */
package map.view.scene.quad;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

public class QuadRenderer {

    private static final float[] ONES = new float[] {
            1F, 1F,
            1F, 1F,
            1F, 1F,
            1F, 1F
    };

    private final FloatBuffer vertexBuffer = BufferUtil.toFloatBuffer(ONES);

    public void drawQuad(GL11 gl, float left, float top, float right, float bottom, float r, float g, float b, float a) {
        // Absolute puts keep the position at 0. The order top-left, bottom-left, bottom-right,
        // top-right lets a four-vertex fan cover the rectangle with two triangles.
        vertexBuffer.put(0, left);
        vertexBuffer.put(1, top);
        vertexBuffer.put(2, left);
        vertexBuffer.put(3, bottom);
        vertexBuffer.put(4, right);
        vertexBuffer.put(5, bottom);
        vertexBuffer.put(6, right);
        vertexBuffer.put(7, top);
        gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        gl.glVertexPointer(2, GL11.GL_FLOAT, 0, vertexBuffer);
        gl.glColor4f(r, g, b, a);
        gl.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 4);
        // Restores white color and disables the vertex array so later draws are not tinted or left
        // reading this buffer.
        gl.glColor4f(1f, 1f, 1f, 1f);
        gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
    }

}
