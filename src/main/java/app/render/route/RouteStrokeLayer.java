/*
 * Map layer that draws route segment groups with one or more stroke painters. setRouteData only
 * queues styles. The next drawContents destroys the current painters, builds new ones from the
 * queued styles and clears the queue. Groups are added and removed under the layer lock. Each
 * frame copies the group list and renders every group once per painter.
 */
package app.render.route;

import android.content.Context;

import app.map.host.MapRenderData;
import app.render.stroke.StrokePainters;
import app.render.stroke.StrokeStyle;
import map.layer.BaseLayer;
import map.state.TouchEvent;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class RouteStrokeLayer extends BaseLayer {

    private final List<RouteSegmentGroup> mHighLevelRouteList = new LinkedList<>();
    /**
     * Per-frame copy of the group list, reused between frames.
     */
    private final List<RouteSegmentGroup> mHighLevelRouteData = new LinkedList<>();
    private List<StrokeStyle> mStrokeStyles = new LinkedList<>();
     private List<INTNvGLStrokePainter> mStrokePainters = new ArrayList<>();

    public RouteStrokeLayer(Context context, MapRenderData mapRenderData) {
        super(mapRenderData);
    }

    /**
     * 清理变量
     */
    private void destroy(GL11 gl11) {
        for (INTNvGLStrokePainter painter : mStrokePainters) {
            painter.destroy(gl11);
        }
        mStrokePainters.clear();
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData renderData) {
        // Queued styles mean new data is pending, so painters are rebuilt at most once per call.
        // An empty queue, including one set from an empty list, keeps the existing painters.
        if (!mStrokeStyles.isEmpty()) {
            destroy(gl);
            final List<INTNvGLStrokePainter> painters = StrokePainters.createPainters(mStrokeStyles);
            mStrokePainters.addAll(painters);
            mStrokeStyles.clear();
        }

        // 数据が無い場合には描画なし
        if (mStrokePainters.isEmpty() || mHighLevelRouteList.isEmpty()) {
            return;
        }

        // 射影変換を行う
        renderData.getCamera().setProjectionPerspective();
        // 描画対象をコピーして描画
        synchronized (mHighLevelRouteList) {
            mHighLevelRouteData.clear();
            mHighLevelRouteData.addAll(mHighLevelRouteList);

            // Painters form the outer loop, so every group is drawn with the first painter before
            // any group is drawn with the next.
            for (final INTNvGLStrokePainter painter : mStrokePainters) {
                for (final RouteSegmentGroup segmentGroup : mHighLevelRouteData) {
                    segmentGroup.render(renderData.getCamera(), painter);
                }
            }
        }
    }

    public synchronized void addSegmentGroup(RouteSegmentGroup routeSegmentGroup) {
        mHighLevelRouteList.add(routeSegmentGroup);
    }

    public synchronized void removeSegmentGroup(RouteSegmentGroup routeSegmentGroup) {
        mHighLevelRouteList.remove(routeSegmentGroup);
    }
    /**
     * 线路数据 提交GL线程绘制
     */
    public synchronized void setRouteData(List<StrokeStyle> routeData) {
        mStrokeStyles.clear();
        mStrokeStyles.addAll(routeData);
    }
    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
        // Painters are destroyed with a null GL and then dropped. Drawing resumes only after new
        // styles are queued.
        destroy(null);
    }

    @Override
    public void onUnload() {
        // Painters are only notified here; they stay in the list and are reused on the next draw.
        for (final INTNvGLStrokePainter painter : mStrokePainters) {
            painter.onUnload();
        }
    }

    @Override
    public void releaseGl(GL11 gl) {

    }
}
