/*
 * Stand-in for the native route engine behind NTNvRouteResult's ndk* methods, whose library is not
 * here: a Robolectric shadow (registered in src/test/resources/robolectric.properties) that parses
 * the plain route text that the replacement server writes as RSROUTE1/ROUTE<n>/ROUTE (see
 * stubs/server/WalkRoute.java) and answers the route's points, ends, region and distance from it.
 * Every other ndk* method (guidance, sub-routes, route matching, drawing) stays Robolectric's
 * default.
 */
package shadows;

import com.sysazo.components.common.location.GeoArea;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.route.NTNvRouteResult;
import com.sysazo.components.routesearch.route.RouteCoord;
import com.sysazo.components.routesearch.search.NTRouteSection;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Parsed routes by handle. The same handle stands for the route result, its route
 * ({@link ShadowNTNvRoute}) and the route's summary ({@link ShadowNTNvRouteSummary}).
 */
@Implements(NTNvRouteResult.class)
public class ShadowNTNvRouteResult {

    /** A route: its distance in metres and its points {lat, lon, altitude} in milliseconds of arc. */
    static final class Route {
        final int distance;
        final List<int[]> points = new ArrayList<>();

        Route(int distance) {
            this.distance = distance;
        }
    }

    private static final Map<Long, Route> ROUTES = new ConcurrentHashMap<>();
    private static final AtomicLong LAST_HANDLE = new AtomicLong();

    /** The route of a handle, or null when the handle is 0 or destroyed. */
    static Route route(long handle) {
        return ROUTES.get(handle);
    }

    /** A handle to the route parsed from the text, 0 when the data is no such text. */
    @Implementation
    protected static long ndkParseRouteData(byte[] data) {
        String[] lines = new String(data, StandardCharsets.UTF_8).split("\n");
        try {
            Route route = new Route(Integer.parseInt(lines[0].trim()));
            for (int i = 1; i < lines.length; i++) {
                String[] values = lines[i].split(",");
                route.points.add(new int[]{Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()),
                        Integer.parseInt(values[2].trim())});
            }
            if (route.points.isEmpty()) {
                return 0;
            }
            long handle = LAST_HANDLE.incrementAndGet();
            ROUTES.put(handle, route);
            return handle;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A new section of the given class, which the searcher fills from its request. */
    @Implementation
    protected static NTRouteSection ndkCreateRouteSection(long pointer, Class<? extends NTRouteSection> sectionClass) {
        try {
            return sectionClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void ndkDestroy(long pointer) {
        ROUTES.remove(pointer);
    }

    /** The route's handle, 0 when there is none. */
    @Implementation
    protected long ndkGetRoute(long pointer) {
        return ROUTES.containsKey(pointer) ? pointer : 0;
    }

    @Implementation
    protected NTGeoLocation ndkGetFirstCoord(long pointer) {
        Route route = route(pointer);
        return route == null ? null : location(route.points.get(0));
    }

    @Implementation
    protected NTGeoLocation ndkGetLastCoord(long pointer) {
        Route route = route(pointer);
        return route == null ? null : location(route.points.get(route.points.size() - 1));
    }

    /** The box around the route's points. */
    @Implementation
    protected GeoArea ndkGetRegion(long pointer) {
        Route route = route(pointer);
        if (route == null) {
            return null;
        }
        int south = Integer.MAX_VALUE;
        int north = Integer.MIN_VALUE;
        int west = Integer.MAX_VALUE;
        int east = Integer.MIN_VALUE;
        for (int[] point : route.points) {
            south = Math.min(south, point[0]);
            north = Math.max(north, point[0]);
            west = Math.min(west, point[1]);
            east = Math.max(east, point[1]);
        }
        GeoArea region = new GeoArea();
        region.center.set(south + (north - south) / 2, west + (east - west) / 2);
        region.span.set(north - south, east - west);
        return region;
    }

    /** The route's points, each with its altitude in RouteCoord's distance. */
    @Implementation
    protected List<RouteCoord> ndkGetRouteCoordList(long pointer) {
        Route route = route(pointer);
        List<RouteCoord> coords = new ArrayList<>();
        if (route == null) {
            return coords;
        }
        try {
            // The engine makes them; the constructor is package-private.
            Constructor<RouteCoord> constructor = RouteCoord.class.getDeclaredConstructor(NTGeoLocation.class, int.class);
            constructor.setAccessible(true);
            for (int[] point : route.points) {
                coords.add(constructor.newInstance(location(point), point[2]));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return coords;
    }

    private static NTGeoLocation location(int[] point) {
        return new NTGeoLocation(point[0], point[1]);
    }
}
