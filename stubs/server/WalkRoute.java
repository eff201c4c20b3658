/*
 * Stand-in for the app's backend (not part of this project): the walking route search
 * (GET map/mapdealer) of the replacement server. It reads the start, the vias and the goal from
 * the request and answers the route summaries and the straight route it can compute from them.
 * The route data (RSROUTE1/ROUTE<n>/ROUTE) is the native route engine's binary data, which this
 * server cannot make: it writes a plain text that only the engine's stand-in
 * (stubs/shadows/ShadowNTNvRouteResult) reads. No guidance (GUIDE_DATA, GUIDE_STRINGS, GUIDE).
 */
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers a walking route search.
 * <p>
 * The request's {@code rsp1} parameter (built by the app's WalkRequestBuilder and
 * RequestParamBuilder) is a list of {@code key:value} items joined by periods: {@code trans:2},
 * {@code priority:<p>[_<p>...]}, {@code speed:<n>}, {@code speedunit:<0 km/h | 1 m/h>},
 * {@code opos1_coord:<lon>,<lat>}, {@code dpos1_coord:<lon>,<lat>}, {@code vpos<n>_coord:<lon>,<lat>}
 * (milliseconds of arc) and others this server does not need. Names are sent URL-encoded twice,
 * so no item holds a bare period.
 * <p>
 * The answer is a ZIP holding {@code RSROUTE1/header.json} (empty: the server has no engine
 * versions to report) and {@code RSROUTE1/summary.json}, one {@code ROUTE<n>} per requested
 * priority: {@code {"Transport":2,"Priority":p,"Distance":metres,"Time":seconds,"RouteId":id}}.
 * The distance is the length of the straight legs start, vias (in their order), goal on the WGS84
 * ellipsoid (Hubeny's formula, as the app's NTLocationUtil); the time is that distance at the
 * requested speed. The same ids go in the header {@code x-ntj-content-route-id: key1=..,key2=..}.
 * <p>
 * Beside each summary route, {@code RSROUTE1/ROUTE<n>/ROUTE} holds that route as text: the
 * distance in metres on the first line, then one line {@code lat,lon,altitude} per point (start,
 * vias, goal; milliseconds of arc; altitude 0, the server has no elevation data).
 */
final class WalkRoute {

    /** TravelMode.WALK. */
    static final int TRANSPORT_WALK = 2;

    private static final double MILLISECONDS_PER_DEGREE = 3600000d;
    private static final double WGS84_A = 6378137d;
    private static final double WGS84_F = 1 / 298.257223563;

    /** The answer: the ZIP and the value of x-ntj-content-route-id. */
    static final class Answer {
        final byte[] zip;
        final String routeIds;

        Answer(byte[] zip, String routeIds) {
            this.zip = zip;
            this.routeIds = routeIds;
        }
    }

    private WalkRoute() {
    }

    /**
     * @param rsp1 the rsp1 parameter, URL-decoded once
     * @throws IllegalArgumentException when the request is not a walking search from a start to a
     *         goal at a positive speed; the message says what is wrong
     */
    static Answer search(String rsp1) {
        if (rsp1 == null || rsp1.isEmpty()) {
            throw new IllegalArgumentException("rsp1 is missing");
        }
        Map<String, String> items = new LinkedHashMap<>();
        for (String item : rsp1.split("\\.")) {
            int colon = item.indexOf(':');
            if (colon > 0) {
                items.put(item.substring(0, colon), item.substring(colon + 1));
            }
        }
        if (!String.valueOf(TRANSPORT_WALK).equals(items.get("trans"))) {
            throw new IllegalArgumentException("only walking routes (trans:2) are searched");
        }
        List<int[]> points = new ArrayList<>();
        points.add(coord(items, "opos1_coord"));
        TreeMap<Integer, int[]> vias = new TreeMap<>();
        for (Map.Entry<String, String> item : items.entrySet()) {
            String key = item.getKey();
            if (key.startsWith("vpos") && key.endsWith("_coord")) {
                vias.put(Integer.parseInt(key.substring(4, key.length() - 6)), coord(items, key));
            }
        }
        points.addAll(vias.values());
        points.add(coord(items, "dpos1_coord"));

        double metresPerSecond = speed(items);
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += distance(points.get(i - 1), points.get(i));
        }
        int distance = (int) Math.round(length);
        int time = (int) Math.round(length / metresPerSecond);

        String priorities = items.get("priority");
        if (priorities == null || priorities.isEmpty()) {
            throw new IllegalArgumentException("priority is missing");
        }
        StringBuilder routeData = new StringBuilder().append(distance).append('\n');
        for (int[] point : points) {
            routeData.append(point[0]).append(',').append(point[1]).append(",0\n");
        }
        JsonObject summary = new JsonObject();
        StringBuilder routeIds = new StringBuilder();
        int index = 1;
        for (String priority : priorities.split("_")) {
            String routeId = routeId(points, priority);
            JsonObject route = new JsonObject();
            route.addProperty("Transport", TRANSPORT_WALK);
            route.addProperty("Priority", Integer.parseInt(priority));
            route.addProperty("Distance", distance);
            route.addProperty("Time", time);
            route.addProperty("RouteId", routeId);
            summary.add("ROUTE" + index, route);
            if (routeIds.length() > 0) {
                routeIds.append(',');
            }
            routeIds.append("key").append(index).append('=').append(routeId);
            index++;
        }
        return new Answer(zip(new JsonObject().toString(), summary.toString(), index - 1, routeData.toString()),
                routeIds.toString());
    }

    /** An item "lon,lat" in milliseconds of arc, as {lat, lon}. */
    private static int[] coord(Map<String, String> items, String key) {
        String value = items.get(key);
        if (value == null) {
            throw new IllegalArgumentException(key + " is missing");
        }
        String[] lonLat = value.split(",");
        if (lonLat.length != 2) {
            throw new IllegalArgumentException(key + " must be lon,lat");
        }
        return new int[]{Integer.parseInt(lonLat[1].trim()), Integer.parseInt(lonLat[0].trim())};
    }

    /** speed in m/s from speed and speedunit (0 = km/h, the app's default; 1 = m/h). */
    private static double speed(Map<String, String> items) {
        String speed = items.get("speed");
        if (speed == null) {
            throw new IllegalArgumentException("speed is missing");
        }
        double perHour = Integer.parseInt(speed) * ("1".equals(items.get("speedunit")) ? 1d : 1000d);
        if (perHour <= 0) {
            throw new IllegalArgumentException("speed must be positive");
        }
        return perHour / 3600d;
    }

    /** Metres between two {lat, lon} points in milliseconds of arc on the WGS84 ellipsoid. */
    static double distance(int[] from, int[] to) {
        double lat1 = Math.toRadians(from[0] / MILLISECONDS_PER_DEGREE);
        double lon1 = Math.toRadians(from[1] / MILLISECONDS_PER_DEGREE);
        double lat2 = Math.toRadians(to[0] / MILLISECONDS_PER_DEGREE);
        double lon2 = Math.toRadians(to[1] / MILLISECONDS_PER_DEGREE);
        double e2 = WGS84_F * (2 - WGS84_F);
        double meanLat = (lat1 + lat2) / 2;
        double w = Math.sqrt(1 - e2 * Math.sin(meanLat) * Math.sin(meanLat));
        double meridian = WGS84_A * (1 - e2) / (w * w * w);
        double primeVertical = WGS84_A / w;
        double dy = (lat2 - lat1) * meridian;
        double dx = (lon2 - lon1) * primeVertical * Math.cos(meanLat);
        return Math.sqrt(dx * dx + dy * dy);
    }

    /** The same points and priority give the same id. */
    private static String routeId(List<int[]> points, String priority) {
        StringBuilder key = new StringBuilder(priority);
        for (int[] point : points) {
            key.append(';').append(point[0]).append(',').append(point[1]);
        }
        return String.format("walk%08x", key.toString().hashCode());
    }

    /** header.json, summary.json and the same route as ROUTE1 .. ROUTE<routes>. */
    private static byte[] zip(String header, String summary, int routes, String route) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            entry(zip, "RSROUTE1/header.json", header);
            entry(zip, "RSROUTE1/summary.json", summary);
            for (int i = 1; i <= routes; i++) {
                entry(zip, "RSROUTE1/ROUTE" + i + "/ROUTE", route);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, String content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
