/*
 * Route overlay over a native route handle, decorated by three kinds of paint selectors: route,
 * traffic and road alert. Each kind has an active list, registered on the native route, and a
 * pending list; setters only change the pending list, and render2 swaps pending into active by
 * clearing the native selectors, destroying the old ones with the GL object and adding the new
 * ones in list order. render2 then pushes indoor floor data or clears it and renders the route.
 * Labels come from a RouteTileScanner built on the same native route pointer.
 */
package overlay.route;

import android.content.Context;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRs6RoadAlertPaintSelector;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRs6Route;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRs6RoutePaintSelector;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRs6TrafficPaintSelector;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class RouteOverlay2 extends RouteOverlay {

	/**
	 * Active lists, the ones currently registered on the native route; render2 compares them to
	 * the pending lists by reference, so passing the same list object again does not re-register
	 * it.
	 */
	private List<NTNvRs6RoutePaintSelector> routeSelectors;
	private List<NTNvRs6TrafficPaintSelector> trafficSelectors;
	private List<NTNvRs6RoadAlertPaintSelector> alertSelectors;

	private List<NTNvRs6RoutePaintSelector> pendingRouteSelectors;
	private List<NTNvRs6TrafficPaintSelector> pendingTrafficSelectors;
	private List<NTNvRs6RoadAlertPaintSelector> pendingAlertSelectors;

	private RouteTileScanner routeScanner;

	public RouteOverlay2(Context context, long pointer, List<NTNvRs6RoutePaintSelector> routeSelectors) {
		this(context, pointer, routeSelectors, null);
	}

	public RouteOverlay2(Context context, long pointer, List<NTNvRs6RoutePaintSelector> routeSelectors, List<NTNvRs6TrafficPaintSelector> trafficSelectors) {
		super(context, new NTNvRs6Route(pointer), null);
		float density = context.getResources().getDisplayMetrics().density;

		// A null route list falls back to DefaultPaintSelectors, while a null traffic list means
		// no traffic selectors.
		this.pendingRouteSelectors = routeSelectors == null ? new DefaultPaintSelectors(density) : routeSelectors;
		this.pendingTrafficSelectors = trafficSelectors == null ? null : trafficSelectors;

		// Uses the pointer held by the route, so the scanner reads the same native route data.
		routeScanner = new RouteTileScanner(getRoute2().getRs6RoutePointer());
	}

	protected NTNvRs6Route getRoute2() {
		return (NTNvRs6Route) super.getRoute();
	}

	/**
	 * Takes effect at the next render2; passing null removes every route selector at that point.
	 */
	public synchronized void setRoutePaintSelectors(List<NTNvRs6RoutePaintSelector> selectors) {
		this.pendingRouteSelectors = selectors;
		notifyUpdate();
	}

	/**
	 * Destroys painters without a GL object, drops the pending lists so nothing is registered
	 * again, and releases the scanner, after which getLabelProvider returns null and RouteLayer
	 * skips this overlay's labels.
	 */
	@Override
	public synchronized void destroy() {
		destroyPainters(null);
		if (this.pendingRouteSelectors != null) {
			this.pendingRouteSelectors = null;
		}
		if (this.pendingTrafficSelectors != null) {
			this.pendingTrafficSelectors = null;
		}
		if (this.pendingAlertSelectors != null) {
			this.pendingAlertSelectors = null;
		}
		if (this.routeScanner != null) {
			this.routeScanner.release();
			this.routeScanner = null;
		}
		super.destroy();
	}

	/**
	 * Destroys and clears only the active lists; the pending lists stay, so a later render2 finds
	 * them different from the now null active lists and registers them again.
	 */
	@Override
	public synchronized void destroyPainters(GL11 gl) {
		super.destroyPainters(gl);
		destroyRouteSelectors(gl);
		destroyTrafficSelectors(gl);
		destroyAlertSelectors(gl);
	}

	@Override
	RouteLabelProvider getLabelProvider() {
		return routeScanner;
	}
	
	/**
	 * Unlike destroyPainters, this only calls onUnload on the active selectors and leaves them
	 * registered on the route.
	 */
	@Override
	protected void unloadPainters() {
		super.unloadPainters();
		if (routeSelectors != null) {
			for (NTNvRs6RoutePaintSelector selector : routeSelectors) {
				// onUnload is called on each active selector; route, traffic and alert selectors are
				// all treated the same way.
				selector.onUnload();
			}
		}
		if (trafficSelectors != null) {
			for (NTNvRs6TrafficPaintSelector selector : trafficSelectors) {
				selector.onUnload();
			}
		}
		if (alertSelectors != null) {
			for (NTNvRs6RoadAlertPaintSelector selector : alertSelectors) {
				selector.onUnload();
			}
		}
	}

	@Override
	public synchronized void render2(final GL11 gl, final NTNvCamera camera, NTFloorData floorData) {
		// Native selectors are cleared before the old Java selectors are destroyed, and the new
		// ones are added in list order.
		if (routeSelectors != pendingRouteSelectors) {
			NTNvRs6Route route = (NTNvRs6Route) super.getRoute();
			route.clearRoutePaintSelector();
			destroyRouteSelectors(gl);
			routeSelectors = pendingRouteSelectors;
			if (routeSelectors != null) {
				for (NTNvRs6RoutePaintSelector selector : routeSelectors) {
					route.addRoutePaintSelector(selector);
				}
			}
		}

		if (trafficSelectors != pendingTrafficSelectors) {
			NTNvRs6Route route = (NTNvRs6Route) super.getRoute();
			route.clearTrafficPaintSelector();
			destroyTrafficSelectors(gl);
			trafficSelectors = pendingTrafficSelectors;
			if (trafficSelectors != null) {
				for (NTNvRs6TrafficPaintSelector selector : trafficSelectors) {
					route.addTrafficPaintSelector(selector);
				}
			}
		}

		if (alertSelectors != pendingAlertSelectors) {
			NTNvRs6Route route = (NTNvRs6Route) super.getRoute();
			route.clearRoadAlertPaintSelector();
			destroyAlertSelectors(gl);
			alertSelectors = pendingAlertSelectors;
			if (alertSelectors != null) {
				for (NTNvRs6RoadAlertPaintSelector selector : alertSelectors) {
					route.addRoadAlertPaintSelector(selector);
				}
			}
		}
		
		// Floor data is set on every frame, so leaving indoor clears it on the next render.
		if (floorData.isIndoor()) {
			((NTNvRs6Route) super.getRoute()).setFloorData(floorData);
		} else {
			((NTNvRs6Route) super.getRoute()).clearFloorData();
		}
		
		super.getRoute().render(camera);
	}

	/**
	 * The list is set to null even when it already was, so any non-null pending list triggers
	 * registration on the next render2.
	 */
	private void destroyRouteSelectors(GL11 gl) {
		if (routeSelectors != null) {
			for (NTNvRs6RoutePaintSelector v : routeSelectors) {
				v.destroy(gl);
			}
		}
		routeSelectors = null;
	}

	private void destroyTrafficSelectors(GL11 gl) {
		if (trafficSelectors != null) {
			for (NTNvRs6TrafficPaintSelector v : trafficSelectors) {
				v.destroy(gl);
			}
		}
		trafficSelectors = null;
	}

	private void destroyAlertSelectors(GL11 gl) {
		if (alertSelectors != null) {
			for (NTNvRs6RoadAlertPaintSelector v : alertSelectors) {
				v.destroy(gl);
			}
		}
		alertSelectors = null;
	}

}
