/*
 * Shows the device camera feed in a TextureView inside this FrameLayout and reports camera state
 * to listeners on the main thread. PreviewController callbacks only queue messages on a
 * main-looper Handler. MessageHandler then fits the transform when the camera opens and calls
 * PreviewListener or PreviewEventListener. SurfaceListener opens the camera once the texture
 * exists, refits the transform on size or rotation changes, and closes the camera when the texture
 * is destroyed. startPreview attaches that listener, and stopPreview closes the controller.
 */
package com.sysazo.components.mobilevision.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.util.common.NtLogger;

/**
 * デバイスのカメラの映像を映す View
 */
public class NTCameraPreview extends FrameLayout {
    private static final String TAG = NTCameraPreview.class.getSimpleName();

    private TextureView textureView;
    private PreviewController cameraController;
    /**
     * The handler is bound to the main looper, so every listener call and transform update runs on
     * the UI thread, whichever thread the controller reports from.
     */
    private Handler handler;
    /**
     * This listener is optional; MessageHandler checks it for null before every call.
     */
    private PreviewListener previewListener;
    private PreviewEventListener eventListener;
    private SurfaceListener surfaceListener = new SurfaceListener();
    /**
     * These controller callbacks do no view work themselves. They turn each event into a message,
     * and MessageHandler acts on it later.
     */
    private PreviewController.PreviewListener cameraListener = new PreviewController.PreviewListener() {
        @Override
        public void onError2(CameraError error) {
            NtLogger.debug(TAG, "onError(...) is called");
            // The error is carried in arg1 as an int, with no string attached, and MessageHandler
            // turns it back with CameraError.fromCode.
            postMessage(MSG_ERROR, error.hashCode(), null);
        }

        @Override
        public void onClosed() {
            NtLogger.debug(TAG, "onDisconnected(...) is called");
            sendState(MSG_CLOSED);
        }

        @Override
        public void onOpened2() {
            NtLogger.debug(TAG, "onOpened(...) is called");
            sendState(MSG_OPENED);
        }

        @Override
        public void onPreviewStarted(PreviewController.PreviewListener.CaptureMode mode) {
            NtLogger.debug(TAG, "onConfigured(...) is called");
            // The controller is told to start streaming first. The mode then picks the message:
            // PREVIEW reports a preview start, and any other mode reports a recording start.
            cameraController.startPreview();
            if (mode == PreviewController.PreviewListener.CaptureMode.PREVIEW) {
                sendState(MSG_PREVIEW_STARTED);
            } else {
                sendState(MSG_RECORDING_STARTED);
            }
        }
    };

    /**
     * These codes are dispatched by the switch in MessageHandler, so each value must stay
     * distinct. Their numeric order carries no meaning.
     */
    private static final int MSG_OPENED = 0;
    private static final int MSG_PREVIEW_STARTED = 1;
    private static final int MSG_CLOSED = 2;

    private static final int MSG_ERROR = 3;

    private static final int MSG_RECORDING_STARTED = 4;
    private static final int MSG_RECORDING_STOPPED = 5;
    private static final int MSG_RECORDING_ERROR = 7;
    private static final int MSG_REACHED_MAX_FILE_SIZE = 6;

    public NTCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Asks the controller for a matrix that maps the camera frame onto a rectangle of the given
     * size and applies it to the texture view. It is rerun whenever the view size or the display
     * rotation changes.
     */
    private void updateTransform(int viewWidth, int viewHeight) {
        RectF previewRect = new RectF(0, 0, viewWidth, viewHeight);
        Matrix matrix = cameraController.computeTransform(previewRect);
        textureView.setTransform(matrix);
    }

    private void init(Context context) {
        // The handler exists before the controller is created, so any callback the controller
        // makes already has somewhere to post.
        handler = new Handler(Looper.getMainLooper(), new MessageHandler());
        cameraController = new PreviewController(context, cameraListener);
        textureView = new TextureView(context);
        addView(textureView);
    }

    private boolean isTextureAvailable() {
        return textureView.isAvailable();
    }

    private void sendState(int state) {
        handler.sendEmptyMessage(state);
    }

    /**
     * arg2 becomes msg.obj only when it is non-empty. An empty or null string therefore arrives in
     * MessageHandler as a null obj.
     */
    private void postMessage(int what, int arg1, String arg2) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        if (!TextUtils.isEmpty(arg2)) {
            message.obj = arg2;
        }
        handler.sendMessage(message);
    }

    /**
     * コントロール対象のデバイスにあるカメラのレンズを制御して、プレビューを停止します.<br>
     * プレビューを停止後は {@link #setPreviewListener(PreviewListener)} で登録されたリスナーが呼び出されます.<br>
     * {@link #setPreviewListener(PreviewListener)} で登録されたリスナーに関しては NTCameraPreview#stopPreview() を呼び出した画面からのみ受け取れます.
     * 別の画面で再度受け取りたい場合は {@link #setPreviewListener(PreviewListener)} を呼び出した時と同じように再度、リスナーを設定してください.<br>
     */
    public void stopPreview() {
        // This only closes the controller. onPreviewStopped reaches the listener later, through
        // the controller's onClosed callback and MSG_CLOSED.
        cameraController.close();
    }

    /**
     * コントロール対象のデバイスにあるカメラのレンズを制御して、プレビューを開始します.<br>
     * プレビューを開始後は {@link #setPreviewListener(PreviewListener)} で登録されたリスナーが呼び出されます.<br>
     * {@link #setPreviewListener(PreviewListener)} で登録されたリスナーに関しては NTCameraPreview#startPreview() を呼び出した画面、
     * または NTCameraPreview#stopPreview() 呼び出し以降から受け取れます.<br>
     */
    public void startPreview() {
        // If the texture is not ready yet, opening is put off until onSurfaceTextureAvailable,
        // which then opens with the surface's own size. The listener is attached either way, so
        // size, rotation and destroy events are tracked.
        textureView.setSurfaceTextureListener(surfaceListener);
        if (isTextureAvailable()) {
            // Uses this layout's width and height. The texture view was added with FrameLayout's
            // default match-parent size, so the two agree unless padding is set.
            cameraController.open(textureView.getSurfaceTexture(), getWidth(), getHeight());
        }
    }

    /**
     * 映像の映写リスナーを設定します.<br>
     * プレビュー映像の開始時を通知するリスナーを設定します.<br>
     * リスナーは NTCameraPreview#startPreview() 、または NTCameraPreview#stopPreview() を呼び出した時と同じ画面であれば
     * コールバックを受け取ることができます.<br>
     *
     * @param listener コールバックを受け取るためのリスナー
     */
    public void setPreviewListener(PreviewListener listener) {
        previewListener = listener;
    }

    /**
     * プレビュー映像の映写状態を定義したインターフェースです.<br>
     */
    public interface PreviewListener {
        /**
         * プレビュー映像の使用が開始された時に呼び出されます.<br>
         * 端末のカメラに問題なく接続が完了し、映像を正しく映写できる状態になったことを示します.<br>
         */
        void onPreviewStarted();

        /**
         * プレビュー映像の使用が終了した時に呼び出されます.<br>
         * 端末のカメラの接続が正しく切断されたことを示します.<br>
         */
        void onPreviewStopped();

        /**
         * プレビュー映像の映写に失敗した時に呼び出されます.<br>
         * 端末のカメラのコントロールに何らかのエラーが発生したことを示します.<br>
         * 詳細は引数のコードを参照してください.<br>
         *
         * @param code 失敗した理由を示すコード
         */
        void onPreviewFailed(CameraError code);
    }

    /**
     * 録画イベントを受け取るリスナー.
     */
    public interface PreviewEventListener {

        /**
         * 録画開始を送信
         */
        void onRecordingStarted();

        /**
         * 録画終了を送信.
         */
        void onRecordingStopped();

        /**
         * 録画エラーを送信.
         *
         * @param error エラーの種類
         */
        void onRecordingError(RecorderError error);

        /**
         * 録画制限を送信.<br>
         *
         * @param limit 制限の種類
         */
        void onRecordLimitReached(RecordLimit limit, String filePath);
    }

    /**
     * Follows the texture's lifecycle and the display rotation, so the camera opens and closes
     * with the surface and the transform stays fitted.
     */
    private class SurfaceListener implements TextureView.SurfaceTextureListener {
        private final WindowManager windowManager;
        /**
         * Holds the last display rotation seen, as a Surface.ROTATION_ constant;
         * onSurfaceTextureUpdated compares against it on each frame.
         */
        private int rotation = Surface.ROTATION_0;

        public SurfaceListener() {
            // This constructor runs while the outer view's fields are initialised, after the
            // FrameLayout constructor, so getContext already returns the view's context.
            this.windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            NtLogger.debug(TAG, "onSurfaceTextureAvailable(...) is called");
            // Opens with the size the surface reports. The rotation is recorded afterwards as the
            // baseline for later frames.
            cameraController.open(surface, width, height);
            rotation = windowManager.getDefaultDisplay().getRotation();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            NtLogger.debug(TAG, "onSurfaceTextureDestroyed(...) is called");
            // MSG_CLOSED is queued here directly so the listener hears about the stop even though
            // the texture is gone. stopPreview then closes the controller.
            sendState(MSG_CLOSED);
            stopPreview();
            // Returning true tells TextureView to release the SurfaceTexture itself, so nothing
            // here may use it after this call.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            NtLogger.debug(TAG, "onSurfaceTextureSizeChanged(...) is called");
            // Uses the layout's size rather than the width and height passed in, matching what
            // startPreview uses.
            updateTransform(getWidth(), getHeight());
            rotation = windowManager.getDefaultDisplay().getRotation();
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // This runs for every new frame, so the work is kept to one rotation read and a
            // comparison. A change, for example from ROTATION_0 to ROTATION_90, refits the
            // transform and records the new value.
            int newRotation = windowManager.getDefaultDisplay().getRotation();
            if (rotation != newRotation) {
                // 画面の向きが変わった時に transform を適用し直す.
                updateTransform(getWidth(), getHeight());
                rotation = newRotation;
            }
        }
    }

    private class MessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OPENED:
                    // Once the camera is open, the transform is first fitted to the texture view's
                    // current size.
                    updateTransform(textureView.getWidth(), textureView.getHeight());
                    break;
                case MSG_PREVIEW_STARTED:
                    if (previewListener != null) {
                        previewListener.onPreviewStarted();
                    }
                    break;
                case MSG_CLOSED:
                    if (previewListener != null) {
                        previewListener.onPreviewStopped();
                    }
                    break;
                case MSG_ERROR:
                    if (previewListener != null) {
                        // msg.arg1 holds the int set in onError2.
                        previewListener.onPreviewFailed(CameraError.fromCode(msg.arg1));
                    }
                    break;
                case MSG_RECORDING_STARTED:
                    eventListener.onRecordingStarted();
                    break;
                case MSG_RECORDING_STOPPED:
                    eventListener.onRecordingStopped();
                    break;
                case MSG_REACHED_MAX_FILE_SIZE:
                    // obj is null when postMessage was given an empty path.
                    String filePath = (String) msg.obj;
                    eventListener.onRecordLimitReached(RecordLimit.fromCode(msg.arg1), filePath);
                    break;
                case MSG_RECORDING_ERROR:
                    eventListener.onRecordingError(RecorderError.fromCode(msg.arg1));
                    break;
                default:
                    break;
            }
            // Returning false also lets the Handler run its own handleMessage, which does nothing
            // more for a plain Handler.
            return false;
        }
    }
}
