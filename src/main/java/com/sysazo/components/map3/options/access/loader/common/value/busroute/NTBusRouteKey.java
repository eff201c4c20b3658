/*
 * Builds a canonical key from a set of enabled bus types by sorting their codes and joining them
 * with dots. Equality and hashing rest on that string alone.
 */
package com.sysazo.components.map3.options.access.loader.common.value.busroute;

import android.text.TextUtils;

import map.regulation.RoadRegulation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * バスルート取得リクエスト用クラス.
 *
 */
public class NTBusRouteKey {

    /** 有効にするバスのタイプ. */
    private String mValue;

    public NTBusRouteKey(Set<RoadRegulation.BusType> enableBusTypeSet) {
        List<String> list = new ArrayList<>();
        for (RoadRegulation.BusType type : enableBusTypeSet) {
            list.add(type.code);
        }
        // Sorting keeps the key independent of the set's iteration order. For codes "B" and "A"
        // the value is "A.B" whichever comes first.
        Collections.sort(list);
        mValue = TextUtils.join(".", list);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTBusRouteKey) {
            return equals((NTBusRouteKey) o);
        }
        return false;
    }

    private boolean equals(NTBusRouteKey key) {
        return mValue.equals(key.getCourseTypeValue());
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, so equal keys hash alike.
        return mValue.hashCode();
    }

    /**
     * 有効にするバスコースタイプの文字列を取得.
     *
     * @return 有効にするバスコースタイプの文字列
     */
    public String getCourseTypeValue() {
        return mValue;
    }

}
