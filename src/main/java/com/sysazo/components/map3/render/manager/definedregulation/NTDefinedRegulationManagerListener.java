/*
 * Contract between the defined-regulation helper and its manager: the manager supplies the
 * requested categories, icons per regulation type, bike settings and clickability, and receives
 * status updates and label clicks.
 */
package com.sysazo.components.map3.render.manager.definedregulation;

import map.regulation.RoadRegulation;
import app.map.overlay.RegulationLabel;

import java.util.Map;
import java.util.Set;

public interface NTDefinedRegulationManagerListener {
    void notifyUpdateMetadata();

    void notifyStatusUpdate();

    Set<RoadRegulation.ClosureType> getRegulationCategoryList();

    /**
     * Keys decide which regulation types are drawn at all, and values are the icon resource ids
     * set on point labels.
     */
    Map<RoadRegulation.MotorcycleRegulationType, Integer> getRegulationIconMap();

    NTDefinedRegulationBikeSetting getBikeSetting();

    boolean isDefinedRegulationClickable();

    void onDefinedRegulationLabelClick(RegulationLabel label);
}
