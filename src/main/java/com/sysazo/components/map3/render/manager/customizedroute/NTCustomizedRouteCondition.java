/*
 * Holds route-detail display settings: visibility, an ordered stroke list and an optional zoom
 * range. A single package-level listener is told true when the stroke style is replaced and false
 * when visibility actually changes. Changing the zoom range notifies nothing; callers read it
 * through isValidZoom.
 */
package com.sysazo.components.map3.render.manager.customizedroute;

import android.content.Context;

import map.layer2.FloatRange;
import app.render.stroke.StrokeStyle;
import app.render.stroke.SolidStroke;

import java.util.LinkedList;
import java.util.List;

/**
 * 経路詳細表示の表示条件クラス。
 */
public class NTCustomizedRouteCondition {

    /**
     * Read only to get the display density when the default style is built.
     */
    private Context mContext;
    /** 線の色の初期値。 */
    private final int DEFAULT_OUT_COLOR = 0xFF0A6400;
    /** 線幅の初期値。 */
    private final float DEFAULT_OUT_WIDTH = 4.0f;
    /** 内枠の線の色の初期値。 */
    private final int DEFAULT_IN_COLOR = 0xFF00FF46;
    /** 内枠の線幅の初期値。 */
    private final float DEFAULT_IN_WIDTH = 2.0f;
    /** 描画条件ステータスの変更通知リスナー。 */
    NTOnCustomizedRouteStatusChangeListener mOnStatusChangeListener;
    /** 表示フラグ。 */
    private boolean mIsVisible;
    /** ライン描画スタイルクラス。 */
    private NTCustomizedRouteLineInfo mRouteLineInfo;
    /** ズーム表示基準設定クラス。 */
    private FloatRange mZoomRange;

    /**
     * 経路詳細表示レイヤの変更通知リスナーインターフェース。
     */
    interface NTOnCustomizedRouteStatusChangeListener {

        /**
         * Receives true after a style replacement and false after a visibility change.
         */
        public abstract void onChangeStatus(boolean statusChanged);

    }

    public NTCustomizedRouteCondition(Context context) {
        mContext = context;
        init();
    }

    /**
     * 初期値設定をします。
     */
    private void init() {
        // mIsVisible starts false, so this passes the change check; no listener exists yet during
        // construction, so nothing is notified.
        setVisible(true);
        setRouteLineInfo(createDefaultRouteLineInfo());
    }

    /**
     * 初期値のスタイルを生成します。
     *
     * @return ライン描画スタイル
     */
    private NTCustomizedRouteLineInfo createDefaultRouteLineInfo() {
        // Widths are scaled to pixels, e.g. density 2.0 gives an 8 px outline and a 4 px inner
        // line, listed outline first.
        final float density = mContext.getResources().getDisplayMetrics().density;
        final List<StrokeStyle> strokeList = new LinkedList<StrokeStyle>();
        /* アウトラインスタイルを設定する */
        strokeList.add(new SolidStroke(DEFAULT_OUT_WIDTH * density, DEFAULT_OUT_COLOR));
        /* インラインスタイルを設定する */
        strokeList.add(new SolidStroke(DEFAULT_IN_WIDTH * density, DEFAULT_IN_COLOR));
        return new NTCustomizedRouteLineInfo(strokeList);
    }

    /**
     * リスナーにステータスの変化を通知します。
     *
     * @param statusChanged 描画スタイルが変更されたかどうか
     */
    private void update(boolean statusChanged) {
        if (mOnStatusChangeListener != null) {
            mOnStatusChangeListener.onChangeStatus(statusChanged);
        }
    }

    /**
     * 指定されたズームレベルが経路詳細表示レイヤを表示するかどうかを返します。
     *
     * @param zoomLevel 判定するズームレベル。
     * @return 対象ズームレベルが表示対象ならばtrue。
     */
    final boolean isValidZoom(float zoomLevel) {
        // A null range, the initial state, accepts every zoom level.
        return (mZoomRange == null) ? true : mZoomRange.contains(zoomLevel);
    }

    /**
     * 経路詳細表示レイヤの変更通知リスナーを設定します。
     *
     * @param onStatusChangeListener 経路詳細表示レイヤの変更通知リスナー。
     */
    final void setOnCustomizedRouteStatusChangeListener(NTOnCustomizedRouteStatusChangeListener onStatusChangeListener) {
        // Holds one listener only; a new one replaces the previous one.
        this.mOnStatusChangeListener = onStatusChangeListener;
    }

    /**
     * 経路詳細表示オプションの表示可視状態を取得します。
     *
     * @return 表示可視状態。表示時:true,非表示時:false
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * 経路詳細表示オプションの表示可視状態を設定します。
     *
     * @param mIsVisible 表示状態。表示時:true,非表示時:false
     */
    public void setVisible(boolean mIsVisible) {
        // Setting the current value again sends no notification.
        if (this.mIsVisible == mIsVisible) {
            return;
        }
        this.mIsVisible = mIsVisible;
        update(false);
    }

    /**
     * 経路詳細表示オプションのライン描画スタイルを取得します。
     *
     * @return ライン描画スタイルクラス
     */
    public NTCustomizedRouteLineInfo getRouteLineInfo() {
        return mRouteLineInfo;
    }

    /**
     * 経路詳細表示オプションのライン描画スタイルを設定します。
     *
     * @param routeLineInfo ライン描画スタイルクラス
     */
    public void setRouteLineInfo(NTCustomizedRouteLineInfo routeLineInfo) {
        // Always notifies with true, even when the same object is passed again.
        this.mRouteLineInfo = routeLineInfo;
        update(true);
    }

    /**
     * 経路詳細表示オプションのズーム表示基準を設定します。
     *
     * 初期値では基準設定なし(常に表示)となります。
     *
     * @param range ズーム表示基準設定クラス
     */
    public final void setZoomRange(FloatRange range) {
        // Sends no notification; the new range applies from the next isValidZoom call.
        this.mZoomRange = range;
    }

}
