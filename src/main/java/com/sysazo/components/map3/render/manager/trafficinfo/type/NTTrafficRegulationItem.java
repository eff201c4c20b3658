/*
 * Bundles one tile's regulation labels with its regulation bucket map, storing both references as
 * given and returning them unchanged.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.type;

import app.map.overlay.TrafficRegulationLabel;
import overlay.trafficregulation.RegulationBucketMap;

import java.util.List;

/**
 * Holds the labels and regulation segments of one tile.
 */
public class NTTrafficRegulationItem {

    /**
     * Not copied, so changes made through the returned list also change this item.
     */
    private List<TrafficRegulationLabel> mRegulationLabelList;
    private RegulationBucketMap mRegulationItem;

    public NTTrafficRegulationItem(List<TrafficRegulationLabel> regulationLabelList, RegulationBucketMap regulationItem) {
        mRegulationLabelList = regulationLabelList;
        mRegulationItem = regulationItem;
    }

    public List<TrafficRegulationLabel> getRegulationLabelList() {
        return mRegulationLabelList;
    }

    public RegulationBucketMap getRegulationItem() {
        return mRegulationItem;
    }
}
