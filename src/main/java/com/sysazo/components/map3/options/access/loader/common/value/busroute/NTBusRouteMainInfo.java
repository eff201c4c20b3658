/*
 * Turns a ZIP of Geobuf-encoded protobuf parts into bus course geometry grouped by course.
 * createFromProtoBufZip decompresses every part and parses each one into an NTGeoBufRoot. It reads
 * the course properties from the root's first feature and files the root under an
 * NTBusRouteProperty key. createDefaultValue returns an empty map instead. Null or empty input, an
 * unzip failure, a parse error, a missing feature or a missing required property makes the whole
 * result null rather than partial.
 */
package com.sysazo.components.map3.options.access.loader.common.value.busroute;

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
 * バスルートデータ用クラス.
 *
 */
public class NTBusRouteMainInfo {

    private static final String KEY_COMPANY_ID = "company_id";

    private static final String KEY_COMPANY_NAME = "company_name";

    private static final String KEY_COURSE_DIR = "course_dir";

    private static final String KEY_COURSE_TYPE = "course_type";

    private static final String KEY_COURSE_ID = "course_id";

    private static final String KEY_COURSE_NUMBER = "course_number";

    private static final String KEY_COURSE_SEQ_NO = "course_seq_no";

    private static final String KEY_MAX_SECTION_DISTANCE = "max_section_distance";

    /**
     * Maps each course property to the roots of that course. The keys compare by course id and
     * sequence number only, so parts that differ in other properties share one list.
     */
    private Map<NTBusRouteProperty, List<NTGeoBufRoot>> mGeoBufMap;

    private NTBusRouteMainInfo(Map<NTBusRouteProperty, List<NTGeoBufRoot>> geoBufMap) {
        mGeoBufMap = geoBufMap;
    }

    /**
     * デフォルト値を生成.
     *
     * @return デフォルト値で生成されたインスタンス
     */
    public static NTBusRouteMainInfo createDefaultValue() {
        return new NTBusRouteMainInfo(new HashMap<NTBusRouteProperty, List<NTGeoBufRoot>>());
    }

    /**
     * ZIP圧縮されたProtoBufバイナリからインスタンスを生成.
     *
     * @return ZIPされたProtoBufバイナリから生成されたインスタンス
     */
    public static NTBusRouteMainInfo createFromProtoBufZip(byte[] data) {
        // Null or empty data gives no result at all, not an empty map.
        if (data == null || data.length == 0) {
            return null;
        }

        // ZipUtilsを実行する
        final Map<String, byte[]> unzipMap = new HashMap<>();
        // Each decompressed part is stored under its file id. If two parts share an id, the later
        // one replaces the earlier in this HashMap.
        boolean isSuccessParse = ZipUtils.forEachPart(data, new ZipUtils.ZipPartListener() {
            @Override
            public boolean onPartCompletion(String fileId, byte[] unzipData) {
                unzipMap.put(fileId, unzipData);
                return true;
            }
        });
        if (!isSuccessParse) {
            return null;
        }

        try {
            Map<NTBusRouteProperty, List<NTGeoBufRoot>> geoBufMap = new HashMap<>();

            // 解凍したデータをProtoBufEntityに変換し、コース毎のArrayListに格納する
            for (Map.Entry<String, byte[]> unzipEntry : unzipMap.entrySet()) {
                NTGeoBufRoot root = NTGeoBufRoot.parse(Geobuf.Data.parseFrom(unzipEntry.getValue()));
                // Only the first feature is read for course properties. A part with no features
                // throws IndexOutOfBoundsException, which is caught below.
                NTGeoBufFeature feature = root.getFeatures().get(0);

                // A single part that lacks any required property discards the whole archive.
                if (!hasRequiredProperties(feature)) {
                    return null;
                }

                NTBusRouteProperty property = NTBusRouteProperty.builder()
                        .companyId(feature.getPropertyAsString(KEY_COMPANY_ID))
                        .companyName(feature.getPropertyAsString(KEY_COMPANY_NAME))
                        .courseDir(feature.getPropertyAsString(KEY_COURSE_DIR))
                        .courseType(feature.getPropertyAsString(KEY_COURSE_TYPE))
                        .courseId(feature.getPropertyAsString(KEY_COURSE_ID))
                        .courseNumber(feature.getPropertyAsString(KEY_COURSE_NUMBER))
                        .courseSeqNo(feature.getPropertyAsLong(KEY_COURSE_SEQ_NO))
                        .maxSectionDistance(feature.getPropertyAsLong(KEY_MAX_SECTION_DISTANCE))
                        .build();
                // The first property built for a course stays as the map key. Later equal
                // properties only add their root to its list.
                if (!geoBufMap.containsKey(property)) {
                    geoBufMap.put(property, new ArrayList<NTGeoBufRoot>());
                }
                geoBufMap.get(property).add(root);
            }

            return new NTBusRouteMainInfo(geoBufMap);
        } catch (InvalidProtocolBufferException | IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Checks the six string properties and two long properties that the builder reads. Each typed
     * check matches the getter type used for that key.
     */
    private static boolean hasRequiredProperties(NTGeoBufFeature feature) {
        if (!feature.hasPropertyAsString(KEY_COMPANY_ID)) {
            return false;
        }
        if (!feature.hasPropertyAsString(KEY_COMPANY_NAME)) {
            return false;
        }
        if (!feature.hasPropertyAsString(KEY_COURSE_DIR)) {
            return false;
        }
        if (!feature.hasPropertyAsString(KEY_COURSE_TYPE)) {
            return false;
        }
        if (!feature.hasPropertyAsString(KEY_COURSE_ID)) {
            return false;
        }
        if (!feature.hasPropertyAsString(KEY_COURSE_NUMBER)) {
            return false;
        }
        if (!feature.hasPropertyAsLong(KEY_COURSE_SEQ_NO)) {
            return false;
        }
        if (!feature.hasPropertyAsLong(KEY_MAX_SECTION_DISTANCE)) {
            return false;
        }
        return true;
    }

    /**
     * バスのコース情報マップを取得
     *
     * @return バスのコース情報マップ
     */
    public Map<NTBusRouteProperty, List<NTGeoBufRoot>> getGeoBufMap() {
        return mGeoBufMap;
    }

}
