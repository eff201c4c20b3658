/*
 * Exposes LocatedOverlay values under the names CurrentLocationMarker reads in HEADING mode:
 * computeScale returns getFloorHeight and is used as opacity, getAnchorPoint returns getPosition
 * as icon scale, getRotation returns getScale as heading, and getPosition2 returns getLocation as
 * the icon position.
 */
package app.marker2;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.map.overlay2.LocatedOverlay;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;

/**
 * ヘディング表示の現在地マーカーに渡すデータを表すクラス
 * 
 */
public class HeadingMarkerItem extends LocatedOverlay {
	private int resourceId;

	private Bitmap bitmap;

	final float computeScale(NTFloorData floorData) {
		return super.getFloorHeight(floorData);
	}

	final PointF getAnchorPoint() {
		return super.getPosition();
	}

	float getRotation() {
		return super.getScale();
	}

	NTGeoLocation getPosition2() {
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
}
