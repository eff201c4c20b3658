/*
 * Wraps a native traffic paint selector that is built on the first getNative() call. At that
 * moment the subclass's onCreatePainter is asked once per congestion state. Each painter it
 * returns is registered with the native selector under its slot number and kept in a Java list.
 * destroy releases those painters with the GL context before freeing the native selector. onUnload
 * only forwards to the painters and leaves the native selector alive.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import map.regulation.RoadRegulation;

/**
 * Creates its native selector lazily, with one painter per congestion state along the route.
 */
public abstract class NTNvRs6TrafficPaintSelector {

    /**
     * Native handle; 0 means not yet created or already destroyed, and getNative() treats 0 as the
     * signal to build.
     */
    private long mInstance = 0;

    /**
     * Holds only the painters that were registered natively, so destroy and onUnload reach exactly
     * those.
     */
    private List<INTNvGLStrokePainter> mPainterList = new ArrayList<INTNvGLStrokePainter>(3);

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
     * The first call creates the native object and asks the subclass for the three painters. The
     * slots are the native congestion values that CongestionState.fromValue reads: 1 fine, 2 jam,
     * 3 congestion.
     */
    public long getNative() {
        if (0 == mInstance) {
            // The handle must be assigned before createPainter runs, because each registration
            // passes mInstance to the native side.
            mInstance = ndkCreate();
            createPainter(1, RoadRegulation.CongestionState.FINE);
            createPainter(2, RoadRegulation.CongestionState.JAM);
            createPainter(3, RoadRegulation.CongestionState.CONGESTION);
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

    protected abstract INTNvGLStrokePainter onCreatePainter(RoadRegulation.CongestionState state);

    private void createPainter(int value, RoadRegulation.CongestionState state) {
        INTNvGLStrokePainter painter = onCreatePainter(state);
        // A subclass may return null to leave that state without a painter.
        if (painter == null) {
            return;
        }
        ndkSetPainter(mInstance, value, painter.getNative());
        mPainterList.add(painter);
    }

    /*--------------*
     * JNI
     *--------------*/
    private native long ndkCreate();
    private native boolean ndkDestroy(long pointer);
    private native boolean ndkSetPainter(long pointer, int state, long painter);
}
