/*
 * Draws a route whose points each carry an integer key, once for each painter cache, while native
 * code calls back to pick a stroke painter for each key. setRoutePaintSelectorList only stages a
 * new list. render swaps the staged list in on the GL thread, disposing the old list's painters
 * first. It then draws the route once with each cache as the current selector.
 * ndkCallbackChangeKey resolves a key through that current selector to a native painter pointer,
 * or to 0.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import overlay.route.PainterCache;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * キーによる経路描画.
 */
public class NTNvLocationsKeyRoute extends NTNvRoute {

    public NTNvLocationsKeyRoute(List<PainterCache> selectorList) {
        super(ndkCreate());
        // Registers this object for the key-change callback; it must follow super so that
        // getNative already holds the pointer.
        ndkSetCallbackMethod(getNative());
        mNextSelectorList = selectorList;
    }

    public void addLocation(NTGeoLocation geoLocation, int key) {
        if (geoLocation == null) {
            return;
        }

        ndkAddLocation(getNative(), geoLocation.getLongitudeMillSec(), geoLocation.getLatitudeMillSec(), key);
    }

    public void clearLocation() {
        ndkClearLocation(getNative());
    }

    @Override
    public synchronized void destroy() {
        if (mNextSelectorList != null) {
            mNextSelectorList = null;
        }
    }

    /**
     * Destroys the active list's painters with the given GL context and forgets that list; if
     * there is no active list, it does nothing.
     */
    public synchronized void dispose(GL11 gl) {
        if (mSelectorList == null) {
            return;
        }
        for (PainterCache selector : mSelectorList) {
            selector.destroyPainters(gl);
        }
        mSelectorList = null;
        return;
    }

    /*--------------*
     * JNI
     *--------------*/
    public long ndkCallbackChangeKey(int key) {
        if (mCurrentSelector == null) {
            return 0;
        }
        INTNvGLStrokePainter painter = mCurrentSelector.getPainter(key);
        if (painter == null) {
            return 0;
        }
        return painter.getNative();
    }

    /**
     * Unloads only the active list's painters; a staged list that differs from it is untouched.
     */
    public void onUnLoad() {
        if (mSelectorList == null) {
            return;
        }
        for (PainterCache selector : mSelectorList) {
            selector.unloadPainters();
        }
    }

    public synchronized void render(GL11 gl, NTNvCamera camera) {
        // This is a reference comparison, so a newly staged list replaces the active one even if
        // its contents are equal, and the old painters are destroyed using the gl passed in.
        if (mSelectorList != mNextSelectorList) {
            dispose(gl);
            mSelectorList = mNextSelectorList;
        }

        if (mSelectorList != null) {
            for (PainterCache selector : mSelectorList) {
                // Set before each base render so that callbacks during it resolve keys against
                // this cache; with two caches the route is drawn twice.
                mCurrentSelector = selector;
                render(camera);
            }
        }
        // Cleared so that callbacks after render return 0.
        mCurrentSelector = null;
    }

    public synchronized void setRoutePaintSelectorList(List<PainterCache> selectorList) {
        mNextSelectorList = selectorList;
    }

    /*--------------*
     * Static JNI
     *--------------*/
    private static native long ndkCreate();

    private native boolean ndkClearLocation(long pointer);
    private native boolean ndkAddLocation(long pointer, int lon, int lat, int key);
    private native boolean ndkSetCallbackMethod(long pointer);

    private PainterCache mCurrentSelector;
    /**
     * Painter caches currently drawn; replaced only inside render.
     */
    private List<PainterCache> mSelectorList;
    /**
     * Staged caches from the constructor or setRoutePaintSelectorList, applied at the next render.
     */
    private List<PainterCache> mNextSelectorList;
}
