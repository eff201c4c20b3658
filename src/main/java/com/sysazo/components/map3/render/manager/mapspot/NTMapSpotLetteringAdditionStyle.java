/*
 * Builds extra elements drawn beside a map-spot label: a status badge icon or a speed-camera
 * direction marker. Instances come only from the static factory methods, because both subclass
 * constructors are private. Each subclass turns spot data into a LetteringElement through create
 * and stamps it with the shared layer value mOrderZ, which setOrderZ may change after
 * construction.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import android.content.Context;

import app.map.overlay.lettering.DirectionMarker;
import app.map.overlay.lettering.IconLettering;
import app.map.overlay.lettering.LetteringElement;

import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotSpeedCamera;

import map.regulation.RoadRegulation;

/**
 * ラベル追加表示スタイルクラス
 */
public abstract class NTMapSpotLetteringAdditionStyle {

    /**
     * Layer value given to every element that create builds; each subclass sets its own default in
     * its constructor.
     */
    protected int mOrderZ = 0;

    /**
     * ステータスバッジ追加表示スタイル
     *
     * @param resourceId    アイコンリソース
     * @param layoutGravity アイコンアラインメント
     * @return 追加表示スタイル
     */
    public static Badge badge(int resourceId, RoadRegulation.Alignment layoutGravity) {
        return new Badge(resourceId, layoutGravity);
    }

    /**
     * スピードカメラマーカー追加表示
     *
     * @return スピードカメラマーカー追加表示スタイル
     */
    public static SpeedCameraVision speedCameraVision() {
        return new SpeedCameraVision();
    }

    /** Zオーダーを設定します */
    public void setOrderZ(int orderZ) {
        mOrderZ = orderZ;
    }

    public abstract LetteringElement create(Context context, NTMapSpotData data);

    /**
     * ステータスバッジ追加表示クラス
     */
    public static class Badge extends NTMapSpotLetteringAdditionStyle {

        private int mResourceId;
        private RoadRegulation.Alignment mLayoutGravity;

        /**
         * Private, so badge() is the only way to build one; the layer starts at 0.
         */
        private Badge(int resourceId, RoadRegulation.Alignment layoutGravity) {
            mResourceId = resourceId;
            mLayoutGravity = layoutGravity;
            mOrderZ = 0;
        }

        @Override
        public LetteringElement create(Context context, NTMapSpotData data) {
            // The spot data is ignored, so every spot gets the same icon and alignment.
            LetteringElement element = new IconLettering(context, mResourceId);
            element.setAlignment(mLayoutGravity);
            element.setLayer(mOrderZ);
            return element;
        }
    }

    /**
     * スピードカメラマーカー追加表示クラス
     */
    public static class SpeedCameraVision extends NTMapSpotLetteringAdditionStyle {

        private SpeedCameraVision() {
            // The default layer is -1, one below the badge default of 0.
            mOrderZ = -1;
        }

        @Override
        public LetteringElement create(Context context, NTMapSpotData data) {
            NTMapSpotSpeedCamera speedCamera = data.getSpeedCamera();
            // A spot without speed camera data gets no element, and the caller receives null.
            if (speedCamera == null) {
                return null;
            }
            // The marker sits at the spot's display coordinate and points at the camera's angle,
            // always centred.
            LetteringElement element = new DirectionMarker(data.getDispCoordinate(),
                    speedCamera.getAngle());
            element.setAlignment(RoadRegulation.Alignment.CENTER);
            element.setLayer(mOrderZ);
            return element;
        }
    }
}
