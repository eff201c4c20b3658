/*
 * Lists the camera failure kinds reported to preview listeners; fromCode returns the constant
 * whose hashCode equals the code, else UNKNOWN.
 */
package com.sysazo.components.mobilevision.camera;

/**
 * An enum that defines camera errors.
 */
public enum CameraError {
    SETTING,
    PERMISSION,
    IN_USE,
    DEVICE,
    UNSUPPORTED,
    /** Unknown error */
    UNKNOWN;

    static CameraError fromCode(int code) {
        for (CameraError error : CameraError.values()) {
            if (error.hashCode() == code) {
                return error;
            }
        }
        return UNKNOWN;
    }
}
