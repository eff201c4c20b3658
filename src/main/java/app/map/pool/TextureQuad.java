/*
 * Draws the handler's texture as a quad through client-side vertex and texture-coordinate arrays,
 * so it can be rotated and placed either on the ground plane or in 2D. The arrays are filled from
 * the image size and scale after the superclass has uploaded the texture. resetBuffers has to run
 * after updateSubImage changes the size, or the quad keeps its old dimensions.
 */
package app.map.pool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

import map.view.scene.quad.BufferUtil;

public class TextureQuad extends TextureHandler
{

	private static float vS[] = new float[12];
	private static float tS[] = new float[8];
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;

	public TextureQuad(Context context, GL11 gl, int drawableId, TextureCache cache)
	{
		super(context, gl, drawableId, cache, GL11.GL_NEAREST, GL11.GL_NEAREST);
		initBuffers();
	}

	/**
	 * Vertices are x,y,z triples in fan order (0,0), (0,h), (w,h), (w,0), and texture coordinates
	 * run (0,0), (0,sy), (sx,sy), (sx,0). Only the nonzero slots are written: 4, 6, 7 and 9 for
	 * vertices, and 3 to 6 for texture coordinates.
	 */
	private void initBuffers(){
		vertexBuffer = BufferUtil.toFloatBuffer(vS);
		vertexBuffer.put(4, getHeight());
		vertexBuffer.put(6, getWidth());
		vertexBuffer.put(7, getHeight());
		vertexBuffer.put(9, getWidth());
		texCoordBuffer = BufferUtil.toFloatBuffer(tS);
		texCoordBuffer.put(3, getScaleY());
		texCoordBuffer.put(4, getScaleX());
		texCoordBuffer.put(5, getScaleY());
		texCoordBuffer.put(6, getScaleX());
	}

	public FloatBuffer getTexCoordBuffer()
	{
		return texCoordBuffer;
	}

	/**
	 * Rewrites the same slots as initBuffers from the current width, height and scale.
	 */
	public void resetBuffers()
	{
		vertexBuffer.put(4, getHeight());
		vertexBuffer.put(6, getWidth());
		vertexBuffer.put(7, getHeight());
		vertexBuffer.put(9, getWidth());
		texCoordBuffer.put(3, getScaleY());
		texCoordBuffer.put(4, getScaleX());
		texCoordBuffer.put(5, getScaleY());
		texCoordBuffer.put(6, getScaleX());
	}

	public void drawSelf(GL11 gl)
	{
		drawWithTexCoords(gl, texCoordBuffer);
	}


	/**
	 * The client point is mapped onto the ground plane, and the quad is rotated clockwise about z
	 * by rotateX degrees. It is then shifted back by half its size, so the point lands at the
	 * quad's centre.
	 */
	public void drawAt(GL11 gl, NTNvGLCamera camera, float x, float y, float rotateX)
	{
		PointF point = camera.clientToGround(new PointF(x, y));
		gl.glPushMatrix();
		camera.setProjectionPerspective();
		gl.glTranslatef(point.x, point.y, 0.0f);
		gl.glRotatef(rotateX, 0.0f, 0.0f, -1.0f);
		gl.glTranslatef(-super.getWidth() / 2.0f, -super.getHeight() / 2.0f,
				0.0f);
		drawSelf(gl);
		gl.glPopMatrix();
	}

	/**
	 * Uses this quad's vertices with the caller's texture coordinates, which must describe the
	 * same four fan corners. Client states are enabled and disabled around the single draw.
	 */
	public void drawWithTexCoords(GL11 gl, FloatBuffer texCoordBuffer)
	{
		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glBindTexture(GL11.GL_TEXTURE_2D, super.getTextureId());
		gl.glColor4f(super.getRed(), super.getGreen(), super.getBlue(),
				super.getAlpha());
		gl.glVertexPointer(3, GL11.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, texCoordBuffer);
		gl.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 4);
		gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);
		gl.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
	}

	/**
	 * Both arrays come from the caller and must each hold four vertices in triangle-fan order.
	 */
	public void drawWithBuffers(GL11 gl, FloatBuffer texCoordBuffer,
			FloatBuffer vertexBuffer)
	{
		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glBindTexture(GL11.GL_TEXTURE_2D, super.getTextureId());
		gl.glColor4f(super.getRed(), super.getGreen(), super.getBlue(),
				super.getAlpha());
		gl.glVertexPointer(3, GL11.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, texCoordBuffer);
		gl.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 4);
		gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);
		gl.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
	}

	/**
	 * Same placement as drawAt, except that x and y are used directly in the 2D orthographic
	 * projection.
	 */
	public void drawOrtho(GL11 gl, NTNvGLCamera camera, float x, float y,
			float rotateX)
	{
		gl.glPushMatrix();
		camera.setProjectionOrtho2D();
		gl.glTranslatef(x, y, 0.0f);
		gl.glRotatef(rotateX, 0.0f, 0.0f, -1.0f);
		gl.glTranslatef(-super.getWidth() / 2.0f, -super.getHeight() / 2.0f,
				0.0f);
		drawSelf(gl);
		gl.glPopMatrix();
	}

	public TextureQuad(GL11 gl, Bitmap bitmap)
	{
		super(gl, bitmap, GL11.GL_NEAREST, GL11.GL_NEAREST);
        initBuffers();
	}

	public TextureQuad(GL11 gl, Bitmap bitmap, int minFilter, int magFilter)
	{
		super(gl, bitmap, minFilter, magFilter);
        initBuffers();
	}

}
