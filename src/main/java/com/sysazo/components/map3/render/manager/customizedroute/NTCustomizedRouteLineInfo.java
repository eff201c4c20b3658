/*
 * Holds the ordered stroke styles of the route line; the single-style constructor wraps one style
 * in a one-element list and delegates here.
 */
package com.sysazo.components.map3.render.manager.customizedroute;

import app.render.stroke.StrokeStyle;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 経路詳細表示オプションのライン描画スタイルクラス。
 */
public class NTCustomizedRouteLineInfo {

    /** ライン描画スタイルリスト。 */
    private List<StrokeStyle> mStrokeStyleList;

    /**
     * StrokeStyleの設定のみのコンストラクタ。
     *
     * @param strokeStyle ライン描画スタイル
     */
    public NTCustomizedRouteLineInfo(StrokeStyle strokeStyle) {
        this(Arrays.asList(strokeStyle));
    }

    /**
     * StrokeStyleのリストのコンストラクタ。
     *
     * @param strokeStyleList 色設定のリスト
     */
    public NTCustomizedRouteLineInfo(List<StrokeStyle> strokeStyleList) {
        // Copies the elements, so later changes to the caller's list don't affect this one.
        mStrokeStyleList = new LinkedList<StrokeStyle>(strokeStyleList);
    }

    /**
     * 色設定のリストを返します。
     *
     * @return 色設定のリスト
     */
    public List<StrokeStyle> getStrokeStyleList() {
        // Returns the internal list itself, so changes through it alter these styles.
        return mStrokeStyleList;
    }

}
