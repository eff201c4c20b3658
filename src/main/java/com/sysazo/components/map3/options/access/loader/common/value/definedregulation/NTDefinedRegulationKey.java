/*
 * Turns a set of road closure types into one canonical category string and a map of extra query
 * parameters for a regulation request. The codes are sorted and joined with dots, so equal sets
 * give equal strings whatever their iteration order. equals and hashCode use only that string, so
 * instances can act as map keys; the extra query map does not take part in equality.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation;

import android.text.TextUtils;

import map.regulation.RoadRegulation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 規制情報取得のリクエスト種別.
 */
public class NTDefinedRegulationKey {

    // リクエスト種別
    private String mCategoryValue;
    // リクエストクエリパラメータ
    private Map<String, String> mAdditionalQueries = new HashMap<>();

    public NTDefinedRegulationKey(Set<RoadRegulation.ClosureType> requestRegulations) {
        // Each closure type contributes its code, and the set guarantees that no type appears
        // twice.
        List<String> stringCategoryList = new ArrayList<>();
        for (RoadRegulation.ClosureType regulation : requestRegulations) {
            stringCategoryList.add(regulation.code);
        }
        // Sorting makes the key independent of set iteration order. For example, codes B and A
        // arrive in either order, become [A, B], and are joined as "A.B".
        Collections.sort(stringCategoryList);
        mCategoryValue = TextUtils.join(".", stringCategoryList);

        // The bike-closure type alone adds these two fixed query parameters. Every other set
        // leaves the map empty.
        if (requestRegulations.contains(RoadRegulation.ClosureType.BIKE_CLOSED)) {
            mAdditionalQueries.put("tandem", "true");
            mAdditionalQueries.put("displacement", "all");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o instanceof NTDefinedRegulationKey) {
            return equals((NTDefinedRegulationKey) o);
        }

        return false;
    }

    /**
     * Only the category string is compared; mAdditionalQueries is ignored.
     */
    private boolean equals(NTDefinedRegulationKey param) {
        return mCategoryValue.equals(param.mCategoryValue);
    }

    @Override
    public int hashCode() {
        return mCategoryValue.hashCode();
    }

    /**
     * Returns the internal map itself, so any change a caller makes persists in this key.
     */
    public Map<String, String> getCategoryQueries() {
        return mAdditionalQueries;
    }

    public String getRegulationCategory() {
        return mCategoryValue;
    }
}
