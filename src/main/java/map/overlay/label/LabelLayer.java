/*
 * Draws map labels in screen space, placing each one only if it neither collides with a label
 * already placed nor sits too close to another copy of the same label. Items are added and removed
 * under the layer lock. drawContents switches the camera to an orthographic projection, runs
 * layoutLabels, then restores perspective. layoutLabels rebuilds visibleLabels on each pass and
 * uses a rectangle list to track occupied screen areas. Nothing is drawn until setRenderer
 * supplies the background sprite.
 */
package map.overlay.label;

import android.content.Context;
import android.graphics.PointF;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import app.map.pool.TextureSprite;
import app.util.RectList;
import map.layer.BaseLayer;
import map.state.TouchEvent;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class LabelLayer extends BaseLayer {
	private TextureSprite renderer;
	
	private final RectList cache;
	/**
	 * Puts labels shown in the previous pass ahead of the others so they keep their places. Ties
	 * keep their order because Collections.sort is stable.
	 */
	private final Comparator<LabelItem> comparator;
	private final List<LabelItem> items;
	private final List<LabelItem> visibleLabels;
	
	private float minDistanceSq;
	
	public LabelLayer(Context context, MapRenderData mapRenderData) {
		super(mapRenderData);
		this.cache = new RectList(128);
		this.comparator = new Comparator<LabelItem>() {

			@Override
			public int compare(LabelItem lhs, LabelItem rhs) {
				final int LEFT_COMPARE_RIGHT = -1;//左<右
				final int LEFT_EQ_RIGHT = 0;//左=右
				final int LETT_COMPARE_RIGHT2 = 1;//左>右
				if (LabelLayer.this.visibleLabels.contains(lhs) && LabelLayer.this.visibleLabels.contains(rhs)){
					return LEFT_EQ_RIGHT;
				}
				if (LabelLayer.this.visibleLabels.contains(lhs)) {
					return LEFT_COMPARE_RIGHT;
				}
				if (LabelLayer.this.visibleLabels.contains(rhs)) {
					return LETT_COMPARE_RIGHT2;
				}
				return LEFT_EQ_RIGHT;
			}
		};
		this.items = Collections.synchronizedList(new LinkedList<LabelItem>());
		this.visibleLabels = new LinkedList<LabelItem>();
		float density = context.getResources().getDisplayMetrics().density;
		// The minimum spacing between copies of one label is 320 density-independent pixels,
		// stored squared to avoid a square root. At density 2.0 that is 640 px, stored as 409600.
		this.minDistanceSq = density * 320f;
		this.minDistanceSq *= this.minDistanceSq;
	}

	/**
	 * 同じラベルが近くに表示済みかを判定する。
	 */
	private boolean overlapsVisible(GLMapCamera camera, LabelItem item, PointF coordinate) {
		for (LabelItem visibleItem : this.visibleLabels) {
			// Only other items with an equal source are checked; the item itself is skipped.
			if (!item.isSameLabel(visibleItem) || item.equals(visibleItem)) {
				continue;
			}
			PointF clientCoord = camera.worldToClient(visibleItem.getLocation());
			if ((coordinate.x - clientCoord.x) * (coordinate.x - clientCoord.x)
					+ (coordinate.y - clientCoord.y) * (coordinate.y - clientCoord.y) < this.minDistanceSq) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 表示済みラベルと重ならないものだけを描画する。
	 */
	private void layoutLabels(GL11 g11, GLMapCamera camera, List<LabelItem> labels) {
		if(labels==null) {
			return;
		}
		Collections.sort(labels, this.comparator);
		this.cache.clear();
		// This is cleared only after sorting, because the comparator reads the previous pass's
		// visible set.
		this.visibleLabels.clear();

		PointF coordinate = new PointF(0.0f, 0.0f);
		for (LabelItem item : labels) {
			if (!item.isVisible()) {
				continue;
			}
			camera.worldToClient(item.getLocation(), coordinate);
			// The box is centred on the label's screen point. For example, at (100, 50) with
			// getHeight 40 and getWidth 20, it spans 80 to 120 horizontally and 40 to 60
			// vertically.
			final float halfWidth = item.getHeight() / 2.0f;
			final float halfHeight = item.getWidth() / 2.0f;
			final float left = coordinate.x - halfWidth;
			final float top = coordinate.y - halfHeight;
			final float right = coordinate.x + halfWidth;
			final float bottom = coordinate.y + halfHeight;
			if (!camera.getDrawArea().intersects(left, top, right, bottom)) {
				continue;
			} else if (overlapsVisible(camera, item, coordinate)) {
				item.setVisible(false);

			} else if (this.cache.addRect(left, top, right, bottom)) {
				this.visibleLabels.add(item);
				// The shared sprite draws the background first, scaled by the label scale, and the
				// label texture is then drawn on top.
				this.renderer.draw(g11, camera, (int) item.getPoint().x, (int) item.getPoint().y,
						coordinate.x, coordinate.y, item.getHeight() * item.getScale(),
						item.getWidth() * item.getScale());
				
				// Creating the texture waits until the label is first placed, because it needs the
				// GL context.
				if (item.getRenderer() == null) {
					item.initGl(g11);
				}
				item.getRenderer().draw(g11, camera, coordinate.x, coordinate.y, true);
			}
		}
	}

	@Override
	protected synchronized void drawContents(GL11 g11, MapRenderData mapRenderData) {
		if (this.renderer == null) {
			return;
		}
		GLMapCamera mapCamera = mapRenderData.getCamera();
		mapCamera.setProjectionOrtho2D();
		// Perspective must be restored afterwards so that later layers draw with it.
		layoutLabels(g11, mapCamera, this.items);
		mapCamera.setProjectionPerspective();
	}

	@Override
	public void releaseGl(GL11 g11) {
	}

	/**
	 * Items are marked visible before insertion so that the next layout considers them.
	 */
	public synchronized void addItems(LinkedList<LabelItem> its) {
		for (LabelItem i : its) {
			i.setVisible(true);
		}
		this.items.addAll(its);
		requestRedraw();
	}

	public synchronized void removeItems(LinkedList<LabelItem> its) {
		this.items.removeAll(its);
		requestRedraw();
	}

	public void setRenderer(TextureSprite sprite) {
		this.renderer = sprite;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onUnload() {
	}

	@Override
	protected boolean handleTouchEvent(TouchEvent event) {
		return false;
	}
}
