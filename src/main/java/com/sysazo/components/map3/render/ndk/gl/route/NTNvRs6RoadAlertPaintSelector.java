/*
 * Maps four alert levels to stroke painters in a native selector object that is created lazily.
 * The first call to getNative creates the native object and asks the subclass for one painter per
 * level, NONE through DANGER. Each non-null painter is registered under its level's value. destroy
 * frees those painters with a GL context and then the native object, after which getNative would
 * build them again.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public abstract class NTNvRs6RoadAlertPaintSelector {

    private long mInstance = 0;

    /**
     * Sized for the four levels; only painters that were actually created are added.
     */
    private List<INTNvGLStrokePainter> mPainterList = new ArrayList<INTNvGLStrokePainter>(NTRs6RoadAlertLevel.values().length);

    public void destroy(GL11 gl) {
        for (INTNvGLStrokePainter painter : mPainterList) {
            painter.destroy(gl);
        }
        mPainterList.clear();

        ndkDestroy(mInstance);
        mInstance = 0;
    }

    public long getNative() {
        if (0 == mInstance) {
            mInstance = ndkCreate();
            // The painters exist only once the native selector does; a level whose painter is null
            // has nothing registered.
            createPainter(NTRs6RoadAlertLevel.NONE);
            createPainter(NTRs6RoadAlertLevel.CAUTION);
            createPainter(NTRs6RoadAlertLevel.WARNING);
            createPainter(NTRs6RoadAlertLevel.DANGER);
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

    /**
     * Return null to leave a level without a painter.
     */
    protected abstract INTNvGLStrokePainter onCreatePainter(NTRs6RoadAlertLevel level);

    /**
     * ペイント.
     */
    public static enum NTRs6RoadAlertLevel {
        /**
         * ペイント無し.
         */
        NONE(0),

        /**
         * 注意.
         */
        CAUTION(1),

        /**
         * 警告.
         */
        WARNING(2),

        /**
         * 危険.
         */
        DANGER(3),
        ;

        private NTRs6RoadAlertLevel(int value) {
            this.value = value;
        }

        /**
         * Number passed to the native selector; WARNING registers its painter under 2.
         */
        public final int value;
    }

    private void createPainter(NTRs6RoadAlertLevel level) {
        INTNvGLStrokePainter painter = onCreatePainter(level);
        if (painter == null) {
            return;
        }
        ndkSetPainter(mInstance, level.value, painter.getNative());
        mPainterList.add(painter);
    }

    /*--------------*
     * JNI
     *--------------*/
    private native long ndkCreate();
    private native boolean ndkDestroy(long pointer);
    private native boolean ndkSetPainter(long pointer, int level, long painter);
}
