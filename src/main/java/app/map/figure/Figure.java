/*
 * Base for map figures held by a figure layer. It tracks visibility, priority, zoom range, an
 * overlay flag and a draw state that starts as READY. Each public setter stores its value and then
 * calls update, which forwards to the one listener the layer installs, so any change triggers a
 * redraw. render skips invisible figures; subclasses supply culling, drawing, GL disposal and
 * unload handling.
 */
package app.map.figure;

import android.content.Context;

import map.layer2.FloatRange;
import app.map.host.MapRenderData;

import com.sysazo.components.common.location.NTGeoRect;

import javax.microedition.khronos.opengles.GL11;

public abstract class Figure
{
    /**
     * The layer schedules onCreatRequest on a worker thread for a REQUEST figure instead of
     * drawing it, and renders only READY figures.
     */
    enum DrawState
    {
        REQUEST, READY,
    }

    interface FigureStatusListener
    {
        void onChangeStatus();
    }

    /**
     * Null until the figure is added to a layer, and reset to null on removal, so setters then
     * notify no one.
     */
    private FigureStatusListener mOnFigureStatusListener;

    protected Context mContext;

    private boolean mIsVisible;

    private boolean mIsMapNoteOverlay;

    /**
     * The layer sorts in ascending order, so a figure with a higher priority is rendered later in
     * the frame.
     */
    private int mPriority = 0;

    /**
     * Null means the figure is valid at every zoom.
     */
    private FloatRange mZoomRange;

    protected DrawState mFigureState;

    /**
     * コンストラクタ
     * 
     * @param context
     *            コンテキスト
     * @param isMapNoteOverlay
     *            マップノートのオーバーレイかどうか
     */
    public Figure(Context context, boolean isMapNoteOverlay)
    {
        mContext = context;
        mIsVisible = true;
        mIsMapNoteOverlay = isMapNoteOverlay;
        // Starting as READY lets figures that need no background creation be drawn at once; a
        // subclass sets REQUEST to have onCreatRequest scheduled.
        mFigureState = DrawState.READY;
    }

    /**
     * デストラクタ
     */
    abstract void destroy();

    abstract void dispose(GL11 gl);

    DrawState getFigureDrawState()
    {
        return mFigureState;
    }

    /**
     * 表示優先度を取得する
     * 
     * @return 描画優先度
     */
    public final int getPriority()
    {
        return mPriority;
    }

    /**
     * 表示可能な地図のズームレベルを取得する
     * 
     * @return 地図のズームレベル
     */
    public final FloatRange getZoomRange()
    {
        return mZoomRange;
    }

    /**
     * マップノートのオーバーレイかどうかを取得する
     * 
     * @return マップノートのオーバーレイかどうか
     */
    public final synchronized boolean isMapNoteOverlay()
    {
        return mIsMapNoteOverlay;
    }

    /**
     * 指定範囲内にあるかどうか
     * 
     * @param geoRect
     *            　範囲
     * @return 指定範囲内にあるかどうか
     */
    abstract boolean isInGeoRect(NTGeoRect geoRect);

    /**
     * 表示可能なズームレベルかを判別する
     * 
     * @param zoom
     *            地図のズームレベル
     * @return 地図のズームレベルで表示可能かどうか
     */
    final boolean isValidZoom(float zoom)
    {
        // With no range any zoom passes; otherwise the zoom must lie within the range.
        if (mZoomRange == null)
        {
            return true;
        }
        else if (mZoomRange.contains(zoom))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * オブジェクトの表示状態を取得する
     * 
     * @return 表示中ならtrue / 非表示ならfalse
     */
    public final boolean isVisible()
    {
        return mIsVisible;
    }

    /**
     * 生成要求時に呼び出される
     */
    void onCreatRequest()
    {
    }

    /**
     * レイヤーに追加された際に呼び出される
     */
    void onAddedLayer()
    {
    }

    /**
     * レイヤーから削除された際に呼び出される
     */
    void onRemovedLayer()
    {
    }

    /**
     * オブジェクトの描画を行う
     */
    abstract void onRender(GL11 gl, MapRenderData data);

    final void render(GL11 gl, MapRenderData data)
    {
        // Visibility is checked only here, so an invisible figure still passes the layer's culling
        // and can still get creation requests.
        if (!mIsVisible)
            return;
        onRender(gl, data);
    }

    final void setOnFigureStatusListener(FigureStatusListener listener)
    {
        mOnFigureStatusListener = listener;
    }

    /**
     * 描画優先度を設定する
     * 
     * @param priority
     *            描画優先度
     */
    public final void setPriority(int priority)
    {
        mPriority = priority;
        update();
    }

    /**
     * オブジェクトのVisibleを設定する
     * 
     * @param isVisible
     *            表示しているか否か
     */
    public final synchronized void setVisible(boolean isVisible)
    {
        mIsVisible = isVisible;
        update();
    }

    /**
     * 地図のズームレベルで表示可能な範囲を設定する
     * 
     * @param zoom
     *            地図のズームレベル
     */
    public final void setZoomRange(FloatRange zoom)
    {
        mZoomRange = zoom;
        update();
    }

    /**
     * 状態の変更をリスナーに通知する
     */
    final void update()
    {
        // Before the figure is added to a layer, or after it is removed, changes are stored
        // without notifying anyone.
        if (mOnFigureStatusListener == null)
        {
            return;
        }
        mOnFigureStatusListener.onChangeStatus();
    }

    public abstract void onUnload();

}
