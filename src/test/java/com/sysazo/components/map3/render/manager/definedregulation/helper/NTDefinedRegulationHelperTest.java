/*
 * Drives the defined regulation helper through one mesh, using a stub loader and listener, and
 * checks what it builds. The loader serves the same GeoJSON for any mesh but returns metadata only
 * once metaJson is set, so the first update can only queue a metadata request. Later updates
 * repeat until the parsed item appears in the helper's cache, and each one records the category
 * key the main lookup carries. The item is then checked for its line geometry and for which points
 * became labels and in what order. Finally, clearCache must empty the cache.
 */
package com.sysazo.components.map3.render.manager.definedregulation.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.map.host.MapLayerHost;
import app.map.overlay.RegulationLabel;
import map.regulation.RoadRegulation.ClosureType;
import map.regulation.RoadRegulation.MotorcycleRegulationType;

import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMetaRequestResult;
import com.sysazo.components.map3.render.manager.calender.type.NTMapDetailDate;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationBikeSetting;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationManagerListener;
import com.sysazo.components.map3.render.manager.definedregulation.type.NTDefinedRegulationItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The defined regulation helper asks for a mesh only once the metadata is known, for the shown
 * categories that the metadata provides; it parses the mesh into one item holding a segment group
 * for the lines and labels for the points that pass the icon, bike and date checks, with closures
 * sorted last.
 */
@RunWith(RobolectricTestRunner.class)
public class NTDefinedRegulationHelperTest {

    /**
     * Mesh name passed to every update and used as the cache key when reading the parsed item
     * back.
     */
    private static final String MESH = "533945";

    /**
     * Stays null until the test sets it; while it is null the loader reports no cached metadata,
     * which holds the helper at the metadata stage.
     */
    private String metaJson;
    /**
     * Serial of each metadata request the helper queues, in order.
     */
    private final List<String> metaRequests = new ArrayList<>();
    /**
     * Category part of the key of each main cache lookup, used to see which categories the helper
     * asked for.
     */
    private final List<String> requestedCategories = new ArrayList<>();

    @Test
    public void aMeshBecomesOneItemOfItsDrawableRegulations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host gets an empty anonymous subclass of NTMapAccess, because the helper takes its
        // data from the stub loader below rather than from the access.
        MapLayerHost host = new MapLayerHost(app, null, new NTMapAccess(app) {
        }, false);
        // One line feature, which should give the item its segment group, then six point features;
        // properties() makes every point apply on all seven days unless days are given, so only
        // the last point can fail the date check.
        final String json = "{\"type\":\"FeatureCollection\",\"features\":["
                + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"MultiLineString\",\"coordinates\":"
                + "[[[139.76,35.68],[139.77,35.69]]]},\"properties\":" + properties("winter", 1, "") + "},"
                + point("winter", 1, "") + "," + point("winter", 32, "") + ","
                // A bike closure is always drawn; a bike tandem rule only for a tandem setting.
                + point("bike", 1, "") + "," + point("bike", 32, "") + ","
                // No icon for displacement rules; a Sunday-only rule on a Monday.
                + point("winter", 34, "") + "," + point("winter", 1, "\"Sun\"") + "]}";
        // Main data never has to be fetched: the lookup answers any key with the parsed JSON, so
        // the item can appear as soon as the helper asks for the mesh.
        INTDefinedRegulationLoader loader = new INTDefinedRegulationLoader() {
            @Override
            public boolean addMainRequestQueue(NTDefinedRegulationMainRequestParam param) {
                return true;
            }

            @Override
            public NTDefinedRegulationMainRequestResult getMainCacheData(NTDefinedRegulationMainRequestParam param) {
                // Recorded before returning, so an entry here means the helper got past the
                // metadata stage and asked for the mesh.
                requestedCategories.add(param.getKey().getRegulationCategory());
                return new NTDefinedRegulationMainRequestResult(param, NTDefinedRegulationMainInfo.create(json));
            }

            @Override
            public boolean addMetaRequestQueue(NTDefinedRegulationMetaRequestParam param) {
                metaRequests.add(param.getSerial());
                return true;
            }

            @Override
            public NTDefinedRegulationMetaRequestResult getMetaCacheData(NTDefinedRegulationMetaRequestParam param) {
                return metaJson == null ? null
                        : new NTDefinedRegulationMetaRequestResult(param, NTDefinedRegulationMetaInfo.createFromJson(metaJson));
            }

            @Override
            public boolean isLatestMeta(String version) {
                // Any cached metadata counts as current, so once the helper has some it has no
                // reason to ask again.
                return true;
            }

            @Override
            public void clearCache() {
            }
        };
        // The helper reads the shown categories, the icons and the bike setting from the Listener
        // below.
        NTDefinedRegulationHelper helper = new NTDefinedRegulationHelper(host, new Listener(), loader);
        Calendar monday = Calendar.getInstance();
        monday.set(2024, Calendar.APRIL, 1, 12, 0);
        // The calendar is set to a Monday at noon, and the Sunday-only point is measured against
        // that day.
        NTMapDetailDate date = new NTMapDetailDate(monday.getTime(), false);
        List<String> meshes = Arrays.asList(MESH);

        // No metadata is cached yet, so this call should queue exactly one metadata request and
        // ask for no mesh.
        helper.update(1, meshes, date);
        assertEquals(Arrays.asList(""), metaRequests);
        assertTrue(requestedCategories.isEmpty());

        // Disaster closures are shown but not provided: only the other two are asked for.
        metaJson = "{\"serial\":\"7\",\"providing\":[\"winter\",\"bike\"]}";
        NTDefinedRegulationItem item = null;
        long end = System.currentTimeMillis() + 10000;
        // Each pass repeats the update, now with metadata available, until the item is in the
        // cache; if ten seconds pass without it, the assertion fails.
        while ((item = helper.getCacheData(MESH)) == null) {
            assertTrue("the mesh was not parsed", System.currentTimeMillis() < end);
            helper.update(1, meshes, date);
            Thread.sleep(10);
        }
        // The key joins the shown categories that the metadata provides into one string; here bike
        // comes before winter, even though the metadata lists winter first.
        assertEquals("bike.winter", requestedCategories.get(0));

        // Built from the single line feature.
        assertNotNull(item.getMultiSegment());
        List<RegulationLabel> labels = item.getLabelList();
        // Three of the six points remain, and their order shows the sorting: the non-closure rule
        // comes first, then the winter closure and the bike closure.
        assertEquals(3, labels.size());
        assertEquals(MotorcycleRegulationType.TANDEM_REGULATION, labels.get(0).getRegulationData().getRegulationTypeId());
        assertEquals(MotorcycleRegulationType.CLOSED, labels.get(1).getRegulationData().getRegulationTypeId());
        assertEquals(ClosureType.WINTER_CLOSED, labels.get(1).getRegulationData().getRegulationCategoryType());
        assertEquals(ClosureType.BIKE_CLOSED, labels.get(2).getRegulationData().getRegulationCategoryType());

        // Clearing must drop the parsed item, so the next lookup of the same mesh gives null.
        helper.clearCache();
        assertNull(helper.getCacheData(MESH));
    }

    /**
     * Builds one feature's properties. When days is empty all seven weekdays are written;
     * otherwise days is inserted as it stands and must already be quoted JSON.
     */
    private static String properties(String category, int regulationId, String days) {
        return "{\"category_type\":\"" + category + "\",\"regulation_id\":" + regulationId
                + ",\"time_pattern\":0,\"holiday\":0,\"day_of_week\":["
                + (days.isEmpty() ? "\"Mon\",\"Tue\",\"Wed\",\"Thu\",\"Fri\",\"Sat\",\"Sun\"" : days) + "]}";
    }

    /**
     * Wraps those properties in a MultiPoint feature with a single coordinate, so each point
     * feature can yield at most one label.
     */
    private static String point(String category, int regulationId, String days) {
        return "{\"type\":\"Feature\",\"geometry\":{\"type\":\"MultiPoint\",\"coordinates\":[[139.76,35.68]]},"
                + "\"properties\":" + properties(category, regulationId, days) + "}";
    }

    /** The manager's settings: three categories shown, icons for closures and tandem rules. */
    private static class Listener implements NTDefinedRegulationManagerListener {
        @Override
        public void notifyUpdateMetadata() {
        }

        @Override
        public void notifyStatusUpdate() {
        }

        @Override
        public Set<ClosureType> getRegulationCategoryList() {
            // Every ClosureType is shown, so the categories are narrowed only by what the metadata
            // provides.
            return EnumSet.allOf(ClosureType.class);
        }

        @Override
        public Map<MotorcycleRegulationType, Integer> getRegulationIconMap() {
            // A point whose regulation type is missing from this map is not expected to become a
            // label.
            Map<MotorcycleRegulationType, Integer> icons = new EnumMap<>(MotorcycleRegulationType.class);
            icons.put(MotorcycleRegulationType.CLOSED, 1);
            icons.put(MotorcycleRegulationType.TANDEM_REGULATION, 2);
            return icons;
        }

        @Override
        public NTDefinedRegulationBikeSetting getBikeSetting() {
            // Passing false is what drops the bike point that needs a tandem setting.
            return new NTDefinedRegulationBikeSetting(false);
        }

        @Override
        public boolean isDefinedRegulationClickable() {
            return true;
        }

        @Override
        public void onDefinedRegulationLabelClick(RegulationLabel label) {
        }
    }
}
