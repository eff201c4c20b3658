/*
 * Bit flags for guidance content, each a distinct single bit from 1 to 16, so getValue results can
 * be ORed into one int mask.
 */
package com.sysazo.components.routesearch.search;

/**
 * ガイドに記載するフラグを指定する.
 */
public enum GuidanceFlag {

    TRACK(1 << 0),
    LANE(1 << 1),
    NAVIGATION_MARK(1 << 2),
    PEDESTRIAN_PATH(1 << 3),
    PEDESTRIAN_ONLY_PATH(1 << 4);

    private final int value;

    private GuidanceFlag(final int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }
}
