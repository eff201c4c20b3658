/*
 * Pairs one date with an integer calorie value, which RecordGraphParameter derives from a record's
 * step count through StepConverter.
 */
package com.sysazo.local.alkoo.simple.ui.record.data;

import java.io.Serializable;
import java.util.Date;

public class RecordDailyGraphCalorieData implements Serializable {

    private Date mDate;
    private int mCalorie;

    public RecordDailyGraphCalorieData(Date date, int calorie) {
        mDate = date;
        mCalorie = calorie;
    }

    public int getCalorie() {
        return mCalorie;
    }

    public Date getDate() {
        return mDate;
    }
}
