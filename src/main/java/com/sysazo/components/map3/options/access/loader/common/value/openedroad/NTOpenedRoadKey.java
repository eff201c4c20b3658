/*
 * Wraps a request date so it can serve as a key, replacing a null date with the epoch Date(0) so
 * that equality and hashing never touch null. getRequestDate turns that sentinel back into null,
 * so a key built from null equals one from createDefaultKey.
 */
package com.sysazo.components.map3.options.access.loader.common.value.openedroad;

import java.util.Date;

/**
 * 開通道路情報のキー.
 */
public class NTOpenedRoadKey {

    private static final Date DEFAULT_REQUEST_DATE = new Date(0);

    private Date mRequestDate;

    public NTOpenedRoadKey(Date requestDate) {
        mRequestDate = requestDate == null ? DEFAULT_REQUEST_DATE : requestDate;
    }

    public static NTOpenedRoadKey createDefaultKey() {
        return new NTOpenedRoadKey(DEFAULT_REQUEST_DATE);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTOpenedRoadKey) {
            return equals((NTOpenedRoadKey) o);
        } else {
            return false;
        }
    }

    public Date getRequestDate() {
        // A caller who passes Date(0) explicitly also gets null back here, because that date
        // cannot be told apart from the default.
        return mRequestDate.equals(DEFAULT_REQUEST_DATE) ? null : mRequestDate;
    }

    @Override
    public int hashCode() {
        return mRequestDate.hashCode();
    }

    private boolean equals(NTOpenedRoadKey key) {
        return mRequestDate.equals(key.mRequestDate);
    }
}
