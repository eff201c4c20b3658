/*
 * Holds one mileage info code for a map spot. It is set only in the constructor and returned
 * unchanged.
 */
package com.sysazo.components.map3.render.manager.mapspot.data;

/**
 * マイレージ情報。
 */
public class NTMapSpotMileage {
	/**
	 * マイレージ情報(NTMileageのINFO_の値)。
	 */
	private int mMileageInfo;

	public NTMapSpotMileage(int mileageInfo) {
		mMileageInfo = mileageInfo;
	}

	public int getMileageInfo() {
		return mMileageInfo;
	}
}
