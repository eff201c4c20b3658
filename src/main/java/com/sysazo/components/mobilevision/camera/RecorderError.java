/*
 * Lists recorder failure kinds; fromCode returns the constant whose hashCode equals the given
 * code, or UNKNOWN when no constant matches.
 */
package com.sysazo.components.mobilevision.camera;

/**
 * An enum that defines recorder errors.
 */
public enum RecorderError {
    UNKNOWN,
    SERVER_DIED,
    NOT_SAVED,
    SETTING,
    UNSUPPORTED_VERSION,
    UNSUPPORTED_QUALITY,
    RUNNING_RECORDER;

    static RecorderError fromCode(int code) {
        for (RecorderError error : RecorderError.values()) {
            if (error.hashCode() == code) {
                return error;
            }
        }
        return UNKNOWN;
    }
}
