/*
 * Owns the ordinary and express painter lists built by the creator, plus their pixel offsets, and
 * hands the renderer the list for a road category. unload tells the painters their GL resources
 * are gone but keeps them. dispose destroys them with a live GL context and empties the lists. For
 * a holder built with painters, getPainterList therefore returns an empty list after dispose
 * rather than null.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.tool;

import map.regulation.RoadRegulation;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * Holds the regulation line painters of one zoom level, ordinary and express roads kept apart,
 * with their offsets in pixels.
 */
public class NTTrafficRegulationPainterHolder {

    private List<INTNvGLStrokePainter> mOrdinaryPainter;

    private List<INTNvGLStrokePainter> mExpressPainter;

    /**
     * All four values stay 0 until setOffset runs, which the creator does right after
     * construction.
     */
    private float mOrdinaryOffset;

    private float mOrdinaryVariation;

    private float mExpressOffset;

    private float mExpressVariation;

    /**
     * Painters stay null when this constructor is used; dispose and unload allow for that.
     */
    public NTTrafficRegulationPainterHolder() {
    }

    NTTrafficRegulationPainterHolder(List<INTNvGLStrokePainter> ordinaryPainter, List<INTNvGLStrokePainter> expressPainter) {
        mOrdinaryPainter = ordinaryPainter;
        mExpressPainter = expressPainter;
    }

    /**
     * Frees each painter's GL resources and then empties the list, so a second call does nothing.
     */
    private void destroyPainterList(GL11 gl, List<INTNvGLStrokePainter> painters) {
        if (painters == null || painters.isEmpty()) {
            return;
        }
        for (INTNvGLStrokePainter painter : painters) {
            painter.destroy(gl);
        }
        // Clearing here also empties any list a caller got earlier from getPainterList, because
        // the same list object is shared.
        painters.clear();
    }

    private void unloadPainter(List<INTNvGLStrokePainter> painters) {
        if (painters == null || painters.isEmpty()) {
            return;
        }
        for (INTNvGLStrokePainter painter : painters) {
            // Unlike destroyPainterList, the list is kept, so unload can run any number of times
            // and dispose can still follow.
            painter.onUnload();
        }
    }

    public void dispose(GL11 gl) {
        // Requires the GL context that owns the painters' resources; ordinary and express lists
        // are freed one after the other.
        destroyPainterList(gl, mOrdinaryPainter);
        destroyPainterList(gl, mExpressPainter);
    }

    public float getExpressOffset() {
        return mExpressOffset;
    }

    public float getExpressVariation() {
        return mExpressVariation;
    }

    public float getOrdinaryOffset() {
        return mOrdinaryOffset;
    }

    public float getOrdinaryVariation() {
        return mOrdinaryVariation;
    }

    /**
     * Any road type other than ORDINARY is treated as express.
     */
    public List<INTNvGLStrokePainter> getPainterList(RoadRegulation.RoadCategory type) {
        // A null type also falls through to the express list.
        if (type == RoadRegulation.RoadCategory.ORDINARY) {
            return mOrdinaryPainter;
        }
        return mExpressPainter;
    }

    /**
     * Package-private so only the creator sets offsets; the values it passes are already in
     * pixels.
     */
    void setOffset(float ordinaryOffset, float ordinaryVariation, float expressOffset, float expressVariation) {
        mOrdinaryOffset = ordinaryOffset;
        mOrdinaryVariation = ordinaryVariation;
        mExpressOffset = expressOffset;
        mExpressVariation = expressVariation;
    }

    public void unload() {
        unloadPainter(mOrdinaryPainter);
        unloadPainter(mExpressPainter);
    }
}
