/*
 * Draws 3D buildings through a native building renderer. A frame is skipped when the camera tilt
 * is below 1 or no palette has been set. A new palette, or a change in the palette's reported
 * mode, clears the renderer cache. The draw, exclusion, palette and destroy methods synchronize on
 * the layer, so setters never run in the middle of a frame.
 */
package b.e.c.b.i.o.building;

import android.graphics.Rect;

import app.map.host.MapRenderData;
import map.state.TouchEvent;
import map.layer.BaseLayer;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.building.NTNvBuildingRenderer;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import javax.microedition.khronos.opengles.GL11;

/**
 * 3D建物を描画するレイヤ.
 */
public class BuildingLayer extends BaseLayer {
  /** 建物描画利用時のパレットタイプ. */
  private static int defaultMode = -1;
  /** 3D建物下地描画用レンダラ. */
  private final NTNvBuildingRenderer renderer;
  /** 建物を描画する際に使用するパレット. */
  private INTNvPalette palette = null;
  /** 建物を描画する際に使用するパレットのタイプ. */
  private int mode = defaultMode;

  /**
   * 建物レイヤーを生成するコンストラクタ
   * @param loader メッシュロードに使用するローダー
   * @param host 描画に使用するホスト
   */
  public BuildingLayer(final INTNvMeshLoader loader, MapRenderData host) {
    super(host);
    renderer = new NTNvBuildingRenderer(loader);
  }

  @Override
  protected synchronized void drawContents(GL11 gl, MapRenderData host) {
    NTNvCamera camera = host.getCamera();

    // A tilt below 1, for example 0.5, returns before anything is drawn, so the renderer is not
    // called at all.
    if (camera.getTilt() < 1) {
      return;
    }

    if (palette == null) {
      return;
    }

    // The palette's mode is checked every frame because it can change while the palette instance
    // stays the same. The field starts at -1, so the first frame whose palette reports another
    // mode also clears the cache.
    if (mode != palette.getMode()) {
      mode = palette.getMode();
      renderer.clearCache();
    }
    // When the renderer's draw returns true, the layer asks for another frame.
    if (renderer.draw(gl, camera)) {
      requestRedraw();
    }
  }

  @Override
  protected boolean handleTouchEvent(TouchEvent event) {
    return false;
  }

  /**
   * 建物の描画から除外する領域を設定する
   * @param rects 除外領域矩形の配列
   */
  public synchronized void setExcludes(Rect[] rects) {
    // An empty array is ignored, so exclusions set earlier stay in effect.
    if (rects.length == 0) {
      return;
    }

    renderer.setExcludes(rects);
  }

  /**
   * 3D建物下地描画時に使用するパレットを変更します
   * @param palette 変更したいパレット
   */
  public synchronized void setPalette(final INTNvPalette palette) {
    // Setting the same instance again returns early, which keeps the renderer cache.
    if (this.palette == palette) {
      return;
    }
    this.palette = palette;
    renderer.setPalette(palette);
    renderer.clearCache();
  }

  @Override
  public synchronized void onDestroy() {
    renderer.destroy();
  }

  @Override
  public void releaseGl(GL11 gl) {
  }

  @Override
  public void onUnload() {
    // nop
  }
}
