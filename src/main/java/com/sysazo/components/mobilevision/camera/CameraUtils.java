/*
 * Chooses a camera preview size and a display rotation angle. Both size finders copy the platform
 * size objects into PreviewSize and take the largest by area. They then keep the sizes that share
 * that size's aspect ratio and cover the requested surface, and return the index of the smallest
 * of those. The index is taken from the copied list, which has the same order as the caller's
 * list. The rotation helpers classify the screen as landscape or portrait from its pixel size and
 * combine that with the display rotation.
 */
package com.sysazo.components.mobilevision.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.Size;
import android.view.Surface;

import app.util.common.NtLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtils {

    private static final String TAG = "d";

    /**
     * Orders sizes by pixel area; the products are computed in long so large dimensions cannot
     * overflow int, and signum folds the difference back to -1, 0 or 1.
     */
    private static class SizeAreaComparator implements Comparator<PreviewSize> {

        @Override
        public int compare(PreviewSize lhs, PreviewSize rhs) {
            return Long.signum((long) lhs.width * lhs.height - (long) rhs.width * rhs.height);
        }
    }

    /**
     * Does not override equals, so indexOf in indexOfBestSize finds an entry by reference; this
     * works because the selected size is always an element of that same list.
     */
    private static class PreviewSize {
        int width;
        int height;

        PreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return width + " x " + height;
        }
    }

    /**
     * find the preview size that best fits the screen
     * @param sizeList supported preview sizes
     * @param width width of the surface
     * @param height height of the surface
     * @return index of preview size
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static int findBestSizeIndex(List<Size> sizeList, int width, int height) {
        List<PreviewSize> tempList = new ArrayList<>();
        for (Size size : sizeList) {
            tempList.add(new PreviewSize(size.getWidth(), size.getHeight()));
        }
        // An empty size list makes Collections.max throw NoSuchElementException here.
        PreviewSize largest = findLargestSize(tempList);
        return indexOfBestSize(tempList, width, height, largest);
    }

    /**
     * find the preview size of built-in camera
     * @param sizeList supported preview sizes
     * @param width width of the surface
     * @param height height of the surface
     * @return index of preview size
     */
    static int findBestCameraSizeIndex(List<Camera.Size> sizeList, int width, int height) {
        List<PreviewSize> tempList = new ArrayList<>();
        for (Camera.Size size : sizeList) {
            tempList.add(new PreviewSize(size.width, size.height));
        }
        PreviewSize largest = findLargestSize(tempList);
        return indexOfBestSize(tempList, width, height, largest);
    }

    private static PreviewSize findLargestSize(List<PreviewSize> sizeList) {
        return Collections.max(sizeList, new SizeAreaComparator());
    }

    private static int indexOfBestSize(List<PreviewSize> sizeList,
                                       int width, int height,
                                       PreviewSize largest) {
        List<PreviewSize> bigEnough = new ArrayList<>();
        for (PreviewSize size : sizeList) {
            if (isSuitableSize(largest, size, width, height)) {
                bigEnough.add(size);
            }
        }
        // Falls back to the largest size when nothing both matches the aspect ratio and covers the
        // surface, so a valid index is returned for any non-empty list.
        PreviewSize selectedSize = largest;
        if (bigEnough.size() > 0) {
            // The smallest qualifying area wins; e.g. for a 640x480 landscape request with sizes
            // 1920x1080 and 1280x720, both qualify and 1280x720 is chosen.
            selectedSize = Collections.min(bigEnough, new SizeAreaComparator());
        } else {
            NtLogger.error(TAG, "Couldn't find any suitable preview size");
        }
        return sizeList.indexOf(selectedSize);
    }

    /**
     * a rotation value that matched with the device orientation
     * @param rotation current rotation value
     * @param screenSize display size
     * @return the calculated value of the rotation
     */
    static int getRotationDegrees(int rotation, Point screenSize) {
        // Input is a Surface.ROTATION_* index (0 to 3) and the result is a resulting index times
        // 90. When aligned, 90 and 270 swap and 0 or 180 pass through; otherwise the index moves
        // to a neighbour. Example: a portrait screen at ROTATION_0 is not aligned, so the result
        // is ROTATION_90 and 90 degrees; a portrait screen at ROTATION_90 is aligned and gives 270
        // degrees.
        int result;
        if (isRotationAligned(rotation, screenSize)) {
            if (rotation == Surface.ROTATION_90) {
                result = Surface.ROTATION_270;
            } else {
                result = (rotation == Surface.ROTATION_270) ? Surface.ROTATION_90 : rotation;
            }
        } else if (rotation == Surface.ROTATION_0) {
            result = Surface.ROTATION_90;
        } else if (rotation == Surface.ROTATION_180) {
            result = Surface.ROTATION_270;
        } else if (rotation == Surface.ROTATION_270) {
            result = Surface.ROTATION_180;
        } else {
            result = Surface.ROTATION_0;
        }
        return 90 * result;
    }

    public static boolean hasCameraFeature(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * A square size, with x equal to y, counts as portrait.
     */
    static int getOrientation(Point size) {
        if (size.x > size.y) {
            return Configuration.ORIENTATION_LANDSCAPE;
        } else {
            return Configuration.ORIENTATION_PORTRAIT;
        }
    }

    /**
     * Literals 0 and 2 are Surface.ROTATION_0 and ROTATION_180; true for those on a
     * landscape-shaped screen, or for 90 and 270 on a portrait-shaped one.
     */
    static boolean isRotationAligned(int rotation, Point size) {
        if (getOrientation(size) == Configuration.ORIENTATION_LANDSCAPE) {
            return rotation == 0 || rotation == 2;
        } else {
            return rotation != 0 && rotation != 2;
        }
    }

    private static boolean isSuitableSize(PreviewSize largest, PreviewSize current, int w, int h) {
        // Aspect check in integer arithmetic: with largest 1920x1080, a 1280x720 size gives
        // 1280*1080/1920 = 720 and passes; the division truncates, so the height must equal the
        // truncated value exactly.
        if (current.height != current.width * largest.height / largest.width) {
            return false;
        }
        // In portrait the requested width is matched against the sensor height
        int orientation = getOrientation(new Point(w, h));
        // Portrait example: a 1080x1920 request needs height >= 1080 and width >= 1920, so
        // 1280x720 fails and 1920x1080 passes.
        return orientation == Configuration.ORIENTATION_LANDSCAPE && current.width >= w && current.height >= h
                || orientation == Configuration.ORIENTATION_PORTRAIT && current.height >= w && current.width >= h;
    }

}
