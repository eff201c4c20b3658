/*
 * Holds one renderer that destroy releases and then clears, so repeated destroy calls do nothing
 * more.
 */
package com.sysazo.components.map3.render.manager.quadetix.type;

import app.quadetix.QuadeTixRenderer;

public class NTQuadeTixItem {
    private QuadeTixRenderer mQuadeTixMultiSegment;

    public synchronized void destroy() {
        if (mQuadeTixMultiSegment != null) {
            mQuadeTixMultiSegment.release();
            // Clearing the field makes getQuadeTixMultiSegment return null after destroy.
            mQuadeTixMultiSegment = null;
        }
    }

    public QuadeTixRenderer getQuadeTixMultiSegment() {
        return mQuadeTixMultiSegment;
    }

    public void setQuadeTixMultiSegment(QuadeTixRenderer quadeTixMultiSegment) {
        this.mQuadeTixMultiSegment = quadeTixMultiSegment;
    }
}
