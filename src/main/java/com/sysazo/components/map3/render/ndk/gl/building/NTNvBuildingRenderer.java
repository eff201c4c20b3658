/*
 * Draws a 3D building line overlay through a native renderer that gets its mesh loader at
 * construction and a default alpha of 192 out of 255. Each change of alpha, exclusion rectangles
 * or palette clears the native cache so geometry is rebuilt with the new settings. Draw runs only
 * at one mesh scale and wraps the native render with depth testing and alpha blending.
 */
package com.sysazo.components.map3.render.ndk.gl.building;

import android.graphics.Rect;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * 3D建物線画オーバーレイの描画処理
 * 
 */
public class NTNvBuildingRenderer {

	/**
	 * 0xC0 is 192, and 192 / 255 is the 0.7529412 stored in mAlpha by the constructor.
	 */
	private static final char DEFAULT_COLOR_ALPHA = '\u00c0';

	static {
		System.loadLibrary("NvShared");
		System.loadLibrary("NvRenderer");
	}

	private static int BUILDING_SCALE = 4;

	private long mInstance;

	private float mAlpha;

	public NTNvBuildingRenderer(INTNvMeshLoader loader) {
		mInstance = ndkCreate();
		ndkSetLoader(mInstance, loader.getNative());
		ndkSetColorAlpha(mInstance, DEFAULT_COLOR_ALPHA);

		// Mirrors DEFAULT_COLOR_ALPHA so that setAlpha can skip a value already sent to native
		// code.
		mAlpha = 0.7529412f;
	};

	public void clearCache() {
		ndkClearCache(mInstance);
	}

	public void destroy() {
		ndkDestroy(mInstance);
		mInstance = 0;
	}

	public void dispose(GL11 gl) {
		ndkDisposeAll(mInstance);
	}

	public synchronized boolean draw(GL11 gl, NTNvCamera camera) {
		// Buildings are drawn only when the camera's mesh scale equals BUILDING_SCALE (4); at any
		// other scale draw returns false.
		if (BUILDING_SCALE != camera.getMeshScale()) {
			return false;
		}
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		boolean result = ndkRender(mInstance, camera.getNative());
		// Afterward, blending is set to ONE/ONE_MINUS_SRC_ALPHA and depth testing is turned off,
		// so later drawing sees that state.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		return result;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public synchronized void setAlpha(float alpha) {
		if (alpha == mAlpha) {
			return;
		}
		// The fraction becomes 0 to 255 by truncation, e.g. 0.5 gives 127; mAlpha is updated last
		// so the early return compares against the value last sent.
		ndkSetColorAlpha(mInstance, (char) (255 * alpha));
		clearCache();
		mAlpha = alpha;
	}

	public void setExcludes(Rect[] rects) {
		// A null array leaves the current exclusions and cache untouched.
		if (rects == null) {
			return;
		}
		ndkSetExcludes(mInstance, rects);
		ndkClearCache(mInstance);
	}

	public void setPalette(INTNvPalette palette) {
		if (palette == null) {
			return;
		}
		// Here the cache is cleared before the palette is set, while setExcludes clears it after.
		ndkClearCache(mInstance);
		ndkSetPalette(mInstance, palette.getNative());
	}

	private native long ndkCreate();

	private native boolean ndkDestroy(long ptr);

	private native boolean ndkSetLoader(long ptr, long loader);

	private native boolean ndkClearCache(long ptr);

	private native boolean ndkDisposeAll(long ptr);

	private native boolean ndkRender(long ptr, long camera);

	private native boolean ndkSetPalette(long ptr, long palette);

	private native boolean ndkSetExcludes(long ptr, Rect[] rects);

	private native boolean ndkSetColorAlpha(long ptr, char color_alpha);
}
