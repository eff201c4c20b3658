/*
 * Holds the rainfall layer's display settings: visibility, 3D, snow edge and a colour per level.
 * Each setter that changes a value, and every setColorMap call, notifies the single registered
 * listener, which the rainfall manager uses to push these settings to its overlay. Without a
 * listener the values are only stored, and a manager reads them when the condition is attached.
 */
package com.sysazo.components.map3.render.manager.rainfall;

import android.graphics.Color;

import map.regulation.RoadRegulation.Level;

import java.util.HashMap;
import java.util.Map;

public class NTRainfallCondition {

    private static final int LEVEL1_COLOR = Color.rgb(160, 210, 255);
    private static final int LEVEL2_COLOR = Color.rgb(35, 140, 255);
    private static final int LEVEL3_COLOR = Color.rgb(0, 65, 255);
    private static final int LEVEL4_COLOR = Color.rgb(250, 245, 0);
    private static final int LEVEL5_COLOR = Color.rgb(255, 155, 0);
    private static final int LEVEL6_COLOR = Color.rgb(255, 40, 0);

    /**
     * Called after a setting changes; a true argument makes the manager drop its cached rainfall
     * data before reapplying settings.
     */
    interface NTOnRainfallStatusChangeListener {
        void onChangeStatus(boolean isClearCache);
    }

    /**
     * Empty until setColorMap is first called, so until then the manager sets no level colours.
     */
    private Map<Level, Integer> mColorMap;

    private boolean mIsVisible;
    private boolean mIs3D;
    private boolean mIsSnow;

    private NTOnRainfallStatusChangeListener mStatusChangeListener;

    public NTRainfallCondition() {
        mColorMap = new HashMap<Level, Integer>();
        mIsVisible = false;
        mIs3D = false;
        mIsSnow = false;
    }

    /**
     * ステータス変更リスナーを設定する.
     *
     * @param listener リスナー
     */
    final void setStatusChangeListener(NTOnRainfallStatusChangeListener listener) {
        // Package-private: the manager installs its own listener here and passes null to detach
        // when switching to another condition.
        mStatusChangeListener = listener;
    }

    /**
     * 雨雲レイヤの色の設定を行う.
     *
     * @param colorMap レベルごとの色の設定
     */
    public void setColorMap(Map<Level, Integer> colorMap) {
        // Defaults are written first, so a level missing from the argument reverts to its default
        // and a null or empty map leaves only the defaults. The listener is notified even if
        // nothing changed.
        applyDefaultColor();
        if (colorMap == null || colorMap.isEmpty()) {
            update();
            return;
        }
        mColorMap.putAll(colorMap);
        update();
    }

    /**
     * 雨雲レイヤの3Dオン・オフの設定を行う.
     *
     * @param is3D オンの場合true, オフの場合false
     */
    public void setIs3D(boolean is3D) {
        // Equal values return early so the listener fires only on a real change; the snow-edge and
        // visibility setters do the same.
        if (mIs3D == is3D) {
            return;
        }
        mIs3D = is3D;
        update();
    }

    /**
     * 雨雲レイヤの雪境界同ライン表示のオン・オフの設定を行う.
     *
     * @param snow オンの場合true, オフの場合false
     */
    public void setSnowEdge(boolean snow) {
        if (mIsSnow == snow) {
            return;
        }
        mIsSnow = snow;
        update();
    }

    /**
     * 雨雲レイヤの表示・非表示の設定を行う.
     *
     * @param isVisible 表示の場合true, 非表示の場合false
     */
    public void setIsVisible(boolean isVisible) {
        if (mIsVisible == isVisible) {
            return;
        }
        mIsVisible = isVisible;
        update();
    }

    /**
     * 雨雲レイヤの色の設定を取得する.
     *
     * @return レベルごとの色の設定
     */
    public Map<Level, Integer> getColorMap() {
        // Returns the live map, not a copy; edits made through it reach the overlay only at the
        // next notification, when the manager reads the map again.
        return mColorMap;
    }

    /**
     * 雨雲レイヤの3Dオン・オフの設定を取得する.
     *
     * @return オンの場合true, オフの場合false
     */
    public boolean is3D() {
        return mIs3D;
    }

    /**
     * 雨雲レイヤの雪境界同ライン表示のオン・オフの設定を取得する.
     *
     * @return オンの場合true, オフの場合false
     */
    public boolean isSnowEdge() {
        return mIsSnow;
    }

    /**
     * 雨雲レイヤが表示・非表示の設定を取得する.
     *
     * @return 表示の場合true, 非表示の場合false
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    private void applyDefaultColor() {
        mColorMap.put(Level.LEVEL_1, LEVEL1_COLOR);
        mColorMap.put(Level.LEVEL_2, LEVEL2_COLOR);
        mColorMap.put(Level.LEVEL_3, LEVEL3_COLOR);
        mColorMap.put(Level.LEVEL_4, LEVEL4_COLOR);
        mColorMap.put(Level.LEVEL_5, LEVEL5_COLOR);
        mColorMap.put(Level.LEVEL_6, LEVEL6_COLOR);
    }

    private void update() {
        update(false);
    }

    private void update(boolean isClearCache) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onChangeStatus(isClearCache);
        }
    }
}
