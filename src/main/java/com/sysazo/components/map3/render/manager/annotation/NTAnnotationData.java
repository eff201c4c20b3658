/*
 * Holds one annotation's type, position, label and ID, set only through the nested Builder.
 * builder() returns a fresh Builder whose setters each store one field and return the same Builder
 * for chaining. build() copies the Builder's current fields into a new instance, and no public
 * method changes those fields afterwards; any field never set on the Builder stays null.
 */
package com.sysazo.components.map3.render.manager.annotation;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * アノテーション情報クラス<br>.
 */
public class NTAnnotationData {

    /** タイプ. */
    private String mType;
    /** 緯度経度. */
    private NTGeoLocation mLocation;
    /** ラベル名. */
    private String mLabel;
    /** アノテーションのID. */
    private String mNodeId;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * ラベル名を取得
     * @return ラベル名
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * 緯度経度を取得
     * @return 緯度経度
     */
    public NTGeoLocation getLocation() {
        return mLocation;
    }

    /**
     * アノテーションのIDを取得
     * @return アノテーションのID
     */
    public String getNodeId() {
        return mNodeId;
    }

    /**
     * タイプを取得
     * @return タイプ
     */
    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        // String concatenation renders any unset field as the text null, for example type=null,
        // location=null, label=x, nodeId=y.
        return "type=" + mType
                + ", location=" + mLocation
                + ", label=" + mLabel
                + ", nodeId=" + mNodeId;
    }

    // Builderのビルド時にのみ呼び出されるため、コンストラクタのスコープをprivateにしている
    private NTAnnotationData(final Builder builder) {
        // Copies field by field at build time, so later setter calls on the same Builder affect
        // only instances built after them.
        mType = builder.mType;
        mLocation = builder.mLocation;
        mLabel = builder.mLabel;
        mNodeId = builder.mNodeId;
    }

    public static final class Builder {

        private String mType = null;
        private NTGeoLocation mLocation = null;
        private String mLabel = null;
        private String mNodeId = null;

        public NTAnnotationData build() {
            return new NTAnnotationData(this);
        }

        public Builder label(final String label) {
            mLabel = label;
            return this;
        }

        /**
         * Takes longitude first and then latitude, and passes them to NTGeoLocation in that same
         * order.
         */
        public Builder location(final int longitude, final int latitude) {
            mLocation = new NTGeoLocation(longitude, latitude);
            return this;
        }

        public Builder nodeId(final String nodeId) {
            mNodeId = nodeId;
            return this;
        }

        public Builder type(final String type) {
            mType = type;
            return this;
        }
    }
}
