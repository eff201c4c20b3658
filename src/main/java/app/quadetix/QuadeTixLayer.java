/*
 * Draws clustered line data through a set of QuadeTixRenderer objects and turns taps into hits on
 * them. Callers supply a map from line info to stroke painters and add or remove renderers. Each
 * frame, drawContents snapshots the renderers, keeps the visible lines, sorts them by priority,
 * and has every renderer draw every painter of every line. A touch-up outside the sky area becomes
 * a world point through the camera copied in the last frame. That point is offered to the
 * renderers in turn until one reports a hit.
 */
package app.quadetix;

import android.content.Context;

import app.map.host.MapRenderData;
import map.state.TouchEvent;
import map.state.TouchEvent.TouchAction;
import map.layer.BaseLayer;
import map.layer2.GeoBounds;
import app.util.GeoUtils;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.quadetix.NTQuadeTixLineInfo;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

/**
 * メッシュクラスタを地図表示するためのレイヤー
 * 
 */
public class QuadeTixLayer extends BaseLayer {

	/**
	 * Ascending priority, so higher-priority lines are drawn after lower ones.
	 */
	private final Comparator<NTQuadeTixLineInfo> priorityComparator = new Comparator<NTQuadeTixLineInfo>() {
		@Override
		public int compare(NTQuadeTixLineInfo lhs, NTQuadeTixLineInfo rhs) {
			return lhs.getPriority() - rhs.getPriority();
		}
	};

	private int clusterSizePx;

	private NTNvCamera camera;

	private final List<QuadeTixRenderer> activeRenderers;
	private final List<NTQuadeTixLineInfo> visibleLines;
	private final List<QuadeTixRenderer> renderers;

	private final Map<NTQuadeTixLineInfo, List<INTNvGLStrokePainter>> linePainters;

	public QuadeTixLayer(Context context, MapRenderData renderData) {
		super(renderData);

		// A 28 dp tap area in pixels, e.g. 56 px at density 2.
		clusterSizePx = (int) (28 * context.getResources().getDisplayMetrics().density);

		this.camera = new NTNvCamera();
		renderers = Collections.synchronizedList(new LinkedList<QuadeTixRenderer>());
		activeRenderers = Collections.synchronizedList(new LinkedList<QuadeTixRenderer>());
		linePainters = new LinkedHashMap<>();
		visibleLines = new ArrayList<>();
	}

	private GeoBounds createTouchBounds(NTGeoLocation clientLocation) {
		double tapRange = clusterSizePx;
		// Half the tap area in degrees, applied to latitude and longitude alike, giving a square
		// box centered on the touch.
		double halfRange = tapRange * GeoUtils.degreesPerPixel(clientLocation, camera.getTileZoomLevel(),
				camera.getTileSize()) / 2.0;
		NTGeoLocation southWest = new NTGeoLocation(clientLocation.getLatitude() - halfRange, clientLocation.getLongitude()
				- halfRange);
		NTGeoLocation northEast = new NTGeoLocation(clientLocation.getLatitude() + halfRange, clientLocation.getLongitude()
				+ halfRange);

		return new GeoBounds(southWest, northEast);
	}

	private boolean hitTestAt(NTGeoLocation touchLocation) {
		GeoBounds touchBounds = createTouchBounds(touchLocation);
		// Reverses the shared visibleLines in place; renderers keep the first strictly nearest
		// segment, so this order settles ties in distance.
		Collections.reverse(visibleLines);
		for (QuadeTixRenderer renderer : activeRenderers) {
			if (renderer.handleClick(visibleLines, touchLocation, touchBounds)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected synchronized void drawContents(GL11 gl, MapRenderData data) {
		camera.set(data.getCamera());
		data.getCamera().setProjectionPerspective();
		activeRenderers.clear();
		// This snapshot is also what hitTestAt walks, so taps see the renderers of the last drawn
		// frame.
		activeRenderers.addAll(renderers);
		if (activeRenderers == null || activeRenderers.isEmpty() || linePainters == null || linePainters.isEmpty()) {
			return;
		}

		visibleLines.clear();
		visibleLines.addAll(linePainters.keySet());
		for (Iterator<NTQuadeTixLineInfo> iter = visibleLines.iterator(); iter.hasNext();) {
			if (!iter.next().isVisible()) {
				iter.remove();
			}
		}

		try {
			// Collections.sort is stable, so equal priorities keep the map's insertion order; an
			// inconsistent comparator can make it throw IllegalArgumentException.
			Collections.sort(visibleLines, priorityComparator);
		} catch (IllegalArgumentException e) {
			// 並び替えできない場合はそのままの順で描画する
		}

		for (NTQuadeTixLineInfo line : visibleLines) {
			for (INTNvGLStrokePainter painter : linePainters.get(line)) {
				for (QuadeTixRenderer renderer : activeRenderers) {
					renderer.draw(data.getCamera(), line, painter);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		camera.destroy();
	}

	@Override
	public void onUnload() {

	}

	@Override
	protected synchronized boolean handleTouchEvent(TouchEvent event) {
		if (linePainters.isEmpty()) {
			return false;
		}

		if (!(event.getAction() == TouchAction.TOUCH_UP)) {
			return false;
		}
		if (camera.getSkyRect().contains(event.getTarget().x, event.getTarget().y)) {
			return false;
		}

		return event.getAction() == TouchAction.TOUCH_UP
				&& hitTestAt(camera.clientToWorld(event.getTarget().x, event.getTarget().y));
	}

	public synchronized void addRenderer(QuadeTixRenderer renderer) {
		renderers.add(renderer);
	}

	public synchronized void clearLinePainters() {
		linePainters.clear();
	}

	@Override
	public void releaseGl(GL11 gl) {
	}

	public synchronized void removeRenderer(QuadeTixRenderer renderer) {
		renderers.remove(renderer);
	}

	/**
	 * Copies the entries into the layer's own map; the painter lists themselves stay shared with
	 * the caller.
	 */
	public synchronized void setLinePainters(Map<NTQuadeTixLineInfo, List<INTNvGLStrokePainter>> linePainters) {
		this.linePainters.clear();
		this.linePainters.putAll(linePainters);
	}
}
