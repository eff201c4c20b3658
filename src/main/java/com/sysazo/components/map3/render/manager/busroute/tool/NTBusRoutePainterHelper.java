/*
 * Caches one stroke painter per stroke style and frees the painters a frame stopped using. Each
 * frame must call preDraw, then pullPainter for every style it draws, then postDraw. The removal
 * set shared by these three calls carries the styles not yet pulled. dispose destroys every
 * painter, while onUnload only notifies them and keeps them cached.
 */
package com.sysazo.components.map3.render.manager.busroute.tool;

import android.content.Context;

import app.render.stroke.StrokePainters;
import app.render.stroke.StrokeStyle;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

/**
 * バス路線ペインター生成ヘルパー
 */
public class NTBusRoutePainterHelper {

    /** Class members **/
    private final Context mContext;
    /**
     * Painters cached per stroke style; a painter survives a frame only if pullPainter asks for
     * its style between preDraw and postDraw.
     */
    private Map<StrokeStyle, INTNvGLStrokePainter> mPainterMap;
    /**
     * Holds styles that are cached but not yet pulled in the current frame. preDraw fills it,
     * pullPainter shrinks it and postDraw acts on it.
     */
    private Set<StrokeStyle> mRemoveStrokeStyleSet;

    public NTBusRoutePainterHelper(Context context) {
        mContext = context;
        mPainterMap = new HashMap<>();
        mRemoveStrokeStyleSet = new HashSet<>();
    }

    private void destroyPainter(GL11 gl11, INTNvGLStrokePainter painter) {
        // A null painter, which a map lookup can return, is skipped rather than destroyed.
        if (painter == null) {
            return;
        }
        painter.destroy(gl11);
    }

    private void unloadPainter(INTNvGLStrokePainter painter) {
        if (painter == null) {
            return;
        }
        painter.onUnload();
    }

    /**
     * Releases GL resources of every cached painter and empties the cache; must run with the GL
     * context that created them.
     */
    public void dispose(GL11 gl11) {
        for (INTNvGLStrokePainter painter : mPainterMap.values()) {
            destroyPainter(gl11, painter);
        }
        mPainterMap.clear();
    }

    /**
     * Only notifies painters of unload; the cache keeps them, so later pulls return the same
     * instances.
     */
    public void onUnload() {
        for (INTNvGLStrokePainter painter : mPainterMap.values()) {
            unloadPainter(painter);
        }
    }

    /**
     * Destroys painters whose style was not pulled since preDraw, so styles unused for a whole
     * frame free their GL resources.
     */
    public void postDraw(GL11 gl11) {
        if (mRemoveStrokeStyleSet.isEmpty()) {
            return;
        }
        // Example: styles A and B are cached and the frame pulls only A. The set then holds B, so
        // B's painter is destroyed and its entry removed, while A stays cached.
        for (StrokeStyle style : mRemoveStrokeStyleSet) {
            INTNvGLStrokePainter painter = mPainterMap.get(style);
            destroyPainter(gl11, painter);
            // The set is not cleared here; the next preDraw resets it. Until then, pulling a
            // removed style builds a fresh painter.
            mPainterMap.remove(style);
        }
    }

    /**
     * Marks every cached style as a removal candidate; pullPainter clears the mark for styles
     * still in use.
     */
    public void preDraw() {
        mRemoveStrokeStyleSet.clear();
        mRemoveStrokeStyleSet.addAll(mPainterMap.keySet());
    }

    /**
     * Keeps the style alive for this frame and reuses the cached painter, creating and caching one
     * only on first request.
     */
    public INTNvGLStrokePainter pullPainter(StrokeStyle strokeStyle) {
        mRemoveStrokeStyleSet.remove(strokeStyle);
        // containsKey is used instead of a null check on get, so a cached null painter is returned
        // rather than requested again.
        if (mPainterMap.containsKey(strokeStyle)) {
            return mPainterMap.get(strokeStyle);
        }
        // A new painter goes straight into the cache, so the next preDraw makes it a removal
        // candidate like any other.
        INTNvGLStrokePainter painter = StrokePainters.getPainter(strokeStyle);
        mPainterMap.put(strokeStyle, painter);
        return painter;
    }

}
