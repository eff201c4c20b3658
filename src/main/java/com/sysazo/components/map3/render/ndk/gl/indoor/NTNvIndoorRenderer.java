/*
 * Draws indoor maps through a native renderer that holds a mesh loader, a palette and the
 * currently selected floor. Floors are chosen with setFloor by area, building and floor IDs, read
 * back with getFloor, or looked up around a point with pickFloorArray. drawShape renders with the
 * camera, and drawParts with the camera and a canvas. All methods except getFloor are synchronized
 * on this object, so they don't interleave with destroy.
 */
package com.sysazo.components.map3.render.ndk.gl.indoor;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import javax.microedition.khronos.opengles.GL11;

/**
 * 屋内地図の描画処理
 * 
 */
public class NTNvIndoorRenderer {

	static {
		System.loadLibrary("NvShared");
		System.loadLibrary("NvRenderer");
	}

	private long mInstance;

	public NTNvIndoorRenderer(INTNvMeshLoader loader) {
		mInstance = ndkCreate();
		// With a null loader the native renderer is still created, but no loader is set.
		if (loader == null) {
			return;
		}
		ndkSetLoader(mInstance, loader.getNative());
	}

	public synchronized void clearFloor() {
		ndkClearFloor(mInstance);
	}

	public synchronized void destroy() {
		ndkDestroy(mInstance);
		// Calls made after this point pass a zero handle.
		mInstance = 0;
	}

	public synchronized void drawParts(GL11 gl, NTNvCamera camera, NTNvCanvas canvas) {
		ndkRenderParts(mInstance, camera.getNative(), canvas.getNative());
	}

	public synchronized void drawShape(GL11 gl, NTNvCamera camera) {
		ndkRenderShape(mInstance, camera.getNative());
	}

	public NTFloorData getFloor() {
		// Unlike the other methods, this one is not synchronized; the native side must return an
		// NTFloorData, or the cast throws ClassCastException.
		return (NTFloorData) ndkGetFloor(mInstance);
	}

	public synchronized NTFloorData[] pickFloorArray(NTGeoLocation point, int radius) {
		// radius is passed as the native level parameter; the returned array must really be an
		// NTFloorData[] for the cast to succeed.
		return (NTFloorData[]) ndkPickFloorArray(mInstance, point.x, point.y, radius);
	}

	public synchronized void setFloor(NTFloorData floor) {
		// null keeps the current floor; clearFloor is the way to unset it.
		if (floor == null) {
			return;
		}
		ndkSetFloor(mInstance, floor.getAreaID(), floor.getBuildingID(), floor.getFloorID());
	}

	public synchronized void setPalette(INTNvPalette palette) {
		if (palette == null) {
			return;
		}
		ndkSetPalette(mInstance, palette.getNative());
	}

	private native long ndkCreate();

	private native boolean ndkDestroy(long ptr);

	private native boolean ndkSetLoader(long ptr, long loader);

	private native boolean ndkClearFloor(long ptr);

	private native boolean ndkRenderParts(long ptr, long camera, long canvas);

	private native boolean ndkRenderShape(long ptr, long camera);

	private native boolean ndkSetFloor(long ptr, int area, int building, int floor);

	private native boolean ndkSetPalette(long ptr, long palette);

	private native Object ndkGetFloor(long ptr);

	private native Object[] ndkPickFloorArray(long ptr, int x, int y, int level);
}
