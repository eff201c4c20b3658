/*
 * Keeps a native GL camera in step with a copied camera state and works out the screen rectangle
 * to draw into. set copies the state, marks the projection as changed and, for strong tilts, trims
 * the top of the draw area. The next setProjection call recomputes the native projection once,
 * then selects world, 2D ortho or perspective mode. Callers therefore call set before they select
 * a projection each time the camera changes.
 */
package com.sysazo.components.map3.render.ndk.gl;

import android.graphics.RectF;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

/**
 * Camera for OpenGL
 */
public class NTNvGLCamera extends NTNvCamera {

    private static native long ndkCreate();

    private native boolean ndkUpdateProjection(long nativeCamera);

    private native boolean ndkSetProjectionWorld(long nativeCamera);

    private native boolean ndkSetProjectionOrtho2D(long nativeCamera);

    private native boolean ndkSetProjectionPerspective(long nativeCamera);

    /**
     * True from set until the next setProjection call has pushed the new state through
     * ndkUpdateProjection. It is false at construction, so no update runs before the first set.
     */
    private boolean mModify;

    private RectF mDrawArea;

    private static final float FILTER_TILT = 45f;

    public NTNvGLCamera() {
        super(ndkCreate());
        mDrawArea = new RectF();
    }

    private void updateProjection() {
        if (!mModify) {
            return;
        }
        ndkUpdateProjection(super.getNative());
        mModify = false;
    }

    public String[] calcDrawRectMeshArray() {
        return super.calcRectMeshArray(mDrawArea);
    }

    public RectF getDrawArea() {
        return mDrawArea;
    }

    @Override
    public void set(NTNvCamera camera) {
        super.set(camera);
        mModify = true;
        mDrawArea = super.getClientRect();
        // Only tilts above 45 degrees trim the draw area; at exactly 45 the client rect is kept.
        // Just above the threshold et is close to ot, so aTop and aBottom are both near zero and
        // top starts near 0.
        if (super.getTilt() > FILTER_TILT) {
            // Strongly tilted: move the top of the draw area down to the visible part
            double oHalf = Math.toRadians(22.5f);
            double ot = Math.toRadians(FILTER_TILT);
            double et = Math.toRadians(90.0 - super.getTilt());
            double aTop = Math.sin(ot) - Math.sin(et);
            double aBottom = Math.cos(et) - Math.cos(ot);
            aBottom *= Math.tan(oHalf);
            // Example: tilt 60 gives et 30 degrees, aTop 0.7071-0.5=0.2071 and aBottom
            // (0.8660-0.7071)*0.4142=0.0658, so aBottomY=0.2729/0.7729≈0.353 and a 1000-pixel-high
            // client gets top≈176.6.
            double aBottomY = (aTop + aBottom) / (Math.sin(et) + aBottom + aTop);
            mDrawArea.top = (float)(super.getClientHeight() / 2f * aBottomY);
        }
    }

    public void setProjectionWorld() {
        updateProjection();
        ndkSetProjectionWorld(super.getNative());
    }

    public void setProjectionOrtho2D() {
        updateProjection();
        ndkSetProjectionOrtho2D(super.getNative());
    }

    public void setProjectionPerspective() {
        updateProjection();
        ndkSetProjectionPerspective(super.getNative());
    }

}
