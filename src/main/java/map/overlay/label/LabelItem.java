/*
 * Holds one label taken from a bitmap marker. Its geographic location and texture anchor point are
 * copied at construction, while size and scale are read from the marker on each call. initGl must
 * run on the GL thread before getRenderer returns non-null, and it recycles the marker's bitmap,
 * so it belongs in a single call. releaseGl frees the texture, and LabelLayer sets the
 * package-level visible flag.
 */
package map.overlay.label;

import app.map.pool.TextureHandler;
import overlay.marker2.BitmapMarker;
import indoor.geometry.Vec2;

import com.sysazo.components.common.location.NTGeoLocation;

import javax.microedition.khronos.opengles.GL11;

public class LabelItem {
	private final Vec2 point;
	private TextureHandler renderer;
	private BitmapMarker source;
	private final NTGeoLocation location;
	/**
	 * Defaults to false. LabelLayer.addItems sets it to true, and layoutLabels clears it when
	 * another copy of the same label is nearby.
	 */
	private boolean visible;

	public LabelItem(BitmapMarker createFrom) {
		this.source = createFrom;
		this.location = new NTGeoLocation(createFrom.getAnnotationData().getLat(), createFrom
				.getAnnotationData().getLon());
		this.point = new Vec2(createFrom.getAnchor().x, createFrom.getAnchor().y);
	}

	/**
	 * ビットマップからテクスチャを生成し、元のビットマップを解放する。
	 */
	public void initGl(GL11 g11) {
		this.renderer = new TextureHandler(g11, this.source.getBitmap());
		source.recycle();
	}

	/**
	 * 生成済みのテクスチャを解放する。
	 */
	public void releaseGl(GL11 g11) {
		if (this.renderer != null) {
			this.renderer.release(g11);
		}
	}

	public float getWidth() {
		return this.source.getOffsetY();
	}

	boolean isVisible() {
		return this.visible;
	}

	void setVisible(boolean visible) {
		this.visible = visible;
	}

	public NTGeoLocation getLocation() {
		return location;
	}

	public Vec2 getPoint() {
		return point;
	}

	public float getScale() {
		return source.getScale();
	}

	public TextureHandler getRenderer() {
		return this.renderer;
	}

	public float getHeight() {
		return this.source.getOffsetX();
	}
	
	boolean isSameLabel(LabelItem labelItem) {
		// Two labels count as the same when their source markers are equal. LabelLayer uses this
		// to keep repeats of one label apart.
		return this.source.equals(labelItem.source);
	}

}
