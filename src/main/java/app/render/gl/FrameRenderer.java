/*
 * Contract between the map and the GL view that draws it. The map configures the view (frame rate,
 * media-overlay z-order, visibility), forwards pause and resume, and can take its GL11. The view
 * in turn calls a FrameListener for touches, for the per-tick onFrame check and for the
 * GLSurfaceView-style surface and draw callbacks. This goes on until releaseListener drops the
 * listener.
 */
package app.render.gl;

import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A GL view that MapView can host: {@link GlSurfaceMapView} (SURFACE mode) or
 * {@link AnimatedGlView}. It draws through a {@link FrameListener} and asks it each timer tick
 * whether a new frame is needed.
 */
public interface FrameRenderer {

    void setFrameRate(int framerate);

    void setZOrderMediaOverlay(boolean isMediaOverlay);

    void setVisibility(int visibility);

    void onPause();

    void onResume();

    GL11 getGL();

    /**
     * Detaches the listener, so the view no longer calls into the scene.
     */
    void releaseListener();

    /**
     * Receives the GL view's touches, frame ticks and renderer callbacks.
     */
    interface FrameListener {

        boolean onTouch(MotionEvent event);

        /**
         * Called from the frame timer; returns true when a frame should be drawn.
         */
        boolean onFrame(long timestamp);

        void onDrawFrame(GL10 gl);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onSurfaceCreated(GL10 gl, EGLConfig config);
    }
}
