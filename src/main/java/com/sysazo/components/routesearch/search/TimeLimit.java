/*
 * Maps the time-limit choice to its int code: 0 means no limit, and the limited choice's code
 * equals its 120 minutes.
 */
package com.sysazo.components.routesearch.search;

/**
 * 時間制限.
 */
public enum TimeLimit implements NTRouteSection.ValueProvider {
    /** 制限なし. */
    NONE(0),
    /** 120分以下. */
    MINUTES_120(120);

    private final int value;

    private TimeLimit(final int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
