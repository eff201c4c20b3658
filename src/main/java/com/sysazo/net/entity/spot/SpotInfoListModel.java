/*
 * Serializable list of spot information entries with an emptiness check that tolerates null.
 */
package com.sysazo.net.entity.spot;

import java.io.Serializable;
import java.util.List;

/**
 * スポット情報リストモデル
 */
public class SpotInfoListModel implements Serializable {

    private static final long serialVersionUID = 8338910274364795581L;

    /**
     * スポット情報
     */
    public List<SpotInfoModel> items;

    /**
     * @return データが空か
     */
    public boolean isEmpty() {
        // Returns true for both a null list and an empty list, so callers need no separate null
        // check before using items.
        return items == null || items.isEmpty();
    }

}
