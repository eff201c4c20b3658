/*
 * Builds and draws one map spot's lettering: an optional touchable label sprite, an optional
 * tinted origin-point texture, and addition elements sorted by layer. computeBounds places the
 * label at a world point and returns the collision rectangle used for overlap tests. draw then
 * paints the parts back to front and anchors each addition to that same rectangle, so
 * computeBounds must run before draw for the current position. The modifier's scale multiplies
 * labelScale in both steps.
 */
package app.map.overlay.lettering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;

import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringAdditionStyle;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringLabelStyle;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfoModifier;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import app.map.pool.TextureHandler;
import app.map.pool.TextureQuad;
import indoor.geometry.BoundingBox;
import indoor.geometry.Vec2;
import app.ui.widget.TouchSprite;
import map.state.TouchEvent;
import map.regulation.RoadRegulation;

public class SpotLettering {

    /** レイヤー番号の昇順で追加情報を並べ替える比較器. */
    private static final Comparator<LetteringElement> additionOrder
            = new Comparator<LetteringElement>() {
        // Ascending layer, by subtraction: layers -1 and 2 compare as -3, so the negative layer
        // comes first.
        @Override
        public int compare(LetteringElement lhs, LetteringElement rhs) {
            return lhs.getLayer() - rhs.getLayer();
        }
    };

    /** テキストORアイコンのスプライト. */
    private TouchSprite label;

    /** テキストORアイコンの拡大率. */
    private float labelScale;

    /** 接続座標の画像テクスチャ. */
    private TextureHandler originPoint;

    /** 接続座標のカラー. */
    private int originColor;

    /** ワールド座標上での接続座標. */
    private Vec2 origin = new Vec2();

    /** 衝突判定する外形矩形. */
    private RectF bounds = new RectF();

    /** 読み込んだ追加情報リスト. */
    private List<LetteringElement> additions;

    public SpotLettering() {
    }

    /**
     * Picks one of nine points on the rectangle. For example, rect (10,20,50,60) with BOTTOM gives
     * (30,60). Any alignment not listed gets (0,0).
     */
    private Vec2 anchorPoint(RectF rect, RoadRegulation.Alignment alignment) {
        switch (alignment) {
            case TOP_LEFT:
                return new Vec2(rect.left, rect.top);
            case TOP:
                return new Vec2(rect.centerX(), rect.top);
            case TOP_RIGHT:
                return new Vec2(rect.right, rect.top);
            case LEFT:
                return new Vec2(rect.left, rect.centerY());
            case CENTER:
                return new Vec2(rect.centerX(), rect.centerY());
            case RIGHT:
                return new Vec2(rect.right, rect.centerY());
            case BOTTOM_LEFT:
                return new Vec2(rect.left, rect.bottom);
            case BOTTOM:
                return new Vec2(rect.centerX(), rect.bottom);
            case BOTTOM_RIGHT:
                return new Vec2(rect.right, rect.bottom);
        }
        return new Vec2(0f, 0f);
    }

    private void drawAddition(GL11 gl, MapRenderData renderData, LetteringElement info,
                              NTMapSpotLetteringStyleInfoModifier modifier, float alpha) {
        // Anchors the addition to the current bounds, so it follows wherever the last
        // computeBounds call placed the label.
        info.setAnchor(anchorPoint(bounds, info.getAlignment()));
        info.setRotation(alpha);
        info.draw(gl, renderData, modifier);
    }

    void releaseGl(GL11 gl) {
        if (label != null) {
            label.disposeImages(gl);
        }
    }

    void draw(GL11 gl, MapRenderData renderData, float alpha,
              NTMapSpotLetteringStyleInfoModifier modifier) {

        GLMapCamera camera = renderData.getCamera();

        // Applies the same scale that computeBounds used, so the drawn label matches the collision
        // rectangle.
        if (label != null) {
            if (modifier != null) {
                label.setBaseScale(labelScale * modifier.getScale(), labelScale * modifier.getScale());
            } else {
                //標準のスケール設定
                label.setBaseScale(labelScale, labelScale);
            }
        }

        // Additions with a negative layer paint first, behind the origin point and label; the rest
        // paint after, on top. Because the list is sorted by layer, each pass runs in ascending
        // layer order.
        if (additions != null) {
            for (LetteringElement info : additions) {
                if (info.getLayer() < 0) {
                    drawAddition(gl, renderData, info, modifier, alpha);
                }
            }
        }

        if (originPoint != null) {
            // originColor is a packed color. Each channel from 0 to 255 is scaled to 0–1, so 255
            // gives 1.0. Opacity comes from alpha, not from the color's own alpha.
            originPoint.setColor(Color.red(originColor) / 255.0f, Color.green(originColor) / 255.0f,
                    Color.blue(originColor) / 255.0f);
            originPoint.setAlpha(alpha);
            originPoint.draw(gl, camera, origin.x, origin.y, true);
        }

        if (label != null) {
            label.setOpacity(alpha);
            label.draw(gl);
        }

        if (additions != null) {
            for (LetteringElement info : additions) {
                if (info.getLayer() >= 0) {
                    drawAddition(gl, renderData, info, modifier, alpha);
                }
            }
        }
    }

    /**
     * Touch handling exists only through the label. Without a label, focusing does nothing and
     * isHit always returns false.
     */
    void setFocused(boolean focused, TouchSprite.TouchListener listener) {
        if (label != null) {
            label.setTouchEnabled(focused);
            label.setListener(listener);
        }
    }

    boolean isHit(TouchEvent event) {
        return label != null && label.onTouchEvent(event);
    }

    /**
     * 接続座標に応じた外形矩形を計算して返します.
     *
     * @param point    ワールド座標での接続座標
     * @param modifier 場所名のスタイル変更用フラグ格納
     */
    RectF computeBounds(Vec2 point, NTMapSpotLetteringStyleInfoModifier modifier) {
        // Returns the bounds field itself, which each call overwrites, rather than a copy.
        origin.set(point);
        // Without a label, the zero rectangle counts as empty, so RectF.union below replaces it
        // with the origin box instead of stretching it to include (0,0).
        bounds.set(0f, 0f, 0f, 0f);
        if (label != null) {
            label.setPosition(origin.x, origin.y);
            if (modifier != null) {
                label.setBaseScale(labelScale * modifier.getScale(),
                        labelScale * modifier.getScale());
            } else {
                //標準のスケール設定
                label.setBaseScale(labelScale, labelScale);
            }

            BoundingBox labelBounds = label.getBounds();
            bounds.set(labelBounds.origin.x, labelBounds.origin.y,
                    labelBounds.origin.x + labelBounds.width,
                    labelBounds.origin.y + labelBounds.height);
        }
        if (originPoint != null) {
            float width = originPoint.getWidth();
            float height = originPoint.getHeight();
            // The origin box reaches the texture's width and height on each side of origin. Origin
            // (100,50) with an 8×8 texture gives (92,42,108,58).
            bounds.union(origin.x - width, origin.y - height, origin.x + width, origin.y + height);
        }

        return bounds;
    }

    /**
     * コンストラクタ.
     */
    public SpotLettering(Context context, NTMapSpotData spot, NTMapSpotLetteringLabelStyle attr,
                         TextureQuad mainImage, TextureHandler originPointImage) {
        /* テキストまたはアイコンの設定 */
        if (mainImage != null) {
            // labelScale is set only when there is a main image. Without one there is no label and
            // labelScale stays 0.
            label = new TouchSprite(0f, 0f);
            label.setImage(mainImage, TouchSprite.VisualState.NORMAL);
            label.setAnchor(attr.getGravity());
            label.setOffsetVector(attr.getOffset());
            labelScale = attr.getLabelScale();
        }

        /* 接続座標の画像を設定する */
        if (attr.getOriginPointEnable()) {
            originPoint = originPointImage;
            originColor = attr.getOriginPointColor();
        }

        /* 追加情報を読み込む */
        if (attr.getAdditionStyleList() != null) {
            List<LetteringElement> list = new ArrayList<>();
            for (NTMapSpotLetteringAdditionStyle style : attr.getAdditionStyleList()) {
                // Each addition is scaled by the label scale, and the list is sorted once here so
                // draw can rely on layer order. additions stays null when the style has no
                // addition list.
                LetteringElement addition = style.create(context, spot);
                addition.setScale(attr.getLabelScale());
                list.add(addition);
            }
            Collections.sort(list, additionOrder);
            additions = list;
        }
    }
}
