/*
 * Holds the route styles to draw and one package-level listener that is told when the layer
 * changes. notifyUpdate is protected so subclasses can announce their own changes. RouteStyle
 * gives a colour for each toll type, a stroke width and a corner effect, and RoutePathItem adds
 * the path and its width.
 */
package com.sysazo.components.mobilevision.ar;

import android.graphics.CornerPathEffect;
import android.graphics.Path;

import java.util.List;

/**
 * ルートを描画するためのレイヤー
 */
public class ArRouteLayer {
    private List<RouteStyle> items;
    private UpdateListener listener;

    public ArRouteLayer(List<RouteStyle> items) {
        this.items = items;
    }

    List<RouteStyle> getItems() {
        return items;
    }

    void setListener(UpdateListener listener) {
        this.listener = listener;
        // The new listener is called at once, so it picks up the current items without waiting for
        // a change. Passing null clears the listener, and then nothing is notified.
        notifyUpdate();
    }

    protected void notifyUpdate() {
        if (listener != null) {
            listener.onUpdate();
        }
    }

    /**
     * ルートのスタイルを示すインターフェース
     */
    public interface RouteStyle {

        /**
         * ルートの色を取得します.
         * @param type 料金
         * @return ルートの色
         */
        int getColor(TollType type);

        /**
         * ルートの幅を取得します.
         * @return ルート幅
         */
        float getStrokeWidth();

        /**
         * 角丸を取得します.
         * @return 角丸を表す CornerPathEffect
         */
        CornerPathEffect getPathEffect();
    }

    /**
     * ルート描画アイテムのインターフェース<br/>
     * ルートのパスを生成し、そのパスを描画します.
     */
    public interface RoutePathItem extends RouteStyle {

        /**
         * パスを生成します.
         * @return 生成したパス
         */
        Path getPath();

        /**
         * パスの幅を取得します.
         * @return パスの幅
         */
        float getPathWidth();
    }

    interface UpdateListener {
        void onUpdate();
    }
}
