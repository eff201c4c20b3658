/*
 * Converts a decoded Geobuf.Data message into a flat list of NTGeoBufFeature objects. parse always
 * creates a new list. It then fills it either from every feature in the collection or from the
 * single feature, passing the message's shared keys list to each feature parse. The collection
 * branch is checked first. Data with neither a collection nor a feature yields an empty list,
 * never null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.common.type;

import com.sysazo.components.map3.options.access.loader.common.value.common.protobuf.Geobuf;

import java.util.ArrayList;
import java.util.List;

/**
 * GeoBufRootクラス
 * <p>
 * Geobuf.Dataの内容(FeatureCollection、または単独のFeature)をFeatureのリストとして保持する。
 */
public class NTGeoBufRoot {

    private List<NTGeoBufFeature> mFeatures;

    private NTGeoBufRoot() {
    }

    //--------------------------------------------------------------------------
    // Parse
    //--------------------------------------------------------------------------

    /**
     * Geobuf.Dataを解析する。
     * Featureを持たないデータ(Geometryのみ等)は空のリストになる。
     *
     * @throws IndexOutOfBoundsException プロパティのキーや値のインデックスが範囲外の場合
     */
    public static NTGeoBufRoot parse(Geobuf.Data data) throws IndexOutOfBoundsException {
        NTGeoBufRoot result = new NTGeoBufRoot();
        // Set before any feature is parsed, so a root returned by parse always has a non-null
        // list.
        result.mFeatures = new ArrayList<>();
        List<String> keys = data.getKeysList();
        if (data.hasFeatureCollection()) {
            for (Geobuf.Data.Feature feature : data.getFeatureCollection().getFeaturesList()) {
                // Features keep the order in which they appear in the collection.
                result.mFeatures.add(NTGeoBufFeature.parse(feature, keys));
            }
        } else if (data.hasFeature()) {
            result.mFeatures.add(NTGeoBufFeature.parse(data.getFeature(), keys));
        }
        return result;
    }

    //--------------------------------------------------------------------------
    // Getter
    //--------------------------------------------------------------------------

    public List<NTGeoBufFeature> getFeatures() {
        return mFeatures;
    }
}
