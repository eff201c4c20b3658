/*
 * Groups several NTNvLocationSegment lines under one native multi-segment object that draws and
 * hit-tests them together. A Java list mirrors the native list so that the checks in intersects
 * and isInGeoRect can run segment by segment in Java. A second list records only the segments this
 * class built itself from location lists. The native object is created when the instance is
 * constructed and lasts until destroy. Every method except isInGeoRect locks on the instance.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import android.graphics.PointF;
import android.graphics.RectF;

import map.layer2.GeoBounds;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class NTNvMultiSegment {

    /**
     * Creates, fills and attaches a segment, and also records it as owned so that clear destroys
     * it.
     */
    public synchronized void addLocationList(List<NTGeoLocation> locationList) {
        NTNvLocationSegment segment = new NTNvLocationSegment();
        segment.setLocationList(locationList);
        addSegment(segment);
        mOwnedSegmentList.add(segment);
    }

    public synchronized void addSegment(NTNvLocationSegment segment) {
        // The Java and native lists are appended together, so the Java list keeps the order of the
        // add calls.
        mSegmentList.add(segment);
        ndkAdd(mInstance, segment.getNative());
    }

    /**
     * Segments given to addSegment are detached but not destroyed; the caller still owns their
     * native memory. Segments created by addLocationList are destroyed here.
     */
    public synchronized void clear() {
        mSegmentList.clear();
        ndkClear(mInstance);
        for (NTNvLocationSegment segment : mOwnedSegmentList) {
            segment.destroy();
        }
        mOwnedSegmentList.clear();
    }

    /**
     * Unlike clear, this destroys every attached segment, including those given to addSegment, and
     * then the native group.
     */
    public synchronized void destroy() {
        for (NTNvLocationSegment segment : mSegmentList) {
            segment.destroy();
        }
        mSegmentList.clear();
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    /**
     * 描画範囲がセグメントが内包するGeoRect領域に重なっているかをリストを遡りつつチェックします.
     *
     * @param bounds 描画範囲.
     * @param listener 重なりの通知先.
     * @return true:重なっている.
     */
    public synchronized boolean intersects(GeoBounds bounds, NTMultiSegmentIntersectsListener listener) {
        if (bounds == null) {
            return false;
        }

        boolean intersects = false;
        int count = mSegmentList.size();
        // Starts at the end and walks backward, so the newest segment is checked first; with
        // segments A, B, C added in order and bounds touching A and C, C is found before A.
        ListIterator<NTNvLocationSegment> iterator = mSegmentList.listIterator(count);
        while (iterator.hasPrevious()) {
            NTNvLocationSegment segment = iterator.previous();
            if (segment.intersects(bounds)) {
                intersects = true;
                // With no listener the first hit ends the walk; with a listener, the walk
                // continues until it returns true, so it can see every touching segment from
                // newest to oldest.
                if (listener == null) {
                    break;
                } else if (listener.notifyIntersects(segment)) {
                    break;
                }
            }
        }
        // True if any visited segment touched the bounds, whatever the listener returned.
        return intersects;
    }

    public synchronized long intersectsByGround(NTNvCamera camera, RectF rect, float scale, PointF aImpact) {
        // camera and rect must be non-null; the rectangle's edges, the scale and aImpact go to the
        // native test, and its long result is returned as given.
        return ndkIntersectsByGround(mInstance, camera.getNative(), rect.left, rect.top, rect.right, rect.bottom, scale, aImpact);
    }

    /**
     * 領域内に1つでも線分が含まれていればtrue.
     *
     * @param geoRect チェック領域.
     * @return true:領域内.
     */
    public boolean isInGeoRect(NTGeoRect geoRect) {
        // Checks each segment's cached rectangle and stops at the first match; an empty list gives
        // false.
        for (NTNvLocationSegment segment : mSegmentList) {
            if (segment.isInGeoRect(geoRect)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void render(NTNvCamera camera, INTNvGLStrokePainter painter) {
        if (camera == null || painter == null) {
            return;
        }
        // Same as the depth overload with a depth of 0.
        ndkRender(mInstance, camera.getNative(), painter.getNative(), 0.0f);
    }

    public synchronized void render(NTNvCamera camera, INTNvGLStrokePainter painter, float depth) {
        if (camera == null || painter == null) {
            return;
        }
        ndkRender(mInstance, camera.getNative(), painter.getNative(), depth);
    }

    /*--------------*
     * Static JNI
     *--------------*/
    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvRendererUtil");
    }

    private static native long ndkCreate();
    private static native boolean ndkDestroy(long pointer);
    private static native boolean ndkClear(long pointer);
    private static native boolean ndkAdd(long pointer, long segment);
    private static native long ndkIntersectsByGround(long pointer, long camera, float minX, float minY, float maxX, float maxY, float aScale, PointF aImpact);
    private static native boolean ndkRender(long pointer, long camera, long painter, float aDepth);

    /**
     * Created with the object; 0 after destroy.
     */
    private long mInstance = ndkCreate();
    /**
     * Every attached segment in the order it was added, whether owned or not.
     */
    private final List<NTNvLocationSegment> mSegmentList = new LinkedList<NTNvLocationSegment>();
    /**
     * Only the segments made by addLocationList; clear destroys these.
     */
    private final List<NTNvLocationSegment> mOwnedSegmentList = new LinkedList<NTNvLocationSegment>();

    /**
     * Return true from notifyIntersects to stop intersects before it checks older segments.
     */
    public static interface NTMultiSegmentIntersectsListener {

        boolean notifyIntersects(NTNvLocationSegment segment);
    }
}
