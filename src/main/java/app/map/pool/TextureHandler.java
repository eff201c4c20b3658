/*
 * Wraps one OpenGL ES 1.1 texture. uploadBitmap places a bitmap into a power-of-two texture and
 * records the image size, the texture size and the image-to-texture scale. Drawing goes through
 * the draw_texture extension, tinted by the stored color. Handlers built from a resource id share
 * textures through a TextureCache keyed by that id. Handlers built from a bitmap own their texture
 * and may replace its contents with updateSubImage.
 */
package app.map.pool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class TextureHandler
{

	/**
	 * The texture storage is sized from the shared blank bitmap that getBitmap returns, and the
	 * real bitmap is then copied into its top-left corner. Example: a 100x30 image gets a 128x32
	 * texture with scaleX 0.78025 and scaleY 0.9365. A null bitmap creates no texture and leaves
	 * all fields unchanged.
	 */
	private void uploadBitmap(GL11 gl, Bitmap bitmap, int minFilter, int magFilter)
	{
		if (bitmap == null)
		{
			return;
		}

		width = bitmap.getWidth();
		height = bitmap.getHeight();
		// power-of-two sized backing bitmap for the texture
		Bitmap textureBitmap = BitmapFactoryHelper.getInstance().getBitmap(width,
				height);
		textureWidth = textureBitmap.getWidth();
		textureHeight = textureBitmap.getHeight();
		scaleX = toPowerOfTwoScale(width, textureWidth);
		scaleY = toPowerOfTwoScale(height, textureHeight);

		int textureIds[] = new int[1];
		gl.glGenTextures(1, textureIds, 0);
		textureId = textureIds[0];
		gl.glBindTexture(GL11.GL_TEXTURE_2D, textureIds[0]);
		// texImage2D defines the full power-of-two storage, and texSubImage2D then overwrites only
		// the image's own width and height.
		GLUtils.texImage2D(GL11.GL_TEXTURE_2D, 0, textureBitmap, 0);
		GLUtils.texSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, bitmap);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S,
				GL11.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T,
				GL11.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER,
				minFilter);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER,
				magFilter);
		gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);
	}

	/**
	 * On a cache hit the stored fields are copied, and get adds a reference; the filters passed
	 * here are ignored, so the texture keeps the ones set by its first loader. On a miss the
	 * resource is decoded, uploaded and recycled, and the result is cached with one reference.
	 */
	private void loadResource(Context context, GL11 gl, int resId, int minFilter, int magFilter)
	{
		cacheKey = resId;
		if (textureCache.contains(resId))
		{
			TextureCache.TextureInfo info = textureCache.get(resId);
			textureId = info.textureId;
			width = (int)info.width;
			height = (int)info.height;
			textureWidth = (int)info.textureWidth;
			textureHeight = (int)info.textureHeight;
			scaleX = info.scaleX;
			scaleY = info.scaleY;
			return;
		} else
		{
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					resId);
			uploadBitmap(gl, bitmap, minFilter, magFilter);
			if (bitmap != null)
			{
				bitmap.recycle();
			}
			TextureCache.TextureInfo info = new TextureCache.TextureInfo(textureId, width,
					height, textureWidth, textureHeight, scaleX, scaleY);
			textureCache.put(resId, info);
			return;
		}
	}

	public void release(GL11 gl)
	{
		if (gl == null)
		{
			return;
		}
		// a cached texture is only deleted once its last user releases it
		if(cacheKey != Integer.MIN_VALUE){
			// When other holders remain, only this handler's textureId is cleared, so it binds no
			// texture afterwards while the shared texture stays alive.
			if (!textureCache.release(cacheKey)){
				textureId = 0;
				return;
			}
		}
		gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);
		gl.glDeleteTextures(1, new int[]
		{
			textureId
		}, 0);
		textureId = 0;
	}

	public void draw(GL11 gl, NTNvCamera camera, float x, float y)
	{
		draw(gl, camera, x, y, false);
	}

	/**
	 * The crop rectangle is in texels and uses a negative height starting at srcY + srcHeight.
	 * This flips the sampling so that a bitmap whose first row sits at texture row 0 appears
	 * upright in window coordinates, which grow upward.
	 */
	public void drawQuad(GL11 gl, NTNvCamera camera, float srcX, float srcY, float srcWidth, float srcHeight, float dstX, float dstY, float dstWidth, float dstHeight, boolean center)
	{
		float newY = 0;
		gl.glEnable(GL11.GL_TEXTURE_2D);
		gl.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
		gl.glTexParameteriv(GL11.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, new int[]
		{
			(int) srcX, (int) (srcY + srcHeight), (int) srcWidth, -(int) srcHeight
		}, 0);
		// dstY is measured from the top of the client area, but the draw uses window coordinates
		// from the bottom. Example: client height 800, dstY 100 and height 50 give 650. With
		// center set, the quad shifts left and up by half its size, so (dstX, dstY) becomes its
		// centre.
		newY =  camera.getClientHeight() - dstY - dstHeight;
		if (center)
		{
			dstX = dstX - dstWidth / 2;
			newY += dstHeight / 2.0f;
		}

		// The tint set here is the current color when the textured rectangle is drawn.
		gl.glColor4f(red, green, blue, alpha);
		((GL11Ext) gl).glDrawTexfOES(dstX, newY, 0.0f, dstWidth, dstHeight);
        gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);
	}

	public void draw(GL11 gl, NTNvCamera camera, float x, float y, boolean center)
	{
		// Draws the whole image at its own pixel size.
		drawQuad(gl, camera, 0, 0, this.width, this.height, x, y, this.width, this.height, center);
	}

	public TextureHandler(Context context, GL11 gl, int drawableId, TextureCache cache)
	{
		this(context, gl, drawableId, cache, GL11.GL_NEAREST, GL11.GL_NEAREST);
	}

	/**
	 * A cache is required; passing null throws before anything is uploaded.
	 */
	public TextureHandler(Context context, GL11 gl, int drawableId, TextureCache cache, int minFilter, int magFilter)
	{
		cacheKey = Integer.MIN_VALUE;
		textureId = 0;
		red = 1.0F;
		green = 1.0F;
		blue = 1.0F;
		alpha = 1.0F;
		if(cache == null){
			throw new RuntimeException("Unsupport TextureHandler subImage");
		}
		textureCache = cache;
		loadResource(context, gl, drawableId, minFilter, magFilter);
	}

	// share of the texture the image covers, pulled in slightly unless it fills it
	private static float toPowerOfTwoScale(int w, int tw)
	{
		// Example: 100 in 128 gives 0.78125 - 0.001 = 0.78025, while 128 in 128 stays exactly 1.0.
		float scale = w / (float) tw;
		if (1.0f != scale)
		{
			scale -= 0.001f;
		}
		return scale;
	}

	public TextureHandler(GL11 gl, Bitmap bitmap)
	{
		this(gl, bitmap, GL11.GL_NEAREST, GL11.GL_NEAREST);
	}

	/**
	 * With no cache, release deletes the texture directly and updateSubImage is allowed. The
	 * bitmap is not recycled here.
	 */
	public TextureHandler(GL11 gl, Bitmap bitmap, int minFilter, int magFilter)
	{
		cacheKey = Integer.MIN_VALUE;
		textureId = 0;
		red = 1.0F;
		green = 1.0F;
		blue = 1.0F;
		alpha = 1.0F;
		textureCache = null;
		uploadBitmap(gl, bitmap, minFilter, magFilter);
	}

	public float getAlpha()
	{
		return alpha;
	}

	public float getBlue()
	{
		return blue;
	}

	public int getHeight()
	{
		return height;
	}

	public int getWidth()
	{
		return width;
	}

	public float getGreen()
	{
		return green;
	}

	public float getRed()
	{

		return red;
	}

	public int getTextureHeight()
	{
		return textureHeight;
	}

	public int getTextureWidth()
	{
		return textureWidth;
	}

	public int getTextureId()
	{
		return textureId;
	}

	public float getScaleX()
	{
		return scaleX;
	}

	public float getScaleY()
	{
		return scaleY;
	}

	public void setAlpha(float f)
	{
		alpha = f;
	}

	public void setColor(float f, float f1, float f2)
	{
		red = f;
		green = f1;
		blue = f2;
	}

	/**
	 * Only handlers without a cache may call this. When the new bitmap fits, it overwrites the
	 * top-left area in place; texels outside it keep their old contents but fall outside the new
	 * scale.
	 */
	public boolean updateSubImage(GL11 gl, Bitmap bitmap)
	{
		if(textureCache != null){
			throw new RuntimeException("Unsupport TextureHandler subImage");
		}
		if (bitmap == null)
		{
			return false;
		}
		if (textureWidth >= bitmap.getWidth()
				&& textureHeight >= bitmap.getHeight())
		{
			int bw = bitmap.getWidth();
			int bh = bitmap.getHeight();
			if (width != bw || height != bh)
			{
				width = bw;
				height = bh;
				scaleX = toPowerOfTwoScale(bitmap.getWidth(), textureWidth);
				scaleY = toPowerOfTwoScale(bitmap.getHeight(), textureHeight);
			}
			gl.glBindTexture(GL11.GL_TEXTURE_2D, getTextureId());
			GLUtils.texSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, bitmap);
			gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);
			return true;
		}
		// bitmap too large: recreate the texture with the same filters
		int minFilter[] = new int[1], magFilter[] = new int[1];
		gl.glBindTexture(GL11.GL_TEXTURE_2D, getTextureId());
		gl.glGetTexParameteriv(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER,
				minFilter, 0);
		gl.glGetTexParameteriv(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER,
				magFilter, 0);
		gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);
		// cacheKey is unset for bitmap handlers, so release deletes the old texture. The new
		// upload then picks a fresh power-of-two size, so a 64x64 texture receiving 100x40 becomes
		// 128x64.
		release(gl);
		uploadBitmap(gl, bitmap, minFilter[0], magFilter[0]);
		return true;
	}

	/**
	 * Integer.MIN_VALUE marks a handler that is not backed by the cache.
	 */
	private int cacheKey = Integer.MIN_VALUE;
	private int textureId = 0;
    private int height;
    private int width;
	private int textureHeight;
	private int textureWidth;
    private float red;
	private float green;
	private float blue;
	private float alpha;
	private float scaleX;
	private float scaleY;
	private TextureCache textureCache;
}
