/*
 * Runs a camera preview onto a SurfaceTexture through one of two strategies, chosen once at
 * construction by SDK level: the Camera2 API on Lollipop and later, the older Camera API below it.
 * Callers call open with the surface and its size, wait for PreviewListener.onPreviewStarted, then
 * call startPreview. computeTransform maps the view rectangle onto the preview size picked during
 * open, so it needs open first. Each strategy reports progress and failures only through the
 * listener, mapping platform error codes to CameraError. close releases the camera and resets
 * state so open can run again.
 */
package com.sysazo.components.mobilevision.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import app.util.common.NtLogger;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * It controls the capturing process of the camera.
 */
class PreviewController {

    private static final String TAG = "b";

    private final PreviewStrategy strategy;

    /**
     * Callbacks a strategy uses to report state; Camera2 device and session callbacks run on the
     * background handler thread, while errors found inside open are reported on the caller's
     * thread.
     */
    interface PreviewListener {

        enum CaptureMode {
            PREVIEW,
            RECORDING
        }

        void onOpened2();

        void onPreviewStarted(CaptureMode mode);

        void onError2(CameraError error);

        void onClosed();
    }

    /**
     * Shared contract of both controllers; PreviewController forwards each call to its single
     * strategy.
     */
    interface PreviewStrategy {

        Matrix computeTransform(RectF rect);

        void open(SurfaceTexture surface, int width, int height);

        void close();

        void startPreview();
    }

    /**
     * The strategy is fixed for the lifetime of this object; the Camera2 path is taken only on API
     * 21 and up, matching the TargetApi on Camera2Controller.
     */
    PreviewController(Context context, PreviewListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            strategy = new Camera2Controller(context, listener);
        } else {
            strategy = new LegacyCameraController(context, listener);
        }
    }

    void open(SurfaceTexture surface, int width, int height) {
        strategy.open(surface, width, height);
    }

    void startPreview() {
        strategy.startPreview();
    }

    Matrix computeTransform(RectF rect) {
        return strategy.computeTransform(rect);
    }

    void close() {
        strategy.close();
    }

    /**
     * Opens the first non-front camera with Camera2, runs its callbacks on a private HandlerThread
     * and builds one capture session per CaptureMode; open starts the asynchronous chain that ends
     * in onPreviewStarted.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static class Camera2Controller implements PreviewStrategy {

        private final Context context;

        private final CameraManager cameraManager;

        private final PreviewListener listener;

        /**
         * Supplies the second output surface in RECORDING mode; close releases it.
         */
        private PreviewSurfaceProvider recorder;

        /**
         * Set by chooseCameraId during open, then read by createSession and computeTransform.
         */
        private Size previewSize;

        private SurfaceTexture surfaceTexture;

        private CameraDevice cameraDevice;

        private CameraCaptureSession captureSession;

        /**
         * Mode of the last session requested; close resets it to null.
         */
        private PreviewListener.CaptureMode mode;

        private CaptureRequest.Builder requestBuilder;

        /**
         * Single permit held from openCamera until a device state callback fires; close acquires
         * it, so it waits for a pending open to finish before tearing the device down.
         */
        private final Semaphore cameraLock = new Semaphore(1);

        private HandlerThread backgroundThread;

        /**
         * Handler for device callbacks and repeating-request results; null means the thread is not
         * running.
         */
        private Handler backgroundHandler;

        private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {

            @Override
            public void onDisconnected(CameraDevice camera) {
                // A disconnect is reported as onClosed rather than an error; the permit is
                // released because this callback can end a pending open.
                listener.onClosed();
                cameraLock.release();
                camera.close();
                cameraDevice = null;
            }

            @Override
            public void onError(CameraDevice camera, int error) {
                CameraError err;
                // IN_USE covers this camera being held elsewhere or the camera limit being
                // reached; disabled by policy and device faults both become DEVICE.
                switch (error) {
                    case ERROR_CAMERA_IN_USE: // fall through
                    case ERROR_MAX_CAMERAS_IN_USE:
                        err = CameraError.IN_USE;
                        break;
                    case ERROR_CAMERA_DISABLED: // fall through
                    case ERROR_CAMERA_DEVICE:
                        err = CameraError.DEVICE;
                        break;
                    default:
                        err = CameraError.UNKNOWN;
                }
                listener.onError2(err);
                cameraLock.release();
                camera.close();
                cameraDevice = null;
            }

            @Override
            public void onOpened(CameraDevice camera) {
                listener.onOpened2();
                cameraLock.release();
                // The device must be stored before createSession, which returns early while
                // cameraDevice is null; the listener therefore sees onOpened2 before any
                // onPreviewStarted.
                cameraDevice = camera;
                createSession(PreviewListener.CaptureMode.PREVIEW);
            }
        };

        /**
         * Both hooks are empty; the callback is only passed to setRepeatingRequest.
         */
        private final CameraCaptureSession.CaptureCallback captureCallback =
                new CameraCaptureSession.CaptureCallback() {

                    @Override
                    public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request,
                                                    CaptureResult partialResult) {}

                    @Override
                    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                                                   TotalCaptureResult result) {}
                };

        Camera2Controller(Context context, PreviewListener listener) {
            this.context = context;
            this.listener = listener;
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }

        /**
         * Builds a capture request and session for the given mode on the open device, targeting
         * the preview surface and, when recording, the recorder surface too; completion is
         * asynchronous, and onConfigured stores the session and reports onPreviewStarted.
         */
        private void createSession(PreviewListener.CaptureMode mode) {
            try {
                // Nothing to do without a device, or when a session for this same mode already
                // exists; a different mode builds a new session.
                if (cameraDevice == null || (captureSession != null && this.mode == mode)) {
                    return;
                }
                // Without a target surface no session can run, so the camera is closed and DEVICE
                // reported.
                if (surfaceTexture == null) {
                    close();
                    listener.onError2(CameraError.DEVICE);
                    return;
                }
                // Sizes the texture buffers to the chosen preview size so frames arrive at that
                // resolution.
                surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
                Surface previewSurface = new Surface(surfaceTexture);
                List<Surface> surfaceList;
                if (mode == PreviewListener.CaptureMode.PREVIEW) {
                    requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    requestBuilder.addTarget(previewSurface);
                    surfaceList = Collections.singletonList(previewSurface);
                } else {
                    requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
                    requestBuilder.addTarget(previewSurface);
                    Surface recorderSurface = recorder.getSurface();
                    requestBuilder.addTarget(recorderSurface);
                    surfaceList = Arrays.asList(previewSurface, recorderSurface);
                }
                // A null handler makes the session callbacks run on this thread's looper, which is
                // the background thread when called from onOpened.
                cameraDevice.createCaptureSession(surfaceList, new CameraCaptureSession.StateCallback() {

                    @Override
                    public void onConfigured(CameraCaptureSession session) {
                        // close may have run before configuration finished; the session is then
                        // dropped without notifying.
                        if (cameraDevice == null) {
                            return;
                        }
                        captureSession = session;
                        listener.onPreviewStarted(mode);
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession session) {
                        NtLogger.warn(TAG, "onConfigureFailed(...) is called");
                        listener.onError2(CameraError.DEVICE);
                    }
                }, null);
                // The mode is recorded when the session is requested, before onConfigured, so a
                // repeated call for the same mode is skipped only once captureSession is also set.
                this.mode = mode;
            } catch (CameraAccessException e) {
                NtLogger.warnWithException(TAG, e);
            }
        }

        /**
         * Returns the first camera that is not front-facing and has a stream configuration map,
         * storing its best preview size as a side effect; cameras with no reported facing are
         * accepted, and null means none qualified or access failed.
         */
        private String chooseCameraId(int width, int height) {
            try {
                for (String cameraId : cameraManager.getCameraIdList()) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                    Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        continue;
                    }
                    StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (map == null) {
                        continue;
                    }
                    // Sizes are those the camera can output to a SurfaceTexture; the index from
                    // CameraUtils is valid for this same list.
                    List<Size> sizeList = Arrays.asList(map.getOutputSizes(SurfaceTexture.class));
                    previewSize = sizeList.get(CameraUtils.findBestSizeIndex(sizeList, width, height));
                    return cameraId;
                }
            } catch (CameraAccessException e) {
                NtLogger.warnWithException(TAG, e);
            }
            return null;
        }

        /**
         * A running thread is kept, so repeated open calls start only one thread.
         */
        private void startBackgroundThread() {
            if (backgroundHandler == null) {
                backgroundThread = new HandlerThread("CameraBackground");
                backgroundThread.start();
                backgroundHandler = new Handler(backgroundThread.getLooper());
            }
        }

        private void stopBackgroundThread() {
            if (backgroundHandler != null) {
                // quitSafely lets queued messages finish; join is skipped on the background thread
                // itself, since a thread waiting on itself would never return.
                backgroundThread.quitSafely();
                try {
                    if (Thread.currentThread() != backgroundThread) {
                        backgroundThread.join();
                    }
                    // The fields are cleared only after the join completes, so an interrupted stop
                    // leaves them set and startBackgroundThread will not create a new thread.
                    backgroundThread = null;
                    backgroundHandler = null;
                } catch (InterruptedException e) {
                    NtLogger.warnWithException(TAG, e);
                }
            }
        }

        /**
         * Turns autofocus off and starts the repeating request built by createSession; it needs
         * onConfigured to have stored captureSession first, and IllegalStateException is caught
         * because a closed session rejects new requests.
         */
        private void startRepeatingRequest() {
            try {
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                captureSession.setRepeatingRequest(
                        requestBuilder.build(), captureCallback, backgroundHandler);
            } catch (CameraAccessException | IllegalStateException e) {
                NtLogger.warnWithException(TAG, e);
            }
        }

        /**
         * Builds the matrix for the view rectangle rect: it centers a preview-sized rectangle on
         * it and stretches with FILL, then scales uniformly to crop and rotates about the center
         * by the display rotation.
         */
        @Override
        public Matrix computeTransform(RectF rect) {
            float cx = rect.centerX();
            float cy = rect.centerY();

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int rotation = display.getRotation();
            Point screenSize = new Point();
            windowManager.getDefaultDisplay().getSize(screenSize);

            Matrix matrix = new Matrix();
            RectF source;
            // When rotation and screen shape are not aligned, the buffer is treated as a quarter
            // turn off, so width and height swap.
            if (CameraUtils.isRotationAligned(rotation, screenSize)) {
                source = new RectF(0f, 0f, previewSize.getWidth(), previewSize.getHeight());
            } else {
                source = new RectF(0f, 0f, previewSize.getHeight(), previewSize.getWidth());
            }
            source.offset(cx - source.centerX(), cy - source.centerY());

            // Example: with a 1920x1080 preview size, a 1920x1080 landscape view at ROTATION_90 is
            // not aligned, so source is 1080x1920 and FILL scales x by 0.5625 and y by about 1.78.
            matrix.setRectToRect(rect, source, Matrix.ScaleToFit.FILL);

            // Scale the input rect so that it fills the destination, then center crop it
            int rotatedWidth = previewSize.getWidth();
            int rotatedHeight = previewSize.getHeight();
            // 1 is Configuration.ORIENTATION_PORTRAIT; a portrait screen compares against the
            // swapped preview dimensions.
            if (CameraUtils.getOrientation(screenSize) == 1) {
                rotatedWidth = previewSize.getHeight();
                rotatedHeight = previewSize.getWidth();
            }
            // The larger ratio wins so the preview covers the whole rect and the overflow is
            // cropped; in the example above both ratios are 1, so the scale is 1.
            float scale = Math.max(rect.height() / rotatedHeight, rect.width() / rotatedWidth);
            matrix.postScale(scale, scale, cx, cy);
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                // ROTATION_90 (1) gives -90 degrees and ROTATION_270 (3) gives 90; ROTATION_0 adds
                // no rotation.
                matrix.postRotate(90 * (rotation - 2), cx, cy);
            } else if (rotation == Surface.ROTATION_180) {
                matrix.postRotate(180, cx, cy);
            }
            return matrix;
        }

        /**
         * Checks the feature, picks a camera and size, then requests the device asynchronously;
         * success continues in stateCallback, and each failure met here is reported through
         * onError2.
         */
        @Override
        public void open(SurfaceTexture surface, int width, int height) {
            if (!CameraUtils.hasCameraFeature(context)) {
                listener.onError2(CameraError.UNSUPPORTED);
                return;
            }
            String cameraId = chooseCameraId(width, height);
            if (cameraId == null) {
                listener.onError2(CameraError.DEVICE);
                return;
            }
            startBackgroundThread();
            // Stored before the device opens because onOpened builds a session on it at once.
            surfaceTexture = surface;
            try {
                // Waits up to 2.5 seconds for a previous open or a close to give up the permit; a
                // timeout is reported as UNKNOWN.
                if (cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                    try {
                        cameraManager.openCamera(cameraId, stateCallback, backgroundHandler);
                    } catch (CameraAccessException | SecurityException e) {
                        // The permit is released here because the open did not start, then the
                        // exception is rethrown so the outer catch maps it to an error.
                        cameraLock.release();
                        throw e;
                    }
                } else {
                    listener.onError2(CameraError.UNKNOWN);
                }
            } catch (CameraAccessException | InterruptedException e) {
                listener.onError2(CameraError.DEVICE);
            } catch (SecurityException e) {
                listener.onError2(CameraError.PERMISSION);
            }
        }

        @Override
        public void close() {
            try {
                // Blocks until a pending open has reached its state callback, then closes the
                // session, the device and the recorder in that order.
                cameraLock.acquire();
                if (captureSession != null) {
                    captureSession.close();
                    captureSession = null;
                }
                if (cameraDevice != null) {
                    cameraDevice.close();
                    cameraDevice = null;
                }
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
            } catch (InterruptedException e) {
                NtLogger.warnWithException(TAG, e);
            } finally {
                cameraLock.release();
            }
            // The thread is stopped after the permit is released; on the background thread itself
            // the join is skipped.
            stopBackgroundThread();
            // Resetting surfaceTexture and mode lets the next open and createSession start fresh.
            surfaceTexture = null;
            mode = null;
        }

        @Override
        public void startPreview() {
            // Must follow onPreviewStarted, since it uses the session stored in onConfigured.
            startRepeatingRequest();
        }

    }

    /**
     * Drives the older Camera API synchronously: open opens the back camera, applies the chosen
     * preview size and texture, and reports onPreviewStarted before returning.
     */
    static class LegacyCameraController implements PreviewStrategy {

        private final Context context;

        private final PreviewListener listener;

        private Camera camera;

        private PreviewSurfaceProvider recorder;

        private Camera.Size previewSize;

        private PreviewListener.CaptureMode mode;

        /**
         * Created once and attached to each camera opened by openCamera.
         */
        private CameraErrorCallback errorCallback = new CameraErrorCallback();

        LegacyCameraController(Context context, PreviewListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Returns false when the camera is already open in the requested mode and true after a
         * fresh open; an open in another mode first releases the current camera. Failures surface
         * as IllegalStateException, and the camera is released and cleared when the texture cannot
         * be set.
         */
        private boolean openCamera(PreviewListener.CaptureMode mode, SurfaceTexture surface, int width, int height) throws IllegalStateException {
            if (camera != null && this.mode == mode) {
                return false;
            }
            if (camera != null) {
                camera.release();
                camera = null;
            }

            try {
                // Camera.open throws RuntimeException when the camera cannot be connected, e.g.
                // when it is in use; wrapping it gives open a single exception type to map to
                // DEVICE.
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            } catch (RuntimeException e) {
                throw new IllegalStateException(e);
            }
            camera.setErrorCallback(errorCallback);
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
            // The size list and the index come from the same parameters, so the index lines up.
            previewSize = sizeList.get(CameraUtils.findBestCameraSizeIndex(sizeList, width, height));
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(parameters);
            try {
                camera.setPreviewTexture(surface);
            } catch (IOException e) {
                camera.release();
                camera = null;
                this.mode = null;
                throw new IllegalStateException(e);
            }
            listener.onOpened2();
            // The mode is stored only on success; the IOException path clears it instead.
            this.mode = mode;
            return true;
        }

        /**
         * Unlike the Camera2 version, the source rectangle is never swapped and the final rotation
         * comes from CameraUtils.getRotationDegrees; e.g. a portrait screen at ROTATION_0 gets 90
         * degrees.
         */
        @Override
        public Matrix computeTransform(RectF rect) {
            float cx = rect.centerX();
            float cy = rect.centerY();

            Matrix matrix = new Matrix();
            RectF source = new RectF(0f, 0f, previewSize.width, previewSize.height);
            source.offset(cx - source.centerX(), cy - source.centerY());

            matrix.setRectToRect(rect, source, Matrix.ScaleToFit.FILL);

            // Scale the input rect so that it fills the destination, then center crop it
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int rotation = display.getRotation();
            Point screenSize = new Point();
            display.getSize(screenSize);
            int rotatedWidth = previewSize.width;
            int rotatedHeight = previewSize.height;
            if (CameraUtils.getOrientation(screenSize) == 1) {
                rotatedWidth = previewSize.height;
                rotatedHeight = previewSize.width;
            }
            float scale = Math.max(rect.height() / rotatedHeight, rect.width() / rotatedWidth);
            matrix.postScale(scale, scale, cx, cy);
            matrix.postRotate(CameraUtils.getRotationDegrees(rotation, screenSize), cx, cy);
            return matrix;
        }

        @Override
        public void open(SurfaceTexture surface, int width, int height) {
            if (!CameraUtils.hasCameraFeature(context)) {
                listener.onError2(CameraError.UNSUPPORTED);
                return;
            }
            try {
                // True only for a fresh open; when the camera is already previewing, nothing is
                // reported again.
                if (openCamera(PreviewListener.CaptureMode.PREVIEW, surface, width, height)) {
                    listener.onPreviewStarted(PreviewListener.CaptureMode.PREVIEW);
                }
            } catch (IllegalStateException e) {
                NtLogger.warnWithException(TAG, e);
                listener.onError2(CameraError.DEVICE);
            }
        }

        /**
         * Releases the recorder before the camera and clears mode with it, so the next openCamera
         * does a full open.
         */
        @Override
        public void close() {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            if (camera != null) {
                camera.release();
                camera = null;
            }
            mode = null;
        }

        @Override
        public void startPreview() {
            // Does nothing without a camera; startPreview failures are logged at debug level and
            // not reported to the listener.
            try {
                if (camera != null) {
                    camera.startPreview();
                }
            } catch (RuntimeException e) {
                NtLogger.debug(TAG, e.getMessage());
            }
        }

        /**
         * Runs when the camera service reports an error: SERVER_DIED becomes DEVICE and any other
         * code UNKNOWN, then the camera is released and the field cleared. mode is left as is, but
         * openCamera returns early only while camera is non-null, so a later open reopens.
         */
        private class CameraErrorCallback implements Camera.ErrorCallback {

            @Override
            public void onError(int error, Camera camera) {
                CameraError err;
                if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                    err = CameraError.DEVICE;
                } else {
                    err = CameraError.UNKNOWN;
                }
                listener.onError2(err);
                camera.release();
                LegacyCameraController.this.camera = null;
            }
        }

    }
}
