/*
 * Holds one holiday as the given Date. The reference itself is stored, so later changes to that
 * Date show here.
 */
package com.sysazo.components.map3.render.manager.calender.type;

import java.util.Date;

/**
 * 祝日1日分の情報
 */
public class NTHolidayData {

    /** 祝日（その日の0時） */
    private final Date mDate;

    /**
     * コンストラクタ
     *
     * @param date 祝日（その日の0時）
     */
    public NTHolidayData(Date date) {
        mDate = date;
    }

    /**
     * @return 祝日（その日の0時）
     */
    public Date getDate() {
        return mDate;
    }
}
