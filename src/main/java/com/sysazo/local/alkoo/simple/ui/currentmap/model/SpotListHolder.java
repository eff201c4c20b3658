/*
 * Wraps a list of SpotDetailSource in one Serializable object. Serializing it only succeeds if the
 * list and its elements are serializable too.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap.model;

import com.sysazo.local.alkoo.simple.ui.map.model.SpotDetailSource;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for a list of spot detail sources; the list is stored as given, not copied.
 */
public class SpotListHolder implements Serializable {

    /**
     * Null if the constructor was given null; getItems then returns null.
     */
    private List<SpotDetailSource> spots;

    public SpotListHolder(List<SpotDetailSource> spots) {
        this.spots = spots;
    }

    public List<SpotDetailSource> getItems() {
        return spots;
    }
}
