/*
 * A route line segment that keeps its own copy of the location list given to the base
 * NTNvLocationSegment, so RouteOverlay can search it for the point nearest a tap. Both location
 * setters are overridden to refresh that list, and the constructor can fill it from a multi-line
 * GeoJSON feature.
 */
package map.overlay.route;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonMultiLineFeature;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

import java.util.ArrayList;
import java.util.List;

public class RouteSegment extends NTNvLocationSegment {
    private String routeId;
    private List<NTGeoLocation> locations;

    public RouteSegment(String routeId) {
        this(routeId, null);
    }

    public RouteSegment(String routeId, NTGeoJsonMultiLineFeature route) {
        super();
        this.routeId = routeId;
        if (route != null) {
            // Each call replaces the stored list, so the lines of a multi-line feature are joined
            // in order and set once.
            List<NTGeoLocation> allLocations = new ArrayList<>();
            for (List<NTGeoLocation> region : route.getMultiLineStringGeometry().getLocationsList()) {
                allLocations.addAll(region);
            }
            this.setLocationList(allLocations);
        }
        this.setTolerance(1800);
        this.setReductZoomLevel(13f);
    }

    /**
     * locations stays null until one of the setters runs, as happens when the segment is built
     * with only a route id.
     */
    public NTGeoLocation findNearestLocation(NTGeoLocation target) {
        return NTLocationUtil.calcNearestLocation(target, locations);
    }

    public String getRouteId() {
        return routeId;
    }

    @Override
    public void setLocationIntegerList(List<List<Integer>> locationList) {
        super.setLocationIntegerList(locationList);
        locations = new ArrayList<>();
        for(List<Integer> ar : locationList) {
            // Element 1 of each pair becomes the first constructor argument and element 0 the
            // second.
            locations.add(new NTGeoLocation(ar.get(1), ar.get(0)));
        }
    }

    @Override
    public void setLocationList(List<NTGeoLocation> locationList) {
        super.setLocationList(locationList);
        // Keeps the caller's list reference itself rather than a copy.
        locations = locationList;
    }
}
