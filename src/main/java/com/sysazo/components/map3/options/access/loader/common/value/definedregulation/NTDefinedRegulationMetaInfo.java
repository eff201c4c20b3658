/*
 * Holds the defined-regulation metadata that Gson reads from JSON: a serial and a list of provided
 * regulation codes. The original JSON text is kept alongside. Validity and equality both depend
 * only on the serial, and the code list is converted on demand into a set of closure types.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation;

import android.text.TextUtils;

import map.regulation.RoadRegulation;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 定型規制情報のメタデータ.
 */
public class NTDefinedRegulationMetaInfo {

    @SerializedName("serial")
    private String mSerial = null;
    @SerializedName("providing")
    private List<String> mProvidingRegulation = new ArrayList<>();

    /**
     * Not a serialized field; it is filled in after parsing with the exact input text.
     */
    private String mMetaJson = null;

    private NTDefinedRegulationMetaInfo() {
    }

    /**
     * JSON文字列からメタデータの生成を行う.
     *
     * @param json JSON文字列
     * @return メタデータ
     */
    public static NTDefinedRegulationMetaInfo createFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        NTDefinedRegulationMetaInfo metaInfo = null;
        Gson gson = new Gson();
        try {
            metaInfo = gson.fromJson(json, NTDefinedRegulationMetaInfo.class);
            // If fromJson returns null, for example for whitespace-only input, this line throws.
            // The catch then leaves metaInfo null, so the method returns either null or an
            // instance with the raw JSON stored.
            metaInfo.mMetaJson = json;
        } catch (Exception e) {
        }
        return metaInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NTDefinedRegulationMetaInfo)) {
            return false;
        }

        NTDefinedRegulationMetaInfo mainInfo = (NTDefinedRegulationMetaInfo) obj;
        // TextUtils.equals treats two null serials as equal. Two instances that both lack a serial
        // therefore compare equal.
        return TextUtils.equals(mSerial, mainInfo.getSerial());
    }

    /**
     * 有効なメタデータかチェックを行う.
     * シリアルが取れていれば、有効なものとする.
     *
     * @return 有効かどうか
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mSerial);
    }

    public String getMetaJson() {
        return mMetaJson;
    }

    public Set<RoadRegulation.ClosureType> getProvidingRegulation() {
        // Builds a new set on every call from the stored code list, so callers get an independent
        // set.
        return convertCategory(mProvidingRegulation);
    }

    /**
     * Labels that fromCode does not recognise are dropped; duplicates collapse in the set.
     */
    private Set<RoadRegulation.ClosureType> convertCategory(List<String> stringCategoryList) {
        Set<RoadRegulation.ClosureType> categories = new HashSet<>();
        // An empty list skips the loop and yields an empty set.
        if (!stringCategoryList.isEmpty()) {
            for (String strCategory : stringCategoryList) {
                RoadRegulation.ClosureType category = RoadRegulation.ClosureType.fromCode(strCategory);
                if (category != null) {
                    categories.add(category);
                }
            }
        }
        return categories;
    }

    public String getSerial() {
        return mSerial;
    }
}
