/*
 * Builds opened-road data from a zip of protobuf Geobuf parts. Each part is parsed into an
 * NTGeoBufRoot, and the properties of its first feature form an NTOpenedRoadProperty. Roots whose
 * properties are equal are grouped into one list in the resulting map. An empty input, a failed
 * unzip, a part with no features, missing required properties or an invalid protobuf each make
 * createFromProtoBufZip return null rather than a partial result. createDefaultValue gives an
 * instance with an empty map.
 */
package com.sysazo.components.map3.options.access.loader.common.value.openedroad;

import app.util.ZipUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.sysazo.components.map3.options.access.loader.common.value.common.protobuf.Geobuf;
import com.sysazo.components.map3.options.access.loader.common.value.common.type.NTGeoBufFeature;
import com.sysazo.components.map3.options.access.loader.common.value.common.type.NTGeoBufRoot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 開通道路情報.
 */
public class NTOpenedRoadMainInfo {

    private static final String KEY_ROAD_ID = "road_id";
    private static final String KEY_ROAD_NAME = "road_name";
    private static final String KEY_ATTR = "attr";
    private static final String KEY_START_DATE = "start_date";
    private static final String KEY_END_DATE = "end_date";
    private static final String KEY_MESH = "mesh";
    private static final String KEY_ORDINAL_NO = "ordinal_no";

    private Map<NTOpenedRoadProperty, List<NTGeoBufRoot>> mGeoBufMap;

    public static NTOpenedRoadMainInfo createDefaultValue() {
        return new NTOpenedRoadMainInfo(new HashMap<NTOpenedRoadProperty, List<NTGeoBufRoot>>());
    }

    public static NTOpenedRoadMainInfo createFromProtoBufZip(byte[] zipData) {
        if (zipData == null || zipData.length == 0) {
            return null;
        }
        // Parts are collected by name into a HashMap, so the loop below follows hash order rather
        // than zip order, and that sets the order of roots within each group. A repeated part name
        // would keep only the last data.
        final Map<String, byte[]> unzipMap = new HashMap<>();
        boolean result = ZipUtils.forEachPart(zipData, new ZipUtils.ZipPartListener() {
            @Override
            public boolean onPartCompletion(String partName, byte[] partData) {
                unzipMap.put(partName, partData);
                return true;
            }
        });
        if (!result) {
            return null;
        }
        final Map<NTOpenedRoadProperty, List<NTGeoBufRoot>> geoBufMap = new HashMap<>();
        try {
            for (Map.Entry<String, byte[]> entry : unzipMap.entrySet()) {
                // parseFrom throws InvalidProtocolBufferException on malformed bytes, and the
                // catch below turns that into a null result for the whole zip.
                NTGeoBufRoot geoBufRoot = NTGeoBufRoot.parse(Geobuf.Data.parseFrom(entry.getValue()));
                if (geoBufRoot.getFeatures().isEmpty()) {
                    return null;
                } else {
                    // 先頭の情報でグループ化
                    NTGeoBufFeature feature = geoBufRoot.getFeatures().get(0);
                    if (!hasRequiredProperties(feature)) {
                        return null;
                    }
                    // attr arrives as a hexadecimal string and is stored in decimal, so "1A"
                    // becomes "26". A non-hex value throws NumberFormatException, which propagates
                    // to the caller because only InvalidProtocolBufferException is caught.
                    String attr = String.valueOf(Integer.parseInt(feature.getPropertyAsString(KEY_ATTR), 16));
                    // Grouping relies on the equals and hashCode of NTOpenedRoadProperty, which
                    // cover all seven fields, so two parts share a list only when every field
                    // matches, including ordinal_no.
                    NTOpenedRoadProperty property = NTOpenedRoadProperty.builder()
                            .roadId(feature.getPropertyAsString(KEY_ROAD_ID))
                            .roadName(feature.getPropertyAsString(KEY_ROAD_NAME))
                            .attr(attr)
                            .startDate(feature.getPropertyAsString(KEY_START_DATE))
                            .endDate(feature.getPropertyAsString(KEY_END_DATE))
                            .mesh(feature.getPropertyAsString(KEY_MESH))
                            .ordinalNo(feature.getPropertyAsLong(KEY_ORDINAL_NO))
                            .build();
                    if (!geoBufMap.containsKey(property)) {
                        geoBufMap.put(property, new ArrayList<NTGeoBufRoot>());
                    }
                    geoBufMap.get(property).add(geoBufRoot);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
        return new NTOpenedRoadMainInfo(geoBufMap);
    }

    private NTOpenedRoadMainInfo(Map<NTOpenedRoadProperty, List<NTGeoBufRoot>> geoBufMap) {
        mGeoBufMap = geoBufMap;
    }

    /**
     * end_date is not checked, so a feature without it is still accepted. Only the first feature
     * of each part is ever passed here.
     */
    private static boolean hasRequiredProperties(NTGeoBufFeature feature) {
        if (!feature.hasPropertyAsString(KEY_ROAD_ID)) {
            return false;
        }
        if (!feature.hasPropertyAsString(KEY_ROAD_NAME)) {
            return false;
        }
        if (!feature.hasPropertyAsString(KEY_ATTR)) {
            return false;
        }
        if (!feature.hasPropertyAsString(KEY_START_DATE)) {
            return false;
        }
        if (!feature.hasPropertyAsString(KEY_MESH)) {
            return false;
        }
        if (!feature.hasPropertyAsLong(KEY_ORDINAL_NO)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the internal map itself, so changes made through it are seen by this instance.
     */
    public Map<NTOpenedRoadProperty, List<NTGeoBufRoot>> getGeoBufMap() {
        return mGeoBufMap;
    }
}
