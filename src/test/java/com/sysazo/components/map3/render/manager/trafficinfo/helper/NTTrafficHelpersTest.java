/*
 * Drives NTTrafficFineHelper and NTTrafficRegulationHelper against in-memory loaders that hand out
 * GeoJSON text per mesh name, and checks the clickable state of SegmentRegistry groups. Each
 * helper test calls update with the meshes in view, then polls getCacheData through waitFor,
 * because the parse finishes on another thread. The loaders' request queues record which meshes
 * were asked for. The fine helper also needs metadata first, which FineLoader gives only once its
 * serial is set. Cached items are checked for the buckets they hold and, after eviction or
 * clearCache, for those buckets having been released.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.map.host.MapLayerHost;
import app.map.overlay.TrafficRegulationLabel;
import app.traffic.congestion.CongestionSegment;
import app.traffic.congestion.SegmentRegistry;
import map.regulation.RoadRegulation;
import overlay.trafficdetail.DetailBucketMap;
import overlay.trafficregulation.RegulationBucketMap;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.options.access.loader.INTTrafficFineLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficRegulationLoader;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.NTTrafficFineMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.NTTrafficFineMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.NTTrafficRegulationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.request.NTTrafficRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.request.NTTrafficRegulationMainRequestResult;
import com.sysazo.components.map3.render.manager.trafficinfo.INTTrafficInfoManager;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficCongestionData;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficFineItem;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficRegulationItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The traffic helpers ask for the meshes in view, parse each mesh's GeoJSON on their own thread
 * into an item cached per mesh, group its lines into buckets by road class or type, and release
 * the buckets of an item that leaves the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class NTTrafficHelpersTest {

    /**
     * Built anew before each test, so no cached item or bucket carries over between tests.
     */
    private MapLayerHost host;

    /**
     * Every callback is a no-op, so the helpers can call back without the test having to watch for
     * it.
     */
    private final INTTrafficInfoManager manager = new INTTrafficInfoManager() {
        @Override
        public void requestInvalidate() {
        }

        @Override
        public void requestUpdateResultDate() {
        }

        @Override
        public Map<RoadRegulation.ClosureType, Integer> getRegulationIconMap() {
            // An empty map gives the regulation helper no icon for any closure type.
            return Collections.emptyMap();
        }

        @Override
        public void onCongestionSegmentClick(CongestionSegment segment, NTGeoLocation point) {
        }

        @Override
        public void onRegulationLabelClick(TrafficRegulationLabel label) {
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The map access is an empty anonymous subclass of NTMapAccess; the loaders are handed to
        // the helpers directly instead.
        host = new MapLayerHost(app, null, new NTMapAccess(app) {
        }, false);
    }

    @Test
    public void fineMeshesAreBucketedByRoadClassAndReleasedWhenTheyLeaveTheCache() throws Exception {
        // Holds the meshes as text and counts requests, so the test controls when the metadata and
        // each mesh become available.
        final FineLoader loader = new FineLoader();
        // Road types 3 and 3 are national roads, 1 an expressway.
        loader.meshes.put("533945", lines(3, 3, 1));
        // A second mesh whose only line has road type 4; it later shows up as the MAJOR_LOCAL
        // bucket.
        loader.meshes.put("533946", lines(4));
        final NTTrafficFineHelper helper = new NTTrafficFineHelper(host, manager, loader);

        // Before the metadata has come no mesh is asked for.
        helper.update(1, Collections.singletonList("533945"), true);
        // The missing metadata was queued exactly once, and no mesh request has been made yet.
        assertEquals(1, loader.metaRequests);
        assertTrue(loader.mainRequests.isEmpty());

        // From here getMetaCacheData answers and isLatestMeta accepts "1", so the next update goes
        // on to the mesh.
        loader.serial = "1";
        // Each poll repeats the update, because one call may only queue the metadata or start the
        // parse.
        NTTrafficFineItem first = waitFor(() -> {
            helper.update(1, Collections.singletonList("533945"), true);
            return helper.getCacheData("533945");
        });
        DetailBucketMap buckets = first.getVicsFineSegmentGroup();
        assertNotNull(buckets.getBucket(RoadRegulation.RoadClass.NATIONAL));
        assertNotNull(buckets.getBucket(RoadRegulation.RoadClass.EXPRESS));
        // No line in this mesh has road type 4, so no MAJOR_LOCAL bucket is made.
        assertNull(buckets.getBucket(RoadRegulation.RoadClass.MAJOR_LOCAL));

        // With one mesh in view the cache keeps one item: the next mesh evicts the first, whose
        // buckets are released.
        NTTrafficFineItem second = waitFor(() -> {
            // This is a new update number with only the second mesh in view, so the first item is
            // the one evicted.
            helper.update(2, Collections.singletonList("533946"), true);
            return helper.getCacheData("533946");
        });
        assertNull(helper.getCacheData("533945"));
        // The evicted item's bucket map is emptied, not merely dropped from the cache.
        assertFalse(buckets.hasBuckets());
        assertNotNull(second.getVicsFineSegmentGroup().getBucket(RoadRegulation.RoadClass.MAJOR_LOCAL));

        // Empties the cache and releases the buckets of the items still in it, as the next two
        // asserts check.
        helper.clearCache();
        assertNull(helper.getCacheData("533946"));
        assertFalse(second.getVicsFineSegmentGroup().hasBuckets());
    }

    /** A congestion level first seen after the registry was made clickable is clickable too. */
    @Test
    public void congestionGroupAddedAfterEnablingAnswersHitTests() {
        // Starts disabled until setEnabled is called; enabling comes before any segment is added.
        SegmentRegistry registry = new SegmentRegistry();
        registry.setEnabled(true);
        // Adding this segment creates the NATIONAL/JAM group for the first time, after the
        // registry was enabled.
        registry.add(new CongestionSegment(RuntimeEnvironment.getApplication(), NTTrafficCongestionData.builder()
                .detailRoadType(RoadRegulation.RoadClass.NATIONAL).jamType(RoadRegulation.CongestionState.JAM).build()));
        assertTrue(registry.getGroups(RoadRegulation.RoadClass.NATIONAL).get(RoadRegulation.CongestionState.JAM).isEnabled());
    }

    @Test
    public void regulationLinesAreBucketedByRoadTypeAndPointsBecomeLabels() throws Exception {
        final Map<String, String> meshes = new HashMap<>();
        // The collection holds two lines with road types 5 and 2 and one MultiPoint of two points
        // with road type 1.
        String json = "{\"type\":\"FeatureCollection\",\"features\":["
                + line(5) + "," + line(2) + ","
                + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"MultiPoint\",\"coordinates\":"
                + "[[139.76,35.68],[139.77,35.69]]},\"properties\":{\"road_type\":1}}]}";
        meshes.put("533945", json);
        // Records each mesh the helper queued for loading.
        final Set<String> requested = new HashSet<>();
        INTTrafficRegulationLoader loader = new INTTrafficRegulationLoader() {
            @Override
            public boolean addMainRequestQueue(NTTrafficRegulationMainRequestParam param) {
                requested.add(param.getMeshName());
                return true;
            }

            @Override
            public NTTrafficRegulationMainRequestResult getMainCacheData(NTTrafficRegulationMainRequestParam param) {
                String data = meshes.get(param.getMeshName());
                // Mesh 533946 never has data, so it always answers null and stays unloaded.
                return data == null ? null : new NTTrafficRegulationMainRequestResult(param, NTTrafficRegulationMainInfo.create(data));
            }
        };
        final NTTrafficRegulationHelper helper = new NTTrafficRegulationHelper(host, manager, loader);

        // Only the first mesh has data; the second tests the loading request.
        final List<String> inView = Arrays.asList("533945", "533946");
        NTTrafficRegulationItem item = waitFor(() -> {
            helper.update(1, null, inView, true);
            return helper.getCacheData("533945");
        });
        // The mesh not yet loaded was queued for loading, the loaded one not.
        assertEquals(Collections.singleton("533946"), requested);

        // The two lines give one ordinary bucket and one express bucket.
        RegulationBucketMap buckets = item.getRegulationItem();
        assertNotNull(buckets.getBucket(RoadRegulation.RoadCategory.ORDINARY));
        assertNotNull(buckets.getBucket(RoadRegulation.RoadCategory.EXPRESS));
        List<TrafficRegulationLabel> labels = item.getRegulationLabelList();
        // Each point of the MultiPoint becomes its own label, in coordinate order.
        assertEquals(2, labels.size());
        // The second label sits on the second point, whose latitude is 35.69.
        assertEquals(35.69, labels.get(1).getRegulationLocation().getLatitude(), 1e-6);
        // The point feature's road type 1 comes out as EXPRESS on its label.
        assertEquals(RoadRegulation.RoadCategory.EXPRESS, labels.get(0).getRegulationData().getRoadType());
    }

    /** Calls the step until it gives a result: the parse runs on the helper's own thread. */
    private static <T> T waitFor(Callable<T> step) throws Exception {
        // Gives the parse thread up to ten seconds before the test fails.
        long end = System.currentTimeMillis() + 10000;
        T result;
        while ((result = step.call()) == null) {
            // Fails only once the deadline has passed and the step still gives null.
            assertTrue("the mesh was not parsed", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        return result;
    }

    private static String line(int roadType) {
        // One MultiLineString feature holding a single two-point line, tagged with the given road
        // type.
        return "{\"type\":\"Feature\",\"geometry\":{\"type\":\"MultiLineString\",\"coordinates\":"
                + "[[[139.76,35.68],[139.77,35.69]]]},\"properties\":{\"road_type\":" + roadType + "}}";
    }

    private static String lines(int... roadTypes) {
        StringBuilder features = new StringBuilder();
        for (int roadType : roadTypes) {
            // Puts a comma before every feature except the first; no road types gives an empty
            // feature list.
            features.append(features.length() == 0 ? "" : ",").append(line(roadType));
        }
        return "{\"type\":\"FeatureCollection\",\"features\":[" + features + "]}";
    }

    /** The fine-traffic loader the map access would give: metadata once a serial is set, and meshes. */
    private static class FineLoader implements INTTrafficFineLoader {
        /**
         * Mesh name to GeoJSON text; a missing name means the mesh is not loaded yet.
         */
        final Map<String, String> meshes = new HashMap<>();
        /**
         * Names of the meshes the helper queued, in order.
         */
        final List<String> mainRequests = new ArrayList<>();
        int metaRequests;
        /**
         * Null until the test sets it; until then no metadata is available.
         */
        String serial;

        @Override
        public boolean addMainRequestQueue(NTTrafficFineMainRequestParam param) {
            mainRequests.add(param.getMeshName());
            return true;
        }

        @Override
        public NTTrafficFineMainRequestResult getMainCacheData(NTTrafficFineMainRequestParam param) {
            // Null until the test has put text for this mesh.
            String data = meshes.get(param.getMeshName());
            return data == null ? null : new NTTrafficFineMainRequestResult(param, NTTrafficFineMainInfo.create(data));
        }

        @Override
        public boolean addMetaRequestQueue(NTTrafficFineMetaRequestParam param) {
            metaRequests++;
            return true;
        }

        @Override
        public NTTrafficFineMetaRequestResult getMetaCacheData(NTTrafficFineMetaRequestParam param) {
            // Builds the metadata from a JSON object that carries only the serial.
            return serial == null ? null
                    : new NTTrafficFineMetaRequestResult(param, NTTrafficFineMetaInfo.createFromJson("{\"serial\":\"" + serial + "\"}"));
        }

        @Override
        public boolean isLatestMeta(String version) {
            // A version counts as latest only when it equals the serial the test set, so none does
            // while the serial is null.
            return version.equals(serial);
        }

        @Override
        public void clearCache() {
        }
    }
}
