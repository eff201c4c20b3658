/*
 * Runs the online map data loaders against a JDK HttpServer that each test starts on a free
 * loopback port. Its one handler records every request URI and answers from the answers map by
 * path, or with 404 when the path is absent. A test queues request params on a loader and calls
 * update to run one cycle and pump the main looper until the loader's cache holds the data. It
 * then checks the recorded requests and the parsed results. The failure test instead points the
 * map loader at the replacement server, whose map path does not exist.
 */
package com.sysazo.components.map3.options.access;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.regulation.RoadRegulation;
import map.request.QueueType;
import map.request.RequestQueue;

import com.sun.net.httpserver.HttpServer;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.value.common.protobuf.Geobuf;
import com.sysazo.components.map3.options.access.loader.common.value.common.type.NTGeoBufRoot;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationKey;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse.NTDefinedRegulationMultiLineStringFeature;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse.NTDefinedRegulationMultiPointFeature;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.NTOpenedRoadMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.NTOpenedRoadProperty;
import com.sysazo.components.map3.options.access.loader.online.definedregulation.NTOnlineDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.online.map.database.NTMapProvider;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ReplacementServer;

/**
 * The map data loaders: the URLs they build for meshes, the answers they parse into the data the
 * managers read, the tile cache database, and a failed request reaching the status listeners.
 * Map data comes from a small HTTP server made in the test; the replacement server has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapDataLoadersTest {

    /** Tokyo Station, in milliseconds of arc. */
    private static final int LAT = 128452450;
    private static final int LON = 503161650;

    /**
     * Added as query parameters to loader requests; the tile test expects exactly these two beside
     * mesh.
     */
    private static final QueriesProvider QUERIES = new QueriesProvider() {
        @Override
        public Map<String, String> getQueries() {
            Map<String, String> queries = new HashMap<>();
            queries.put("edition", "e3");
            queries.put("product", "alkoo");
            return queries;
        }
    };

    /**
     * Given to every loader built here; the data server's handler reads no headers.
     */
    private static final HeadersProvider HEADERS = new HeadersProvider() {
        @Override
        public Map<String, String> getHeaders() {
            return Collections.singletonMap("x-nt-platform", "android");
        }
    };

    private HttpServer dataServer;
    /**
     * Synchronized because the server's handler adds from its own dispatcher thread while the test
     * thread reads the size and the entries.
     */
    private final List<URI> requests = Collections.synchronizedList(new ArrayList<URI>());
    /**
     * Filled by a test before its loader runs; the handler only looks values up by exact request
     * path.
     */
    private final Map<String, byte[]> answers = new HashMap<>();

    @Before
    public void startDataServer() throws IOException {
        // Port 0 lets the system pick a free port, which dataUrl reads back; a backlog of 0 means
        // the system default.
        dataServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        dataServer.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI());
            byte[] body = answers.get(exchange.getRequestURI().getPath());
            // A length of -1 tells HttpServer there is no body, which is used for the 404;
            // otherwise the exact byte count is announced.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            // Closing the response body ends the exchange, the empty 404 included.
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        dataServer.start();
    }

    @After
    public void stopDataServer() {
        // stop(0) shuts the server down without waiting for exchanges in progress, so nothing from
        // this test is left listening.
        dataServer.stop(0);
    }

    private String dataUrl(String path) {
        // The port comes from the bound address because the server was created with port 0.
        return "http://127.0.0.1:" + dataServer.getAddress().getPort() + path;
    }

    /**
     * Entries are written in the map's iteration order, so passing a LinkedHashMap fixes their
     * order inside the archive.
     */
    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
        // Read only after the try block, once closing the ZipOutputStream has written the central
        // directory.
        return bytes.toByteArray();
    }

    private static Map<String, String> query(URI uri) throws IOException {
        Map<String, String> query = new HashMap<>();
        // Splits the raw query and decodes each value once. Every pair must contain '=', or
        // nameValue[1] throws and the test errors.
        for (String pair : uri.getRawQuery().split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], URLDecoder.decode(nameValue[1], "UTF-8"));
        }
        return query;
    }

    /** Runs one update cycle of the loader, then lets Volley deliver until the condition holds. */
    private static void update(INTLoaderEvent loader, Callable<Boolean> done) throws Exception {
        // onPostUpdate starts the cycle that sends what has been queued; the loop below gives the
        // responses ten seconds to reach the cache.
        loader.onPostUpdate();
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            // Idling lets callbacks that Volley posts to the main looper run between checks of the
            // condition.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("the loader did not finish", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    @Test
    public void tilesComeByMeshListWithTheProviderQueriesAndStayInTheCacheDatabase() throws Exception {
        // The tile bodies are plain marker bytes, and the loader must hand them back unchanged as
        // the vformat.
        byte[] tile1 = "vformat 533945".getBytes(StandardCharsets.UTF_8);
        byte[] tile2 = "vformat 533946".getBytes(StandardCharsets.UTF_8);
        Map<String, byte[]> entries = new LinkedHashMap<>();
        // The zip holds a header.json next to one entry per mesh, named mesh code plus .mesh; the
        // LinkedHashMap keeps that order in the archive.
        entries.put("header.json", "{}".getBytes(StandardCharsets.UTF_8));
        entries.put("533945.mesh", tile1);
        entries.put("533946.mesh", tile2);
        // Both meshes share one answer path, so a single request can serve both of them.
        answers.put("/map/mars/map", zip(entries));
        final NTMapMainRequestParam param1 = new NTMapMainRequestParam("533945", false, RoadRegulation.MapStyle.DEFAULT);
        final NTMapMainRequestParam param2 = new NTMapMainRequestParam("533946", false, RoadRegulation.MapStyle.DEFAULT);

        // The access gets the data server's map/mars base and no access listener.
        final INTMapLoader loader = onlineAccess(dataUrl("/map/mars/"), null).createMapLoader();
        loader.addMainRequestQueue(param1);
        loader.addMainRequestQueue(param2);
        // The wait ends only when both params are in the loader's cache.
        update((INTLoaderEvent) loader, () -> loader.getMainCacheData(param1) != null && loader.getMainCacheData(param2) != null);

        // Both queued meshes went out in one request, their codes joined with a dot in the mesh
        // query beside the provider queries.
        assertEquals(1, requests.size());
        assertEquals("/map/mars/map", requests.get(0).getPath());
        Map<String, String> expected = new HashMap<>();
        expected.put("mesh", "533945.533946");
        expected.put("edition", "e3");
        expected.put("product", "alkoo");
        assertEquals(expected, query(requests.get(0)));
        assertArrayEquals(tile1, loader.getMainCacheData(param1).getMainInfo().getVFormat());
        assertArrayEquals(tile2, loader.getMainCacheData(param2).getMainInfo().getVFormat());

        // The tiles went into the cache database: a new loader finds them there, without a request.
        assertArrayEquals(tile1, new NTMapProvider(RuntimeEnvironment.getApplication()).findMainData("533945"));
        // findMainData reads the tile cache database directly: 533945 was found just above, and
        // 533947, never fetched, is absent.
        assertNull(new NTMapProvider(RuntimeEnvironment.getApplication()).findMainData("533947"));
        // A second loader on a fresh access gets param1 from the database, so the request count
        // stays at one.
        final INTMapLoader next = onlineAccess(dataUrl("/map/mars/"), null).createMapLoader();
        next.addMainRequestQueue(param1);
        update((INTLoaderEvent) next, () -> next.getMainCacheData(param1) != null);
        assertArrayEquals(tile1, next.getMainCacheData(param1).getMainInfo().getVFormat());
        assertEquals(1, requests.size());
    }

    @Test
    public void aGeoJsonZipBecomesTheRegulationFeatures() throws Exception {
        // The MultiLineString's coordinates are integers in milliseconds of arc, taken from the
        // LAT and LON constants, while the MultiPoint uses decimal degrees. The third feature is a
        // Polygon with no properties.
        String geoJson = "{\"type\":\"FeatureCollection\",\"features\":["
                + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"MultiLineString\",\"coordinates\":"
                + "[[[" + LON + "," + LAT + "],[" + (LON + 1000) + "," + (LAT + 2000) + "]]]},"
                + "\"properties\":{\"category_type\":\"winter\",\"regulation_id\":3}},"
                + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"MultiPoint\",\"coordinates\":[[139.76,35.68]]},"
                + "\"properties\":{\"category_type\":\"disaster\"}},"
                + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[]},\"properties\":{}}]}";
        // The answer is keyed by the regulation data path, with one entry named mesh code plus
        // .json.
        answers.put("/regulation", zip(Collections.singletonMap("533945.json", geoJson.getBytes(StandardCharsets.UTF_8))));
        // The key asks for winter and disaster closures; the request's category query is expected
        // to be disaster.winter.
        NTDefinedRegulationKey key = new NTDefinedRegulationKey(EnumSet.of(RoadRegulation.ClosureType.WINTER_CLOSED,
                RoadRegulation.ClosureType.DISASTER_CLOSED));
        final NTDefinedRegulationMainRequestParam param = new NTDefinedRegulationMainRequestParam("533945", key);
        // Built directly rather than through onlineAccess, with its metadata and data URLs on the
        // test server and its own SUB request queue.
        final NTOnlineDefinedRegulationLoader loader = new NTOnlineDefinedRegulationLoader(RuntimeEnvironment.getApplication(),
                dataUrl("/regulation/metadata"), dataUrl("/regulation"), new RequestQueue(RuntimeEnvironment.getApplication(), QueueType.SUB),
                HEADERS, QUERIES);

        loader.addMainRequestQueue(param);
        update(loader, () -> loader.getMainCacheData(param) != null);

        // The first recorded request is expected to be the data request that carries mesh and
        // category.
        Map<String, String> query = query(requests.get(0));
        assertEquals("533945", query.get("mesh"));
        assertEquals("disaster.winter", query.get("category"));
        NTDefinedRegulationMainRequestResult result = loader.getMainCacheData(param);
        List<NTAbstractGeoJsonFeature> features = result.getMainInfo().getGeoJsonRoot().getGeoJsonFeatureList();
        // All three features are kept, in file order.
        assertEquals(3, features.size());
        NTDefinedRegulationMultiLineStringFeature line = (NTDefinedRegulationMultiLineStringFeature) features.get(0);
        assertEquals("winter", line.getDefinedRegulationProperty().getRegulationCategoryType());
        assertEquals(3, line.getDefinedRegulationProperty().getRegulationTypeId());
        List<NTGeoLocation> locations = line.getMultiLineStringGeometry().getLocationsList().get(0);
        assertEquals(2, locations.size());
        // Millisecond values pass through unchanged, so the second point is exactly LAT + 2000 and
        // LON + 1000.
        assertEquals(LAT + 2000, locations.get(1).getLatitudeMillSec());
        assertEquals(LON + 1000, locations.get(1).getLongitudeMillSec());
        NTDefinedRegulationMultiPointFeature point = (NTDefinedRegulationMultiPointFeature) features.get(1);
        assertEquals("disaster", point.getDefinedRegulationProperty().getRegulationCategoryType());
        // The MultiPoint's decimal degrees are read as degrees: latitude 35.68.
        assertEquals(35.68, point.getMultiPointmGeometry().getLocationList().get(0).getLatitude(), 1e-9);
        // A geometry the regulation layer does not draw is kept as a plain feature.
        assertTrue(!(features.get(2) instanceof NTDefinedRegulationMultiLineStringFeature)
                && !(features.get(2) instanceof NTDefinedRegulationMultiPointFeature));
    }

    @Test
    public void aGeobufBufferBecomesTheOpenedRoadLines() throws Exception {
        // The key names, by index. Each feature property is a pair of a key index and a value
        // index, equal here, so key 6 is ordinal_no.
        List<String> keys = Arrays.asList("road_id", "road_name", "attr", "start_date", "end_date", "mesh", "ordinal_no");
        // Geobuf line coordinates come longitude first; the first pair is absolute and later pairs
        // are offsets from the point before.
        Geobuf.Data.Feature.Builder feature = Geobuf.Data.Feature.newBuilder()
                .setGeometry(Geobuf.Data.Geometry.newBuilder().setType(Geobuf.Data.Geometry.Type.LINESTRING)
                        // Deltas: the second point is 1000 east and 2000 north of the first.
                        .addCoords(LON).addCoords(LAT).addCoords(1000).addCoords(2000));
        // String values for the first six keys, added in key order, so that value index i belongs
        // to key i.
        String[] strings = {"R1", "Route 1", "1A", "20240401", "20240930", "533945"};
        for (int i = 0; i < strings.length; i++) {
            feature.addProperties(i).addProperties(i).addValues(Geobuf.Data.Value.newBuilder().setStringValue(strings[i]));
        }
        // Key 6 points to value 6, the seventh value added, a positive integer 7.
        feature.addProperties(6).addProperties(6).addValues(Geobuf.Data.Value.newBuilder().setPosIntValue(7));
        Geobuf.Data.Builder data = Geobuf.Data.newBuilder()
                .setFeatureCollection(Geobuf.Data.FeatureCollection.newBuilder().addFeatures(feature));
        for (String name : keys) {
            data.addKeys(name);
        }

        // The zip holds one entry, R1_1, containing the serialized Data message.
        NTOpenedRoadMainInfo info = NTOpenedRoadMainInfo.createFromProtoBufZip(
                zip(Collections.singletonMap("R1_1", data.build().toByteArray())));

        // One road property, mapped to its list of Geobuf roots.
        assertEquals(1, info.getGeoBufMap().size());
        Map.Entry<NTOpenedRoadProperty, List<NTGeoBufRoot>> road = info.getGeoBufMap().entrySet().iterator().next();
        assertEquals("R1", road.getKey().getRoadId());
        assertEquals("Route 1", road.getKey().getRoadName());
        // The attribute is hex text: 1A is 26.
        assertEquals("26", road.getKey().getAttr());
        assertEquals(7, road.getKey().getOrdinalNo());
        List<NTGeoLocation> line = road.getValue().get(0).getFeatures().get(0).getGeometry().asLineGeometry().getLocationList();
        assertEquals(2, line.size());
        assertEquals(LAT, line.get(0).getLatitudeMillSec());
        assertEquals(LON, line.get(0).getLongitudeMillSec());
        assertEquals(LAT + 2000, line.get(1).getLatitudeMillSec());
        assertEquals(LON + 1000, line.get(1).getLongitudeMillSec());
    }

    @Test
    public void aFailedRequestReachesTheStatusListeners() throws Exception {
        // Started here because this test, unlike the others, aims the map loader at the
        // replacement server's base URL.
        ReplacementServer.start();
        final List<NTOnAccessRequestListener.NTMapRequestType> failures = Collections.synchronizedList(new ArrayList<NTOnAccessRequestListener.NTMapRequestType>());
        final List<NTOnAccessRequestListener.NTMapRequestType> successes = Collections.synchronizedList(new ArrayList<NTOnAccessRequestListener.NTMapRequestType>());
        NTOnAccessRequestListener accessListener = new NTOnAccessRequestListener() {
            @Override
            public void onAccessSuccess(NTMapRequestType type) {
                successes.add(type);
            }

            @Override
            public void onAccessFailure(NTMapRequestType type) {
                failures.add(type);
            }
        };
        // A one-element array, so the anonymous listener can increment the count, which a captured
        // local int would not allow.
        final int[] changes = {0};
        final INTMapLoader loader = onlineAccess(ReplacementServer.baseUrl() + "map/mars/", accessListener).createMapLoader();
        ((INTLoaderEvent) loader).setOnChangeLoaderStatusListener(new NTOnChangeLoaderStatusListener() {
            @Override
            public void onChangeStatus() {
                changes[0]++;
            }
        });
        NTMapMainRequestParam param = new NTMapMainRequestParam("533945", false, RoadRegulation.MapStyle.DEFAULT);

        loader.addMainRequestQueue(param);
        // The replacement server is no map data service: map/mars/map answers 404.
        update((INTLoaderEvent) loader, () -> !failures.isEmpty());

        // Exactly one failure of type MAP, no success, one status change, and nothing cached for
        // the param.
        assertEquals(Collections.singletonList(NTOnAccessRequestListener.NTMapRequestType.MAP), failures);
        assertTrue(successes.isEmpty());
        assertEquals(1, changes[0]);
        assertNull(loader.getMainCacheData(param));
    }

    /** The access MapAccessFactory builds, on the given map/mars base. */
    private static NTOnlineMapAccess onlineAccess(String base, NTOnAccessRequestListener listener) {
        // Every map URL is built on the given base, so changing the base moves them all together;
        // map requests go to base + map, and the cache size works out to 102,400,000.
        return NTOnlineMapAccess.builder(RuntimeEnvironment.getApplication(), QUERIES, HEADERS)
                .cacheDirectory(RuntimeEnvironment.getApplication().getCacheDir().toString())
                .cacheSize(100 * 1000 * 1024)
                .accessRequestListener(listener)
                .palette(base + "palette")
                .map(base + "metadata", base + "map")
                .annotation(base + "annotation/metadata", base + "annotation")
                .landmark3D(base + "landmark")
                .rainfall(base + "rainfall")
                .elevation(base + "altitude")
                .build();
    }
}
