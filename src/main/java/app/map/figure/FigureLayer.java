/*
 * Keeps a synchronized list of figures and draws them on the GL thread each frame. Figures removed
 * since the last frame are disposed first, while the GL context is at hand. Remaining figures are
 * culled by visible area and zoom; READY ones are sorted by priority and rendered, and REQUEST
 * ones get creation work on a four-thread pool. The layer is each added figure's status listener,
 * so figure changes, like finished creations, request a redraw. Nothing is drawn on indoor maps.
 */
package app.map.figure;

import android.content.Context;

import app.map.host.MapRenderData;
import map.state.TouchEvent;
import map.layer.BaseLayer;

import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

public class FigureLayer extends BaseLayer implements Figure.FigureStatusListener
{
    /**
     * Four threads, matching the cap of four pending requests in requestFigureCreate.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    /**
     * Ascending order: for example, priorities 2, 0, 1 are rendered as 0, 1, 2.
     */
    private Comparator<Figure> priorityComparator = new Comparator<Figure>()
    {
        @Override
        public int compare(Figure arg0, Figure arg1)
        {
            if (arg0.getPriority() > arg1.getPriority())
            {
                return 1;
            }
            else if (arg0.getPriority() < arg1.getPriority())
            {
                return -1;
            }
            else
            {
                return 0;
            }
        }
    };
    private final List<Figure> figures = Collections.synchronizedList(new LinkedList<Figure>());

    private final List<Figure> removedFigures = Collections.synchronizedList(new LinkedList<Figure>());

    /**
     * Rebuilt each frame from the figures that pass culling.
     */
    private List<Figure> drawList = new LinkedList<>();

    /**
     * The number of creation tasks submitted and not yet finished, guarded by the executor lock.
     */
    private int pendingRequests = 0;

    public FigureLayer(Context context, MapRenderData renderData)
    {
        super(renderData);
    }

    private void drawFigures(GL11 gl, MapRenderData data)
    {
        NTNvCamera camera = data.getCamera();

        float zoom = camera.getTileZoomLevel();
        // Returns before touching drawList, so on indoor maps it keeps the previous frame's
        // contents without drawing them.
        if (data.getFloorData().isIndoor())
        {
            // 屋内地図の時には描画しない
            return;
        }
        else
        {
            // 現在表示されている範囲を取得
            NTGeoRect geoRect = camera.getBoundingRect();
            drawList.clear();
            // Iterating a synchronized list needs a manual lock on the list, which also keeps add
            // and remove from changing it mid-loop.
            synchronized (figures)
            {
                for (Figure figure : figures)
                {
                    if (figure.isInGeoRect(geoRect) && figure.isValidZoom(zoom))
                    {
                        // A REQUEST figure is not drawn this frame; it is submitted again on each
                        // frame while it stays REQUEST, even when an earlier submit was dropped by
                        // the cap.
                        if (figure.getFigureDrawState() == Figure.DrawState.REQUEST)
                            requestFigureCreate(figure);
                        else
                            drawList.add(figure);
                    }
                }

            }

            if (drawList.isEmpty())
                return;

            try
            {
                // If the sort throws IllegalArgumentException, the list is drawn in whatever order
                // it was left.
                Collections.sort(drawList, priorityComparator);
            }
            catch (IllegalArgumentException e)
            {
                // ignore
            }
            for (Figure figure : drawList)
            {
                // The state is checked again because a worker may have changed it since the list
                // was built.
                if (figure.getFigureDrawState() == Figure.DrawState.READY)
                    figure.render(gl, data);
            }

        }
    }

    private void requestFigureCreate(final Figure figure)
    {
        // pendingRequests is changed on both the GL thread and the worker threads under the executor lock.
        synchronized (executor)
        {
            // Once four requests are pending, or after shutdown, the request is dropped; the
            // figure is retried on a later frame.
            if (pendingRequests < 4)
                if (!executor.isShutdown())
                {
                    pendingRequests++;
                    executor.execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Creation runs on a worker thread, not the GL thread; the count is
                            // lowered under the same lock, and then a redraw picks up the new
                            // state.
                            figure.onCreatRequest();
                            synchronized (executor)
                            {
                                pendingRequests--;
                            }
                            requestRedraw();
                        }
                    });
                }
        }

    }

    @Override
    protected void drawContents(GL11 gl, MapRenderData data)
    {
        // Disposal holds the figures lock, the same lock removeFigure takes when it queues a
        // figure, so nothing is added to removedFigures during this loop.
        synchronized (figures)
        {
            for (Figure figure : removedFigures)
            {
                figure.dispose(gl);
            }
            removedFigures.clear();
        }

        // With no figures, the draw list is cleared and the projection reset is skipped.
        if (figures.isEmpty())
        {
            drawList.clear();
            return;
        }

        drawFigures(gl, data);

        // Leaves the camera in perspective projection after the figures have drawn.
        data.getCamera().setProjectionPerspective();
    }

    /**
     * 描画対象に、インスタンスを追加する
     * 
     * @param figure
     *            描画するインスタンス
     */
    public void addFigure(Figure figure)
    {
        if (figure == null)
        {
            return;
        }
        // The listener is set before the figure joins the list, so changes made from then on
        // already request redraws.
        figure.setOnFigureStatusListener(this);
        synchronized (figures)
        {
            figures.add(figure);
        }

        figure.onAddedLayer();
        
        requestRedraw();
    }

    @Override
    public void onChangeStatus()
    {
        requestRedraw();
    }

    @Override
    public void onDestroy()
    {
        for (Figure figure : figures)
        {
            figure.destroy();
        }
        // Stops new creation tasks after every figure is destroyed; tasks already submitted still
        // run.
        executor.shutdown();
    }

    @Override
    public void releaseGl(GL11 gl)
    {
        // NOP
    }

    /**
     * 描画対象から、インスタンスを削除する
     * 
     * @param figure
     *            削除するインスタンス
     */
    public void removeFigure(Figure figure)
    {
        synchronized (figures)
        {
            // Removing a figure that is not in the list does nothing; otherwise its listener is
            // detached and it is queued for GL disposal on the next frame.
            if (!figures.remove(figure))
                return;
            figure.setOnFigureStatusListener(null);
            removedFigures.add(figure);
        }
        
        figure.onRemovedLayer();
        requestRedraw();
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event)
    {
        return false;
    }

    @Override
    public void onUnload()
    {
        // Figures waiting for disposal are unloaded too, not only the current ones.
        synchronized (figures)
        {
            for (Figure figure : figures)
            {
                figure.onUnload();
            }
            for (Figure figure : removedFigures)
            {
                figure.onUnload();
            }
        }
    }

}
