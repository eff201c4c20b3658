/*
 * Map layer that holds route overlays, draws them, relays their labels and passes taps to them.
 * Overlays added through addOverlay get a listener that requests a redraw, while removeOverlay
 * moves an overlay to a pending list whose painters are destroyed at the start of the next
 * drawContents, where a GL object is at hand. Each drawContents sorts the overlays by ascending
 * priority, renders them in that order, and rebuilds labels only when setDirty(true) was called
 * before. Touch handling walks the list from the end and uses a square geographic area around the
 * tap, sized from the icon size in pixels.
 */
package overlay.route;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL11;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import map.bridge.MapEventRelay;
import map.layer.BaseLayer;
import map.layer2.GeoBounds;
import map.state.TouchEvent;
import app.util.GeoUtils;

public class RouteLayer extends BaseLayer {

	private final MapEventRelay labelManager;
	/**
	 * Sorted by ascending priority on each draw, so later entries render last and are offered
	 * touches first.
	 */
	private final List<RouteOverlay> activeOverlays = Collections.synchronizedList(new LinkedList<RouteOverlay>());
	/**
	 * Overlays already taken out of activeOverlays whose GL painters still have to be destroyed
	 * during the next drawContents.
	 */
	private final List<RouteOverlay> pendingRemoval = Collections.synchronizedList(new LinkedList<RouteOverlay>());
	private final RouteOverlay.RouteUpdateListener updateListener;
	/**
	 * Orders by getPriority, lowest first; equal priorities compare as 0, and since
	 * Collections.sort is stable they keep their insertion order.
	 */
	private final static Comparator<RouteOverlay> priorityComparator = new Comparator<RouteOverlay>() {
		@Override
		public int compare(final RouteOverlay overlay1, final RouteOverlay overlay2) {
			if (overlay1.getPriority() > overlay2.getPriority()) {
				return 1;
			} else if (overlay1.getPriority() < overlay2.getPriority()) {
				return -1;
			}
			return 0;
		}
	};

	private NTNvCamera camera;
	private int iconSizePx;

	private boolean dirty = false;

	public RouteLayer(final Context context, final MapRenderData renderData) {
		super(renderData);
		labelManager = renderData.getEventRelay();
		// Icon size of 28 dp, for example 56 px at density 2.0, used as the side of the tap
		// tolerance square.
		iconSizePx = (int) (context.getResources().getDisplayMetrics().density * 28.0F);
		updateListener = new RouteOverlay.RouteUpdateListener() {
			@Override
			public void onUpdate() {
				requestRedraw();
			}
		};
		// Copy of the render camera taken on each draw, so handleTouchEvent works against the view
		// of the last drawn frame.
		camera = new NTNvCamera();
	}

	/**
	 * Runs at most once per setDirty(true): the flag is cleared first, then each enabled provider
	 * is asked for labels; null or empty arrays are skipped, duplicates within one provider are
	 * dropped in first-seen order, and each overlay's set is relayed separately rather than
	 * merged.
	 */
	private synchronized void updateLabels(final GLMapCamera mapCamera) {
		if (!dirty) {
			return;
		}
		dirty = false;
		for (final RouteOverlay routeOverlay : activeOverlays) {
			final RouteLabelProvider provider = routeOverlay.getLabelProvider();
			if (provider == null || !provider.isEnabled()) {
				continue;
			}

			final String[] createLabels = provider.createLabels(mapCamera);

			if (createLabels != null && createLabels.length > 0) {
				final ArrayList<String> list = new ArrayList<String>(Arrays.asList(createLabels));
				final LinkedHashSet<String> result = new LinkedHashSet<>(list);
				labelManager.relayLabels(result);
			}

		}
	}

	private void updateCamera(final MapRenderData renderData) {
		camera.set(renderData.getCamera());
	}
	
	@Override
	protected synchronized void drawContents(final GL11 gl, final MapRenderData renderData) {
		// Removed overlays are destroyed here because this is where a GL object is passed in.
		for (RouteOverlay v : pendingRemoval) {
			v.destroyPainters(gl);
		}
		pendingRemoval.clear();
		
		// With no overlays the method returns before updateLabels, so a dirty flag stays set until
		// an overlay is drawn.
		if (activeOverlays.isEmpty()) {
			return;
		}
		
		try {
			Collections.sort(activeOverlays, priorityComparator);
		} catch (IllegalArgumentException e) {
		}
		
		// The camera is copied before rendering so touch hit tests match this frame.
		updateCamera(renderData);
		
		final GLMapCamera mapCamera = renderData.getCamera();
		mapCamera.setProjectionPerspective();

		for (final RouteOverlay overlay : activeOverlays) {
			overlay.render2(gl, renderData.getCamera(), renderData.getFloorData());
		}
		// Labels are rebuilt after every overlay has rendered with the current camera.
		updateLabels(mapCamera);
	}

	@Override
	protected boolean handleTouchEvent(final TouchEvent event) {
		synchronized (this) {
			// CLEAR is passed to every overlay with a null area and never consumed.
			if (event.getAction() == TouchEvent.TouchAction.CLEAR) {
				for (RouteOverlay overlay : activeOverlays) {
					overlay.onTouchEvent(event, null);
				}
				return false;
			}
			// Taps inside the sky rectangle are not handled, as clientToWorld is only reached for
			// points outside it.
			if (camera.getSkyRect().contains(event.getTarget().x, event.getTarget().y)) {
				return false;
			}
			final NTGeoLocation geo = camera.clientToWorld(event.getTarget().x, event.getTarget().y);
			// Half the side in degrees: iconSizePx × degrees per pixel ÷ 2; for 56 px at 0.00001
			// degrees per pixel that is 0.00028, giving a box 0.00056 degrees wide, with the same
			// value used for latitude and longitude.
			double size = iconSizePx * GeoUtils.degreesPerPixel(geo, camera.getTileZoomLevel(), camera.getTileSize()) / 2;
			final NTGeoLocation min = new NTGeoLocation(geo.getLatitude() - size, geo.getLongitude() - size);
			final NTGeoLocation max = new NTGeoLocation(geo.getLatitude() + size, geo.getLongitude() + size);
			final GeoBounds area = new GeoBounds(min, max);
			// Walks from the highest priority down, and the first overlay that returns true
			// consumes the event.
			final ListIterator<RouteOverlay> i = activeOverlays.listIterator(activeOverlays.size());
			while (i.hasPrevious()) {
				final RouteOverlay overlay = i.previous();
				if (overlay.onTouchEvent(event, area)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Null is ignored; the overlay is not sorted until the next draw, and adding the same overlay
	 * twice puts it in the list twice.
	 */
	public synchronized void addOverlay(final RouteOverlay overlay) {
		if (overlay != null) {
			overlay.setUpdateListener(updateListener);
			activeOverlays.add(overlay);
		}
	}

	/**
	 * Only visible overlays count as hits.
	 */
	public synchronized boolean hasOverlayIn(final GeoBounds area) {
		for (RouteOverlay v : activeOverlays) {
			if (v.isVisible() && v.touchRoute(area)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only an overlay that was actually in the list is queued, so its painters are destroyed once,
	 * on the next draw.
	 */
	public synchronized void removeOverlay(final RouteOverlay overlay) {
		if (activeOverlays.remove(overlay)) {
			pendingRemoval.add(overlay);
		}
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * The next drawContents that reaches updateLabels rebuilds labels when this is true.
	 */
	public void setDirty(final boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Painters of overlays still waiting for removal are unloaded as well as those of active
	 * overlays.
	 */
	@Override
	public synchronized void onUnload() {
		for (RouteOverlay overlay : activeOverlays) {
			overlay.unloadPainters();
		}
		for (RouteOverlay overlay : pendingRemoval) {
			overlay.unloadPainters();
		}
	}

	@Override
	public void releaseGl(final GL11 gl) {
	}
}
