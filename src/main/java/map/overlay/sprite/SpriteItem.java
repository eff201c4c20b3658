/*
 * Captures one shape marker for batch drawing. Location and anchor point are copied at
 * construction, while angle, scale and radius are read from the marker on each call. SpriteLayer
 * takes getWidth as the marker's scale and getHeight as its radius when it computes each sprite's
 * size.
 */
package map.overlay.sprite;

import overlay.marker2.ShapeMarker;

import indoor.geometry.Vec2;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * これはマーカーそのものではない
 * マーカーの構造体のような扱いだと思う
 */
public class SpriteItem {
	private ShapeMarker angle;
	private final Vec2 point;
	private final NTGeoLocation location;

	public SpriteItem(ShapeMarker AnnotatedMarker) {
		this.angle = AnnotatedMarker;
		this.location = new NTGeoLocation(AnnotatedMarker.getAnnotationData().getLat(),
				AnnotatedMarker.getAnnotationData().getLon());
		this.point = new Vec2(AnnotatedMarker.getAnchor().x, AnnotatedMarker.getAnchor().y);
	}
	int getAngle2() {
		return angle.getAnnotationData().getAngle();
	}

	public NTGeoLocation getLocation() {
		return location;
	}

	public Vec2 getPoint() {
		return point;
	}

	public float getWidth() {
		return angle.getScale();
	}

	public float getHeight() {
		return angle.getRadius();
	}
}
