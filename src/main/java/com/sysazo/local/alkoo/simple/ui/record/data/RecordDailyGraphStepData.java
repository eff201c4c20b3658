/*
 * Pairs one date with its raw step count, copied straight from a RecordDetailModel by
 * RecordGraphParameter; neither value can change afterwards.
 */
package com.sysazo.local.alkoo.simple.ui.record.data;

import java.io.Serializable;
import java.util.Date;

public class RecordDailyGraphStepData implements Serializable {

    private Date mDate;
    private int mStep;

    public RecordDailyGraphStepData(Date date, int step) {
        mDate = date;
        mStep = step;
    }

    public Date getDate() {
        return mDate;
    }

    public int getStep() {
        return mStep;
    }
}
