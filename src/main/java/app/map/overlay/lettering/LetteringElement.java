/*
 * Holds the placement state shared by label parts: draw layer, anchor, rotation, alignment and
 * scale. Subclasses read it through the protected getters while drawing, and implement draw.
 * Outside the package and the class hierarchy, only layer and alignment can be set.
 */
package app.map.overlay.lettering;

import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfoModifier;

import indoor.geometry.Vec2;
import app.map.host.MapRenderData;
import map.regulation.RoadRegulation.Alignment;

import javax.microedition.khronos.opengles.GL11;

/** ラベル表示要素の基底クラス. */
public abstract class LetteringElement {

    /**
     * Defaults to 0 until setLayer is called.
     */
    private int layer = 0;
    /**
     * Has no default and stays null until setAnchor is called, so a subclass that reads it in draw
     * needs it set first.
     */
    private Vec2 anchor;
    private float rotation;
    /**
     * Stays CENTER until setAlignment is called.
     */
    private Alignment alignment = Alignment.CENTER;
    /**
     * Defaults to 0, so a subclass that multiplies sizes by it draws at zero size until setScale
     * is called.
     */
    private float scale;

    /** 回転角を取得する. */
    protected float getRotation() {
        return rotation;
    }

    /** 配置方向取得. */
    public Alignment getAlignment() {
        return alignment;
    }

    /** 表示レイヤを返す. */
    public int getLayer() {
        return layer;
    }

    /** アンカー位置を取得する. */
    protected Vec2 getAnchor() {
        return anchor;
    }

    /** スケールを取得する. */
    protected float getScale() {
        return scale;
    }

    /** 回転角を指定する. */
    protected void setRotation(float degree) {
        rotation = degree;
    }

    /** ラベル配置方向を指定. */
    public void setAlignment(Alignment na) {
        alignment = na;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    /** アンカー位置を指定 */
    protected void setAnchor(Vec2 anchor) {
        this.anchor = anchor;
    }

    /** スケールを指定 */
    protected void setScale(float scale) {
        this.scale = scale;
    }

    /** 派生クラスの描画関数. */
    protected abstract void draw(GL11 gl, MapRenderData renderData, NTMapSpotLetteringStyleInfoModifier modifier);

}
