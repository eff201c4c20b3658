/*
 * A GLSurfaceView whose setRenderer accepts only RendererCallbacks and passes it straight on.
 */
package app.render.gl.base;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Base of the GL view that AnimatedGlView draws on. It is a GLSurfaceView: it creates the GL
 * context and runs the {@link RendererCallbacks} on its render thread.
 */
public class BaseGlView extends GLSurfaceView {

    public BaseGlView(Context context) {
        super(context);
    }

    public void setRenderer(RendererCallbacks renderer) {
        // GLSurfaceView takes one renderer per view; a second setRenderer call throws
        // IllegalStateException.
        super.setRenderer(renderer);
    }

    /**
     * The renderer callbacks of a {@link BaseGlView}.
     */
    public interface RendererCallbacks extends GLSurfaceView.Renderer {
    }
}
