/*
 * Draws a set of stroke segments with every painter in a list, and skips the frame when no
 * painters are set. Strokes can be added and removed from other threads; drawContents snapshots
 * them and draws while holding the same lock, so those changes wait until the frame ends. Painters
 * form the outer loop, so each painter draws all strokes before the next painter starts.
 */
package overlay.stroke;

import android.content.Context;

import app.map.host.MapRenderData;

import map.layer.BaseLayer;
import map.state.TouchEvent;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class StrokeOverlay extends BaseLayer {

    /**
     * Guarded by its own monitor: addStroke, removeStroke and drawContents all synchronize on this
     * list.
     */
    private final List<StrokeSegment> strokes = Collections.synchronizedList(new LinkedList<StrokeSegment>());
    private final List<StrokeSegment> visibleStrokes = new LinkedList<>();
    private volatile List<INTNvGLStrokePainter> painters = new ArrayList<>();

    public StrokeOverlay(Context context, MapRenderData data) {
        super(data);
    }

    @Override
    public void releaseGl(GL11 gl) {
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        return false;
    }

    @Override
    public void onUnload() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    protected void drawContents(GL11 gl, MapRenderData data) {
        if (painters.isEmpty()) return;
        data.getCamera().setProjectionPerspective();
        synchronized (strokes) {
            visibleStrokes.clear();
            // The copy is refilled each frame and used only inside drawContents.
            visibleStrokes.addAll(strokes);

            for (INTNvGLStrokePainter painter : painters) {
                for (StrokeSegment stroke : visibleStrokes) {
                    stroke.render(gl, data.getCamera(), data.getFloorData(), painter);
                }
            }
        }
    }

    public void addStroke(StrokeSegment stroke) {
        synchronized (strokes) {
            strokes.add(stroke);
        }
    }

    public void removeStroke(StrokeSegment stroke) {
        synchronized (strokes) {
            strokes.remove(stroke);
        }
    }

    /**
     * Copies the given list, so later changes by the caller have no effect. The copy replaces
     * the list as a whole, so drawContents never sees a partly filled one.
     */
    public void setPainters(List<INTNvGLStrokePainter> painters) {
        this.painters = new ArrayList<>(painters);
    }

}
