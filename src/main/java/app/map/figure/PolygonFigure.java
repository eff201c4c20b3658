/*
 * Abstract base for figures drawn by a native GL polygon that subclasses create. It keeps the fill
 * color, line color, line width and bounding rect. Each setter stores the value, passes it on to
 * the native polygon when one exists, and notifies the layer. Without a polygon the figure fails
 * culling and rendering does nothing.
 */
package app.map.figure;

import android.content.Context;
import android.graphics.Color;

import app.map.host.MapRenderData;

import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.render.ndk.gl.polygon.NTNvGLPolygon;

import javax.microedition.khronos.opengles.GL11;

public abstract class PolygonFigure extends Figure
{
    /**
     * The default fill is translucent (alpha 64), with an opaque outline of the same hue.
     */
    private static final int DEFAUL_CENTER_COLOR = Color.argb(64, 255, 0, 64);
    private static final int DEFAUL_OUTSIDE_OLOR = Color.argb(255, 255, 0, 64);

    protected NTNvGLPolygon mNvGlPolygon;
    protected NTGeoRect mGeoRect;
    /**
     * Kept even when no native polygon exists; the setters then only store the value.
     */
    protected int mColor = DEFAUL_CENTER_COLOR;
    protected int mLineColor = DEFAUL_OUTSIDE_OLOR;
    protected float mLineWidth = 0.0f;

    public PolygonFigure(Context context, boolean isMapNoteOverlay)
    {
        super(context, isMapNoteOverlay);
    }

    /**
     * 破棄
     */
    @Override
    void destroy()
    {
        destroyGLPolygon();
    }

    /**
     * Safe to call twice, since the second call finds null. It also clears mGeoRect, so
     * isInGeoRect returns false afterwards.
     */
    protected synchronized void destroyGLPolygon()
    {
        if (mNvGlPolygon != null)
        {
            mNvGlPolygon.destroy();
            mNvGlPolygon = null;
            mGeoRect = null;
        }
    }

    /**
     * ポリゴンカラーを取得する
     */
    public int getColor()
    {
        return mColor;
    }

    public NTGeoRect getGeoRect()
    {
        return mGeoRect;
    }

    /**
     * ポリゴン輪郭の色を返す
     * 
     * @return 線の色
     */
    public int getLineColor()
    {
        return mLineColor;
    }

    /**
     * ポリゴン輪郭の太さを取得する
     * 
     * @return 線の太さ
     */
    public float getLineWidth()
    {
        return mLineWidth;
    }

    @Override
    boolean isInGeoRect(NTGeoRect geoRect)
    {
        // The layer requests creation only for figures that pass this test, so a subclass needs
        // mGeoRect set before a REQUEST state can lead to onCreatRequest.
        if (mGeoRect == null)
            return false;
        return mGeoRect.intersects(geoRect);
    }

    @Override
    public void onUnload()
    {
    }

    @Override
    void onRender(GL11 gl, MapRenderData data)
    {
        // Locks on this, as destroyGLPolygon and the setters do, so the polygon cannot be
        // destroyed or changed during a render.
        synchronized (this)
        {
            if (mNvGlPolygon == null)
            {
                return;
            }
            mNvGlPolygon.render(data.getCamera());
        }
    }

    /**
     * ポリゴンカラーを設定する ※塗り潰し部分の色
     * 
     * @param color
     *            塗り潰しの色
     */
    public synchronized void setColor(int color)
    {
        mColor = color;
        if (mNvGlPolygon != null)
        {
            mNvGlPolygon.setColor(color);
        }
        update();
    }

    /**
     * ポリゴン輪郭の色を設定する
     * 
     * @param color
     *            線の色
     */
    public synchronized void setLineColor(int color)
    {
        mLineColor = color;
        if (mNvGlPolygon != null)
        {
            mNvGlPolygon.setLineColor(color);
        }
        update();
    }

    /**
     * ポリゴン輪郭の太さを設定する
     * 
     * @param width
     *            線の太さ
     */
    public synchronized void setLineWidth(float width)
    {
        mLineWidth = width;
        if (mNvGlPolygon != null)
        {
            mNvGlPolygon.setLineWidth(width);
        }
        update();
    }

    @Override
    void dispose(GL11 gl)
    {
    }
}
