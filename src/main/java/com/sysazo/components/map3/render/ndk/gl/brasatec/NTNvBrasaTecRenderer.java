/*
 * Draws congestion overlay tiles through a native renderer whose handle is created in the
 * constructor and passed to every native call until destroy zeroes it. Grid data arrives through
 * setMeshLoader, while clearDataCache swaps in a one-entry empty heap loader owned by this object
 * and then drops the draw cache. Color changes also clear the draw cache before taking effect, and
 * draw renders only while mHashData is false.
 */
package com.sysazo.components.map3.render.ndk.gl.brasatec;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import javax.microedition.khronos.opengles.GL11;

/**
 * 混雑情報の描画処理
 * 
 */
public class NTNvBrasaTecRenderer {

	static {
		System.loadLibrary("NvShared");
		System.loadLibrary("NvRenderer");
	}

	private static final int DEFAULT_CACHE_CAPACITY = 1;

	/**
	 * Native renderer handle; it is 0 after destroy, so any call after that passes a zero handle.
	 */
	private long mInstance;

	/**
	 * Kept so clearDataCache can detach real data without passing a null loader; it is freed in
	 * destroy.
	 */
	private NTNvHeapMeshLoader mEmptyLoader;
	private boolean mHashData;

	/**
	 * コンストラクタ
	 */
	public NTNvBrasaTecRenderer() {
		mInstance = ndkCreate();
		mEmptyLoader = new NTNvHeapMeshLoader(DEFAULT_CACHE_CAPACITY);
		mHashData = false;
	}

	/**
	 * 空のローダーを設定し、描画キャッシュをクリアします.
	 */
	public void clearDataCache() {
		mHashData = false;
		// Replacing the loader rather than clearing it leaves the renderer with no grid data to
		// draw from.
		ndkSetLoader(mInstance, mEmptyLoader.getNative());
		clearDrawCache();
	}

	/**
	 * 描画キャッシュをクリアします.
	 */
	public void clearDrawCache() {
		ndkClear(mInstance);
	}

	/**
	 * 破棄処理.
	 */
	public synchronized void destroy() {
		// The native renderer is destroyed before the empty loader it may still reference.
		ndkDestroy(mInstance);
		mInstance = 0;
		mEmptyLoader.destroy();
	}

	/**
	 * 描画処理.
	 * 
	 * @param gl GLインターフェース
	 * @param camera カメラ
	 * @return 描画結果
	 */
	public boolean draw(GL11 gl, NTNvCamera camera) {
		// mHashData is false after construction and after clearDataCache, so the camera render
		// runs in those states; otherwise draw reports false without rendering.
		if (!mHashData) {
			return ndkRender(mInstance, camera.getNative());
		}
		return false;
	}

	/**
	 * ズームレベルからグリッドレベルを取得します.
	 * 
	 * @param location 位置
	 * @param zoomLevel ズームレベル
	 * @return グリッドレベル
	 */
	public int getGridLevel(NTGeoLocation location, int zoomLevel) {
		// Coordinates go to native code in milliseconds of arc, latitude first.
		return ndkGetGridLevel(mInstance, location.getLatitudeMillSec(), location.getLongitudeMillSec(), zoomLevel);
	}

	/**
	 * 色を設定します.
	 */
	public void setColor(int defaultColor, int blockedColor, int normalColor, int promptColor, int alphaValue) {
		// Cached geometry was built with the old colors, so it is dropped before the new ones are
		// set.
		clearDrawCache();
		ndkSetColor(mInstance, defaultColor, blockedColor, normalColor, promptColor, alphaValue);
	}

	/**
	 * デバイスのディスプレイ密度を設定します.
	 * 
	 * @param density ディスプレイ密度
	 */
	public void setDensity(float density) {
		ndkSetDensity(mInstance, density);
	}

	/**
	 * グリッドデータ郡を指定します.
	 * 
	 * @param inLoader グリッドデータ郡
	 */
	public void setMeshLoader(INTNvMeshLoader inLoader) {
		// A null loader keeps the current one instead of detaching it.
		if (inLoader == null) {
			return;
		}
		ndkSetLoader(mInstance, inLoader.getNative());
	}

	// native methods
	private native long ndkCreate();

	private native boolean ndkDestroy(long ptr);

	private native boolean ndkSetLoader(long ptr, long loader);

	private native boolean ndkClear(long ptr);

	private native boolean ndkRender(long ptr, long camera);

	private native boolean ndkSetDensity(long ptr, float density);

	private native int ndkGetGridLevel(long ptr, int lat, int lon, int zoom);

	private native boolean ndkSetColor(long ptr, int defaultColor, int blockedColor, int normalColor, int promptColor, int alphaValue);

}
