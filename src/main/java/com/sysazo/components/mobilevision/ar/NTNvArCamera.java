/*
 * Wraps a native AR camera, identified by the handle from ndkCreate, that projects geographic
 * positions to screen points. updateCamera passes it the viewer's heading and location. It turns
 * the pitch into a 3D tilt matrix with android.graphics.Camera, rotated about the bottom center of
 * the client rect and corrected by an angle computed once at construction for each screen
 * orientation. The matrix and a client rect cut down to the projected visible area then go to the
 * native side, which later answers worldToClient and isOnScreen. updateCamera does nothing until
 * setClientRect has supplied a non-empty rect.
 */
package com.sysazo.components.mobilevision.ar;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import com.sysazo.components.common.location.NTGeoLocation;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NTNvArCamera {

    static {
        // The libraries load in this order and the native side is initialised once per class load,
        // before any instance calls into it.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("NvRendererUtil");
        System.loadLibrary("ArCamera");
        ndkInit();
    }

    /**
     * Default tilt in degrees, and the step to which quantizeTilt rounds its result.
     */
    private static class TiltAngle {

        private static final int DEFAULT = 35;

        private static int angleStep;

        static {
            angleStep = 2;
        }

    }

    private final Object lock = new Object();

    private final long nativeHandle;
    private final Camera camera = new Camera();
    private final Matrix cameraMatrix = new Matrix();
    private final Rect clientRect = new Rect();
    /**
     * Correction angles from initTiltAngles: index 0 serves portrait client rects and index 1
     * landscape ones, chosen in updateCamera by comparing width with height.
     */
    private final float[] tiltAngles = new float[2];

    public NTNvArCamera(Context context) {
        nativeHandle = ndkCreate();
        initTiltAngles(context);
        ndkSetScaleInfo(nativeHandle, 24.4f);
    }

    private static native void ndkInit();

    private native long ndkCreate();

    private native boolean ndkSetClientRect(long nativeHandle, Rect rect);

    private native boolean ndkSetAngle(long nativeHandle, float angle);

    private native boolean ndkSetMatrixValues(long nativeHandle, float[] matrixValues);

    private native boolean ndkSetScaleInfo(long nativeHandle, float scale);

    private native boolean ndkSetLocation(long nativeHandle, int longitude, int latitude);

    private native boolean ndkSetOffsetCenter(long nativeHandle, float x, float y);

    private native boolean ndkIsOnScreen(long nativeHandle, int longitude, int latitude);

    private native boolean ndkWorldToClient(long nativeHandle, int longitude, int latitude, PointF pointF);

    private native boolean ndkDestroy(long nativeHandle);

    private native NTArLink[] ndkGetRoutePath(long nativeHandle, long navId);

    /**
     * Maps a pitch from 0 to 35 degrees to a tilt that grows as the pitch moves away from 35,
     * truncated and rounded down to a multiple of 2; any other pitch gives -1. For example, 35
     * gives 0, 30 gives 4, 20.7 gives 14 and 0 gives 34.
     */
    private static int quantizeTilt(float pitch) {
        if (!(pitch >= 0 && pitch <= TiltAngle.DEFAULT)) {
            return -1;
        }

        int absDiff = new BigDecimal(Math.abs(pitch - TiltAngle.DEFAULT)).setScale(0, BigDecimal.ROUND_DOWN).intValue();
        return absDiff - absDiff % TiltAngle.angleStep;
    }

    /**
     * Projects the top corners through matrix and joins them to the bottom corners, which are
     * assumed fixed as with the bottom-pivoted matrices from updateCamera, to get the slanted side
     * edges. Their crossing point comes from Cramer's rule on lines of the form a x + b y + c = 0.
     * Stepping from that point toward the projected corners, the first left point with y above 0
     * sets the new top. That top is mapped back through the inverse, giving a rect on the original
     * bottom. Parallel sides or a non-invertible matrix return rect unchanged.
     */
    private static Rect projectClientRect(Matrix matrix, Rect rect) {
        float[] verts = new float[4];
        verts[0] = rect.left;
        verts[1] = rect.top;
        verts[2] = rect.right;
        verts[3] = rect.top;
        matrix.mapPoints(verts);

        Point leftPoint = new Point(new BigDecimal(verts[0]).setScale(0, BigDecimal.ROUND_DOWN).intValue(), new BigDecimal(verts[1]).setScale(0, BigDecimal.ROUND_DOWN).intValue());
        Point rightPoint = new Point(new BigDecimal(verts[2]).setScale(0, BigDecimal.ROUND_DOWN).intValue(), new BigDecimal(verts[3]).setScale(0, BigDecimal.ROUND_DOWN).intValue());

        int a1 = rect.bottom - leftPoint.y;
        int b1 = -(rect.left - leftPoint.x);
        int c1 = (rect.left - leftPoint.x) * leftPoint.y - (rect.bottom - leftPoint.y) * leftPoint.x;
        int a2 = rect.bottom - rightPoint.y;
        int b2 = -(rect.right - rightPoint.x);
        int c2 = (rect.right - rightPoint.x) * rightPoint.y - (rect.bottom - rightPoint.y) * rightPoint.x;

        double det = (double) a1 * b2 - (double) a2 * b1;
        if (det == 0) {
            return rect;
        }

        int tmpX = new BigDecimal(((double) b1 * c2 - (double) b2 * c1) / det).setScale(0, BigDecimal.ROUND_DOWN).intValue();
        int tmpY = new BigDecimal((a2 * (double) c1 - a1 * (double) c2) / det).setScale(0, BigDecimal.ROUND_DOWN).intValue();

        Point anchorPoint = new Point(tmpX, tmpY);
        Point leftEdge = leftPoint;
        Point rightEdge = rightPoint;
        // Step from the intersection point towards the projected corners in twelfths.
        for (int i = 1; i < 12; i++) {
            leftEdge = interpolatePoint(anchorPoint, leftPoint, i, 12);
            rightEdge = interpolatePoint(anchorPoint, rightPoint, i, 12);
            if (leftEdge.y > 0) {
                break;
            }
        }

        Matrix inverseMatrix = new Matrix();
        if (!matrix.invert(inverseMatrix)) {
            return rect;
        }
        float[] vers = new float[4];
        vers[0] = 0;
        vers[1] = leftEdge.y;
        vers[2] = rect.right;
        vers[3] = rightEdge.y;
        inverseMatrix.mapPoints(vers);

        Rect projectClient = new Rect();
        projectClient.set(new BigDecimal(vers[0]).setScale(0, BigDecimal.ROUND_DOWN).intValue(),
                new BigDecimal(vers[1]).setScale(0, BigDecimal.ROUND_DOWN).intValue(),
                new BigDecimal(vers[2]).setScale(0, BigDecimal.ROUND_DOWN).intValue(), rect.bottom);

        return projectClient;
    }

    /**
     * Returns tiltAngle minus the angle, in whole degrees, between the rect's left edge and that
     * edge with its top-left corner mapped through matrix and the bottom-left held fixed. For
     * example, a mapped edge leaning 5 degrees turns 35 into 30.
     */
    private static int computeTiltAngle(Rect clientRect, Matrix matrix, int tiltAngle) {
        Point bottomLeft = new Point(clientRect.left, clientRect.bottom);
        Point topLeft = new Point(clientRect.left, clientRect.top);
        float[] vec = new float[2];
        vec[0] = clientRect.left;
        vec[1] = clientRect.top;
        matrix.mapPoints(vec);
        Point topLeftAnchored = new Point(new BigDecimal(vec[0]).setScale(0, BigDecimal.ROUND_DOWN).intValue()
                , new BigDecimal(vec[1]).setScale(0, BigDecimal.ROUND_DOWN).intValue());

        int vec1X = bottomLeft.x - topLeft.x;
        int vec1Y = bottomLeft.y - topLeft.y;
        double len1 = Math.sqrt(vec1X * vec1X + vec1Y * vec1Y);

        int vec2X = bottomLeft.x - topLeftAnchored.x;
        int vec2Y = bottomLeft.y - topLeftAnchored.y;
        double len2 = Math.sqrt(vec2X * vec2X + vec2Y * vec2Y);

        double dot = vec1X * vec2X + vec1Y * vec2Y;
        double rad = Math.acos(dot / (len1 * len2));

        return tiltAngle - (int) (rad * 180 / Math.PI);
    }

    // Point dividing start-end internally in the ratio m:n, m measured from start.
    private static Point interpolatePoint(Point start, Point end, int m, int n) {
        int x = start.x * n + end.x * m;
        int sum = m + n;
        int dividedX = x / sum;
        int dividedY = (n * start.y + m * end.y) / sum;
        return new Point(dividedX, dividedY);
    }

    /**
     * Builds a portrait rect from the display size, with the short side as the width. It measures
     * how far the default 35-degree rotation leans the rect's left edge, once pivoting about the
     * portrait bottom center and once about the pivot for landscape. Only the matrix is reset
     * between the two, so the camera rotation stays in force for both.
     */
    private void initTiltAngles(Context context) {

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point displaySize = new Point();

        display.getSize(displaySize);

        Rect rect;
        if (displaySize.x > displaySize.y) {
            rect = new Rect(0, 0, displaySize.y, displaySize.x);
        } else {
            rect = new Rect(0, 0, displaySize.x, displaySize.y);
        }

        Matrix matrix = new Matrix();
        camera.save();
        camera.rotateX(TiltAngle.DEFAULT);
        camera.getMatrix(matrix);
        matrix.preTranslate(-rect.centerX(), -rect.height());
        matrix.postTranslate(rect.centerX(), rect.height());

        tiltAngles[0] = computeTiltAngle(rect, matrix, TiltAngle.DEFAULT);

        matrix.reset();
        camera.getMatrix(matrix);
        matrix.preTranslate(-rect.centerY(), -rect.width());
        matrix.postTranslate(rect.centerY(), rect.width());

        tiltAngles[1] = computeTiltAngle(rect, matrix, TiltAngle.DEFAULT);
        camera.restore();
    }

    public void setClientRect(Rect newRect) {
        clientRect.set(newRect);
    }

    /**
     * Returns null for locations that have no value or lie off screen; otherwise the native side
     * fills a new point in client coordinates, based on the state from the last successful
     * updateCamera.
     */
    public PointF worldToClient(NTGeoLocation location) {
        if (!isOnScreen(location)) {
            return null;
        }

        PointF point = new PointF();
        ndkWorldToClient(nativeHandle, location.getLongitudeMillSec(), location.getLatitudeMillSec(), point);

        return point;
    }

    /**
     * Returns a copy, so callers cannot change the stored matrix.
     */
    public Matrix getCameraMatrix() {
        return new Matrix(cameraMatrix);
    }

    /**
     * Returns false without any native call if the client rect is empty or the location has no
     * value. Otherwise it sends the negated azimuth and the location in millisecond units, builds
     * the tilt matrix, and pushes the matrix's nine values and the reduced client rect. It then
     * sets the offset center at half that rect's height.
     */
    public boolean updateCamera(ArViewpoint viewpoint) {

        synchronized (lock) {
            Rect targetClientRect = new Rect(clientRect);

            if (targetClientRect.isEmpty()) {
                return false;
            }

            NTGeoLocation location = viewpoint.getLocation();
            if (!location.existValue()) {
                return false;
            }

            /* Native function call */
            ndkSetAngle(nativeHandle, viewpoint.getAzimuth() * -1);
            ndkSetLocation(nativeHandle, location.getLongitudeMillSec(), location.getLatitudeMillSec());

            // Calc offset matrix for projection rect.
            int tiltAngle = quantizeTilt(viewpoint.getPitch());
            Matrix cameraMatrix = new Matrix();
            camera.save();
            camera.rotateX(tiltAngle);
            camera.getMatrix(cameraMatrix);
            // The pre- and post-translation make the rotation pivot on the bottom center of the
            // client rect instead of the origin.
            cameraMatrix.preTranslate(-targetClientRect.centerX(), -targetClientRect.bottom);
            cameraMatrix.postTranslate(targetClientRect.centerX(), targetClientRect.bottom);
            int angleIndex = targetClientRect.width() > targetClientRect.height() ? 1 : 0;
            if (tiltAngle > 0 && Math.abs(tiltAngles[angleIndex]) > 0.0f) {
                // camera has not been restored yet, so this rotation adds to tiltAngle and the
                // matrix is rebuilt from their sum.
                camera.rotateX(tiltAngles[angleIndex]);
                camera.getMatrix(cameraMatrix);
                cameraMatrix.preTranslate(-targetClientRect.centerX(), -targetClientRect.bottom);
                cameraMatrix.postTranslate(targetClientRect.centerX(), targetClientRect.bottom);
            }
            camera.restore();
            this.cameraMatrix.set(cameraMatrix);

            float[] matrixValues = new float[9];
            this.cameraMatrix.getValues(matrixValues);
            ndkSetMatrixValues(nativeHandle, matrixValues);

            Rect projectClientRect = projectClientRect(this.cameraMatrix, clientRect);
            ndkSetClientRect(nativeHandle, projectClientRect);
            ndkSetOffsetCenter(nativeHandle, 0, projectClientRect.height() / 2);

            return true;
        }
    }

    public boolean isOnScreen(NTGeoLocation location) {
        return location.existValue() && ndkIsOnScreen(nativeHandle, location.getLongitudeMillSec(), location.getLatitudeMillSec());
    }

    public void destroy() {
        ndkDestroy(nativeHandle);
    }

    /**
     * A navId of 0 or a null native result gives an immutable empty list; otherwise the list is
     * fixed-size and backed by the returned array.
     */
    List<NTArLink> getRoutePath(long navId) {
        if (navId == 0) {
            return Collections.emptyList();
        }
        NTArLink[] ret = ndkGetRoutePath(nativeHandle, navId);
        if (ret == null) {
            return Collections.emptyList();
        }
        return Arrays.asList(ret);
    }
}
