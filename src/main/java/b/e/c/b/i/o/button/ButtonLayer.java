/*
 * A map layer that shows one Button2 at a time at the screen centre and passes it the stored
 * location as its target on each frame. When a button is replaced, the old one is kept until the
 * next frame, where its images are disposed on the GL thread. Status changes from the current
 * button request a redraw.
 */
package b.e.c.b.i.o.button;

import android.content.Context;

import map.layer2.LocationRequest2;
import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import app.map.host.RenderListener;
import map.state.TouchEvent;
import map.layer.BaseLayer;

import com.sysazo.components.common.location.NTGeoLocation;

import javax.microedition.khronos.opengles.GL11;

/**
 * マップボタン表示レイヤ
 */
public class ButtonLayer extends BaseLayer  {
  /** ボタン */
  private Button2 button;
  /** 以前のボタン(解放処理用) */
  private Button2 previousButton;

  /** 位置情報 */
  private NTGeoLocation location = new NTGeoLocation(LocationRequest2.EMPTY_LOCATION);

  /**
   * マップボタンレイヤーを生成するコンストラクタ
   * @param context 描画に使用するコンテキスト
   * @param listener 描画リスナ
   * @param mapRenderData 描画データ
   */
  public ButtonLayer(Context context, RenderListener listener, MapRenderData mapRenderData) {
    super(mapRenderData);
  }

  @Override
  protected synchronized void drawContents(final GL11 gl, final MapRenderData mapRenderData) {
    // The replaced button's images are disposed once, and then it is forgotten.
    if (previousButton != null) {
      previousButton.drawWidget(gl);
      previousButton = null;
    }

    if (button == null) {
      return ;
    }
    GLMapCamera camera = mapRenderData.getCamera();

    // Perspective projection is set before the draw and restored afterwards, because Button2.draw
    // switches the camera to 2D.
    camera.setProjectionPerspective();
    button.setPosition(camera.getCenterPixelX(), camera.getCenterPixelY());
    // The target is refreshed from the stored location on every frame.
    button.setTarget(location);
    button.draw(gl, mapRenderData);
    camera.setProjectionPerspective();
  }

  @Override
  protected synchronized boolean handleTouchEvent(TouchEvent event) {
    Button2 button = this.button;
    if (button == null) {
      return false;
    }
    if (button.contains(event)) {
      return true;
    }
    return false;
  }

  /**
   * マップボタンレイヤー内に表示させるボタンを設定します
   */
  public synchronized void setButton(Button2 button) {
    // Passing null is ignored, so a button can be replaced but never removed.
    if (button == null) {
      return;
    }

    previousButton = this.button;
    if (previousButton != null) {
      // Detaching the old listener stops the replaced button from requesting redraws.
      previousButton.setStatusListener(null);
    }

    this.button = button;
    if (button != null) {
      button.setStatusListener(new Button2.ChangeListener() {
        @Override
        public void onChangeStatus() {
          requestRedraw();
        }
      });
    }
    requestRedraw();
  }

  public void setLocation(NTGeoLocation location) {
    // Not synchronized. The layer copies into its own location object, which the next frame reads.
    this.location.set(location);
  }

  @Override
  public synchronized  void onUnload() {
    // Both buttons drop their texture references without GL calls.
    if (button != null) {
      button.reset();
    }
    if (previousButton != null) {
      previousButton.reset();
    }
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void releaseGl(GL11 gl) {
  }

}
