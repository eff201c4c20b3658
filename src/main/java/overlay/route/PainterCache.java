/*
 * Lazily creates stroke painters by integer id through the subclass's createPainter and keeps them
 * in a map. getPainter returns a cached painter or builds one; destroyPainters frees them all and
 * empties the map, while unloadPainters only calls onUnload and keeps the entries.
 */
package overlay.route;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

/**
 * 経路の描画用ペインターを管理する。
 *
 */
public abstract class PainterCache {

    private HashMap<Integer, INTNvGLStrokePainter> painters = new HashMap<>();

    private INTNvGLStrokePainter cachePainter(int id) {
        INTNvGLStrokePainter painter = createPainter(id);
        // A null painter is not cached, so createPainter is asked again on the next getPainter
        // call for that id.
        if (painter == null) return null;

        painters.put(id, painter);
        return painter;
    }

    abstract protected INTNvGLStrokePainter createPainter(int id);

    public void destroyPainters(GL11 gl) {
        for (Map.Entry<Integer, INTNvGLStrokePainter> entry : painters.entrySet()) {
            INTNvGLStrokePainter painter = entry.getValue();
            painter.destroy(gl);
        }
        painters.clear();
    }

    public INTNvGLStrokePainter getPainter(int id) {
        if (painters.get(id) != null) {
            return painters.get(id);
        }
        return cachePainter(id);
    }

    public void unloadPainters() {
        for (Map.Entry<Integer, INTNvGLStrokePainter> entry : painters.entrySet()) {
            INTNvGLStrokePainter painter = entry.getValue();
            painter.onUnload();
        }
    }

}
