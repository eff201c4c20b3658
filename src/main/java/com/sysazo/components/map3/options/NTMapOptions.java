/*
 * Holds the settings used when a map is created. Only the NTMapAccess comes from the constructor.
 * Map datum, center, follow mode, scroll-offset clearing and zoom index can be changed afterwards,
 * and every other value keeps its field initializer. Getters return the stored objects themselves,
 * so the PointF offset, the zoom table and the center location are shared with whoever reads them.
 */
package com.sysazo.components.map3.options;

import android.graphics.PointF;
import android.graphics.Typeface;

import app.daltebex.SkyImageSizes;
import map.layer2.GeoBounds;
import map.regulation.RoadRegulation;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.NTMapAccess;

import java.util.Map;

/**
 * 地図の生成時の設定を保持するクラスです。
 * <p>
 * 地図データのアクセス({@link NTMapAccess})を必須とし、それ以外は初期値を持つ。
 */
public class NTMapOptions {

    /** 未指定を表すリソースID. */
    private static final int NO_ID = -1;

    /**
     * Set once by the constructor; null is not rejected, and getAccess returns it unchanged.
     */
    private final NTMapAccess mAccess;

    /** 地図の測地系. */
    private RoadRegulation.CoordinateSystem mMapDatum = RoadRegulation.CoordinateSystem.WGS84;

    /** 初期表示の中心位置. */
    private NTGeoLocation mCenterLocation = new NTGeoLocation();

    /** 追従モード. */
    private RoadRegulation.FollowMode mTrackingMode = RoadRegulation.FollowMode.NONE;

    /** スクロールのオフセットをクリアするかどうか. */
    private boolean mIsClearScrollOffset = false;

    /** ズームテーブルの位置. */
    private float mZoomIndex = 4;

    private boolean mIsClearCache = false;
    private int mFrameRate = 60;
    /**
     * The touch, rotation, tilt and two-finger switches all start on; long-press scrolling alone
     * starts off.
     */
    private boolean mIsTouchEnabled = true;
    private boolean mIsTouchDirectionEnabled = true;
    private boolean mIsTouchTiltEnabled = true;
    private boolean mIsMultiTouchScrollEnabled = true;
    private boolean mIsMultiTouchFlingEnabled = true;
    private boolean mIsLongPressScrollEnabled = false;
    /**
     * Double-tap focus and the multi-touch center both default to MAP_CENTER.
     */
    private RoadRegulation.TouchFocusMode mDoubleTapCenterPoint = RoadRegulation.TouchFocusMode.MAP_CENTER;
    private RoadRegulation.MapCenterMode mMultiTouchCenterPoint = RoadRegulation.MapCenterMode.MAP_CENTER;
    /**
     * SURFACE by default, with media overlay and background drawing both off.
     */
    private RoadRegulation.RenderMode mMapViewType = RoadRegulation.RenderMode.SURFACE;
    private boolean mIsMediaOverlay = false;
    private boolean mIsBackGroundDraw = false;
    /**
     * Both resource ids start at NO_ID, so -1, not 0, means unset here.
     */
    private int mMapLayoutId = NO_ID;
    private int mBlankTileResId = NO_ID;
    private boolean mMapLocalMode = false;
    private boolean mAnnotationLocalMode = false;
    /**
     * Style, palette, day/night and refresh default to DEFAULT, NORMAL, DAY and ALL_CLEAR.
     */
    private RoadRegulation.MapStyle mMapDrawPriority = RoadRegulation.MapStyle.DEFAULT;
    private Typeface mExternalCharTypeface = null;
    private RoadRegulation.MapMode mPaletteType = RoadRegulation.MapMode.NORMAL;
    private RoadRegulation.DayNightMode mDayNightMode = RoadRegulation.DayNightMode.DAY;
    private RoadRegulation.ClearState mPaletteRefreshStyle = RoadRegulation.ClearState.ALL_CLEAR;
    /**
     * The sky condition and the snow-cover map start null, and their getters return null by
     * default.
     */
    private SkyImageSizes mSkyCondition = null;
    private Map<RoadRegulation.SnowCoverDepth, Integer> mSnowCoverResources = null;
    /**
     * Scale, buildings, 3D landmarks, indoor maps and roads are all shown by default.
     */
    private boolean mIsScaleVisible = true;
    private boolean mIsBuildingVisible = true;
    private boolean mIsLandmark3DVisible = true;
    private boolean mIsIndoorVisible = true;
    private boolean mIsRoadVisible = true;
    /**
     * The scale defaults to the bottom-left corner.
     */
    private RoadRegulation.Alignment mScaleGravity = RoadRegulation.Alignment.BOTTOM_LEFT;
    /**
     * Starts at (0, 0). getScaleOffset hands out this same PointF, so changing its x or y changes
     * the options.
     */
    private PointF mScaleOffset = new PointF();
    /**
     * No custom palette name by default, so it reads null.
     */
    private String mCustomPaletteName = null;
    /** 移動できる範囲(null は制限なし). */
    private GeoBounds mLocationRange = null;
    private int mOffsetRatioX = 0;
    private int mOffsetRatioY = 0;
    /** ズームテーブル(null はカメラの既定値). */
    private float[] mZoomTable = null;
    /**
     * Camera defaults: a maximum tilt of 80, with direction and tilt both 0.
     */
    private float mMaxTilt = 80f;
    private float mDirection = 0f;
    private float mTilt = 0f;

    /**
     * コンストラクタ.
     *
     * @param access 地図データのアクセス
     */
    public NTMapOptions(NTMapAccess access) {
        // Stores access as given; by this point all other fields already hold their defaults.
        mAccess = access;
    }

    public NTMapAccess getAccess() {
        return mAccess;
    }

    /**
     * 測地系を設定します.
     *
     * @param mapDatum 測地系
     */
    public void setMapDatum(RoadRegulation.CoordinateSystem mapDatum) {
        // Replaces the WGS84 default; null is stored as is.
        mMapDatum = mapDatum;
    }

    public NTGeoLocation getCenterLocation() {
        // Returns the held object, which starts as a new NTGeoLocation made for each options
        // instance.
        return mCenterLocation;
    }

    /**
     * 初期表示の中心位置を設定します.
     *
     * @param centerLocation 中心位置
     */
    public void setCenterLocation(NTGeoLocation centerLocation) {
        // Stores the reference, so later changes to the passed location show through
        // getCenterLocation.
        mCenterLocation = centerLocation;
    }

    public RoadRegulation.FollowMode getTrackingMode() {
        return mTrackingMode;
    }

    /**
     * 追従モードを設定します.
     *
     * @param trackingMode 追従モード
     */
    public void setTrackingMode(RoadRegulation.FollowMode trackingMode) {
        mTrackingMode = trackingMode;
    }

    public boolean isClearScrollOffset() {
        return mIsClearScrollOffset;
    }

    /**
     * スクロールのオフセットをクリアするかどうかを設定します.
     *
     * @param isClearScrollOffset クリアする場合は、true
     */
    public void setIsClearScrollOffset(boolean isClearScrollOffset) {
        mIsClearScrollOffset = isClearScrollOffset;
    }

    public float getZoomIndex() {
        // A float, though the setter takes an int, so values set here read back whole: 4.0 by
        // default.
        return mZoomIndex;
    }

    /**
     * ズームテーブルの位置を設定します.
     *
     * @param zoomIndex ズームテーブルの位置
     */
    public void setZoomIndex(int zoomIndex) {
        // Widened to float, so 7 is stored as 7.0f; a fractional index cannot come through this
        // method.
        mZoomIndex = zoomIndex;
    }

    public boolean isClearCache() {
        return mIsClearCache;
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public boolean isTouchEnabled() {
        return mIsTouchEnabled;
    }

    public boolean isTouchDirectionEnabled() {
        return mIsTouchDirectionEnabled;
    }

    public boolean isTouchTiltEnabled() {
        return mIsTouchTiltEnabled;
    }

    public boolean isMultiTouchScrollEnabled() {
        return mIsMultiTouchScrollEnabled;
    }

    public boolean isMultiTouchFlingEnabled() {
        return mIsMultiTouchFlingEnabled;
    }

    public boolean isLongPressScrollEnabled() {
        return mIsLongPressScrollEnabled;
    }

    public RoadRegulation.TouchFocusMode getDoubleTapCenterPoint() {
        return mDoubleTapCenterPoint;
    }

    public RoadRegulation.MapCenterMode getMultiTouchCenterPoint() {
        return mMultiTouchCenterPoint;
    }

    public RoadRegulation.RenderMode getMapViewType() {
        return mMapViewType;
    }

    public boolean isMediaOverlay() {
        return mIsMediaOverlay;
    }

    public boolean isBackGroundDraw() {
        return mIsBackGroundDraw;
    }

    /**
     * @return 地図のレイアウトID(未指定は -1)
     */
    public int getMapLayoutId() {
        return mMapLayoutId;
    }

    /**
     * @return 空白タイルのリソースID(未指定は -1)
     */
    public int getBlankTileResId() {
        return mBlankTileResId;
    }

    public boolean getMapLocalMode() {
        return mMapLocalMode;
    }

    public boolean getAnnotationLocalMode() {
        return mAnnotationLocalMode;
    }

    public RoadRegulation.MapStyle getMapDrawPriority() {
        return mMapDrawPriority;
    }

    public Typeface getExternalCharTypeface() {
        return mExternalCharTypeface;
    }

    public RoadRegulation.MapMode getPaletteType() {
        return mPaletteType;
    }

    public RoadRegulation.DayNightMode getDayNightMode() {
        return mDayNightMode;
    }

    public RoadRegulation.ClearState getPaletteRefreshStyle() {
        return mPaletteRefreshStyle;
    }

    public SkyImageSizes getSkyCondition() {
        return mSkyCondition;
    }

    public Map<RoadRegulation.SnowCoverDepth, Integer> getSnowCoverResources() {
        // Returns the map itself, not a copy, and null by default.
        return mSnowCoverResources;
    }

    public boolean isScaleVisible() {
        return mIsScaleVisible;
    }

    public boolean isBuildingVisible() {
        return mIsBuildingVisible;
    }

    public boolean isLandmark3DVisible() {
        return mIsLandmark3DVisible;
    }

    public boolean isIndoorVisible() {
        return mIsIndoorVisible;
    }

    public boolean isRoadVisible() {
        return mIsRoadVisible;
    }

    public RoadRegulation.Alignment getScaleGravity() {
        return mScaleGravity;
    }

    public PointF getScaleOffset() {
        return mScaleOffset;
    }

    public String getCustomPaletteName() {
        return mCustomPaletteName;
    }

    public GeoBounds getLocationRange() {
        return mLocationRange;
    }

    public int getOffsetRatioX() {
        return mOffsetRatioX;
    }

    public int getOffsetRatioY() {
        return mOffsetRatioY;
    }

    public float[] getZoomTable() {
        // Returns the array itself, so edits to its entries reach these options; it is null by
        // default.
        return mZoomTable;
    }

    public float getMaxTilt() {
        return mMaxTilt;
    }

    public float getDirection() {
        return mDirection;
    }

    public float getTilt() {
        return mTilt;
    }
}
