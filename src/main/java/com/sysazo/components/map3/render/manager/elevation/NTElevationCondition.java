/*
 * Holds the two elevation display flags, 3D and visible, and reports each real change to one
 * package-private listener. Each setter returns early when the new value equals the current one,
 * so repeated calls with the same value notify nobody. The manager that registers the listener
 * decides what a change means: it redraws when isMust is false and clears its caches when isMust
 * is true. These setters always pass false.
 */
package com.sysazo.components.map3.render.manager.elevation;

/**
 * 起伏描画の表示条件を管理するクラス.<br>
 */
public class NTElevationCondition {

    /** 3D表示中か. */
    private boolean mIs3D = false;
    /** 表示フラグ. */
    private boolean mIsVisible = false;

    /** ステータス変化リスナー.<br> */
    private NTOnElevationStatusChangeListener mStatusChangeListener;

    /**
     * ステータスが変わったリスナーのインターフェース.<br>
     */
    interface NTOnElevationStatusChangeListener {

        /**
         * ステータスが変わった際のコールバック.<br>
         * @param isMust 確実に再読み込みが必要な場合にtrue.
         */
        void onChangeStatus(boolean isMust);
    }

    /**
     * 更新.<br>
     */
    private void update() {
        // Setter changes go out as isMust false, which the elevation manager's listener treats as
        // a redraw request only, not a cache reload.
        update(false);
    }

    /**
     * 更新.<br>
     */
    private void update(boolean isMust) {
        // With no listener set, the flags are still stored but the change is not reported
        // anywhere.
        if (null != mStatusChangeListener) {
            mStatusChangeListener.onChangeStatus(isMust);
        }
    }

    /**
     * 起伏を3D表示するかどうか.<br>
     * @return 3D表示時にtrue.
     */
    public boolean is3D() {
        return mIs3D;
    }

    /**
     * 起伏レイヤの表示状態を確認する.<br>
     * @return 表示中の場合true.
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * 起伏を3D表示するかどうかを設定する.<br>
     * @param is3D 3D表示時にtrue.
     */
    public void setIs3D(boolean is3D) {
        if (mIs3D == is3D) {
            return;
        }
        mIs3D = is3D;
        update();
    }

    /**
     * 起伏レイヤの表示許可をする.<br>
     * @param isVisible 表示許可の場合true.
     */
    public void setIsVisible(boolean isVisible) {
        if (mIsVisible == isVisible) {
            return;
        }
        mIsVisible = isVisible;
        update();
    }

    /**
     * リスナーのセット.<br>
     */
    final void setStatusChangeListener(NTOnElevationStatusChangeListener listener) {
        // Only one listener is held, so setting another replaces it. The manager passes null to
        // detach a condition it no longer uses.
        mStatusChangeListener = listener;
    }

}
