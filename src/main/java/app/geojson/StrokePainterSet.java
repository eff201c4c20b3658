/*
 * Holds the stroke painters built for one line info together with the style tag they were built
 * from. The layer compares that tag with the info's current tag to decide when to rebuild, and
 * calls destroyPainters or unloadPainters for GL teardown.
 */
package app.geojson;

import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureLineInfo;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import app.render.stroke.StrokePainters;

public class StrokePainterSet {
    private List<INTNvGLStrokePainter> painters;
    private Object tag;

    private StrokePainterSet(Object tag, List<INTNvGLStrokePainter> painters) {
        this.tag = tag;
        this.painters = painters;
    }

    public static StrokePainterSet create(NTGeoJsonFigureLineInfo info) {
        List<INTNvGLStrokePainter> painters =
                StrokePainters.createPainters(info.getStrokeStyleList());
        return new StrokePainterSet(info.getStrokeStyleTag(), painters);
    }

    /**
     * Forwards gl to each painter; the layer passes null from onDestroy.
     */
    public void destroyPainters(GL11 gl) {
        for (INTNvGLStrokePainter painter : painters) {
            painter.destroy(gl);
        }
    }

    public List<INTNvGLStrokePainter> getPainters() {
        return painters;
    }

    public Object getTag() {
        return tag;
    }

    public void unloadPainters() {
        for (INTNvGLStrokePainter painter : painters) {
            painter.onUnload();
        }
    }
}
