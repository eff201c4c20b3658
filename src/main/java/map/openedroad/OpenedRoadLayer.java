/*
 * Draws opened-road lines; each OpenedRoadSegments carries an attribute code that picks its color
 * and width from the palette. Other threads add and remove roads in a synchronized list. Each
 * frame runs between the painter helper's preDraw and postDraw. For every road the layer looks up,
 * or builds, a cached line description keyed by zoom and code, then renders the road once per
 * stroke style with a painter from the helper. Nothing is drawn until setPalette supplies a
 * palette.
 */
package map.openedroad;

import android.content.Context;

import app.map.host.MapRenderData;
import app.render.stroke.SolidStroke;
import app.render.stroke.StrokeStyle;
import map.layer.BaseLayer;
import map.state.TouchEvent;

import com.sysazo.components.map3.render.manager.openedroad.NTOpenedRoadLineInfo;
import com.sysazo.components.map3.render.manager.openedroad.tool.NTOpenedRoadPainterHelper;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalettePolylinePaint;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

/**
 * OpenedRoadの線を描画するレイヤー。
 */
public class OpenedRoadLayer extends BaseLayer {

    // データとしての道路
    private final List<OpenedRoadSegments> roads;
    // 直近に描画した道路
    private final List<OpenedRoadSegments> visibleRoads;
    // 線の色と幅を取得するパレット
    private INTNvPalette palette;
    // ズームレベルと属性毎に保持する道路線データ
    private Map<String, NTOpenedRoadLineInfo> lineInfoCache;
    // ペインター管理
    private NTOpenedRoadPainterHelper painterHelper;

    private Context context;

    public OpenedRoadLayer(Context context, MapRenderData renderData) {
        super(renderData);
        this.context = context;
        this.roads = Collections.synchronizedList(new LinkedList<OpenedRoadSegments>());
        this.visibleRoads = Collections.synchronizedList(new LinkedList<OpenedRoadSegments>());
        this.painterHelper = new NTOpenedRoadPainterHelper(this.context);
        this.lineInfoCache = new HashMap<>();
    }

    /**
     * The code must be decimal, since it is parsed as a long palette line type; any other code
     * throws NumberFormatException. The inner color is always used; its width is the outer width
     * when an outer paint exists and the inner width otherwise. With no inner paint the info gets
     * no stroke style.
     */
    private NTOpenedRoadLineInfo createLineInfo(String lineCode) {
        NTOpenedRoadLineInfo lineInfo = new NTOpenedRoadLineInfo();
        long lineType = Long.parseLong(lineCode);
        NTNvPalettePolylinePaint paint = palette.getPolylinePaint(lineType);
        if (paint.hasInPaint()) {
            int inColor = paint.getInColor();
            int strokeWidth = paint.hasOutPaint() ? paint.getOutWidth() : paint.getInWidth();
            lineInfo.addStrokeColorStyle(new SolidStroke(strokeWidth, inColor));
        }
        return lineInfo;
    }

    private void drawRoads(GL11 gl, MapRenderData renderData) {
        if (palette == null) return;
        // Cleared at the start of every frame, before the empty check, so it holds only roads from
        // the latest draw.
        visibleRoads.clear();
        if (roads.isEmpty()) return;
        for (OpenedRoadSegments each : roads) {
            String lineCode = each.getRoadData().getAttr();
            // The key is the truncated zoom and the code joined by an underscore, so zoom 15.7
            // with code "3" becomes "15_3".
            String cacheId = ((int) renderData.getCamera().getTileZoomLevel()) + "_" + lineCode;
            // Entries are kept for the life of the layer, one per zoom and code pair seen, so the
            // palette is read only on the first sighting of each pair.
            NTOpenedRoadLineInfo lineInfo = lineInfoCache.get(cacheId);
            if (lineInfo == null) {
                lineInfo = createLineInfo(lineCode);
                lineInfoCache.put(cacheId, lineInfo);
            }
            if (!lineInfo.isVisible()) {
                continue;
            }
            List<StrokeStyle> strokes = lineInfo.getStrokeColorStyles();
            for (int i = 0; i < strokes.size(); i++) {
                StrokeStyle stroke = strokes.get(i);
                // The road is rendered once for each stroke style, each time with the painter the
                // helper gives for that style.
                INTNvGLStrokePainter painter = painterHelper.pullPainter(stroke);
                visibleRoads.add(each);
                each.render(renderData.getCamera(), painter);
            }
        }
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData renderData) {
        painterHelper.preDraw();
        drawRoads(gl, renderData);
        painterHelper.postDraw(gl);
    }

    @Override
    protected synchronized boolean handleTouchEvent(TouchEvent e) {
        return false;
    }

    /**
     * Synchronized on the layer as well as the list, so changes cannot interleave with
     * drawContents while it iterates roads.
     */
    public synchronized void addRoads(List<OpenedRoadSegments> newRoads) {
        roads.addAll(newRoads);
    }

    public synchronized void removeRoads(List<OpenedRoadSegments> staleRoads) {
        roads.removeAll(staleRoads);
    }

    public void setPalette(INTNvPalette palette) {
        this.palette = palette;
    }

    @Override
    public void onDestroy() {
        painterHelper.dispose(null);
    }

    @Override
    public void onUnload() {
        painterHelper.onUnload();
    }

    @Override
    public void releaseGl(GL11 gl) {

    }

}
