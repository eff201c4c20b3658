/*
 * Wraps the spot labels built for one tile as a single item; the list reference is stored and
 * returned as given.
 */
package com.sysazo.components.map3.render.manager.mapspot.type;

import app.map.overlay.lettering.SpotLabel;

import java.util.List;

/**
 * Holds the spot labels built for one tile.
 */
public class NTMapSpotLetteringItem {

    private final List<SpotLabel> mLabelList;

    public NTMapSpotLetteringItem(List<SpotLabel> labelList) {
        mLabelList = labelList;
    }

    public List<SpotLabel> getLabelList() {
        return mLabelList;
    }
}
