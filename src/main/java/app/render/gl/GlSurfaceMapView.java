/*
 * Renders OpenGL frames on demand: a java.util.Timer ticks at a fixed period, asks the frame
 * listener whether the scene changed, and only then requests a render. The frameReady flag links
 * the timer thread and the GL thread, so no new poll runs while a requested frame is still being
 * drawn. Renderer callbacks reach the listener with the GL11 captured when the surface is created,
 * and touch events go to the listener too.
 */
package app.render.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GlSurfaceMapView extends GLSurfaceView implements FrameRenderer {

    /**
     * Cleared by a tick that requests a render and set again only after onDrawFrame finishes, so
     * at most one render request is outstanding.
     */
    private boolean frameReady;

    private Timer frameTimer;

    private FrameRenderer.FrameListener listener;

    private long frameIntervalMs = 17;

    private GL11 gl;

    public GlSurfaceMapView(Context context, app.render.gl.FrameRenderer.FrameListener listener) {
        super(context);

        this.listener = listener;
        frameReady = false;

        // RGBA with 8 bits per channel, a 16-bit depth buffer and no stencil buffer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setRenderer(new Renderer() {
            public void onDrawFrame(GL10 gl) {
                frameReady = false;
                if (GlSurfaceMapView.this.listener != null) {
                    GlSurfaceMapView.this.listener.onDrawFrame(GlSurfaceMapView.this.gl);
                }
                frameReady = true;
            }

            public void onSurfaceChanged(GL10 gl, int width, int height) {
                if (GlSurfaceMapView.this.listener != null) {
                    GlSurfaceMapView.this.listener.onSurfaceChanged(GlSurfaceMapView.this.gl, width, height);
                }
            }

            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                GlSurfaceMapView.this.gl = (GL11) gl;
                if (GlSurfaceMapView.this.listener != null) {
                    GlSurfaceMapView.this.listener.onSurfaceCreated(GlSurfaceMapView.this.gl, config);
                }
            }
        });
        // Frames are drawn only after requestRender, which the timer issues.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    private void startFrameTimer() {
        stopFrameTimer();

        Timer bt = new Timer();
        frameTimer = bt;
        bt.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                if (!frameReady) {
                    return;
                }

                frameReady = false;
                boolean needDraw = (listener != null
                        ? listener.onFrame(System.currentTimeMillis())
                        : false);
                if (needDraw) {
                    requestRender();
                } else {
                    // There is nothing to draw, so reopen the gate for the next tick.
                    frameReady = true;
                }
            }
        }, 0, frameIntervalMs);
    }

    private void stopFrameTimer() {
        if (frameTimer != null) {
            frameTimer.cancel();
            frameTimer = null;
        }
    }

    public void releaseListener() {
        listener = null;
    }

	public GL11 getGL() {
		return gl;
	}

	public void onPause() {
		stopFrameTimer();
		super.onPause();
	}

	public void onResume() {
		super.onResume();

		// Set before the timer restarts, so the first tick polls even if the last requested frame
		// never drew before the pause.
		frameReady = true;
		startFrameTimer();
	}

	public boolean onTouchEvent(MotionEvent event) {
	    if (listener == null) {
	        return false;
	    }
	    return listener.onTouch(event);
	}

	public void setFrameRate(int framerate) {
		// Integer division: 60 gives a 16 ms period and 1 gives 1000 ms, so the rate must be
		// positive. The timer restarts with the new period.
		frameIntervalMs = 1000 / framerate;
		startFrameTimer();
	}

}
