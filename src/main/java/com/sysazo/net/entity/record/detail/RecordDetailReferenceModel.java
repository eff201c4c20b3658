/*
 * Serializable reference to a place, tagged by a type string such as the home and office
 * constants, with optional spot, provider, category and node identifiers.
 */
package com.sysazo.net.entity.record.detail;

import com.sysazo.net.entity.common.CoordinateModel;

import java.io.Serializable;

public class RecordDetailReferenceModel implements Serializable {

    public static final String TYPE_HOME = "home";
    public static final String TYPE_OFFICE = "office";

    public String spotId;

    public String provId;

    public String name;

    public CoordinateModel coord;

    public String type;

    public String categoryCode;

    public String nodeId;

    /**
     * Sets only the name, the coordinate and the type; the identifier and category fields stay
     * null until they are assigned.
     */
    public RecordDetailReferenceModel(String name, CoordinateModel coord, String type) {
        this.name = name;
        this.coord = coord;
        this.type = type;
    }

}
