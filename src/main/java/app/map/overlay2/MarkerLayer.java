/*
 * Draws a map marker either as a flat sprite through the parent overlay or, in MODELS mode, as a
 * ModelLayer driven by its own CameraState. drawSprite is the per-frame entry point. It first
 * releases every ModelLayer waiting in pendingQueue with the frame's GL11, then branches on
 * renderMode. setModelLocation and setModelOffset write the center and anchor into both the
 * overlay and modelState. A location must be set before the model can appear, because drawModels
 * returns early while modelState has no center. In MODELS mode, hit testing also switches to the
 * touch start point alone.
 */
package app.map.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import map.layer2.ModelLayer;
import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import app.map.overlay.icon.IconFactory;
import map.state.CameraState;
import map.state.TouchEvent;
import map.regulation.RoadRegulation;
import com.sysazo.components.common.location.NTGeoLocation;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * マーカー表示層の実装.
 * 表示においては、状況によってテクスチャ画像、モデル画像の差し替えを行う.
 */
public abstract class MarkerLayer extends MarkerOverlay {

    /**
     * A default-constructed location that marks "no center yet": drawModels skips drawing while
     * modelState's center equals it.
     */
    private final static NTGeoLocation emptyLocation = new NTGeoLocation();

    /**
     * テクスチャの場合、モデルの場合、どちらで表示層を描画するかを表すモード.
     */
    private RenderMode renderMode = RenderMode.TEXTURE;

    private ModelLayer textureImage;

    private ModelLayer modelImage;

    /**
     * Layers waiting for GL cleanup; they are drained in drawSprite, where a GL11 is available.
     */
    private final List<ModelLayer> pendingQueue;

    /**
     * Camera state handed to the chosen model. The center and anchor come from the setters, and
     * every drawModels call rewrites rotation, tilt, zoom and aspect.
     */
    private final CameraState modelState;

    /**
     * 生成.
     *
     * @param context 表示層に関わる、コンテキスト情報．
     */
    public MarkerLayer(Context context) {
        super(context);
        setDraggable(false);
        setBoundsEnabled(false);
        setRotateWithMap(true);
        pendingQueue = Collections.synchronizedList(new LinkedList<ModelLayer>());
        modelState = new CameraState();
    }

    /**
     * モデル上で描画するレイヤー情報を取得する.
     */
    private ModelLayer selectImage() {
        // With no texture image, the model image is returned even if it is null. With both images,
        // the model image wins only while the marker is enabled; otherwise the texture image is
        // used.
        if (textureImage == null) {
            return modelImage;
        } else if (isEnabled() && modelImage != null) {
            return modelImage;
        } else {
            return textureImage;
        }
    }

    /**
     * モデルを指定されたGLで描画する.
     *
     * @param gl             OpenGLESへのアクセス権を持つクラス.
     * @param renderingData  表示に関わるマップの情報
     */
    private void drawModels(GL11 gl, MapRenderData renderingData) {
        if (!isMovable()) return;

        // 中心座標が指定されていない場合、描画は行わない.
        if (emptyLocation.equals(modelState.getCenter())) {
            return;
        }

        // モデル情報が存在しない場合、描画を行わない.
        ModelLayer model = selectImage();
        if (model == null) return;

        // 描画する視点の情報を取得.
        GLMapCamera camera = renderingData.getCamera();

        // モデルの回転角を設定する.
        float modelDirection = isRotateWithMap() ? getHeading() : camera.getDirection() + 0;

        // 視点の俯瞰角.
        float modelTilt = 0;
        // When not mirrored, the tilt follows the camera (a camera tilt of 30 gives a model tilt
        // of 60), and the heading chosen above is replaced by the camera direction.
        if (!isMirrored()) {
            modelTilt = 90.f - camera.getTilt();
            modelDirection = 0 + camera.getDirection();
        }

        // フロアが異なり、透過モードの場合のみ 半透明で描画する.
        float modelAlpha = !isSameFloor(renderingData.getFloorData()) && getVisibility() == RoadRegulation.Visibility.TRANCELUCENT ? 0.4f : 1;

        // All of this frame's values are written into the shared modelState before setMapState. A
        // model that is still animating then requests another frame through notifyChange.
        modelState.setReady(isMovable());
        modelState.applyRotation(modelDirection);
        modelState.applyTilt(modelTilt);
        modelState.applyZoom(calcZoomScale(camera.getTileZoomLevel()));
        modelState.applyAspect(getScale());
        modelState.applyScaleX(modelAlpha);

        model.setMapState(modelState);
        if (model.isAnimating()) {
            notifyChange();
        }
        model.draw(gl, renderingData, super.isMirrored());
        // After each draw, the drawn model's bounds are passed to setAnimation, then the label and
        // overlay are drawn over the model.
        setAnimation(model.getBounds());

        drawLabel(gl, camera, false);
        drawOverlay(gl);
    }

    /**
     * ヒット範囲内かの判定処理.
     * {@inheritDoc}.
     *
     * @param start タッチスタート処理.
     * @param end 現在のタッチ中の処理地点.
     * @return ヒットしているか(true)、していないか(false).
     */
    @Override
    boolean isTouchedAt(TouchEvent start, TouchEvent end) {
        // モデルモードの場合、開始地点のみで判定する.
        if (renderMode == RenderMode.MODELS) {
            // Only the point where the touch began is judged, so the end point has no effect on
            // the result.
            return isHit(start);
        }
        return super.isTouchedAt(start, end);
    }

    /**
     * 描画オフセットの設定.
     *
     * @param offset 描画オフセット.
     */
    public final void setModelOffset(PointF offset) {
        setOffset(offset);
        // The offset goes to both the sprite path and the model anchor, so it applies in either
        // render mode; notifyChange requests a redraw.
        modelState.setAnchor(offset);
        notifyChange();
    }

    /**
     * 位置情報の設定.
     *
     * @param location 設定位置.
     */
    void setModelLocation(NTGeoLocation location) {
        setLocation(location);
        // The center written here is what gets drawModels past its empty-center check.
        modelState.setCenter(location);
    }

    @Override
    void release() {
        super.release();
        if (modelImage != null) {
            modelImage.reset();
        }
    }

    @Override
    void drawSprite(GL11 gl, MapRenderData renderData) {
        // Iterating a synchronized list requires holding its lock by hand. Releasing here ties
        // each pending layer's GL cleanup to the render call that owns the GL11.
        synchronized (pendingQueue) {
            for (ModelLayer pending : pendingQueue) {
                pending.release(gl);
            }
            pendingQueue.clear();
        }
        if (renderMode == RenderMode.MODELS) {
            drawModels(gl, renderData);
        } else {
            super.drawSprite(gl, renderData);
        }
    }

    @Override
    Bitmap createBitmap() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Sprite mode draws a pin icon sized by the screen density.
        return IconFactory.createPin(metrics.density);
    }

    /**
     * イベント - 描画ドラックイベントの通知.
     */
    @Override
    void onDragMoved() {
        // NO OP.
    }

    /**
     * イベント - 移動イベントの通知.
     */
    @Override
    void onMoveEnd() {
        // NO OP.
    }

    /**
     * イベント - 境界外に移動したイベントよりの復帰イベント通知.
     */
    @Override
    void onBounceEnd() {
        // NO OP.
    }

    /**
     * イベント - ドラッグ開始イベントの通知.
     */
    @Override
    void onDragStart() {
        // NO OP.
    }

    /**
     * マーカーの描画モード
     */
    public enum RenderMode {
        /**
         * テクスチャモード
         */
        TEXTURE,

        /**
         * モデルモード
         */
        MODELS,
    }
}
