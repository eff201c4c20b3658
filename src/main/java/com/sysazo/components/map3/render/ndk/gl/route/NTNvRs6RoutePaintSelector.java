/*
 * Abstract selector that owns one native selector object and the painters its subclass makes for
 * each route category. getNative builds both on its first call, registering every non-null painter
 * with the native object under the category's int value. destroy frees the painters with a GL
 * context, releases the native object and resets the handle to 0, so the next getNative rebuilds
 * everything. onUnload only notifies the painters and keeps them.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * Creates its native selector lazily, with one painter per route category.
 */
public abstract class NTNvRs6RoutePaintSelector {

    /**
     * 0 means no native object exists; getNative tests this to decide whether to build one.
     */
    private long mInstance = 0;

    /**
     * Sized for one painter per category.
     */
    private List<INTNvGLStrokePainter> mPainterList = new ArrayList<INTNvGLStrokePainter>(NTRs6RouteCategory.values().length);

    public void destroy(GL11 gl) {
        for (INTNvGLStrokePainter painter : mPainterList) {
            painter.destroy(gl);
        }
        mPainterList.clear();

        // After this, the next getNative() call creates a fresh native object and new painters.
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    /**
     * The first call creates the native object and asks the subclass for a painter per category.
     */
    public long getNative() {
        if (0 == mInstance) {
            mInstance = ndkCreate();
            for (NTRs6RouteCategory category : NTRs6RouteCategory.values()) {
                // mInstance is assigned before this loop because createPainter passes it to
                // ndkSetPainter.
                createPainter(category);
            }
        }
        return mInstance;
    }

    /**
     * Calls onUnload on each painter.
     */
    public void onUnload() {
        for (INTNvGLStrokePainter painter : mPainterList) {
            painter.onUnload();
        }
    }

    protected abstract INTNvGLStrokePainter onCreatePainter(NTRs6RouteCategory category);

    /**
     * 経路の種別.
     */
    public static enum NTRs6RouteCategory {
        /**
         * 通常の経路.
         */
        NORMAL(0),
        ;

        private NTRs6RouteCategory(int value) {
            this.value = value;
        }

        /**
         * ndkSetPainter receives this int, not the enum ordinal.
         */
        public final int value;
    }

    private void createPainter(NTRs6RouteCategory category) {
        INTNvGLStrokePainter painter = onCreatePainter(category);
        // A subclass may return null to leave that category without a painter.
        if (painter == null) {
            return;
        }
        ndkSetPainter(mInstance, category.value, painter.getNative());
        // Only painters registered with the native selector are kept, so destroy and onUnload
        // touch exactly those.
        mPainterList.add(painter);
    }

    /*--------------*
     * JNI
     *--------------*/
    private native long ndkCreate();
    private native boolean ndkDestroy(long pointer);
    private native boolean ndkSetPainter(long pointer, int category, long painter);
}
