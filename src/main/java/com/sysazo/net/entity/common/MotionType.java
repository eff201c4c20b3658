/*
 * Maps motion type strings to enum constants, each carrying a color resource id; from() does the
 * lookup, and strings that match nothing fall back to WALKING.
 */
package com.sysazo.net.entity.common;

import android.text.TextUtils;

import com.sysazo.local.alkoo.simple.R;

public enum MotionType {
    /**
     * Its string is capitalized "Unknown", so a lower-case "unknown" does not match it and
     * resolves to WALKING.
     */
    UNKNOWN("Unknown", R.color.move_type_unknown),
    STATIONARY("stationary", R.color.move_type_stationary),
    WALKING("walking", R.color.move_type_walk),
    RUNNING("running", R.color.move_type_running),
    AUTOMOTIVE("automotive", R.color.move_type_vehicle),
    BICYCLE("bicycle", R.color.move_type_bicycle);

    final String mTypeStr;
    final int mTypeColorResourceId;

    MotionType(final String typeStr, final int colorResourceId) {
        mTypeStr = typeStr;
        mTypeColorResourceId = colorResourceId;
    }

    /**
     * Find the enum.
     *
     * @param typeStr type string
     * @return the matching type, WALKING if none matches
     */
    public static MotionType from(final String typeStr) {
        // Linear, case-sensitive comparison; no constant's string is null, so a null input matches
        // nothing and also yields WALKING.
        for (final MotionType item : MotionType.values()) {
            if (TextUtils.equals(item.mTypeStr, typeStr)) {
                return item;
            }
        }
        return WALKING;
    }

    /**
     * Get the type color
     *
     * @return Color id
     */
    public int getTypeColorResourceId() {
        return mTypeColorResourceId;
    }

    public String getTypeStr() {
        return mTypeStr;
    }
}
