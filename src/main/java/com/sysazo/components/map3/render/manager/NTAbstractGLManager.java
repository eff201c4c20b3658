/*
 * Base class for map render managers: it keeps the MapLayerHost and exposes helpers taken from the
 * host's config. Only init must be implemented; every lifecycle, camera and handler hook has an
 * empty default, so subclasses override just the ones they need.
 */
package com.sysazo.components.map3.render.manager;

import android.content.Intent;

import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import map.view.overlay.OverlayType;
import map.bridge.MapAccessor;
import map.bridge.MapEventRelay;
import map.bridge.MapProjector;

import javax.microedition.khronos.opengles.GL11;

/**
 * GL系マネージャの抽象クラス。
 * GLのインスタンスを利用したり、以下のような場合に必要な処理を行う。<br>
 * マップの生成、終了、アプリのライフサイクルに関する処理を行う。<br>
 * また、マップのレイヤー操作やカメラの状態が変化した時の処理を行う。
 *
 */
public abstract class NTAbstractGLManager {

    /**
     * Each accessor below reads through this host's getConfig() on every call rather than keeping
     * its own reference, so they reflect whatever the config currently returns.
     */
    protected final MapLayerHost mMapGLContext;

    /**
     * コンストラクタ
     *
     * @param host マップ表示を行うActivityのGLコンテキストクラス
     */
    public NTAbstractGLManager(MapLayerHost host) {
        // The host is stored as given; a null host makes every accessor and invalidate throw
        // NullPointerException.
        mMapGLContext = host;
    }

    /**
     * @return レイヤーのオンオフに関する情報を管理しているクラス
     */
    public MapAccessor getGLLayerHelper() {
        return mMapGLContext.getConfig().getMapAccessor();
    }

    /**
     * @return MapGLRendererのヘルパークラス
     */
    public MapEventRelay getMapGLRendererHelper() {
        return mMapGLContext.getConfig().getEventRelay();
    }

    /**
     * @return マップの回転、現在位置などの情報を管理しているクラス
     */
    public MapProjector getMapStatusHelper() {
        return mMapGLContext.getConfig().getProjector();
    }

    /**
     * 画面に再描画をリクエストする
     */
    public void invalidate() {
        // The redraw is requested through the config, so subclasses call this after changing any
        // state that affects drawing.
        mMapGLContext.getConfig().requestRedraw();
    }

    /**
     * 初期化。
     * Managerを登録した後に呼び出される。
     */
    public abstract void init();

    /**
     * マップレンダラー停止後に呼び出される。
     */
    public void onUnload() {
    }

    /**
     * ActivityのonResume・マップレンダラー開始後に呼び出される。
     */
    public void onResume() {
    }

    /**
     * マップレンダラー開始前に呼び出される。
     */
    public void onStart() {
    }

    /**
     * ActivityのonPause・マップレンダラー停止前に呼び出される。
     */
    public void onPause() {
    }

    /**
     * マップレンダラー停止後に呼び出される。
     */
    public void onStop() {
    }

    /**
     * 完全にマップレンダラーが停止した後に呼び出される。<br>
     * 強制終了時などはマップ停止後に直接呼び出される場合もある。
     */
    public void onDestroy() {
    }

    /**
     * 描画直前に呼び出される。
     *
     * @param gl          GLインスタンス
     * @param renderData カメラ情報
     */
    public void updateCamera(GL11 gl, MapRenderData renderData) {
    }

    /**
     * ハンドラ処理
     */
    public void notifyHandlerEvent(OverlayType type, Intent event) {
    }
}
