package com.sysazo.components.mobilevision.camera;

/**
 * An enum that defines stop limits of the recorder.
 */
public enum RecordLimit {
    NONE,
    MAX_DURATION,
    MAX_FILESIZE,
    UNKNOWN;

    /**
     * Like the other enums it compares the code with hashCode; when there is no match it falls
     * back to NONE rather than UNKNOWN.
     */
    static RecordLimit fromCode(int code) {
        for (RecordLimit limit : RecordLimit.values()) {
            if (limit.hashCode() == code) {
                return limit;
            }
        }
        return NONE;
    }
}
