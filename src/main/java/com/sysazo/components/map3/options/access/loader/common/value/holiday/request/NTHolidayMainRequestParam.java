/*
 * Request parameter for holiday delivery covering a date range given by a start date and an end
 * date, and two params are equal only when both dates are equal.
 */
package com.sysazo.components.map3.options.access.loader.common.value.holiday.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

import java.util.Date;

/**
 * 祝日情報本配信リクエストパラメータ.
 */
public class NTHolidayMainRequestParam extends NTBaseRequestParams {

    private final Date mStartDate;
    private final Date mEndDate;

    /**
     * コンストラクタ.
     * @param startDate リクエスト開始日付
     * @param endDate リクエスト終了日付
     */
    public NTHolidayMainRequestParam(final Date startDate, final Date endDate) {
        // The Date objects are the same references the caller passed, so changing one later also
        // changes this object's equality and hash.
        mStartDate = startDate;
        mEndDate = endDate;
    }

    /**
     * リクエスト開始日付を取得する.
     * @return リクエスト開始日付
     */
    public Date getStartDate() {
        return mStartDate;
    }

    /**
     * リクエスト終了日付を取得する.
     * @return リクエスト終了日付
     */
    public Date getEndDate() {
        return mEndDate;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTHolidayMainRequestParam) {
            return equals((NTHolidayMainRequestParam) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The result is the XOR of the two date hashes, which is 0 when start and end are the same
        // instant. Both dates must be non-null here and in the private equals.
        return mStartDate.hashCode() ^ mEndDate.hashCode();
    }

    private boolean equals(NTHolidayMainRequestParam param) {
        if (mStartDate.equals(param.getStartDate()) && mEndDate.equals(param.getEndDate())) {
            return true;
        } else {
            return false;
        }
    }
}
