/*
 * Adapts GLSurfaceView.Renderer callbacks to GL11 and passes them to subclass hooks. Surface
 * creation goes to initSurface, and size changes set a full-surface viewport before calling
 * resize. Each frame goes to drawFrame under a lock shared by all instances.
 */
package app.map.host;

import android.opengl.GLSurfaceView;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public abstract class BaseGLRenderer implements GLSurfaceView.Renderer {

    /** ロック. */
    public static ReentrantLock drawLock = new ReentrantLock();

    @Override
    public void onDrawFrame(GL10 gl) {
        GL11 gl11 = (GL11) gl;
        try {
            // If the lock is not free within 300 ms the frame is drawn anyway without it. An
            // interrupt during the wait skips the frame.
            if (drawLock.tryLock(300, TimeUnit.MILLISECONDS)) {
                drawFrame(gl11);
                drawLock.unlock();
            } else {
                drawFrame(gl11);
            }
        } catch (InterruptedException e) {
            // ロックの待機中にスレッド停止されたのでreturn
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GL11 gl11 = (GL11) gl;
        gl11.glViewport(0, 0, width, height);
        resize(gl11, width, height);
    }
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        initSurface((GL11) gl);
    }

    /**
     * 描画時の処理.
     * @param gl11
     */
    protected abstract void drawFrame(GL11 gl11);

    /**
     * resize時の処理.
     * @param gl11
     * @param width
     * @param height
     */
    protected abstract void resize(GL11 gl11, int width, int height);

    /**
     * 初期化時の処理.
     * @param gl
     */
    protected abstract void initSurface(GL11 gl);

}
