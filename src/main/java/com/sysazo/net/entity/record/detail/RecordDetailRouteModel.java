/*
 * Serializable timeline entry for one place or movement, with start and end times, step, calorie,
 * distance and move-time figures, and attached memos.
 */
package com.sysazo.net.entity.record.detail;

import com.sysazo.net.entity.common.CoordinateModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class RecordDetailRouteModel implements Serializable {

    public String id;

    public String name;

    public String type;

    public CoordinateModel coord;

    public String spotId;

    public String provId;

    public String address;

    public Date startTime;

    public Date endTime;

    public int step;

    public int calorie;

    public int distance;

    public String routeId;

    public int moveTime;

    public int updateCount;

    public List<RecordDetailMemoModel> memos;

    /**
     * True once updateCount is positive; a count of zero or less reads as not updated.
     */
    public boolean isUpdated() {
        return updateCount > 0;
    }

}
