/*
 * Abstract helper that draws a 3D model at the position held in a CameraState and loads the model
 * on a background thread on first use. Subclasses supply createModel. draw polls readiness, which
 * starts loading from INIT, and shows a spinning ring icon every frame until the model is
 * complete. release destroys the model and the ring texture and returns to INIT, so the next draw
 * loads again. setMapState must come before draw, since both drawing paths read the camera state.
 */
package map.layer2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import app.map.overlay.icon.RingIconFactory;
import app.map.pool.TextureQuad;
import app.ui.widget.TouchSprite;
import indoor.geometry.BoundingBox;
import indoor.geometry.Vec2;
import map.state.CameraState;

import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLFog;
import com.sysazo.components.map3.render.ndk.gl.objes.NTNvFbxes;

import javax.microedition.khronos.opengles.GL11;

/**
 * 3Dモデルを描画するクラス。
 * モデルの読み込みが完了するまでは、回転するリングアイコンを描く。
 */
public abstract class ModelLayer {

    /**
     * Moves from INIT to PRE_CREATE when loading starts, to CREATING while createModel runs, then
     * to COMPLETE or FAILED; only release leaves FAILED, so a model that failed to load keeps
     * showing the ring.
     */
    private enum ModelState {
        INIT,
        PRE_CREATE,
        CREATING,
        COMPLETE,
        FAILED,
    }

    protected Context context;
    private NTNvFbxes model;
    private float modelScale;

    private TouchSprite labelRenderer = new TouchSprite(0.0F, 0.0F);

    /**
     * Frames drawn while waiting for the model; drives the ring rotation and goes back to zero
     * once the model draws.
     */
    private int frameCount;

    private ModelState state;
    private CameraState mapState;

    /**
     * Runs on the loader thread. The state check makes it do nothing unless startLoading has just
     * set PRE_CREATE, and the lock it shares with release stops both from changing model and state
     * at once.
     */
    private synchronized void loadModel() {
        if (state != ModelState.PRE_CREATE) return;
        state = ModelState.CREATING;
        model = createModel();
        if (model != null) {
            state = ModelState.COMPLETE;
        } else {
            state = ModelState.FAILED;
        }
    }

    /**
     * The bitmap is recycled once it has been uploaded into the texture, since only the GL texture
     * is kept.
     */
    private TextureQuad createLabelTexture(GL11 gl) {
        float density = this.context.getResources().getDisplayMetrics().density;
        Bitmap bitmap = RingIconFactory.createRing(density);
        TextureQuad texture = new TextureQuad(gl, bitmap);
        bitmap.recycle();
        return texture;
    }

    private void drawLabel(GL11 gl, MapRenderData renderData, boolean isTilt) {
        GLMapCamera camera = renderData.getCamera();
        // The texture is made lazily on the GL thread, and made again after release or reset drops
        // it.
        if (labelRenderer.getImage(TouchSprite.VisualState.NORMAL) == null) {
            labelRenderer.setImage(createLabelTexture(gl), TouchSprite.VisualState.NORMAL);
        }
        // Six degrees per frame, so the ring turns once every 60 frames.
        labelRenderer.setRotation(frameCount * 6.0F);
        PointF projected;
        // In tilt mode the center is projected onto the ground and drawn under a perspective
        // projection; either way the projection goes back to 2D ortho at the end.
        if (isTilt) {
            projected = camera.worldToGround(mapState.getCenter());
            camera.setProjectionPerspective();
        } else {
            projected = camera.worldToClient(mapState.getCenter());
        }

        // The anchor offset is rotated by the state's rotation minus the camera direction, so the
        // ring stays at the model position as the map turns.
        Vec2 pointer = new Vec2(mapState.getAnchor().x, mapState.getAnchor().y);
        pointer.rotate(mapState.getRotation() - camera.getDirection());
        labelRenderer.setPosition(projected.x + pointer.x, projected.y + pointer.y);
        labelRenderer.draw(gl);
        camera.setProjectionOrtho2D();
    }

    private void drawModel(GL11 gl, MapRenderData renderData) {
        if (model == null) return;
        if (!mapState.isReady()) return;

        NTNvGLCamera camera = renderData.getCamera();

        model.setLocation(mapState.getCenter());
        model.setOffset(mapState.getAnchor());
        model.setAngle(mapState.getRotation());
        model.setTilt(mapState.getTilt());
        model.setWorldScale(mapState.getZoomLevel());
        model.setScale(modelScale * mapState.getAspect());
        model.setAlpha(mapState.getScaleX());
        model.setAmbient(mapState.getLodFactor());

        if (mapState.getStyleKey() != null) {
            model.setMotion(mapState.getStyleKey());
        }
        if (mapState.getStyleId() != null) {
            model.setThemeColor(mapState.getStyleId());
        }

        // The depth buffer is cleared so depth from earlier map drawing cannot hide the model, and
        // fog is off only around the model render.
        gl.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        NTNvGLFog.Disable();
        model.render(camera);
        NTNvGLFog.Enable(camera);

        camera.setProjectionOrtho2D();
    }

    private void startLoading() {
        state = ModelState.PRE_CREATE;
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadModel();
            }
        }).start();
    }

    /**
     * The first call while in INIT starts the background load; later calls only read the state.
     */
    protected boolean isReady() {
        if (state == ModelState.COMPLETE) return true;
        if (state == ModelState.INIT) startLoading();
        return false;
    }

    public BoundingBox getBounds() {
        // Reads the field once, so a release that nulls it in between cannot break the null check;
        // with no model an empty box at the origin is returned.
        NTNvFbxes model = this.model;
        if (model != null) {
            RectF rect = model.getDisplayRect();
            return new BoundingBox(rect.left, rect.top, rect.width(), rect.height());
        }
        return new BoundingBox(0.0F, 0.0F, 0.0F, 0.0F);
    }

    public boolean isAnimating() {
        return state != ModelState.COMPLETE || model.hasAnimation();
    }

    public synchronized void release(GL11 gl) {
        if (model != null) {
            model.destroy();
            model = null;
        }
        labelRenderer.disposeImages(gl);
        state = ModelState.INIT;
    }

    protected abstract NTNvFbxes createModel();

    public void draw(GL11 gl, MapRenderData renderData, boolean isTilt) {
        if (isReady()) {
            drawModel(gl, renderData);
            frameCount = 0;
        } else {
            drawLabel(gl, renderData, isTilt);
            ++frameCount;
        }
    }

    /**
     * Only drops texture references, so the textures are rebuilt on the next draw.
     */
    public void reset() {
        NTNvFbxes model = this.model;
        if (model != null) {
            model.resetTexture();
        }
        labelRenderer.clearImageRefs();
    }

    public final void setMapState(CameraState mapState) {
        this.mapState = mapState;
    }

}
