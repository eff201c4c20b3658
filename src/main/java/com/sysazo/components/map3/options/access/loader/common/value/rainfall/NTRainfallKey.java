/*
 * Key for rainfall data, holding a single convert-time string that is never null because null or
 * empty input becomes "". Equality compares that string by content, and hashCode uses its hash.
 */
package com.sysazo.components.map3.options.access.loader.common.value.rainfall;

import android.text.TextUtils;

public class NTRainfallKey {

    private static final String DEFAULT_CONVERT_TIME = "";

    private final String mConvertTime;

    public NTRainfallKey() {
        mConvertTime = DEFAULT_CONVERT_TIME;
    }

    public NTRainfallKey(String convertTime) {
        // For example, new NTRainfallKey(null) and new NTRainfallKey() both hold "" and are equal.
        mConvertTime = TextUtils.isEmpty(convertTime) ? DEFAULT_CONVERT_TIME : new String(convertTime);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof NTRainfallKey) {
            return equals((NTRainfallKey) obj);
        } else {
            return false;
        }
    }

    public String getConvertTime() {
        return mConvertTime;
    }

    @Override
    public int hashCode() {
        return mConvertTime.hashCode();
    }

    private boolean equals(NTRainfallKey other) {
        return TextUtils.equals(mConvertTime, other.getConvertTime());
    }
}
