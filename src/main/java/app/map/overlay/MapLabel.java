/*
 * Abstract base for a map label that is drawn as an icon sprite on the GL thread. It holds a
 * geographic location, floor, zoom range and visibility, and it owns one touch sprite that does
 * the drawing, anchoring and hit testing. Many setters are synchronized on the instance, which is
 * the same lock that drawOnScreen takes, and several of them call notifyStatusChanged so the
 * single registered listener can react. On each drawOnScreen the label builds its NORMAL texture
 * lazily from a resource ID, the bitmap field or the subclass's createBitmap, and it rebuilds that
 * texture after setIconResId. Subclasses supply createBitmap and onTap, and onTap runs when the
 * sprite reports a click.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import app.map.host.MapRenderData;
import app.map.pool.TextureQuad;
import app.ui.widget.TouchSprite;
import indoor.geometry.Vec2;
import map.layer2.FloatRange;
import map.regulation.RoadRegulation;
import map.state.TouchEvent;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;

import javax.microedition.khronos.opengles.GL11;

/**
 * 地図上に表示するラベルを管理する。
 */
public abstract class MapLabel {

    /**
     * ステータスの変更を通知するための通知先仕様を定義する。
     */
    interface StatusListener {

        /**
         * ステータスへの変更が発生した際の通知を受け取る。
         */
        void onChangeStatus();
    }

    /**
     * 無効な位置を示す定数
     */
    public static final NTGeoLocation DEFAULT_LOCATION = new NTGeoLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);

    /**
     * 無効な描画ポイントを表す定数。
     */
    public static final Vec2 DEFAULT_POINT = new Vec2(Float.MIN_VALUE, Float.MIN_VALUE);

    /**
     * 自スプライトのステータス変更監視インスタンス
     */
    StatusListener listener;

    /**
     * コンテキスト
     */
    protected Context context;

    /**
     * ラベルの絶対位置
     */
    private NTGeoLocation location;

    /**
     * ラベルの優先順位 (0が最小)
     */
    private int rank;

    /**
     * 描画オフセット
     */
    private PointF screenPoint;

    /**
     * アンカーオフセットを管理するアイコン描画用スプライト。
     */
    private final TouchSprite painter;

    /**
     * ラベルの表示状態
     */
    private RoadRegulation.Visibility visibility;

    /**
     * アイコンに対応する画像リソース ID。
     */
    private int iconResId;

    /**
     * アイコンのビットマップインスタンス。
     */
    private Bitmap icon;

    /**
     * スプライトの更新有無
     */
    private boolean needsUpdate;

    /**
     * フロア情報
     */
    private NTFloorData floor;

    /**
     * 表示範囲
     */
    private FloatRange range;


    /**
     * インスタンスを構築する。
     *
     * @param context コンテキスト
     */
    public MapLabel(Context context) {
        // The location is a private instance seeded from DEFAULT_LOCATION's coordinates, so
        // setLocation's in-place set() writes into this object and never alters the shared
        // constant.
        this.location = new NTGeoLocation(DEFAULT_LOCATION.getLatitude(),
                DEFAULT_LOCATION.getLongitude());

        this.rank = 0;
        this.screenPoint = new PointF();

        this.visibility = RoadRegulation.Visibility.VISIBLE;
        // -1 means no resource ID; createDrawable and hasIcon both test against this value.
        this.iconResId = -1;
        this.icon = null;
        // setIconResId raises this flag and drawOnScreen consumes it by disposing the sprite's
        // current images.
        this.needsUpdate = false;

        this.context = context;

        // ペインタの生成
        painter = createPainter();
        // The sprite must already exist here because setHighlighted works through it; every label
        // starts with the sprite's touch flag off.
        setHighlighted(false);
    }

    /**
     * アイコンの Bitmap インスタンスをクリアする。<br/>
     * Recycle は行わずクリアのみ（管理下に無いため）。
     */
    private void clearIcon() {
        this.icon = null;
    }

    /**
     * {@link TextureQuad} を生成する。<br/>
     * この Drawable は {@link #icon} に指定された画像、
     * あるいは {@link #iconResId} の画像を OpenGL ES に変換して使用する。
     *
     * @param gl GL オブジェクト。
     * @param renderData 描画用オブジェクト。
     * @param iconResId アイコンの画像のリソース ID。
     * @param icon アイコンの画像の Bitmap インスタンス。
     * @return 生成された Drawable。
     */
    private TextureQuad createDrawable(GL11 gl, MapRenderData renderData, int iconResId, Bitmap icon) {
        TextureQuad drawable = null;

        // A resource ID takes precedence when both sources are set; with neither set, the method
        // returns null.
        if (iconResId != -1) {
            drawable = new TextureQuad(context, gl, iconResId, renderData.getTextureCache());
        } else if (icon != null) {

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            // 端末の密度とビットマップの密度が異なる場合はスケーリングする
            if (metrics.densityDpi != icon.getDensity()) {
                // This matches the bitmap to the screen density: a 40x40 bitmap at density 160 on
                // a 480 dpi screen gives scale 3.0 and a 120x120 copy. Only the parameter is
                // reassigned, so the icon field keeps the original bitmap.
                double scale = (double) metrics.densityDpi / (double) icon.getDensity();
                icon = Bitmap.createScaledBitmap(icon,
                        (int) (icon.getWidth() * scale), (int) (icon.getHeight() * scale), true);
            }

            drawable = new TextureQuad(gl, icon);
        }
        return (drawable);
    }

    /**
     * ペイントスプライト生成
     *
     * @return ペイントスプライトインスタンス
     */
    private TouchSprite createPainter() {
        // タッチスプライトの生成
        final TouchSprite sprite = new TouchSprite(DEFAULT_POINT.x, DEFAULT_POINT.y);

        // タッチリスナー設定
        sprite.setListener(new TouchSprite.TouchListener() {
            // Press and drag callbacks do nothing; only click and state-change events are passed
            // on below.
            @Override
            public void onPress(TouchSprite sprite) {

            }

            @Override
            public void onDragStart(TouchSprite sprite, Vec2 pos) {

            }

            @Override
            public void onDragMove(TouchSprite sprite, Vec2 pos) {

            }

            @Override
            public void onDragEnd(TouchSprite sprite) {

            }

            @Override
            public void onClick(TouchSprite sprite) {
                // A click reaches the subclass through onTap; RegulationLabel, for example, hands
                // it to its click listener.
                onTap();
            }

            @Override
            public void onStateChanged(TouchSprite sprite) {
                // Any sprite state change is reported as a label status change.
                notifyStatusChanged();
            }
        });
        return sprite;
    }

    /**
     * 状態に応じた Drawable を生成する。<br/>
     * iconResId/icon の指定状況と指定された状態から Drawable を生成して返す。
     *
     * @param gl GL オブジェクト。
     * @param renderData 描画用オブジェクト。
     * @param state 状態。
     * @return 生成された Drawable。
     */
    private final TextureQuad createDrawableFor(GL11 gl, MapRenderData renderData, TouchSprite.VisualState state) {

        TextureQuad d = null;

        // 画像の指定があるかチェック。
        if (!hasIcon(state)) {
            // With no configured image for this state, the subclass draws a default bitmap and it
            // is recycled right after the quad is built, so createBitmap must return a new bitmap
            // on each call and never a shared one.
            Bitmap icon = createBitmap();
            d = new TextureQuad(gl, icon);
            icon.recycle();
            return (d);
        }

        // Only NORMAL can reach this switch, because hasIcon returns false for every other state
        // and the method has already returned.
        switch (state) {
            case NORMAL:
                d = createDrawable(gl, renderData, iconResId, icon);
                break;
            default:
                // 状態で分岐しているが共通の画像から Drawable を生成。
                d = createDrawable(gl, renderData, iconResId, icon);
                break;
        }
        return (d);
    }

    /**
     * 状態に応じた画像の指定があるかをチェックする。<br/>
     * 条件成立には、iconResId/icon いずれかに画像の指定が必要。
     *
     * @param state 状態。
     * @return 画像の指定がある場合は true
     */
    private boolean hasIcon(TouchSprite.VisualState state) {
        boolean hasIcon = false;
        switch (state) {
            case NORMAL:
                // Only NORMAL can carry a configured image; any other state falls back to
                // createBitmap in createDrawableFor.
                hasIcon = (iconResId != -1 || icon != null);
                break;
            default:
                hasIcon = false;
                break;
        }

        return (hasIcon);
    }

    public final synchronized void setIconResId(int iconResId) {
        // Clearing the bitmap field leaves the resource ID as the only image source. needsUpdate
        // then makes the next drawOnScreen dispose the old images before it looks them up again.
        clearIcon();
        this.iconResId = iconResId;
        needsUpdate = true;
        notifyStatusChanged();
    }

    /**
     * ラベル位置を変更する。
     *
     * @param location 位置
     */
    final synchronized void setLocation(NTGeoLocation location) {
        // 絶対位置設定
        this.location.set(location);

        // 状態変更通知
        notifyStatusChanged();
    }

    /**
     * ステータス変更の監視開始。
     *
     * @param listener ステータス変更の通知を受け取る仕様。
     */
    final void setStatusListener(StatusListener listener) {
        // Only one listener is held: a new call replaces the previous one, and null stops
        // notifications.
        this.listener = listener;
    }

    /**
     * 画面上の描画位置を設定する。
     *
     * @param point 画面上の点。
     */
    final void setPaintPoint(Vec2 point) {
        // Moving the sprite off DEFAULT_POINT is what lets drawOnScreen actually draw it.
        painter.setPositionVector(point);
    }

    /**
     * 表示状態を設定
     *
     * @param visible true:表示/false:非表示
     */
    public final synchronized void setIconVisible(boolean visible) {
        // isReady reports this flag, so passing false makes drawOnScreen return false without
        // drawing anything.
        painter.setVisible(visible);
    }

    /**
     * 表示範囲
     *
     * @param range ズームレベルの範囲
     */
    public final void setRange(FloatRange range) {
        this.range = range;

        // 状態変更通知
        notifyStatusChanged();
    }

    /**
     * スプライトのヒットテストを行う。
     */
    final boolean hitTest(TouchEvent event) {
        if (painter.onTouchEvent(event)) {
            return true;
        }
        return false;
    }


    /**
     * タップイベント
     */
    abstract void onTap();

    /**
     * 状態が変更された事を通知する。<br/>
     * 通常、状態変化を伴う処理の最後で変更に伴う通知として呼び出す。
     */
    protected final void notifyStatusChanged() {
        // The field is read once into a local so the null check and the call act on the same
        // listener even if another thread swaps it.
        StatusListener listener = this.listener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }


    /**
     * 生成された GL オブジェクトを破棄する。<br/>
     * そのため本メソッドは GL スレッド上にて呼び出す。<br/>
     *
     * @param gl 描画に対応する GL オブジェクト。
     */
    synchronized void disposeIcon(GL11 gl) {
        // This must run on the GL thread because it frees GL images, and the lock keeps it from
        // overlapping drawOnScreen's locked section.
        painter.disposeImages(gl);
    }

    /**
     * 表示状態を取得する。<br/>
     */
    public final RoadRegulation.Visibility getStatus() {
        return visibility;
    }

    /**
     * アイコンの幅を取得する。
     * 失敗時は0を返す。
     *
     * @return アイコンの幅（ピクセル）
     */
    public final float getIconWidth() {
        int size = 0;
        try {
            // The width is read from the image; a missing image throws and
            // yields 0.
            size = painter.getImage(TouchSprite.VisualState.NORMAL).getWidth();
        } catch (Exception ex) {
            return (0);
        }
        return (size);
    }

    /**
     * 現在の緯度を取得する。(ミリ秒単位)
     *
     * @return ミリ秒単位の緯度。
     */
    final int getLatMillSec() {
        return (location.getLatitudeMillSec());
    }

    /**
     * 現在のラベルの位置を取得する。
     *
     * @return 現在のラベル位置を返す位置情報。
     */
    public final NTGeoLocation getLocation() {
        // A new instance is returned instead of the field, so changing the result cannot move the
        // label.
        return (new NTGeoLocation(location));
    }

    /**
     * 現在の経度を取得する。 (ミリ秒単位)
     *
     * @return ミリ秒単位の経度。
     */
    final int getLonMillSec() {
        return (location.getLongitudeMillSec());
    }

    /**
     * 現在のスプライトタイプを取得する。
     *
     * @return スプライトの状態。
     */
    public TouchSprite.VisualState getType() {
        // This is fixed at NORMAL, so drawOnScreen only builds and draws the NORMAL image unless a
        // subclass overrides it.
        return TouchSprite.VisualState.NORMAL;
    }

    /**
     * 現在の描画ポイントを取得する。
     *
     * @return 現在のラベルの描画ポイント。
     */
    final Vec2 getPoint() {
        // The position is wrapped in a new Vec2 so changes to the result do not reach the sprite.
        return (new Vec2(painter.getPosition()));
    }

    /**
     * ラベルの優先順位を取得する。
     *
     * @return 優先順位
     */
    public final int getRotation() {
        return (rank);
    }

    /**
     * アイコンの高さを取得する。
     * 失敗時は0を返す。
     *
     * @return アイコンの高さ（ピクセル）
     */
    public final float getIconHeight() {
        int size = 0;
        try {
            // This uses the same fallback as getIconWidth; images are set only in drawOnScreen, so
            // a call before the first draw yields 0.
            size = painter.getImage(TouchSprite.VisualState.NORMAL).getHeight();
        } catch (Exception ex) {
            return (0);
        }
        return (size);
    }

    /**
     * 同じフロア情報を持つか
     *
     * @param floor フロア情報
     * @return true:同じフロアである
     */
    final boolean isOnSameFloor(NTFloorData floor) {
        // A null floor counts as outdoor. If this label's floor is indoor and the argument is
        // null, the result is false; if both are null it is true; if both are set, only the floor
        // IDs are compared and the indoor flags are ignored.
        if (floor == null) {
            if (this.floor == null) {
                return true;
            } else {
                return !this.floor.isIndoor();
            }
        }

        if (this.floor == null) {
            return !floor.isIndoor();
        } else {
            return (floor.getFloorID() == this.floor.getFloorID());
        }
    }

    /**
     * 指定ズームレベルが表示範囲内か
     *
     * @param zoomLevel ズームレベル
     * @return true:範囲内にある
     */
    final boolean isInRange(float zoomLevel) {
        // A null range, which is the initial value, puts the label in range at every zoom level.
        if (range == null) {
            return true;
        }

        if (range.contains(zoomLevel)) {
            return true;
        }

        return false;
    }

    /**
     * スプライトが表示状態かを取得する。
     *
     * @return 表示状態の場合は true
     */
    public final boolean isReady() {
        return painter.isVisible();
    }

    /**
     * スプライトの画像参照をクリアし、更新フラグを戻す。
     */
    void reset() {
        // This drops the sprite's image references and clears the pending update without needing a
        // GL object, unlike disposeIcon.
        painter.clearImageRefs();
        needsUpdate = false;
    }

    /**
     * スプライトを描画する。<br/>
     * ラベルが "非表示" の場合、本メソッドは何もせずエラーなく処理を戻す。
     *
     * @param gl 描画用オブジェクト。
     * @param renderData 描画用付加情報。
     * @return 表示状態の場合は `true`。
     */
    boolean drawOnScreen(GL11 gl, MapRenderData renderData) {
        // 表示状態のチェック
        if (!isReady()) {
            // 非表示の場合は描画しない
            return false;
        }

        // The visibility check above runs outside the lock; image handling, the update flag and
        // the visibility read run inside it, in step with the synchronized setters.
        synchronized (this) {

            // A pending setIconResId frees the old GL images here, before the image lookup below.
            if (needsUpdate) {
                painter.disposeImages(gl);
                needsUpdate = false;
            }

            TouchSprite.VisualState state = getType();

            // Drawable をセットしていないなら生成してセット。
            if (painter.getImage(state) == null) {
                // Images are built here on the GL thread because createDrawableFor needs the GL
                // object.
                painter.setImage(createDrawableFor(gl, renderData, state), state);
            }

            // 透過率
            float ratio = 1f;
            // Dimming applies only when the label is on a different floor from the render data's
            // and its visibility is TRANCELUCENT; in that case opacity is 0.4, otherwise it is 1.
            if (!isOnSameFloor(renderData.getFloorData()) &&
                    visibility == RoadRegulation.Visibility.TRANCELUCENT) {
                ratio = 0.4f;
            }

            // 位置とオフセットを設定して描画。
            if (!painter.getPosition().equals(DEFAULT_POINT)) {
                painter.setOffset(screenPoint.x, screenPoint.y);
                painter.setOpacity(ratio);
                painter.draw(gl);
            }
        }
        // True means the label is visible, even when drawing was skipped because the sprite was
        // still at DEFAULT_POINT.
        return true;
    }

    /**
     * ハイライト状態を設定する。<br/>
     *
     * @param highLighted true:選択状態/false:非選択状態
     */
    public final synchronized void setHighlighted(boolean highLighted) {
        painter.setTouchEnabled(highLighted);
    }

    /**
     * ラベルに所属するフロア情報を設定する。<br/>
     *
     * @param floor フロア
     */
    public final synchronized void setFloor(NTFloorData floor) {
        this.floor = floor;
    }

    /**
     * ラベルの可視状態を更新する。<br/>
     *
     * @param status 設定する状態。
     */
    public final synchronized void setVisibility(RoadRegulation.Visibility status) {

        // The new state feeds the 0.4 opacity choice in drawOnScreen; whether the label is drawn
        // at all is governed by setIconVisible.
        this.visibility = status;

        notifyStatusChanged();
    }

    /**
     * アンカー位置を設定する
     *
     * @param align 基点
     */
    public final synchronized void setPriority(RoadRegulation.Alignment align) {
        painter.setAnchor(align);
    }

    /**
     * アイコンのビットマップを作成する。<br/>
     * このメソッドでは既定のアイコン作成、及び Bitmap インスタンスの生成のみを行う。
     *
     * @return アイコンの Bitmap インスタンス。
     */
    abstract Bitmap createBitmap();

}
