/*
 * Renders 3D objects loaded from a path through one native renderer, with alpha and ambient light
 * that can be set and read back from native state. getBounds returns their rectangles. Load,
 * render, the setters and destroy are synchronized on this object, while the alpha and ambient
 * getters are not.
 */
package com.sysazo.components.map3.render.ndk.gl.objes;

import android.graphics.Rect;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

public class NTNvObjesRenderer {

	static {
		System.loadLibrary("NvShared");
		System.loadLibrary("NvRenderer");
	}

	private long mInstance;
	private final float mDensity;

	public NTNvObjesRenderer(float density) {
		mInstance = ndkCreate();
		mDensity = density;
	}

	public synchronized void destroy() {
		ndkDestroy(mInstance);
		mInstance = 0;
	}

	public float getAlpha() {
		return ndkGetAlpha(mInstance);
	}

	public float getAmbient() {
		return ndkGetAmbient(mInstance);
	}

	public synchronized Rect[] getBounds() {
		// The native side must return a real Rect[]; an Object[] holding Rects would fail this
		// cast with ClassCastException.
		return (Rect[]) ndkGetBounds(mInstance);
	}

	public synchronized boolean load(String path) {
		// Returns the native success flag for the load.
		return ndkLoad(mInstance, path);
	}

	public synchronized void render(NTNvCamera camera) {
		ndkRender(mInstance, camera.getNative());
	}

	public synchronized void setAlpha(float RG) {
		ndkSetAlpha(mInstance, RG);
	}

	public synchronized void setAmbient(float RG) {
		ndkSetAmbient(mInstance, RG);
	}

	private native long ndkCreate();

	private native boolean ndkDestroy(long ptr);

	private native boolean ndkLoad(long ptr, String path);

	private native boolean ndkSetAlpha(long ptr, float alpha);

	private native boolean ndkSetAmbient(long ptr, float lum);

	private native float ndkGetAlpha(long ptr);

	private native float ndkGetAmbient(long ptr);

	private native Object[] ndkGetBounds(long ptr);

	private native boolean ndkRender(long ptr, long camera);
}
