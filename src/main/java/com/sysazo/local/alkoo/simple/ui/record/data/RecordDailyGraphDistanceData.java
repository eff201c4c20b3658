/*
 * Pairs one date with a float distance, which RecordGraphParameter derives from a record's step
 * count through StepConverter and the context.
 */
package com.sysazo.local.alkoo.simple.ui.record.data;

import java.io.Serializable;
import java.util.Date;

public class RecordDailyGraphDistanceData implements Serializable {

    private Date mDate;
    private float mDistance;

    public RecordDailyGraphDistanceData(Date date, float distance) {
        mDate = date;
        mDistance = distance;
    }

    public Date getDate() {
        return mDate;
    }

    public float getDistance() {
        return mDistance;
    }
}
