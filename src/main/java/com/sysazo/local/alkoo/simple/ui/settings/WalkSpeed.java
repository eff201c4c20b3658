/*
 * Fixes three speed choices, each a label resource with a metres-per-minute value that rises in
 * declaration order.
 */
package com.sysazo.local.alkoo.simple.ui.settings;

import com.sysazo.local.alkoo.simple.R;

/**
 * Walking speeds offered by WalkSpeedAdapter. Each row shows the label with the value in metres
 * per minute (walk_speed_unit); 80 is the usual walking speed for walking times in Japan.
 */
public enum WalkSpeed {

    SLOW(R.string.walk_speed_slow, 60),
    /**
     * At 80 metres per minute, 400 m takes 5 minutes.
     */
    NORMAL(R.string.walk_speed_normal, 80),
    FAST(R.string.walk_speed_fast, 100);

    private final int labelResId;

    private final int value;

    WalkSpeed(int labelResId, int value) {
        this.labelResId = labelResId;
        this.value = value;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public int getValue() {
        return value;
    }
}
