/*
 * Holds the mutable camera state for the map: centre, anchor point, rotation, tilt, zoom, aspect,
 * scale, LOD factor and style identifiers, plus a ready flag. The constructor and reset put every
 * field back to a fixed default, while the setters and apply methods each change a single value.
 * No method checks ranges or guards against access from several threads.
 */
package map.state;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * CameraState
 *
 * 中心座標・アンカー・回転・チルト・ズームなどのカメラ状態を保持する。
 */
public class CameraState {

    // ----------------------------------------------------------------
    // 状態フラグ
    // ----------------------------------------------------------------
    private boolean ready;

    // ----------------------------------------------------------------
    // カメラ関連
    // ----------------------------------------------------------------
    private NTGeoLocation center;                // 中心座標
    private PointF anchor;                 // アンカー
    private float rotation;                       // 回転角
    private float tilt;                           // チルト角
    private float zoomLevel;                      // ズームレベル
    private float aspect;                         // 縦横比補正
    private float scaleX;                         // スケール補正
    private float lodFactor;                      // LOD 補正

    // ----------------------------------------------------------------
    // スタイル指定
    // ----------------------------------------------------------------
    private String styleKey;                      // スタイルキー
    private String styleId;                       // スタイルID

    // ----------------------------------------------------------------
    // コンストラクタ
    // ----------------------------------------------------------------
    public CameraState() {
        // Calling reset here means a new instance starts with ready true, zoom 1.0 and an LOD
        // factor of 0.4, the same values reset restores later.
        reset();
    }

    // ----------------------------------------------------------------
    // 初期化
    // ----------------------------------------------------------------
    public void reset() {
        ready = true;

        // reset allocates new centre and anchor objects, so references taken from getCenter or
        // getAnchor before a reset no longer reflect the state afterwards.
        center = new NTGeoLocation();
        anchor = new PointF();

        rotation = 0;
        tilt = 0;

        zoomLevel = 1.0f;
        aspect = 1.0f;
        scaleX = 1.0f;
        // No setter exists for lodFactor, so the 0.4 set here stays its value for the life of the
        // instance.
        lodFactor = 0.4f;

        // Neither style field has a setter in this class, so after reset both stay null and their
        // getters return null.
        styleKey = null;
        styleId = null;
    }

    // ----------------------------------------------------------------
    // Readyフラグ
    // ----------------------------------------------------------------
    /** 準備完了かどうか */
    public boolean isReady() {
        return ready;
    }

    /** 中心座標 */
    public NTGeoLocation getCenter() {
        // Returns the held instance itself, so a caller that mutates it changes the camera centre
        // directly.
        return center;
    }

    public void setCenter(NTGeoLocation center) {
        // Copies into the held object with set instead of storing the argument, so getCenter keeps
        // handing out the same centre instance.
        this.center.set(center);
    }

    /** アンカー座標 */
    public PointF getAnchor() {
        return anchor;
    }

    public void setAnchor(PointF anchor) {
        // PointF.set copies x and y, so later changes to the caller's point do not move the
        // anchor; a null argument throws NullPointerException.
        this.anchor.set(anchor);
    }

    // ----------------------------------------------------------------
    // Getter / Setter
    // ----------------------------------------------------------------
    /** 回転角 */
    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** ズームレベル */
    public float getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    /** チルト角 */
    public float getTilt() {
        return tilt;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    /** 縦横比 */
    public float getAspect() {
        return aspect;
    }

    public void setAspect(float aspect) {
        this.aspect = aspect;
    }

    /** スケール補正 */
    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    /** LOD補正値 */
    public float getLodFactor() {
        return lodFactor;
    }

    //--------------------------------------------------
    // 各 setter への委譲
    //--------------------------------------------------

    public void applyScaleX(float scaleX) {
        // The apply methods are plain aliases: each calls the matching setter with the same value
        // and adds no check.
        setScaleX(scaleX);
    }

    public void applyRotation(float rotation) {
        setRotation(rotation);
    }

    public void applyAspect(float aspect) {
        setAspect(aspect);
    }

    public void applyTilt(float tilt) {
        setTilt(tilt);
    }

    public void applyZoom(float zoom) {
        setZoomLevel(zoom);
    }

    // スタイル指定
    public String getStyleKey() {
        return styleKey;
    }

    public String getStyleId() {
        return styleId;
    }

    /**
     * The ready flag can be cleared here, but reset sets it back to true.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
