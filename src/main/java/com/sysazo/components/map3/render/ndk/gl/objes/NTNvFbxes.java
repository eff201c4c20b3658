/*
 * Displays a single 3D model loaded natively from a file path and placed at a geographic location,
 * with offset, scale, angle, tilt, alpha and ambient light. Motion and theme color files can be
 * applied after creation, and setMotion and setThemeColor return the native result. All methods
 * except the constructor and getDisplayRect are synchronized on this object, so setters, render
 * and destroy do not run at the same time. destroy zeroes the handle.
 */
package com.sysazo.components.map3.render.ndk.gl.objes;

import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

/**
 * 3Dモデルの描画処理
 * 
 */
public class NTNvFbxes {

	static {
		System.loadLibrary("NvShared");
		System.loadLibrary("NvRenderer");
	}

	private long mInstance;

	public NTNvFbxes(String path) {
		// The path goes straight to native code, which returns the handle used by every later
		// call.
		mInstance = ndkCreate(path);
	}

	public synchronized void destroy() {
		ndkDestroy(mInstance);
		mInstance = 0;
	}

	public RectF getDisplayRect() {
		// A new RectF is filled by native code on each call, so each caller gets its own object.
		RectF rect = new RectF();
		ndkGetDisplayRect(mInstance, rect);
		return rect;
	}

	public synchronized boolean hasAnimation() {
		return ndkHasAnimation(mInstance);
	}

	public synchronized void render(NTNvCamera camera) {
		ndkRender(mInstance, camera.getNative());
	}

	public synchronized void resetTexture() {
		ndkResetTexture(mInstance);
	}

	public synchronized void setAlpha(float alpha) {
		ndkSetAlpha(mInstance, alpha);
	}

	public synchronized void setAmbient(float RG) {
		ndkSetAmbient(mInstance, RG);
	}

	/**
	 * The angle is given in radians.
	 */
	public synchronized void setAngle(float radian) {
		ndkSetAngle(mInstance, radian);
	}

	public synchronized void setLocation(NTGeoLocation point) {
		// Longitude is passed as x and latitude as y, both in milliseconds of arc.
		ndkSetLocation(mInstance, point.getLongitudeMillSec(), point.getLatitudeMillSec());
	}

	public synchronized boolean setMotion(String path) {
		// Returns the success flag reported by the native call.
		return ndkSetMotion(mInstance, path);
	}

	public synchronized void setOffset(PointF point) {
		ndkSetOffset(mInstance, point.x, point.y);
	}

	public synchronized void setScale(float RG) {
		ndkSetScale(mInstance, RG);
	}

	public synchronized boolean setThemeColor(String path) {
		return ndkSetThemeColor(mInstance, path);
	}

	/**
	 * The tilt is given in radians.
	 */
	public synchronized void setTilt(float radian) {
		ndkSetTilt(mInstance, radian);
	}

	public synchronized void setWorldScale(float scale) {
		ndkSetWorldScale(mInstance, scale);
	}

	private native long ndkCreate(String path);

	private native boolean ndkSetLocation(long ptr, int x, int y);

	private native boolean ndkSetMotion(long ptr, String path);

	private native boolean ndkHasAnimation(long ptr);

	private native boolean ndkSetThemeColor(long ptr, String path);

	private native boolean ndkSetScale(long ptr, float scale);

	private native boolean ndkSetOffset(long ptr, float x, float y);

	private native boolean ndkSetAlpha(long ptr, float alpha);

	private native boolean ndkResetTexture(long ptr);

	private native boolean ndkSetAmbient(long ptr, float lum);

	private native boolean ndkSetWorldScale(long ptr, float scale);

	private native boolean ndkGetDisplayRect(long ptr, RectF rect);

	private native boolean ndkSetAngle(long ptr, float angle);

	private native boolean ndkSetTilt(long ptr, float tilt);

	private native boolean ndkRender(long ptr, long camera);

	private native boolean ndkDestroy(long ptr);
}
