/*
 * Wraps a native car-attribute object behind a long handle, with native getters and setters for
 * dimensions, weight, load, displacement and a dangerous-goods flag, each taking the handle
 * explicitly. The handle is created as soon as an instance exists and is freed by release, which
 * finalize also calls as a fallback.
 */
package com.sysazo.components.routesearch.search;

class NTNvCarAttribute {
    /**
     * The field initializer runs before the constructor body, so every instance owns a native
     * object from the start; 0 marks it as freed.
     */
    private long handle = ndkNvCarAttributeCreate();

    public NTNvCarAttribute() {
    }

    public void release() {
        // Destroying only a nonzero handle and then zeroing it lets release run more than once, so
        // an explicit call followed by finalize frees the object once.
        if (handle != 0) ndkNvCarAttributeDestroy(handle);
        handle = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
        } finally {
            // Placed in finally so the native object is freed even if super.finalize throws.
            release();
        }
    }

    private native long ndkNvCarAttributeCreate();

    private native boolean ndkNvCarAttributeDestroy(long handle);

    private native boolean ndkNvCarAttributeSetCarType(long handle, int carType);

    private native int ndkNvCarAttributeGetCarType(long handle);

    private native boolean ndkNvCarAttributeSetLength(long handle, int length);

    private native int ndkNvCarAttributeGetLength(long handle);

    private native boolean ndkNvCarAttributeSetWidth(long handle, int width);

    private native int ndkNvCarAttributeGetWidth(long handle);

    private native boolean ndkNvCarAttributeSetHeight(long handle, int height);

    private native int ndkNvCarAttributeGetHeight(long handle);

    private native boolean ndkNvCarAttributeSetWeight(long handle, int weight);

    private native int ndkNvCarAttributeGetWeight(long handle);

    private native boolean ndkNvCarAttributeSetMaxLoad(long handle, int maxLoad);

    private native int ndkNvCarAttributeGetMaxLoad(long handle);

    private native boolean ndkNvCarAttributeSetDisplacement(long handle, int displacement);

    private native int ndkNvCarAttributeGetDisplacement(long handle);

    private native boolean ndkNvCarAttributeIsEnabled(long handle);

    private native boolean ndkNvCarAttributeSetDangerousGoods(long handle, boolean dangerousGoods);

    private native boolean ndkNvCarAttributeHasDangerousGoods(long handle);
}
