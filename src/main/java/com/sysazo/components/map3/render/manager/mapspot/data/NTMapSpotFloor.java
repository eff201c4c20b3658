/*
 * Holds whether a map spot lies above ground. The flag is set only by the constructor.
 */
package com.sysazo.components.map3.render.manager.mapspot.data;

/**
 * フロア情報。
 */
public class NTMapSpotFloor {
	/**
	 * 地上にあるかどうか。
	 */
	private boolean mOnGround;

	public NTMapSpotFloor(boolean onGround) {
		mOnGround = onGround;
	}

	public boolean isOnGround() {
		return mOnGround;
	}
}
