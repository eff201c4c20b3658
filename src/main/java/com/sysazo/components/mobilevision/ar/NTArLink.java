/*
 * Holds one road link as a numeric road category plus its projected points, and maps that number
 * to a TollType.
 */
package com.sysazo.components.mobilevision.ar;

import android.graphics.PointF;

import java.util.Arrays;
import java.util.List;

/**
 * 道路データ構造
 */
class NTArLink {

    @SuppressWarnings("unused")
    private static final String TAG = NTArLink.class.getSimpleName();

    private int mRoadCategory;

    private PointF[] mPoints;

    public NTArLink(final int nCategory, final PointF[] pPoints) {
        mRoadCategory = nCategory;
        mPoints = pPoints;
    }

    /**
     * Arrays.asList views mPoints directly, so mPoints must be non-null. Check isEmpty first.
     */
    List<PointF> getPoints() {
        return Arrays.asList(mPoints);
    }

    /**
     * Linear search of TollType values by code. A code that no constant matches yields UNKNOWN.
     */
    TollType getRoadCategory() {
        for (TollType type : TollType.values()) {
            if (type.code == mRoadCategory) {
                return type;
            }
        }
        return TollType.UNKNOWN;
    }

    boolean isEmpty() {
        return mPoints == null || mPoints.length == 0;
    }

}
