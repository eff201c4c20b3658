/*
 * Describes how a spot label is drawn: its source (nothing, an icon resource or a view),
 * alignment, offset, scale, an optional origin point colour and a list of addition styles.
 * Instances come from the factory methods, and setters then adjust scale, origin colour and
 * additions. overwrite layers another style over this one and returns a new instance, leaving the
 * fields and addition lists of both inputs unchanged.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import android.view.View;

import indoor.geometry.Vec2;

import map.regulation.RoadRegulation;

import java.util.ArrayList;
import java.util.List;

/**
 * ラベル表示スタイルクラス
 */
public class NTMapSpotLetteringLabelStyle {

    /**
     * Opaque black in ARGB.
     */
    private static final int DEFAULT_POINT_COLOR = 0xFF000000;
    /**
     * Marks that no icon is set; empty() and view styles keep this value.
     */
    private static final int UNDEFINED_RESOURCE_ID = -1;
    private static final float DEFAULT_SCALE = 1.0f;
    private static final RoadRegulation.Alignment DEFAULT_GRAVITY = RoadRegulation.Alignment.CENTER;
    /**
     * One shared instance, reused by every style built without an explicit offset.
     */
    private static final Vec2 DEFAULT_OFFSET = new Vec2(0f, 0f);

    private NTMapSpotLetteringLabelStyle.LabelSource mLabelSource = LabelSource.NONE;

    private int mIconResource = UNDEFINED_RESOURCE_ID;
    private View mIconView;

    private RoadRegulation.Alignment mGravity = DEFAULT_GRAVITY;
    private Vec2 mOffset = DEFAULT_OFFSET;

    private float mScale = DEFAULT_SCALE;

    private boolean mOriginPointEnable = false;
    private int mOriginPointColor = DEFAULT_POINT_COLOR;

    /**
     * Null until the first addition, so getAdditionStyleList returns null rather than an empty
     * list until then.
     */
    private List<NTMapSpotLetteringAdditionStyle> mAdditionStyleList;

    /**
     * スタイルなしラベルスタイル
     *
     * @return スタイルなしスタイル
     */
    public static NTMapSpotLetteringLabelStyle empty() {
        NTMapSpotLetteringLabelStyle style = new NTMapSpotLetteringLabelStyle();
        // Explicit, though the field already defaults to NONE.
        style.mLabelSource = LabelSource.NONE;
        return style;
    }

    /**
     * アイコンラベルスタイル
     *
     * @param iconResource アイコンリソース
     * @return アイコンスタイル
     */
    public static NTMapSpotLetteringLabelStyle icon(int iconResource) {
        return icon(iconResource, DEFAULT_GRAVITY);
    }

    /**
     * アイコンラベルスタイル
     *
     * @param iconResource  アイコンリソース
     * @param gravity       アイコンアラインメント
     * @return アイコンスタイル
     */
    public static NTMapSpotLetteringLabelStyle icon(int iconResource, RoadRegulation.Alignment gravity) {
        return icon(iconResource, gravity, DEFAULT_OFFSET);
    }

    /**
     * アイコンラベルスタイル
     *
     * @param iconResource  アイコンリソース
     * @param gravity       アイコンアラインメント
     * @param offset        アイコンオフセット
     * @return アイコンスタイル
     */
    public static NTMapSpotLetteringLabelStyle icon(int iconResource, RoadRegulation.Alignment gravity, Vec2 offset) {
        NTMapSpotLetteringLabelStyle style = new NTMapSpotLetteringLabelStyle();
        style.mLabelSource = LabelSource.ICON_RESOURCE;
        style.mIconResource = iconResource;
        style.mGravity = gravity;
        // A null gravity or offset is stored as given; the getters substitute the defaults.
        style.mOffset = offset;
        return style;
    }

    /**
     * ビューラベルスタイル
     *
     * @param view          ビュー
     * @return ビュースタイル
     */
    public static NTMapSpotLetteringLabelStyle view(View view) {
        return view(view, DEFAULT_GRAVITY);
    }

    /**
     * ビューラベルスタイル
     *
     * @param view          ビュー
     * @param gravity       ビューアラインメント
     * @return ビュースタイル
     */
    public static NTMapSpotLetteringLabelStyle view(View view, RoadRegulation.Alignment gravity) {
        return view(view, gravity, DEFAULT_OFFSET);
    }

    /**
     * ビューラベルスタイル
     *
     * @param view          ビュー
     * @param gravity       ビューアラインメント
     * @param offset        ビューオフセット
     * @return ビュースタイル
     */
    public static NTMapSpotLetteringLabelStyle view(View view, RoadRegulation.Alignment gravity, Vec2 offset) {
        NTMapSpotLetteringLabelStyle style = new NTMapSpotLetteringLabelStyle();
        style.mLabelSource = LabelSource.VIEW;
        style.mIconView = view;
        style.mGravity = gravity;
        style.mOffset = offset;
        return style;
    }

    /**
     *  追加表示となるスタイルを追加します
     *
     * @param additionStyle 図形スタイル
     */
    public void addAdditionStyle(NTMapSpotLetteringAdditionStyle additionStyle) {
        // The list is created on the first addition.
        if (mAdditionStyleList == null) {
            mAdditionStyleList = new ArrayList<>();
        }
        mAdditionStyleList.add(additionStyle);
    }

    /** ラベルの表示倍率を変更します */
    public void setLabelScale(float scale) {
        mScale = scale;
    }

    public List<NTMapSpotLetteringAdditionStyle> getAdditionStyleList() {
        // Returns the live list, so changes a caller makes to it affect this style.
        return mAdditionStyleList;
    }

    public LabelSource getLabelSource() {
        // A null source reads as NONE.
        return mLabelSource == null ? LabelSource.NONE : mLabelSource;
    }

    public int getIconResource() {
        return mIconResource;
    }

    public View getIconView() {
        return mIconView;
    }

    public RoadRegulation.Alignment getGravity() {
        return mGravity == null ? DEFAULT_GRAVITY : mGravity;
    }

    public Vec2 getOffset() {
        return mOffset == null ? DEFAULT_OFFSET : mOffset;
    }

    public float getLabelScale() {
        return mScale;
    }

    public boolean getOriginPointEnable() {
        return mOriginPointEnable;
    }

    public int getOriginPointColor() {
        return mOriginPointColor;
    }

    /**
     * 原点の表示色を指定します
     *
     * @param color 原点色
     */
    public void setOriginPointColor(int color) {
        // Setting a colour also turns the origin point on.
        mOriginPointEnable = true;
        mOriginPointColor = color;
    }

    public enum LabelSource {
        NONE,
        ICON_RESOURCE,
        VIEW
    }

    private NTMapSpotLetteringLabelStyle() {
    }

    /**
     * The addition list is copied, so later additions to the copy do not reach the source; the
     * addition style objects themselves are shared.
     */
    private NTMapSpotLetteringLabelStyle(NTMapSpotLetteringLabelStyle style) {
        mLabelSource = style.mLabelSource;
        mIconResource = style.mIconResource;
        mIconView = style.mIconView;
        mGravity = style.mGravity;
        mOffset = style.mOffset;
        mScale = style.mScale;
        mOriginPointEnable = style.mOriginPointEnable;
        mOriginPointColor = style.mOriginPointColor;
        if (style.mAdditionStyleList != null) {
            mAdditionStyleList = new ArrayList<>(style.mAdditionStyleList);
        }
    }

    /**
     * スタイルを上書きします
     *
     * @param style 重ね合わせたいスタイル
     */
    /*package*/ NTMapSpotLetteringLabelStyle overwrite(NTMapSpotLetteringLabelStyle style) {
        // Starts from a copy, so this style stays unchanged.
        NTMapSpotLetteringLabelStyle renewal = new NTMapSpotLetteringLabelStyle(this);
        if (style == null) {
            return renewal;
        }

        // Every scalar field of the argument replaces this style's value, even defaults the
        // argument never set; e.g. overwriting an icon style with empty() gives source NONE, icon
        // resource -1 and gravity CENTER.
        renewal.mLabelSource = style.mLabelSource;
        renewal.mIconResource = style.mIconResource;
        renewal.mIconView = style.mIconView;
        renewal.mGravity = style.mGravity;
        renewal.mOffset = style.mOffset;
        renewal.mScale = style.mScale;
        renewal.mOriginPointEnable = style.mOriginPointEnable;
        renewal.mOriginPointColor = style.mOriginPointColor;

        // Additions accumulate, with this style's first and the argument's after; e.g. [badge]
        // overwritten by [camera] gives [badge, camera]. If the argument has no list, this style's
        // list is kept.
        if (style.mAdditionStyleList != null) {
            if (renewal.mAdditionStyleList == null) {
                renewal.mAdditionStyleList = new ArrayList<>(style.mAdditionStyleList);
            } else {
                renewal.mAdditionStyleList.addAll(style.mAdditionStyleList);
            }
        }
        return renewal;
    }
}
