/*
 * Holds a record id and the start and end of one stay as a Serializable value, set once in the
 * constructor and never changed.
 */
package com.sysazo.local.alkoo.simple.ui.spot.data;

import java.io.Serializable;
import java.util.Date;

/**
 * 記録の滞在地点の滞在情報。スポット詳細に渡します。
 */
public class StayInformationParams implements Serializable {

    private final String recordId;
    private final Date startDate;
    private final Date endDate;

    public StayInformationParams(String recordId, Date startDate, Date endDate) {
        this.recordId = recordId;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
