/*
 * Carries the values CurrentLocationMarker reads in LOCATION mode: inherited LocatedOverlay values
 * under renamed accessors, plus its own band endpoint, icon source, and accuracy and border
 * settings.
 */
package app.marker2;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.map.overlay2.LocatedOverlay;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 位置表示の現在地マーカーに渡すデータを表すクラス
 * 
 */
public class LocationMarkerItem extends LocatedOverlay {
	private NTGeoLocation position;

	private int resourceId;

	private Bitmap bitmap;

	/**
	 * Read as the accuracy band width; bearing is read as the border width.
	 */
	private float circleRadius;
	private float bearing;

	/**
	 * Read by CurrentLocationMarker as ARGB colors: anchorX for the accuracy band, anchorY for its
	 * border.
	 */
	private int anchorX;
	private int anchorY;

	final float computeScale(NTFloorData floorData) {
		return super.getFloorHeight(floorData);
	}

	final PointF getAnchorPoint() {
		return super.getPosition();
	}

	float getRotation() {
		return super.getScale();
	}

	NTGeoLocation getBasePosition() {
		return super.getLocation();
	}

	public final synchronized Bitmap getBitmap() {
		return bitmap;
	}

	public final synchronized int getResourceId() {
		return resourceId;
	}

	boolean isShown() {
		return super.isReady();
	}

	public float getCircleRadius() {
		return circleRadius;
	}

	public NTGeoLocation getPosition3() {
		return position;
	}

	public int getAnchorX() {
		return anchorX;
	}

	public int getAnchorY() {
		return anchorY;
	}

	public float getBearing() {
		return bearing;
	}
}
