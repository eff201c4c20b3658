/*
 * Decides whether one defined regulation applies on the map's chosen date, checking the date span
 * first and then the holiday mode or the weekday.
 */
package com.sysazo.components.map3.render.manager.definedregulation.helper;

import map.layer2.SourcedLayer;
import map.regulation.RoadRegulation;

import com.sysazo.components.map3.render.manager.calender.type.NTMapDetailDate;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationData;

public class NTDefinedRegulationDrawChecker {
    private NTMapDetailDate mDetailDate;

    /**
     * The detail date is fixed per checker, so createDrawData builds a new checker for each parse
     * with that parse's map date.
     */
    NTDefinedRegulationDrawChecker(NTMapDetailDate detailDate) {
        mDetailDate = detailDate;
    }

    /**
     * 異なる可能性のある日付、曜日、祝日フラグから描画可能かを判定する
     *
     * @param data      定義済み規制情報
     * @return true:描画可能
     */
    public boolean isDrawItem(NTDefinedRegulationData data) {
        SourcedLayer dateSpan = data.getDateSpan();

        //	年月日のチェック
        if (!dateSpan.isActive(mDetailDate.getDrawDate())) {
            return false;
        }

        //	曜日と祝日のチェック
        RoadRegulation.HolidayMode holidayMode = dateSpan.getSource();
        // IGNORE_HOLIDAYS treats a holiday as an ordinary weekday, so it falls through to the
        // weekday check in the else branch.
        if (mDetailDate.isHoliday() && holidayMode != RoadRegulation.HolidayMode.IGNORE_HOLIDAYS) {
            if (holidayMode == RoadRegulation.HolidayMode.EXCLUDE_HOLIDAYS) {
                //	曜日を問わず、祝日を除く
                return false;
            } else if (holidayMode == RoadRegulation.HolidayMode.INCLUDE_HOLIDAYS) {
                //	祝日（＝曜日に関係なく）
                return true;
            }
        } else {
            //	曜日のチェック
            return dateSpan.contains(mDetailDate.getDayOfWeek());
        }

        // Reached only on a holiday when the mode is neither EXCLUDE_HOLIDAYS nor INCLUDE_HOLIDAYS
        // (a null mode included), so such regulations are hidden on holidays.
        return false;
    }
}
