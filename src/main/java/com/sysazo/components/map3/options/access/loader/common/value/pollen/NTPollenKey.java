/*
 * Key for pollen data, made of base, start and end time strings. Both constructors leave every
 * field non-null, storing null or empty inputs as "". That lets hashCode call hashCode on each
 * field directly.
 */
package com.sysazo.components.map3.options.access.loader.common.value.pollen;

import android.text.TextUtils;

public class NTPollenKey {

    private static final String DEFAULT_TIME = "";

    private String mBaseTime;
    private String mStartTime;
    private String mEndTime;

    public NTPollenKey() {
        mBaseTime = DEFAULT_TIME;
        mStartTime = DEFAULT_TIME;
        mEndTime = DEFAULT_TIME;
    }

    public NTPollenKey(String baseTime, String startTime, String endTime) {
        // Non-empty values are copied with new String, so the key holds its own String instances
        // while equality still compares their contents.
        mBaseTime = TextUtils.isEmpty(baseTime) ? DEFAULT_TIME : new String(baseTime);
        mStartTime = TextUtils.isEmpty(startTime) ? DEFAULT_TIME : new String(startTime);
        mEndTime = TextUtils.isEmpty(endTime) ? DEFAULT_TIME : new String(endTime);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof NTPollenKey) {
            return equals((NTPollenKey) obj);
        } else {
            return false;
        }
    }

    public String getBaseTime() {
        return mBaseTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public String getStartTime() {
        return mStartTime;
    }

    @Override
    public int hashCode() {
        return mBaseTime.hashCode() ^ mStartTime.hashCode() ^ mEndTime.hashCode();
    }

    /**
     * TextUtils.equals compares content, so a key built from (null, "", null) equals one made by
     * the no-argument constructor, since every field is "".
     */
    private boolean equals(NTPollenKey other) {
        return TextUtils.equals(mBaseTime, other.getBaseTime())
                && TextUtils.equals(mStartTime, other.getStartTime())
                && TextUtils.equals(mEndTime, other.getEndTime());
    }
}
