/*
 * Value object for one map spot, assembled through its Builder: callers create a Builder, call the
 * setters they need, then build(), which copies every Builder field into the private constructor.
 * Parsed coordinates and parsed detail records (gas price, mileage, camera, police trap, parking,
 * floor) are converted to this package's types when their setter is called, not at build time.
 * Equality and hashing rest only on tags, provider ID, spot ID and display coordinate.
 */
package com.sysazo.components.map3.render.manager.mapspot.data;

import android.text.TextUtils;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseCoordinate;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseFloor;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseGasPrice;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseMileage;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseParking;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParsePoliceTrap;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseSpeedCamera;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * マップスポットデータです。
 */
public class NTMapSpotData {

    /**
     * メッシュ名。
     */
    private String mMeshName;

    /**
     * タグ値の一覧。
     */
    private List<String> mTags;

    /**
     * 関連タグの一覧。
     */
    private List<String> mRelatedTags;

    /**
     * ProviderId.
     */
    private String mProviderId;

    /**
     * マップスポットID。
     */
    private String mSpotId;

    /**
     * ノードID。
     */
    private String mNodeId;

    /**
     * Detail key.
     */
    private Map<String, String> mDetailKeys;

    /**
     * マップスポット名称。
     */
    private String mName;

    /**
     * 表示座標。
     */
    private NTGeoLocation mDispCoordinate;

    /**
     * 検索座標。
     */
    private List<NTGeoLocation> mSearchCoordinate;

    /**
     * 郵便番号。
     */
    private String mPostalCode;

    /**
     * 住所。
     */
    private String mAddress;

    /**
     * 電話番号。
     */
    private String mPhone;

    /**
     * 基本説明文。
     */
    private String mCaption;

    /**
     * 付加説明文。
     */
    private String mContents;

    /**
     * リアルタイム情報。
     */
    private String mRealTimeInfo;

    /**
     * NTJコード。
     */
    private String mNtjCode;

    /**
     * ガスステーション取扱い燃料・ガソリン単価情報。
     */
    private NTMapSpotGasPrice mGasPrice;

    /**
     * 燃費情報。
     */
    private NTMapSpotMileage mMileage;

    /**
     * カメラ情報。
     */
    private NTMapSpotSpeedCamera mSpeedCamera;

    /**
     * ネズミ捕り取り締まり情報。
     */
    private NTMapSpotPoliceTrap mPoliceTrap;

    /**
     * 駐車場情報。
     */
    private NTMapSpotParking mParking;

    /**
     * フロア情報。
     */
    private NTMapSpotFloor mFloor;

    /**
     * Copies references, not contents, so the lists and map handed to the Builder are shared with
     * the built object. The search-coordinate list is the Builder's own list, so a later
     * searchCoordinate call on the same Builder also changes an object already built.
     */
    private NTMapSpotData(Builder builder) {
        mMeshName = builder.mMeshName;
        mTags = builder.mTags;
        mRelatedTags = builder.mRelatedTags;
        mProviderId = builder.mProviderId;
        mSpotId = builder.mSpotId;
        mNodeId = builder.mNodeId;
        mDetailKeys = builder.mDetailKeys;
        mName = builder.mName;
        mDispCoordinate = builder.mDispCoordinate;
        mSearchCoordinate = builder.mSearchCoordinate;
        mPostalCode = builder.mPostalCode;
        mAddress = builder.mAddress;
        mPhone = builder.mPhone;
        mCaption = builder.mCaption;
        mContents = builder.mContents;
        mRealTimeInfo = builder.mRealTimeInfo;
        mNtjCode = builder.mNtjCode;
        mGasPrice = builder.mGasPrice;
        mMileage = builder.mMileage;
        mSpeedCamera = builder.mSpeedCamera;
        mPoliceTrap = builder.mPoliceTrap;
        mParking = builder.mParking;
        mFloor = builder.mFloor;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * JSON形式からパースしたマップスポットデータを処理。
     */
    public static final class Builder {
        private String mMeshName;
        private List<String> mTags;
        private List<String> mRelatedTags;
        private String mProviderId;
        private String mSpotId;
        private String mNodeId;
        private Map<String, String> mDetailKeys;
        private String mName;
        private NTGeoLocation mDispCoordinate;
        private List<NTGeoLocation> mSearchCoordinate;
        private String mPostalCode;
        private String mAddress;
        private String mPhone;
        private String mCaption;
        private String mContents;
        private String mRealTimeInfo;
        private String mNtjCode;
        private NTMapSpotGasPrice mGasPrice;
        private NTMapSpotMileage mMileage;
        private NTMapSpotSpeedCamera mSpeedCamera;
        private NTMapSpotPoliceTrap mPoliceTrap;
        private NTMapSpotParking mParking;
        private NTMapSpotFloor mFloor;

        /**
         * The search-coordinate list starts empty so searchCoordinate can append to it, and
         * getSearchCoordinate returns an empty list rather than null when no coordinates were
         * given. Tags stay null until tags is called, and equals and hashCode cannot handle null
         * tags.
         */
        public Builder() {
            mMeshName = null;
            mTags = null;
            mSearchCoordinate = new ArrayList<>();
        }

        public Builder address(String address) {
            mAddress = address;
            return this;
        }

        /**
         * May be called more than once. Each call makes a new NTMapSpotData from the current
         * values, and all such objects share the Builder's search-coordinate list.
         */
        public NTMapSpotData build() {
            return new NTMapSpotData(this);
        }

        public Builder caption(String caption) {
            mCaption = caption;
            return this;
        }

        public Builder contents(String contents) {
            mContents = contents;
            return this;
        }

        public Builder detailKeys(Map<String, String> detailKeys) {
            mDetailKeys = detailKeys;
            return this;
        }

        /**
         * Converts immediately, so the stored location is whatever toGeoLocation returns at this
         * moment. A null argument throws NullPointerException.
         */
        public Builder dispCoordinate(NTMapSpotParseCoordinate dispCoordinate) {
            mDispCoordinate = dispCoordinate.toGeoLocation();
            return this;
        }

        /**
         * Keeps only the on-ground value of the parsed floor.
         */
        public Builder floor(NTMapSpotParseFloor floor) {
            mFloor = new NTMapSpotFloor(floor.onGround());
            return this;
        }

        /**
         * Copies the regular, premium and diesel prices into a new NTMapSpotGasPrice; each call
         * replaces any earlier gas price.
         */
        public Builder gasPrice(NTMapSpotParseGasPrice gasPrice) {
            NTMapSpotGasPrice.Builder builder = NTMapSpotGasPrice.builder();
            builder.regular(gasPrice.getRegular());
            builder.premium(gasPrice.getPremium());
            builder.diesel(gasPrice.getDiesel());
            mGasPrice = builder.build();
            return this;
        }

        public Builder meshName(String meshName) {
            mMeshName = meshName;
            return this;
        }

        /**
         * Keeps only the mileage info of the parsed record.
         */
        public Builder mileage(NTMapSpotParseMileage mileage) {
            mMileage = new NTMapSpotMileage(mileage.getMileageInfo());
            return this;
        }

        public Builder name(String name) {
            mName = name;
            return this;
        }

        public Builder nodeId(String nodeId) {
            mNodeId = nodeId;
            return this;
        }

        public Builder ntjCode(String ntjCode) {
            mNtjCode = ntjCode;
            return this;
        }

        /**
         * Builds an NTMapSpotParking from the parsed parking flag, info text and brand.
         */
        public Builder parking(NTMapSpotParseParking parking) {
            NTMapSpotParking.Builder builder = NTMapSpotParking.builder();
            builder.hasParking(parking.hasParking());
            builder.info(parking.getInfo());
            builder.brand(parking.getBrand());
            mParking = builder.build();
            return this;
        }

        public Builder phone(String phone) {
            mPhone = phone;
            return this;
        }

        /**
         * Copies direction, road name, road reading, road type and maximum speed, passing each
         * parsed getter's value through unchanged.
         */
        public Builder policeTrap(NTMapSpotParsePoliceTrap policeTrap) {
            NTMapSpotPoliceTrap.Builder builder = NTMapSpotPoliceTrap.builder();
            builder.direction(policeTrap.getDirection());
            builder.roadName(policeTrap.getRoadName());
            builder.roadRuby(policeTrap.getRoadRuby());
            builder.roadType(policeTrap.getRoadType());
            builder.maxSpeed(policeTrap.getMaxSpeed());
            mPoliceTrap = builder.build();
            return this;
        }

        public Builder postalCode(String postalCode) {
            mPostalCode = postalCode;
            return this;
        }

        public Builder providerId(String providerId) {
            mProviderId = providerId;
            return this;
        }

        public Builder realTimeInfo(String realTimeInfo) {
            mRealTimeInfo = realTimeInfo;
            return this;
        }

        public Builder relatedTags(List<String> relatedTags) {
            mRelatedTags = relatedTags;
            return this;
        }

        /**
         * Appends rather than replaces: calling this twice with lists of 2 and 3 coordinates
         * leaves 5 entries, in call order. An empty list adds nothing.
         */
        public Builder searchCoordinate(List<NTMapSpotParseCoordinate> searchCoordinateList) {
            for (NTMapSpotParseCoordinate searchCoordinate : searchCoordinateList) {
                mSearchCoordinate.add(searchCoordinate.toGeoLocation());
            }
            return this;
        }

        /**
         * Copies type, angle, direction, road name and reading, maximum speed and kilopost into a
         * new NTMapSpotSpeedCamera. Road type is not copied, so the built camera's road type stays
         * null.
         */
        public Builder speedCamera(NTMapSpotParseSpeedCamera speedCamera) {
            NTMapSpotSpeedCamera.Builder builder = NTMapSpotSpeedCamera.builder();
            builder.type(speedCamera.getType());
            builder.angle(speedCamera.getAngle());
            builder.direction(speedCamera.getDirection());
            builder.roadName(speedCamera.getRoadName());
            builder.roadRuby(speedCamera.getRoadRuby());
            builder.maxSpeed(speedCamera.getMaxSpeed());
            builder.kiloPost(speedCamera.getKilopost());
            mSpeedCamera = builder.build();
            return this;
        }

        public Builder spotId(String spotId) {
            mSpotId = spotId;
            return this;
        }

        /**
         * Must be given a non-null list before the built object's equals or hashCode is used.
         */
        public Builder tags(List<String> tags) {
            mTags = tags;
            return this;
        }
    }

    public String getMeshName() {
        return mMeshName;
    }

    public List<String> getTags() {
        return mTags;
    }

    public List<String> getRelatedTags() {
        return mRelatedTags;
    }

    public String getProviderId() {
        return mProviderId;
    }

    public String getSpotId() {
        return mSpotId;
    }

    public String getNodeId() {
        return mNodeId;
    }

    public Map<String, String> getDetailKeys() {
        return mDetailKeys;
    }

    public String getName() {
        return mName;
    }

    public NTGeoLocation getDispCoordinate() {
        return mDispCoordinate;
    }

    /**
     * Returns the shared list itself, so changes made through it are visible to this object and to
     * the Builder it came from.
     */
    public List<NTGeoLocation> getSearchCoordinate() {
        return mSearchCoordinate;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getCaption() {
        return mCaption;
    }

    public String getContents() {
        return mContents;
    }

    public String getRealTimeInfo() {
        return mRealTimeInfo;
    }

    public String getNtjCode() {
        return mNtjCode;
    }

    public NTMapSpotGasPrice getGasPrice() {
        return mGasPrice;
    }

    public NTMapSpotMileage getMileage() {
        return mMileage;
    }

    public NTMapSpotSpeedCamera getSpeedCamera() {
        return mSpeedCamera;
    }

    public NTMapSpotPoliceTrap getPoliceTrap() {
        return mPoliceTrap;
    }

    public NTMapSpotParking getParking() {
        return mParking;
    }

    public NTMapSpotFloor getFloor() {
        return mFloor;
    }

    @Override
    public boolean equals(Object obj) {
        // Two spots are equal when tags, provider ID, spot ID and display coordinate match; name,
        // address and every other field are ignored. TextUtils.equals treats two null IDs as
        // equal, but null tags or a null display coordinate on this object throws
        // NullPointerException.
        return obj instanceof NTMapSpotData && this.mTags.equals(((NTMapSpotData) obj).mTags) && TextUtils.equals(this.mProviderId, ((NTMapSpotData) obj).mProviderId) && TextUtils.equals(this.mSpotId, ((NTMapSpotData) obj).mSpotId) && this.mDispCoordinate.equals(((NTMapSpotData) obj).mDispCoordinate);
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals by XOR, using 1 in place of a null ID, so equal
        // objects get equal hashes. With both IDs null, the two 1s cancel (1 ^ 1 = 0), leaving the
        // tags hash XOR the coordinate hash.
        return (null != mProviderId ? mProviderId.hashCode() : 1) ^ mTags.hashCode() ^ (null != mSpotId ? mSpotId.hashCode() : 1) ^ mDispCoordinate.hashCode();
    }
}
