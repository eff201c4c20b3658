/*
 * Holds a motorcycle setting for a regulation condition: a set of engine displacements and a
 * tandem flag, both set only in the constructors.
 */
package com.sysazo.components.map3.render.manager.definedregulation;

import map.regulation.RoadRegulation;

import java.util.Set;

public class NTDefinedRegulationBikeSetting {

    private Set<RoadRegulation.EngineDisplacement> mDisplacementSet;

    private boolean mIsTandem;

    /**
     * Constructor.
     *
     * @param displacementSet Displacement set
     * @param isTandem        Tandem capacity
     */
    public NTDefinedRegulationBikeSetting(Set<RoadRegulation.EngineDisplacement> displacementSet, boolean isTandem) {
        // The set is kept as the caller passed it, without a copy, so later changes to that set
        // are visible through getDisplacementSet.
        mDisplacementSet = displacementSet;
        mIsTandem = isTandem;
    }

    /**
     * Constructor without a displacement set.
     *
     * @param isTandem Tandem capacity
     */
    public NTDefinedRegulationBikeSetting(boolean isTandem) {
        // The displacement set stays null with this constructor, so callers of getDisplacementSet
        // must allow for null.
        mIsTandem = isTandem;
    }

    public Set<RoadRegulation.EngineDisplacement> getDisplacementSet() {
        return mDisplacementSet;
    }

    public boolean isTandem() {
        return mIsTandem;
    }

}
