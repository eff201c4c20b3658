/*
 * Immutable key made of a request date and two flags, with value-based equals and hashCode so it
 * can identify a congestion request. A null date is stored as a fixed sentinel so that comparisons
 * never meet null, and the getter turns the sentinel back into null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion;

import java.util.Date;

public class NTTrafficCongestionKey {

    /**
     * Epoch date that stands in for a null request date.
     */
    private static final Date DEFAULT_REQUEST_DATE = new Date(0);

    private Date mRequestDate;

    private Boolean mVicsEnabled;

    private Boolean mProveEnabled;

    public NTTrafficCongestionKey(Date requestDate, boolean vicsEnabled, boolean proveEnabled) {
        mRequestDate = (requestDate != null) ? requestDate : DEFAULT_REQUEST_DATE;
        mVicsEnabled = vicsEnabled;
        mProveEnabled = proveEnabled;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof NTTrafficCongestionKey) {
            return equals((NTTrafficCongestionKey) object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR of the three hashes, so keys that differ only by swapping the two flag values,
        // (true, false) versus (false, true), get the same hash and are told apart by equals
        // alone.
        return mRequestDate.hashCode() ^ mVicsEnabled.hashCode() ^ mProveEnabled.hashCode();
    }

    public Date getRequestDate() {
        // A caller who passes new Date(0) also gets null back here, because it equals the
        // sentinel.
        return mRequestDate.equals(DEFAULT_REQUEST_DATE) ? null : mRequestDate;
    }

    public boolean isVicsEnabled() {
        return mVicsEnabled;
    }

    public boolean isProveEnabled() {
        return mProveEnabled;
    }

    private boolean equals(NTTrafficCongestionKey obj) {
        return mRequestDate.equals(obj.mRequestDate) && mVicsEnabled.equals(obj.isVicsEnabled()) && mProveEnabled.equals(obj.isProveEnabled());
    }

}
