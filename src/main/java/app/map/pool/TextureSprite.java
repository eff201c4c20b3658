/*
 * Draws single cells of a bitmap uploaded once into a linearly filtered TextureQuad. scaleX and
 * scaleY give one step of textureX or textureY in texture coordinates, and computeRect turns a
 * column and row into a texture-space rectangle. Unrotated draws go through drawQuad with a texel
 * crop at a window position. Rotated draws fill their own texture coordinates and draw a quad of
 * viewWidth by viewHeight, centred on the ground point. release recycles the bitmap and frees the
 * texture.
 */
package app.map.pool;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

import map.view.scene.quad.BufferUtil;

public class TextureSprite {

	public TextureSprite(GL11 gl, Bitmap bitmap, int sourceWidth,
			int sourceHeight, int viewWidth, int viewHeight) {
		this.bitmap = bitmap;
		this.bitmapWidth = sourceWidth;
		this.bitmapHeight = sourceHeight;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;

		// Four x,y,z vertices and four u,v pairs; setVertices never writes z, so it stays 0.
		vertexBuffer = BufferUtil.toFloatBuffer(new float[12]);
		texCoordBuffer = BufferUtil.toFloatBuffer(new float[8]);

		loadTexture(gl);

		// quad centred on the origin
		float dw = this.viewWidth / 2.0f;
		float dh = this.viewHeight / 2.0f;
		setVertices(-dw, -dh, dw, dh);
	}

	/**
	 * Example: a 256-pixel-wide image in a 256 texture has scale 1.0, so sourceWidth 4 gives 0.25
	 * per step.
	 */
	private void loadTexture(GL11 gl) {
		texture = new TextureQuad(gl, bitmap, GL11.GL_LINEAR,
				GL11.GL_LINEAR);
		scaleX = (float) texture.getScaleX() / (float) bitmapWidth;
		scaleY = (float) texture.getScaleY() / (float) bitmapHeight;
	}

	/**
	 * rectF.right and rectF.bottom are the far texture coordinates, not a width and height.
	 * Corners are paired with setVertices in the same order: left-top with (-dw,-dh), left-bottom
	 * with (-dw,dh), right-bottom with (dw,dh) and right-top with (dw,-dh).
	 */
	private void drawRotated(GL11 gl, NTNvGLCamera camera, RectF rectF,
			float x, float y, float rotateX) {
		float left = rectF.left;
		float top = rectF.top;
		float width = rectF.right;
		float height = rectF.bottom;
		setTexCoords(left, top, width, height);
		PointF position = camera.clientToGround(new PointF(x, y));
		gl.glPushMatrix();
		camera.setProjectionPerspective();
		gl.glTranslatef(position.x, position.y, 0.0f);
		gl.glRotatef(rotateX, 0.0f, 0.0f, -1.0f);
		// Only the texture's alpha is applied; its red, green and blue tint is ignored on this
		// path.
		gl.glColor4f(1.0f, 1.0f, 1.0f, this.texture.getAlpha());
		gl.glVertexPointer(3, GL11.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, texCoordBuffer);
		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glBindTexture(GL11.GL_TEXTURE_2D, this.texture.getTextureId());
		gl.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 4);
		gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);
		gl.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glPopMatrix();
	}

	/**
	 * Example with scale 0.25: cell (2,1) covers u 0.5 to 0.75 and v 0.25 to 0.5.
	 */
	private RectF computeRect(int x, int y) {
		float left = x * scaleX;
		float top = y * scaleY;
		return new RectF(left, top, scaleX + left, scaleY + top);
	}

	private void setTexCoords(float f, float f1, float f2, float f3) {
		texCoordBuffer.put(0, f);
		texCoordBuffer.put(1, f1);
		texCoordBuffer.put(2, f);
		texCoordBuffer.put(3, f3);
		texCoordBuffer.put(4, f2);
		texCoordBuffer.put(5, f3);
		texCoordBuffer.put(6, f2);
		texCoordBuffer.put(7, f1);
	}

	private void setVertices(float f, float f1, float f2, float f3) {
		vertexBuffer.put(0, f);
		vertexBuffer.put(1, f1);
		vertexBuffer.put(3, f);
		vertexBuffer.put(4, f3);
		vertexBuffer.put(6, f2);
		vertexBuffer.put(7, f3);
		vertexBuffer.put(9, f2);
		vertexBuffer.put(10, f1);
	}

	/**
	 * The bitmap handed to the constructor is recycled here, so the caller must not use it
	 * afterwards.
	 */
	public void release(GL11 gl) {
		if (bitmap != null) {
			bitmap.recycle();
		}
		if (texture != null) {
			texture.release(gl);
		}
	}

	public void draw(GL11 gl, NTNvGLCamera camera, int textureX,
			int textureY, float x, float y, float width, float height) {
		draw(gl, camera, textureX, textureY, x, y, width, height, 0);
	}

	/**
	 * With no rotation, the texture-space rectangle is converted back to texels for drawQuad, with
	 * (x, y) as the centre. For a 256 texture, u 0.5 and width 0.25 become left 128 and width 64.
	 * Rounding absorbs the 0.001 pull-in of the scale.
	 */
	public void draw(GL11 gl, NTNvGLCamera camera, int textureX,
			int textureY, float x, float y, float width, float height,
			int rotateX) {
		if (texture == null) {
			return;
		}
		RectF rectF = computeRect(textureX, textureY);
		if (rotateX == 0) {
			float left = Math.round(texture.getTextureWidth() * rectF.left);
			float bottom = Math.round(texture.getTextureHeight() * rectF.top);
			float sd = Math.round(texture.getTextureWidth() * rectF.width());
			float sd2 = Math
					.round(texture.getTextureHeight() * rectF.height());
			texture.drawQuad(gl, camera, left, bottom, sd, sd2, x, y, width,
					height, true);
		} else {
			drawRotated(gl, camera, rectF, x, y, rotateX);
		}
	}

	/**
	 * length counts quads, each drawn as two triangles of six vertices. Both buffers must
	 * therefore hold length * 6 vertices. No matrix or projection is set here, so the caller's
	 * current ones apply.
	 */
	public void drawBatch(GL11 gl, int length,
			FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
		if (texture == null) {
			return;
		}
		gl.glColor4f(1.0f, 1.0f, 1.0f, this.texture.getAlpha());
		gl.glVertexPointer(3, GL11.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, texCoordBuffer);
		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glBindTexture(GL11.GL_TEXTURE_2D, this.texture.getTextureId());
		gl.glDrawArrays(GL11.GL_TRIANGLES, 0, length * 6);
		gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);
		gl.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
	}

	public float getViewHeight() {
		return viewHeight;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getViewWidth() {
		return viewWidth;
	}

	private TextureQuad texture;
	private float scaleX;
	private float scaleY;
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	private final Bitmap bitmap;
	private final int bitmapWidth;
	private final int bitmapHeight;
	private final int viewWidth;
	private final int viewHeight;
}
