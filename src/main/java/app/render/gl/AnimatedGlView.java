/*
 * Runs an OpenGL view whose frames are drawn only when the listener asks for them. A Timer ticks
 * at a fixed rate and calls onFrame with the current time, and requests a render only when that
 * returns true. The frameReady flag is shared by the timer thread and the render thread: a tick
 * clears it, and a finished draw sets it again, so no new frame is requested while one is pending.
 * onResume starts the timer and onPause cancels it.
 */
package app.render.gl;

import android.content.Context;
import android.view.MotionEvent;

import app.render.gl.base.BaseGlView;
import app.render.gl.base.BaseGlView.RendererCallbacks;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class AnimatedGlView extends BaseGlView implements FrameRenderer {

    /**
     * Milliseconds between timer ticks, about 59 per second by default.
     */
    private long frameDelay = 17L;
    private FrameListener listener;
    private Timer frameTimer;
    private boolean frameReady;
    private GL11 gl;

    public AnimatedGlView(Context context, FrameListener listener) {
        super(context);
        this.listener = listener;
        frameReady = false;
        super.setRenderer(new RendererCallbacks() {

            @Override
            public void onDrawFrame(GL10 gl11) {
                // If the listener is gone, the flag stays false, so later ticks stop requesting
                // frames.
                frameReady = false;
                if (AnimatedGlView.this.listener == null) {
                    return;
                }
                AnimatedGlView.this.listener.onDrawFrame(gl);
                frameReady = true;
            }

            @Override
            public void onSurfaceChanged(GL10 gl11, int width, int height) {
                if (AnimatedGlView.this.listener != null) {
                    AnimatedGlView.this.listener.onSurfaceChanged(gl, width, height);
                }
            }

            @Override
            public void onSurfaceCreated(GL10 gl11, EGLConfig eglConfig) {
                // The GL11 cast here is what every later callback and getGL return.
                gl = (GL11) gl11;
                if (AnimatedGlView.this.listener != null) {
                    AnimatedGlView.this.listener.onSurfaceCreated(gl, eglConfig);
                }
            }
        });
        setRenderMode(0);
    }

    private void scheduleFrames() {
        // Cancelling first keeps a single timer ticking when rescheduling after a rate change or
        // resume.
        cancelTimer();
        frameTimer = new Timer();
        frameTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Only ask for a new frame once the previous one has been drawn.
                if (!frameReady) {
                    return;
                }
                frameReady = false;
                boolean needFrame = false;
                if (listener != null) {
                    needFrame = listener.onFrame(System.currentTimeMillis());
                }
                if (needFrame) {
                    requestRender();
                } else {
                    // No frame was needed, so the flag is restored and the next tick asks again.
                    frameReady = true;
                }
            }
        }, 0, frameDelay);
    }

    private void cancelTimer() {
        Timer timer = frameTimer;
        if (timer != null) {
            timer.cancel();
            frameTimer = null;
        }
    }

    @Override
    public void releaseListener() {
        listener = null;
    }

    @Override
    public GL11 getGL() {
        return gl;
    }

    @Override
    public void onPause() {
        cancelTimer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the flag before scheduling lets the first tick reach the listener.
        frameReady = true;
        scheduleFrames();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The local copy keeps a concurrent releaseListener from nulling the field between the
        // check and the call.
        FrameListener current = listener;
        if (current == null) {
            return false;
        }
        return current.onTouch(event);
    }

    @Override
    public void setFrameRate(int fps) {
        // Integer division, so 60 fps gives a 16 ms period, or 62.5 ticks per second.
        frameDelay = 1000 / fps;
        scheduleFrames();
    }
}
