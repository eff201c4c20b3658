/*
 * Wraps one decoded Geobuf feature: parse builds the geometry, a property map and a bounding box
 * from the protobuf feature and a shared key table. The getters then read typed values from the
 * stored Geobuf.Data.Value objects. Properties arrive as flat index pairs: even positions index
 * the key table and odd positions index the feature's value list. The typed getters return false,
 * 0 or null when a key is missing or holds another type.
 */
package com.sysazo.components.map3.options.access.loader.common.value.common.type;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.options.access.loader.common.value.common.protobuf.Geobuf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GeoBufFeatureクラス
 * <p>
 * プロパーティの値は保持しているGeobuf.Data.Valueから取得する。
 *
 */
public class NTGeoBufFeature {

    /**
     * All three fields are filled only by parse; the private constructor leaves them null until
     * then.
     */
    private NTGeoRect mBBox;
    private NTGeoBufGeometry mGeometry;
    private Map<String, Geobuf.Data.Value> mProperties;

    private NTGeoBufFeature() {
    }

    /**
     * プロパティが存在し、かつ、値が負数(Long値のみ)
     */
    private boolean hasPropertyAsNegInt(String key) {
        // Private because getPropertyAsLong and hasPropertyAsLong combine it with the positive
        // check.
        Geobuf.Data.Value value = mProperties.get(key);
        return (value != null && value.hasNegIntValue());
    }

    /**
     * プロパティが存在し、かつ、値が正数(Long値のみ)
     */
    private boolean hasPropertyAsPosInt(String key) {
        Geobuf.Data.Value value = mProperties.get(key);
        return (value != null && value.hasPosIntValue());
    }

    //--------------------------------------------------------------------------
    // Parse
    //--------------------------------------------------------------------------

    static NTGeoBufFeature parse(Geobuf.Data.Feature feature, List<String> keys) throws IndexOutOfBoundsException {
        // Throws IndexOutOfBoundsException when a stored index falls outside the key table, the
        // value list or the four bounding-box slots.
        NTGeoBufFeature result = new NTGeoBufFeature();
        result.mGeometry = NTGeoBufGeometry.parse(feature.getGeometry());
        result.mProperties = parseProperties(feature, keys);
        result.mBBox = parseBBox(feature);
        return result;
    }

    private static NTGeoRect parseBBox(Geobuf.Data.Feature feature) throws IndexOutOfBoundsException {
        // One slot per bounding-box edge; slots that no custom property names stay 0.
        long[] bbox = new long[4];
        // Custom properties are (slot, value index) pairs. For example, [2, 7, 3, 8] sets slot 2
        // from value 7 and slot 3 from value 8. An odd count reads past the end and throws.
        for (int i = 0; i < feature.getCustomPropertiesCount(); i += 2) {
            Geobuf.Data.Value value = feature.getValues(feature.getCustomProperties(i + 1));
            bbox[feature.getCustomProperties(i)] = value.getPosIntValue();
        }
        // Slots 1 and 0 build the top-left corner, and slots 3 and 2 build the bottom-right
        // corner; the int cast truncates values above the int range.
        NTGeoLocation topLeft = new NTGeoLocation((int) bbox[1], (int) bbox[0]);
        NTGeoLocation bottomRight = new NTGeoLocation((int) bbox[3], (int) bbox[2]);
        return new NTGeoRect(topLeft, bottomRight);
    }

    private static Map<String, Geobuf.Data.Value> parseProperties(Geobuf.Data.Feature feature, List<String> keys) throws IndexOutOfBoundsException {
        Map<String, Geobuf.Data.Value> properties = new HashMap<>();
        // If the same key index appears twice, the later pair overwrites the earlier one in the
        // map.
        for (int i = 0; i < feature.getPropertiesCount(); i += 2) {
            Geobuf.Data.Value value = feature.getValues(feature.getProperties(i + 1));
            properties.put(keys.get(feature.getProperties(i)), value);
        }
        return properties;
    }

    //--------------------------------------------------------------------------
    // Getter
    //--------------------------------------------------------------------------

    public NTGeoRect getBBox() {
        return mBBox;
    }

    public NTGeoBufGeometry getGeometry() {
        return mGeometry;
    }

    /**
     * Returns the internal map itself, so changes made by the caller alter this feature.
     */
    public Map<String, Geobuf.Data.Value> getProperties() {
        return mProperties;
    }

    /**
     * プロパティを取得。
     * 無ければnull。
     */
    public Object getProperty(String key) {
        Geobuf.Data.Value value = mProperties.get(key);
        if (value == null) {
            return null;
        }
        Object object = null;
        // Checks run in the order bool, double, negative int, positive int, string, JSON, and the
        // first set type wins. A key whose value has none of these set returns null, just like a
        // missing key.
        if (value.hasBoolValue()) {
            object = value.getBoolValue();
        } else if (value.hasDoubleValue()) {
            object = value.getDoubleValue();
        } else if (value.hasNegIntValue()) {
            object = value.getNegIntValue();
        } else if (value.hasPosIntValue()) {
            object = value.getPosIntValue();
        } else if (value.hasStringValue()) {
            object = value.getStringValue();
        } else if (value.hasJsonValue()) {
            object = value.getJsonValue();
        }
        return object;
    }

    /**
     * プロパティ(Boolean値のみ)を取得。
     * 無ければfalse。
     * <p>
     * 以下の場合、falseが返ります。
     * ・該当のプロパティがboolean値ではない
     * ・該当のプロパティが存在しない
     */
    public boolean getPropertyAsBool(String key) {
        Geobuf.Data.Value value = mProperties.get(key);
        // The value was already looked up above; hasPropertyAsBool repeats the lookup only to test
        // the type.
        if (hasPropertyAsBool(key)) {
            return value.getBoolValue();
        }
        return false;
    }

    /**
     * プロパティ(Double値のみ)を取得。
     * 無ければ0。
     * <p>
     * 以下の場合、0が返ります。
     * ・該当のプロパティがdouble値ではない
     * ・該当のプロパティが存在しない
     */
    public double getPropertyAsDouble(String key) {
        Geobuf.Data.Value value = mProperties.get(key);
        if (hasPropertyAsDouble(key)) {
            return value.getDoubleValue();
        }
        return 0;
    }

    /**
     * プロパティ(Json文字列)を取得。
     * 無ければnull。
     * <p>
     * 以下の場合、nullが返ります。
     * ・該当のプロパティがjson文字列ではない
     * ・該当のプロパティが存在しない
     */
    public String getPropertyAsJson(String key) {
        Geobuf.Data.Value value = mProperties.get(key);
        if (hasPropertyAsJson(key)) {
            return value.getJsonValue();
        }
        return null;
    }

    /**
     * プロパティ(Long値のみ)を取得。
     * 無ければ0。
     * <p>
     * 以下の場合、0が返ります。
     * ・該当のプロパティがlong値ではない
     * ・該当のプロパティが存在しない
     */
    public long getPropertyAsLong(String key) {
        Geobuf.Data.Value value = mProperties.get(key);
        // The negative slot is checked first; only if it is unset does a positive value get
        // returned.
        if (hasPropertyAsNegInt(key)) {
            return value.getNegIntValue();
        }
        if (hasPropertyAsPosInt(key)) {
            return value.getPosIntValue();
        }
        return 0;
    }

    /**
     * プロパティ(String値のみ)を取得。
     * 無ければnull。
     * <p>
     * 以下の場合、nullが返ります。
     * ・該当のプロパティがString値ではない
     * ・該当のプロパティが存在しない
     */
    public String getPropertyAsString(String key) {
        Geobuf.Data.Value value = mProperties.get(key);
        if (hasPropertyAsString(key)) {
            return value.getStringValue();
        }
        return null;
    }

    /**
     * プロパティが存在し、かつ、値が真偽値(Boolean値のみ)
     */
    public boolean hasPropertyAsBool(String key) {
        Geobuf.Data.Value value = mProperties.get(key);
        return (value != null && value.hasBoolValue());
    }

    /**
     * プロパティが存在し、かつ、値が実数(Double値のみ)
     */
    public boolean hasPropertyAsDouble(String key) {
        Geobuf.Data.Value value = mProperties.get(key);
        return (value != null && value.hasDoubleValue());
    }

    /**
     * プロパティが存在し、かつ、値がJson文字列
     */
    public boolean hasPropertyAsJson(String key) {
        Geobuf.Data.Value value = mProperties.get(key);
        return (value != null && value.hasJsonValue());
    }

    /**
     * プロパティが存在し、かつ、値が整数(Long値のみ)
     */
    public boolean hasPropertyAsLong(String key) {
        return (hasPropertyAsNegInt(key) || hasPropertyAsPosInt(key));
    }

    /**
     * プロパティが存在し、かつ、値が文字列(String値のみ)
     */
    public boolean hasPropertyAsString(String key) {
        Geobuf.Data.Value value = mProperties.get(key);
        return (value != null && value.hasStringValue());
    }
}
