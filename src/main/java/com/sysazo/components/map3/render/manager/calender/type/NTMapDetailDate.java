/*
 * Carries the map's display date and its holiday flag, and derives the road regulation weekday
 * from that date.
 */
package com.sysazo.components.map3.render.manager.calender.type;

import map.regulation.RoadRegulation;

import java.util.Calendar;
import java.util.Date;

/**
 * 地図の表示日付と、その日の曜日・祝日フラグ
 */
public class NTMapDetailDate {

    /** 地図の表示日付 */
    private final Date mDrawDate;
    /** 祝日かどうか */
    private final boolean mHoliday;

    /**
     * コンストラクタ
     *
     * @param drawDate 地図の表示日付
     * @param holiday  祝日ならtrue
     */
    public NTMapDetailDate(Date drawDate, boolean holiday) {
        mDrawDate = drawDate;
        mHoliday = holiday;
    }

    /**
     * @return 地図の表示日付
     */
    public Date getDrawDate() {
        return mDrawDate;
    }

    /**
     * @return 祝日ならtrue
     */
    public boolean isHoliday() {
        return mHoliday;
    }

    /**
     * @return 表示日付の曜日（端末のタイムゾーン）
     */
    public RoadRegulation.DayOfWeek getDayOfWeek() {
        // Calendar.getInstance uses the device's default time zone, so the same instant can fall
        // on different weekdays in different zones. DAY_OF_WEEK runs from 1 for Sunday to 7 for
        // Saturday before fromValue converts it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDrawDate);
        return RoadRegulation.DayOfWeek.fromValue(calendar.get(Calendar.DAY_OF_WEEK));
    }
}
