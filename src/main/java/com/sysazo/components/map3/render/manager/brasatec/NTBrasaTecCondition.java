/*
 * Holds the display settings for a congestion overlay: visibility, range, timestamp and one ARGB
 * color per traffic level. Each effective change is reported to a single listener. Range and
 * timestamp changes send a forced-update flag of true, while visibility and color-map changes send
 * false. The color map is filled with defaults lazily, on first read or whenever a map is set.
 */
package com.sysazo.components.map3.render.manager.brasatec;

import android.graphics.Color;

import map.regulation.RoadRegulation;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NTBrasaTecCondition {

    /**
     * Receives every notification from update; isForceUpdate is true only for range and timestamp
     * changes.
     */
    static interface NTOnBrasaTecStatusChangeListener {
        void onChangeStatus(boolean isForceUpdate);
    }

    private boolean mIsVisible = false;
    private int mRange;
    private Date mTimeStamp;
    /**
     * Empty until getColorMap or setColorMap fills it; after that it holds all nine default levels
     * plus any caller overrides.
     */
    private Map<RoadRegulation.TrafficLevel, Integer> mColorMap = new HashMap<>();
    private NTOnBrasaTecStatusChangeListener mStatusChangeListener;

    /**
     * Every level shares alpha 178 of 255, about 70 percent opacity.
     */
    private final static int LEVEL1_COLOR = Color.argb(178, 222, 237, 231); //グレー
    private final static int LEVEL2_COLOR = Color.argb(178, 209, 235, 229);
    private final static int LEVEL3_COLOR = Color.argb(178, 251, 235, 126); //黄色
    private final static int LEVEL4_COLOR = Color.argb(178, 248, 213, 106);
    private final static int LEVEL5_COLOR = Color.argb(178, 243, 180, 86); //オレンジ
    private final static int LEVEL6_COLOR = Color.argb(178, 243, 164, 89);
    private final static int LEVEL7_COLOR = Color.argb(178, 231, 125, 105); //ピンク
    private final static int LEVEL8_COLOR = Color.argb(178, 228, 99, 92);
    private final static int LEVEL9_COLOR = Color.argb(178, 221, 83, 54); //赤

    /**
     * デフォルトの色をセットします.
     */
    private void applyDefaultColor() {
        mColorMap.put(RoadRegulation.TrafficLevel.LEVEL_1, LEVEL1_COLOR);
        mColorMap.put(RoadRegulation.TrafficLevel.LEVEL_2, LEVEL2_COLOR);
        mColorMap.put(RoadRegulation.TrafficLevel.LEVEL_3, LEVEL3_COLOR);
        mColorMap.put(RoadRegulation.TrafficLevel.LEVEL_4, LEVEL4_COLOR);
        mColorMap.put(RoadRegulation.TrafficLevel.LEVEL_5, LEVEL5_COLOR);
        mColorMap.put(RoadRegulation.TrafficLevel.LEVEL_6, LEVEL6_COLOR);
        mColorMap.put(RoadRegulation.TrafficLevel.LEVEL_7, LEVEL7_COLOR);
        mColorMap.put(RoadRegulation.TrafficLevel.LEVEL_8, LEVEL8_COLOR);
        mColorMap.put(RoadRegulation.TrafficLevel.LEVEL_9, LEVEL9_COLOR);
    }

    /**
     * カラーマップを返却.
     *
     * @return カラーマップ
     */
    public Map<RoadRegulation.TrafficLevel, Integer> getColorMap() {
        // The returned map is the held instance itself, so entries changed through it take effect
        // without any listener notification.
        if (mColorMap.isEmpty()) {
            applyDefaultColor();
        }
        return mColorMap;
    }

    /**
     * レンジの取得.
     *
     * @return 設定中のレンジ
     */
    public int getRange() {
        return mRange;
    }

    /**
     * タイムスタンプを取得.
     *
     * @return 設定中のタイムスタンプ
     */
    public Date getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * 表示状態を取得
     *
     * @return 表示状態
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * 混雑情報のカラーマップを指定.
     * キーに対する値が未指定の場合は規定値がセットされる.
     *
     * @param colorMap カラーマップ
     */
    public void setColorMap(Map<RoadRegulation.TrafficLevel, Integer> colorMap) {
        // Defaults are written first so levels missing from colorMap keep their default color. For
        // example, passing only LEVEL_3 yields nine entries with just LEVEL_3 replaced. A null or
        // empty map resets every level, and either way a non-forced notification is sent.
        applyDefaultColor();
        if (colorMap != null && !colorMap.isEmpty()) {
            mColorMap.putAll(colorMap);
            update();
        } else {
            update();
        }
    }

    /**
     * 混雑情報タイルの表示状態を指定.
     *
     * @param visible 表示状態
     */
    public void setIsVisible(boolean visible) {
        // Setting the same value again sends no notification.
        if (mIsVisible == visible) {
            return;
        }
        mIsVisible = visible;
        update();
    }

    /**
     * レンジを設定.
     *
     * @param range レンジ
     */
    public void setRange(int range) {
        if (mRange == range) {
            return;
        }
        mRange = range;
        update(true);
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops notifications.
     */
    final void setStatusChangeListener(NTOnBrasaTecStatusChangeListener statusChangeListener) {
        mStatusChangeListener = statusChangeListener;
    }

    /**
     * タイムスタンプを設定.
     *
     * @param timeStamp タイムスタンプ
     */
    public void setTimeStamp(Date timeStamp) {
        // Returns early only when a non-null stored timestamp is Date.equals to the new one (same
        // millisecond). While none is stored, any value, null included, is stored and triggers a
        // forced notification.
        if (mTimeStamp != null && mTimeStamp.equals(timeStamp)) {
            return;
        }
        mTimeStamp = timeStamp;
        update(true);
    }

    private void update() {
        update(false);
    }

    private void update(boolean isForceUpdate) {
        // Without a listener, changes are stored silently.
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onChangeStatus(isForceUpdate);
        }
    }

}
