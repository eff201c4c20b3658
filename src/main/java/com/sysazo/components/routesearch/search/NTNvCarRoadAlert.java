/*
 * Holds a native road-alert object whose width, height and turn-angle caution and warning levels
 * are set through native calls on its handle. The constructor is private, so instances can only be
 * created inside this class, and release and finalize free the handle.
 */
package com.sysazo.components.routesearch.search;

class NTNvCarRoadAlert {
    private long handle = 0;

    private NTNvCarRoadAlert() {
        handle = ndkNvCarRoadAlertCreate();
    }

    void release() {
        // Zeroing after destroy keeps a second call, such as the one from finalize, from
        // destroying the same handle again.
        if (handle != 0) ndkNvCarRoadAlertDestroy(handle);
        handle = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
        } finally {
            release();
        }
    }

    private native long ndkNvCarRoadAlertCreate();

    private native boolean ndkNvCarRoadAlertDestroy(long handle);

    private native boolean ndkNvCarRoadAlertSetWidthCaution(long handle, int value);

    private native boolean ndkNvCarRoadAlertSetWidthWarning(long handle, int value);

    private native boolean ndkNvCarRoadAlertSetHeightCaution(long handle, int value);

    private native boolean ndkNvCarRoadAlertSetHeightWarning(long handle, int value);

    private native boolean ndkNvCarRoadAlertSetTurnAngleCaution(long handle, int value);

    private native boolean ndkNvCarRoadAlertSetTurnAngleWarning(long handle, int value);
}
