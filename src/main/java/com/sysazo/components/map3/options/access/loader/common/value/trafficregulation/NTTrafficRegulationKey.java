/*
 * Wraps a request date as a lookup key, storing the epoch date (0 ms) in place of null so that
 * equals and hashCode can compare and hash the field without null checks; getRequestDate maps that
 * stored epoch value back to null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation;

import java.util.Date;

/**
 * 交通規制情報取得に必要なパラメータを管理するキークラスです.
 */
public class NTTrafficRegulationKey {

    private static final Date DEFAULT_REQUEST_DATE = new Date(0);
    private Date mRequestDate;

    /**
     * コンストラクタ.
     *
     * @param date 対象日時
     */
    public NTTrafficRegulationKey(final Date date) {
        if (date == null) {
            mRequestDate = DEFAULT_REQUEST_DATE;
        } else {
            mRequestDate = date;
        }
    }

    /**
     * デフォルトキーを生成します.
     *
     * @return 生成されたキー
     */
    public static NTTrafficRegulationKey createDefaultKey() {
        // The default key equals any key built from null, since both hold the epoch date.
        return new NTTrafficRegulationKey(DEFAULT_REQUEST_DATE);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof NTTrafficRegulationKey) {
            return equals((NTTrafficRegulationKey) o);
        }
        return false;
    }

    /**
     * 対象日時を取得します. <br>null を取得した場合は設定されていないことを表します.
     *
     * @return 対象日時
     */
    public Date getRequestDate() {
        // A date passed in as exactly 0 ms cannot be told apart from the null default, so it is
        // also returned as null.
        if (mRequestDate.equals(DEFAULT_REQUEST_DATE)) {
            return null;
        }
        return mRequestDate;
    }

    @Override
    public int hashCode() {
        return mRequestDate.hashCode();
    }

    private boolean equals(final NTTrafficRegulationKey key) {
        return mRequestDate.equals(key.mRequestDate);
    }
}
