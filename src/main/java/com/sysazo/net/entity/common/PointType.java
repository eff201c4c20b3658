package com.sysazo.net.entity.common;

import android.text.TextUtils;

import com.sysazo.local.alkoo.simple.R;

public enum PointType {
    /**
     * Start
     */
    START("start", R.drawable.pin_ic_spot),
    /**
     * Stay
     */
    STAY("stay", R.drawable.pin_ic_spot),
    /**
     * Goal
     */
    GOAL("goal", R.drawable.pin_ic_spot),
    /**
     * Photo
     */
    PHOTO("photo", R.drawable.pin_ic_photo);

    /**
     * Fields are neither final nor private, so other code in the package can change them for every
     * user of the constant.
     */
    int mIconId;
    String mType;

    PointType(final String type, final int iconId) {
        mType = type;
        mIconId = iconId;
    }

    /**
     * Find the enum.
     *
     * @param typeStr type string
     * @return the matching type, STAY if none matches
     */
    public static PointType from(final String typeStr) {
        // Null or unmatched input returns STAY, so an unknown point is shown with the spot icon
        // rather than rejected.
        for (final PointType item : PointType.values()) {
            if (TextUtils.equals(item.getType(), typeStr)) {
                return item;
            }
        }
        return STAY;
    }

    /**
     * Get the icon id.
     *
     * @return icon id.
     */
    public int getIconId() {
        return mIconId;
    }

    /**
     * Get point type.
     *
     * @return point type
     */
    public String getType() {
        return mType;
    }
}
