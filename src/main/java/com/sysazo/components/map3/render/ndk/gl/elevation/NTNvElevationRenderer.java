/*
 * Wraps a native elevation renderer that takes a mesh loader and a display density and can switch
 * between 2D and 3D. switch3D asks the native side for the current mode and, only when the mode
 * really changes, clears cached data before switching.
 */
package com.sysazo.components.map3.render.ndk.gl.elevation;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

import javax.microedition.khronos.opengles.GL11;

public class NTNvElevationRenderer {

	static {
		System.loadLibrary("NvShared");
		System.loadLibrary("NvRenderer");
	}

	/**
	 * Native handle; reset to 0 by destroy.
	 */
	private long mInstance = 0;

	public NTNvElevationRenderer() {
		mInstance = ndkCreate();
	}

	public void clear() {
		ndkClear(mInstance);
	}

	public synchronized void destroy() {
		ndkDestroy(mInstance);
		mInstance = 0;
	}

	public boolean draw(GL11 gl, NTNvCamera camera) {
		return ndkRender(mInstance, camera.getNative());
	}

	public boolean is3D() {
		return ndkIs3D(mInstance);
	}

	public void setDensity(float density) {
		ndkSetDensity(mInstance, density);
	}

	public void setMeshLoader(INTNvMeshLoader loader) {
		// A null loader is ignored, keeping the previous one.
		if (loader != null) {
			ndkSetLoader(mInstance, loader.getNative());
		}
	}

	public void switch3D(boolean isOn) {
		if (isOn != is3D()) {
			// Cached data from the old mode is dropped before the switch.
			clear();
			ndkSwitch3D(mInstance, isOn);
		}
	}

	private native long ndkCreate();

	private native boolean ndkDestroy(long ptr);

	private native boolean ndkSetLoader(long ptr, long loader);

	private native boolean ndkClear(long ptr);

	private native boolean ndkRender(long ptr, long camera);

	private native boolean ndkSetDensity(long ptr, float density);

	private native boolean ndkSwitch3D(long ptr, boolean isOn);

	private native boolean ndkIs3D(long ptr);
}
