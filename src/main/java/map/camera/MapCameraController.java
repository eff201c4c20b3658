/*
 * Wraps a MapCamera and keeps its zoom, tilt, offsets and center within limits. A zoom table maps
 * fractional indexes to zoom levels, and zoomIndex with maxZoomIndex bounds the usable part of it.
 * The tilt cap follows the current zoom, and offsets are stored as percentages and turned into
 * pixels from the client size. Setters re-apply whatever depends on them, so setting zoom re-caps
 * tilt, and setting tilt or client size re-applies the center offset. buildCameraState fits a
 * geographic area into the view on temporary native cameras, without moving the real one, and
 * returns the result as a PositionInfo.
 */
package map.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;

import app.map.host.MapCamera;
import app.util.GeoUtils;

import map.layer2.FloatRange;
import map.layer2.GeoBounds;
import map.layer2.GuidanceState;
import map.layer2.MapBounds;
import map.layer2.PositionInfo;
import map.layer2.ViewBounds;

import com.sysazo.components.common.location.GeoArea;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.NTMapOptions;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

public class MapCameraController {
    /**
     * Index n maps to zoom level n, from 0 to 24.
     */
    public static final float[] DEFAULT_ZOOM_TABLE = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
            20, 21, 22, 23, 24
    };

    private Context context;
    private MapCamera camera;
    /**
     * When set, setLocation refuses any center outside this range.
     */
    private GeoBounds locationRange;
    /**
     * Scroll and center offsets are percentages of half the client width or height;
     * applyScrollOffset and applyCenterOffset turn them into pixels.
     */
    private int scrollOffsetX;
    private int scrollOffsetY;

    private int centerOffsetX;
    private int centerOffsetY;
    private float maxTilt;
    /**
     * zoomIndex is the lowest usable table index and maxZoomIndex the highest. getMinZoomLevel and
     * getMaxZoomLevel read the table at these indexes, and setZoomLevel clamps to them.
     */
    private int maxZoomIndex;
    private int zoomIndex;
    private float[] zoomTable;
    /**
     * Only stored here and reported by isClearScrollOffset.
     */
    private boolean clearScrollOffset;

    public MapCameraController(Context context, NTMapOptions options) {
        this.context = context;
        this.camera = new MapCamera(context);
        applyOptions(options);
    }

    public MapCamera getCamera() {
        return camera;
    }

    // オフセットを適用
    private void setScrollOffset(int x, int y) {
        scrollOffsetX = x;
        scrollOffsetY = y;
        applyScrollOffset();
    }

    /**
     * With tilt, screen and ground positions differ, so the vertical pixel offset has the gap
     * between a screen point and its clientToGround projection subtracted. The offset is zeroed
     * first so that the projection is measured from the unshifted camera. Example: height 800 and
     * centerOffsetY 50 put beforePoint at y 400 + 200 = 600.
     */
    private void applyCenterOffset() {
        float offsetX = 0f;
        float offsetY = 0f;

        if (0f == centerOffsetX && 0f == centerOffsetY) {
            offsetX = 0f;
            offsetY = 0f;
        } else {
            camera.setOffsetCenter(0,0);
            PointF beforePoint = new PointF(0, camera.getClientHeight() / 2f + (centerOffsetY / 100f) * camera.getClientHeight() / 2f);
            final PointF afterPoint = camera.clientToGround(beforePoint);

            offsetX = (camera.getClientWidth() / 2f) * (centerOffsetX / 100f);
            offsetY = (camera.getClientHeight() / 2f) * (centerOffsetY / 100f) - (beforePoint.y - afterPoint.y);
        }
        camera.setOffsetCenter(offsetX,offsetY);
    }

    private void applyScrollOffset() {
        float offsetX = 0f;
        float offsetY = 0f;

        if (0f == scrollOffsetX && 0f == scrollOffsetY) {
            offsetX = 0f;
            offsetY = 0f;
        } else {
            // Example: width 1000 and scrollOffsetX 20 give 500 * 0.2 = 100 px.
            offsetX = (camera.getClientWidth() / 2f) * (scrollOffsetX / 100f);
            offsetY = (camera.getClientHeight() / 2f) * (scrollOffsetY / 100f);
        }

        camera.setOffsetFixation(offsetX, offsetY);
    }

    /**
     * Re-applies the current tilt so it is capped again after maxTilt or the zoom changes.
     */
    private void applyTiltLimit() {
        setTilt(getTilt());
    }

    private float getMaxTiltLimit() {
        // The cap rises by 35/3 degrees per zoom level. Zoom 6 gives 70 - 25 = 45 and zoom 9 gives
        // 80, and any value above maxTilt is held at maxTilt.
        float limit = getZoomLevel() * 35f / 3 - 25;
        if (limit > maxTilt) {
            limit = maxTilt;
        }
        return limit;
    }

    private void applyOptions(final NTMapOptions options) {
        // A 2x2 placeholder size gives the offset math a nonzero client area before the real size
        // is known.
        setClientSize(2, 2);

        // The range is read before setLocation so the initial center is checked against it. The
        // zoom table and maxTilt are set before zoom and tilt because those setters clamp against
        // them.
        locationRange = options.getLocationRange();
        setLocation(options.getCenterLocation());
        // The options' X ratio becomes the horizontal scroll offset and its Y ratio the vertical
        // center offset; the other two are zero.
        setOffsetRatio(options.getOffsetRatioX(), 0,0, options.getOffsetRatioY());
        resetZoomTable();

        float[] table = options.getZoomTable();
        if (null != table) {
            setZoomTable(table);
        }

        setMaxTilt(options.getMaxTilt());
        setZoomPosition(options.getZoomIndex());
        setDirection(options.getDirection());
        setTilt(options.getTilt());
        setClearScrollOffset(options.isClearScrollOffset());
    }

    /**
     * スクロールオフセットをクリアするかを指定
     * @param clear trueのときスクロールオフセットをクリア
     */
    public void setClearScrollOffset(boolean clear) {
        clearScrollOffset = clear;
    }

    /**
     * チルト最大値を変更
     * @param maxTilt チルト最大値
     */
    public void setMaxTilt(final float maxTilt) {
        // Clamps to the range 0 to 80 degrees, then re-caps the current tilt.
        if (maxTilt > 80f) {
            this.maxTilt = 80f;
        } else if (maxTilt < 0f) {
            this.maxTilt = 0f;
        } else {
            this.maxTilt = maxTilt;
        }
        applyTiltLimit();
    }

    /**
     * 最小ズームインデックスを変更
     * @param zoom インデックス
     */
    public void setMinZoomIndex(int zoom) {
        // An out-of-range index is stored as the nearest table bound. Only an in-range index also
        // re-clamps the camera's current zoom.
        if (zoom <= 0.0) {
            zoomIndex = 0;
        } else if (zoom > zoomTable.length - 1) {
            zoomIndex = zoomTable.length - 1;
        } else {
            zoomIndex = zoom;
            setZoomLevel(camera.getZoomLevel());
        }
    }

    /**
     * カメラの回転を指定
     * @param polar 角度
     */
    public void setPolar(float polar) {
        // Normalises into [0, 360): -30 gives 330 and 725 gives 5.
        if (polar % 360.0f < 0.0f)
            polar = polar % 360.0f + 360.0f;
        else
            polar = polar % 360.0f;

        camera.setPolar(polar);
    }

    /**
     * 仰角を変更
     * @param tilt 仰角
     */
    public void setTilt(float tilt) {
        // The cap depends on the current zoom. The center offset is re-applied afterwards because
        // its ground projection changes with tilt.
        final float maxLimit = getMaxTiltLimit();
        if (tilt > maxLimit) {
            tilt = maxLimit;
        } else if (tilt < 0f) {
            tilt = 0f;
        }
        camera.setTilt(tilt);
        applyCenterOffset();
    }

    /**
     * クライアントサイズを変更
     * @param width  横幅
     * @param height 縦幅
     */
    public void setClientSize(int width, int height) {
        // Both offsets are pixel values derived from the client size, so they are recomputed here.
        camera.setClientSize(width, height);
        applyCenterOffset();
        applyScrollOffset();
    }

    /**
     * インデックスで指定して拡大率を変更
     * @param zoom インデックス
     */
    public void setZoomPosition(float zoom) {
        setZoomLevel(indexToZoomLevel(zoom));
    }

    /**
     * ズームレベルで指定して拡大率を変更
     * @param zoomLevel ズームレベル
     */
    public void setZoomLevel(float zoomLevel) {
        // Clamps to the table entries at zoomIndex and maxZoomIndex, then re-caps tilt because the
        // cap follows zoom.
        if (zoomLevel >= getMaxZoomLevel()) {
            zoomLevel = getMaxZoomLevel();
        } else if (zoomLevel <= getMinZoomLevel()) {
            zoomLevel = getMinZoomLevel();
        }
        camera.setZoom(zoomLevel);
        applyTiltLimit();
    }

    /**
     * ズーム補管データを指定
     * @param zoomTable ズーム補管データ
     * @throws RuntimeException
     */
    public void setZoomTable(float[] zoomTable) {
        // The clone is stored after the range check, so an out-of-range entry throws with the
        // old table and its index bounds kept.
        for (float zoom : zoomTable) {
            if (zoom < 4.0f || 21.0f < zoom) {
                throw new RuntimeException("Unsupport Zoomlevel : Zoom level check between 6-19");
            }
        }
        this.zoomTable = zoomTable.clone();

        // A new table opens its full index range, and the current zoom is clamped into it. An
        // empty table makes that clamp throw ArrayIndexOutOfBoundsException.
        zoomIndex = 0;
        maxZoomIndex = this.zoomTable.length - 1;
        setZoomLevel(camera.getZoomLevel());
    }

    public void resetZoomTable() {
        zoomTable = DEFAULT_ZOOM_TABLE;
        // Limits the default table to indexes 4 to 21, which are zoom levels 4 to 21.
        zoomIndex = 4;
        maxZoomIndex = 21;
        setZoomLevel(camera.getZoomLevel());
    }

    /**
     * 中心点を取得
     * @return 中心位置
     */
    public NTGeoLocation getLocation() {
        return camera.getLocation();
    }

    /**
     * 縦中心オフセット幅を確認
     * @return 縦中心オフセット幅
     */
    public int getCenterOffsetY() {
        return this.centerOffsetY;
    }

    /**
     * カメラの角度を取得
     * @return カメラの角度
     */
    public float getDirection() {
        return this.camera.getDirection();
    }

    /**
     * カメラの横オフセット取得
     * @return カメラの横オフセット
     */
    public int getScrollOffsetX() {
        return this.scrollOffsetX;
    }

    /**
     * 表示範囲に収まるカメラの状態を算出
     * @param displayRange  表示領域情報
     * @param guidance  誘導状態情報
     * @return カメラの状態情報
     */
    public PositionInfo buildCameraState(GeoArea displayRange, GuidanceState guidance) {
        // Starts from the area center and from the real camera's direction, tilt and zoom limits.
        // Each guidance field that is present (not null, not Float.MIN_VALUE) overrides one of
        // these. A guidance location also fixes the result center, and a guidance range can only
        // narrow the zoom limits.
        NTGeoLocation location = displayRange.center;
        float direction = camera.getDirection();
        float tilt = camera.getTilt();
        float maxZoom = getMaxZoomLevel();
        float minZoom = getMinZoomLevel();
        ViewBounds viewBounds = null;
        MapBounds mapBounds = null;
        boolean fixCameraCenter = false;
        boolean fixZoomLevel = false;
        if (guidance != null) {
            if (guidance.getLocation() != null) {
                location = guidance.getLocation();
                fixCameraCenter = true;
            }
            if (guidance.getSpeed() != Float.MIN_VALUE) {
                direction = guidance.getSpeed();
            }
            if (guidance.getAccuracy() != Float.MIN_VALUE) {
                tilt = guidance.getAccuracy();
            }
            if (guidance.getRange() != null) {
                FloatRange range = guidance.getRange();
                maxZoom = Math.min(maxZoom, range.getMax());
                minZoom = Math.max(minZoom, range.getMin());
            }
            if (guidance.getViewBounds() != null) {
                viewBounds = guidance.getViewBounds();
            }
            if (guidance.getMapBounds() != null) {
                mapBounds = guidance.getMapBounds();
            }
            // A confirmed guidance state clears the center offset on the temporary cameras.
            fixZoomLevel = guidance.isConfirmed();
        }

        float marginLeft = 0;
        float marginRight = 0;
        float marginTop = 0;
        float marginBottom = 0;

        // 周囲にマージンを確保
        if (viewBounds != null) {
            marginLeft += viewBounds.getLeft();
            marginRight += viewBounds.getRight();
            marginTop += viewBounds.getTop();
            marginBottom += viewBounds.getBottom();
        }
        if (mapBounds != null) {
            marginLeft += mapBounds.getLeft();
            marginRight += mapBounds.getRight();
            marginTop += mapBounds.getTop();
            marginBottom += mapBounds.getBottom();
        }
        // Margins from both bounds shrink the area the region must fit in; a 1000-wide client with
        // margins of 100 left and 50 right leaves 850.
        float clientWidth = camera.getClientWidth() - (marginLeft + marginRight);
        float clientHeight = camera.getClientHeight() - (marginTop + marginBottom);

        // A separate native camera is used so the search never moves the real camera; it is
        // destroyed once the zoom is found.
        NTNvCamera tempCamera = new NTNvCamera();
        tempCamera.setClientSize(clientWidth, clientHeight);
        tempCamera.setLocation(location);
        tempCamera.setDirection(direction);
        tempCamera.setTilt(tilt);
        tempCamera.setTileSize(this.camera.getTileSize());
        if (fixZoomLevel == true) {
            tempCamera.setOffsetCenter(0.0f, 0.0f);
        }

        // The four corners lie half the span from the area center in each direction.
        NTGeoLocation northWest = new NTGeoLocation(
                displayRange.center.getLatitude() + displayRange.span.getLatitudeSpan() / 2.0,
                displayRange.center.getLongitude() - displayRange.span.getLongitudeSpan() / 2.0);
        NTGeoLocation northEast = new NTGeoLocation(
                displayRange.center.getLatitude() + displayRange.span.getLatitudeSpan() / 2.0,
                displayRange.center.getLongitude() + displayRange.span.getLongitudeSpan() / 2.0);
        NTGeoLocation southWest = new NTGeoLocation(
                displayRange.center.getLatitude() - displayRange.span.getLatitudeSpan() / 2.0,
                displayRange.center.getLongitude() - displayRange.span.getLongitudeSpan() / 2.0);
        NTGeoLocation southEast = new NTGeoLocation(
                displayRange.center.getLatitude() - displayRange.span.getLatitudeSpan() / 2.0,
                displayRange.center.getLongitude() + displayRange.span.getLongitudeSpan() / 2.0);

        // 理想のズームレベルを取得
        int tileZoom = (int) Math.ceil(maxZoom);
        float idealZoom = 0.0f;
        while (tileZoom >= minZoom) {
            tempCamera.setScaleInfoByTileZoomLevel(tileZoom, 2);
            if (tempCamera.isLocationInView(northWest) && tempCamera.isLocationInView(northEast) &&
                    tempCamera.isLocationInView(southWest) && tempCamera.isLocationInView(southEast)) {
                float fragOfZoom = 0.0f;
                while (fragOfZoom <= 1.0f) {
                    float zoom = (float)tileZoom + fragOfZoom;
                    tempCamera.setScaleInfoByTileZoomLevel(zoom, 2);
                    if (tempCamera.isLocationInView(northWest) && tempCamera.isLocationInView(northEast) &&
                            tempCamera.isLocationInView(southWest) && tempCamera.isLocationInView(southEast)) {
                        // 全ての角が収まった最後のズームレベルを保持
                        idealZoom = zoom;
                    } else {
                        break;
                    }
                    fragOfZoom += 0.01f;
                }
                break;
            }
            tileZoom--;
        }
        tempCamera.destroy();

        // Clamps the result into the zoom limits; minZoom then carries the chosen zoom level.
        if (idealZoom >= maxZoom) {
            idealZoom = maxZoom;
        }
        if (idealZoom <= minZoom) {
            idealZoom = minZoom;
        }
        minZoom = idealZoom;

        // 中心位置を算出
        if (fixCameraCenter == false) {
            NTNvCamera centerCamera = new NTNvCamera();
            centerCamera.set(this.camera);
            centerCamera.setLocation(location);
            centerCamera.setScaleInfoByTileZoomLevel(minZoom, 2);
            centerCamera.setDirection(direction);
            centerCamera.setTilt(tilt);
            if (fixZoomLevel == true) {
                centerCamera.setOffsetCenter(0.0f, 0.0f);
            }

            float x = (marginLeft + (this.camera.getClientWidth() - marginRight)) / 2;
            float y = (marginTop + (this.camera.getClientHeight() - marginBottom)) / 2;
            PointF centerPoint = new PointF(x, y);
            NTGeoLocation centerLocation = centerCamera.clientToWorld(centerPoint);
            NTGeoLocation testLocation = centerCamera.getLocation();

            int latitudeDelta = location.getLatitudeMillSec() - centerLocation.getLatitudeMillSec();
            int longitudeDelta = location.getLongitudeMillSec() - centerLocation.getLongitudeMillSec();
            centerCamera.destroy();

            location = new NTGeoLocation(
                    testLocation.getLatitudeMillSec() + latitudeDelta,
                    testLocation.getLongitudeMillSec() + longitudeDelta
            );
        }
        PositionInfo.PositionInfoBuilder builder = PositionInfo.builder();
        builder.setLocation(location);
        // The chosen zoom level is returned as a fractional table index. Tilt and direction go out
        // through the builder's altitude and speed fields.
        float bearing = zoomLevelToIndex(minZoom);
        builder.setZoomIndex(bearing);
        builder.setAltitude(tilt);
        builder.setSpeed(direction);
        return builder.build();
    }

    /**
     * 最大コントロールズーム値を確認
     * @return 最大コントロールズーム値
     */
    public int getMaxZoomIndex() {
        return maxZoomIndex;
    }

    /**
     * 最大ズーム値を確認
     * @return 最大ズーム値
     */
    public float getMaxZoomLevel() {
        return zoomTable[maxZoomIndex];
    }

    /**
     * 最小ズームインデックスを確認
     * @return 最小ズームインデックス
     */
    public int getMinZoomIndex() {
        return zoomIndex;
    }

    /**
     * 最小ズーム値を確認
     * @return 最小ズーム値
     */
    public float getMinZoomLevel() {
        return zoomTable[zoomIndex];
    }

    /**
     * カメラの回転の角度を取得
     * @return カメラの角度
     */
    public float getPolar() {
        return camera.getPolar();
    }

    /**
     * カメラのタイルサイズを取得
     * @return タイルサイズ
     */
    public int getTileSize() {
        return camera.getTileSize();
    }

    /**
     * カメラの仰角を取得
     * @return カメラの仰角
     */
    public float getTilt() {
        return camera.getTilt();
    }

    /**
     * 現在のズームインデックスを確認
     * @return 現在のズームインデックス
     */
    public float getCurrentZoomIndex() {
        return zoomLevelToIndex(camera.getZoomLevel());
    }

    /**
     * ズームレベルからズームインデックス変換
     * @param zoom ズームレベル
     * @return ズームインデックス
     */
    public float zoomLevelToIndex(float zoom) {
        // Inverse of indexToZoomLevel for an ascending table. A zoom at or beyond either end gives
        // 0 or the last index; otherwise the two entries around the zoom are interpolated. With
        // table {4, 8, 12}, zoom 10 lies between 8 and 12 at ratio 0.5 and gives 1.5.
        if (zoomTable[0] >= zoom) {
            return 0.0f;
        }

        if (zoomTable[zoomTable.length - 1] <= zoom) {
            return zoomTable.length - 1;
        }

        int befor = 1;
        for (int i = 1; i < zoomTable.length; i++) {
            if (zoomTable[i] > zoom) {
                befor = i - 1;
                break;
            }
        }
        if (zoomTable[befor] == zoom) {
            return befor;
        }

        float max = zoomTable[befor + 1];
        float min = zoomTable[befor];
        float ratio = (zoom - min) / (max - min);
        return (float)befor + ratio;
    }

    /**
     * カメラのズームレベルを取得
     * @return カメラのズームレベル
     */
    public float getZoomLevel() {
        return camera.getZoomLevel();
    }

    /**
     * ズームインデックスからズームレベル変換
     * @param index ズームインデックス
     * @return ズームレベル
     */
    public float indexToZoomLevel(float index) {
        // Linear interpolation between the entries on either side of the index. With {4, 8, 12},
        // index 1.5 gives 8 + 4 * 0.5 = 10, and an index outside the table returns the end entry.
        if (index <= 0) {
            return zoomTable[0];
        }
        if (index > zoomTable.length - 1) {
            return zoomTable[zoomTable.length - 1];
        }
        float floor = (int) index;
        if (index == floor) {
            return zoomTable[(int)floor];
        }

        float max = zoomTable[(int)floor + 1];
        float min = zoomTable[(int)floor];
        return min + ((max - min) * (index - floor));
    }

    /**
     * スクロールオフセットクリアするか
     * @return trueのときスクロールオフセットをクリア
     */
    public boolean isClearScrollOffset() {
        return clearScrollOffset;
    }

    /**
     * カメラを解放
     */
    public void resetCamera() {
        camera.release();
    }

    /**
     * スクロール
     * @param scroll スクロールの度合い
     */
    public void scroll(final PointF scroll) {
        // A zero scroll returns early and leaves the location unchanged.
        if (scroll.x == 0.0f && scroll.y == 0.0f) {
            return;
        }

        // Scroll is measured from the client center. The screen points before and after the move
        // are converted to world coordinates, and the location is offset by their difference.
        // While the remaining vertical amount is below bufY, which comes from the sky rectangle
        // height, the move is applied in bufY steps, each converted from the updated camera. The
        // rest and the horizontal part are applied last.
        float x = camera.getClientWidth() / 2.0f;
        float y = camera.getClientHeight() / 2.0f;
        float endY = scroll.y;
        float bufY = camera.getSkyRect().height() - y;
        while (endY < bufY) {
            Point beforePos = camera.clientToWorld(x, y);
            Point afterPos = camera.clientToWorld(x, y + bufY);
            NTGeoLocation location = camera.getLocation();
            location.offset(
                    afterPos.x - beforePos.x,
                    afterPos.y - beforePos.y);
            // Goes through setLocation, so each step passes the validity and range checks.
            setLocation(location);

            endY -= bufY;
        }

        Point beforePos = camera.clientToWorld(x, y);
        Point afterPos = camera.clientToWorld(x + scroll.x, y + endY);
        NTGeoLocation location = camera.getLocation();
        location.offset(afterPos.x - beforePos.x, afterPos.y - beforePos.y);

        setLocation(location);
    }

    /**
     * 中心点を変更
     * @param location 中心点
     */
    public void setLocation(NTGeoLocation location) {
        // Invalid locations are ignored. A target outside locationRange is not applied; instead
        // the current center is pulled back into the range if it has drifted outside.
        if (!GeoUtils.isValidLocation(location)) {
            return;
        }

        if (null != locationRange && !locationRange.contains(location)) {
            // 現在の中心点が範囲外なら範囲内に補正
            final NTGeoLocation cameraLocation = getLocation();
            if (!locationRange.contains(cameraLocation)) {
                camera.setLocation(locationRange.clamp(cameraLocation));
            }
            return;
        }
        camera.setLocation(location);
    }

    /**
     * カメラのオフセットを指定
     * @param scrollOffsetX スクロールオフセットの横比率
     * @param scrollOffsetY スクロールオフセットの縦比率
     * @param centerOffsetX 中心オフセットの横比率
     * @param centerOffsetY 中心オフセットの縦比率
     */
    public void setOffsetRatio(int scrollOffsetX, int scrollOffsetY, int centerOffsetX, int centerOffsetY) {
        // The center offset is applied before the scroll offset, and each recomputes its pixels
        // from the current client size.
        this.centerOffsetX = centerOffsetX;
        this.centerOffsetY = centerOffsetY;
        applyCenterOffset();
        setScrollOffset(scrollOffsetX, scrollOffsetY);
    }

    /**
     * カメラの方角を変更
     * @param direction 角度
     */
    public void setDirection(final float direction) {
        camera.setDirection(direction);
    }
}
