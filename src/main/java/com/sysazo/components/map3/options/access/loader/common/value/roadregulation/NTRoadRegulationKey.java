/*
 * Keys road regulation data by vehicle parameter and request date, and is used for equality and
 * hashing of requests. A missing date is stored as the epoch sentinel, so equals and hashCode
 * never see a null date, and getRequestDate turns the sentinel back into null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation;

import com.sysazo.components.map3.render.manager.roadregulation.NTRoadRegulationVehicleParam;

import java.util.Date;

/**
 * 交通規制情報のキークラス.
 */
public class NTRoadRegulationKey {

    /** データが無い場合に使用する日付. */
    private static final Date DEFAULT_DATE = new Date(0);

    /** 車種パラメータ. */
    private final NTRoadRegulationVehicleParam mVehicleParam;

    /** 指定日時. */
    private final Date mRequestDate;

    /**
     * コンストラクタ.
     * @param vehicleParam 車種パラメータ
     * @param date 日付
     */
    public NTRoadRegulationKey(final NTRoadRegulationVehicleParam vehicleParam, final Date date) {
        mVehicleParam = vehicleParam;
        // Because the sentinel is stored instead of null, a key built with null and one built with
        // new Date(0) are equal.
        if (date == null) {
            mRequestDate = DEFAULT_DATE;
        } else {
            mRequestDate = date;
        }
    }

    @Override
    public boolean equals(final Object object) {
        if (object == null) {
            return false;
        }

        if (object instanceof NTRoadRegulationKey) {
            return equals((NTRoadRegulationKey) object);
        }

        return false;
    }

    /**
     * 日付取得.
     * @return 日付
     */
    public Date getRequestDate() {
        // The comparison is by value, so any date at exactly the epoch also reads back as null.
        if (mRequestDate.equals(DEFAULT_DATE)) {
            return null;
        }
        return mRequestDate;
    }

    /**
     * 車種パラメータ取得.
     * @return 車種パラメータ
     */
    public NTRoadRegulationVehicleParam getVehicleParam() {
        return mVehicleParam;
    }

    @Override
    public int hashCode() {
        return mVehicleParam.hashCode() ^ mRequestDate.hashCode();
    }

    private boolean equals(final NTRoadRegulationKey key) {
        return mVehicleParam.equals(key.mVehicleParam) && mRequestDate.equals(key.mRequestDate);
    }
}
