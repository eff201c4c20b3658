/*
 * Holds the vehicle attributes used for road regulation display as an immutable value object with
 * eight final fields. equals compares every field, and hashCode XORs the same fields so equal
 * objects give equal hashes. The copy constructor is used by NTRoadRegulationCondition to keep its
 * own instance.
 */
package com.sysazo.components.map3.render.manager.roadregulation;

/**
 * 道路規制を表示する為の車両パラメータを表すクラス.
 */
public class NTRoadRegulationVehicleParam {

    /**
     * 車種.
     */
    private final int mCarType;

    /**
     * 有料種別.
     */
    private final int mTollType;

    /**
     * 長さ.
     */
    private final int mLength;

    /**
     * 幅.
     */
    private final int mWidth;

    /**
     * 高さ.
     */
    private final int mHeight;

    /**
     * 重さ.
     */
    private final int mWeight;

    /**
     * 最大積載量.
     */
    private final int mMaxLoad;

    /**
     * 危険物の有無.
     */
    private final Boolean mHasDangerousGoods;

    /**
     * コンストラクタ.
     *
     * @param carType            車種
     * @param tollType           有料種別
     * @param length             長さ
     * @param width              幅
     * @param height             高さ
     * @param weight             重さ
     * @param maxLoad            最大積載量
     * @param hasDangerousGoosds 危険物の有無
     */
    public NTRoadRegulationVehicleParam(int carType, int tollType, int length, int width, int height, int weight, int maxLoad, boolean hasDangerousGoosds) {
        mCarType = carType;
        mTollType = tollType;
        mLength = length;
        mWidth = width;
        mHeight = height;
        mWeight = weight;
        mMaxLoad = maxLoad;
        mHasDangerousGoods = hasDangerousGoosds;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // The cast makes the call resolve at compile time to the private overload taking
        // NTRoadRegulationVehicleParam, so this does not recurse.
        if (o instanceof NTRoadRegulationVehicleParam) {
            return equals((NTRoadRegulationVehicleParam) o);
        }
        return false;
    }

    /**
     * 車種を取得.
     *
     * @return 車種
     */
    public int getCarType() {
        return mCarType;
    }

    /**
     * 高さを取得.
     *
     * @return 高さ
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * 長さを取得.
     *
     * @return 長さ
     */
    public int getLength() {
        return mLength;
    }

    /**
     * 最大積載量を取得.
     *
     * @return 最大積載量
     */
    public int getMaxLoad() {
        return mMaxLoad;
    }

    /**
     * 有料種別を取得.
     *
     * @return 有料種別
     */
    public int getTollType() {
        return mTollType;
    }

    /**
     * 重さを取得.
     *
     * @return 重さ
     */
    public int getWeight() {
        return mWeight;
    }

    /**
     * 幅を取得.
     *
     * @return 幅
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * 危険物の有無を取得.
     *
     * @return 危険物の有無.
     */
    public boolean hasDangerousGoods() {
        // Unboxes the stored Boolean.
        return mHasDangerousGoods;
    }

    @Override
    public int hashCode() {
        // Example: carType 1, tollType 1, the other ints 0 and true gives 1 ^ 1 = 0, then 0 ^ 1231
        // (the hash of Boolean.TRUE) = 1231.
        return mCarType ^ mTollType ^ mLength ^ mWidth ^ mHeight ^ mWeight ^ mMaxLoad ^ mHasDangerousGoods.hashCode();
    }

    /**
     * Every field must be equal; the Boolean is compared with equals rather than ==.
     */
    private boolean equals(NTRoadRegulationVehicleParam vehicleParam) {
        return mCarType == vehicleParam.mCarType
                && mTollType == vehicleParam.mTollType
                && mLength == vehicleParam.mLength
                && mWidth == vehicleParam.mWidth
                && mHeight == vehicleParam.mHeight
                && mWeight == vehicleParam.mWeight
                && mMaxLoad == vehicleParam.mMaxLoad
                && mHasDangerousGoods.equals(vehicleParam.mHasDangerousGoods);
    }

    /**
     * A null source throws NullPointerException on its first field access.
     */
    public NTRoadRegulationVehicleParam(NTRoadRegulationVehicleParam source) {
        mCarType = source.mCarType;
        mTollType = source.mTollType;
        mLength = source.mLength;
        mWidth = source.mWidth;
        mHeight = source.mHeight;
        mWeight = source.mWeight;
        mMaxLoad = source.mMaxLoad;
        mHasDangerousGoods = source.mHasDangerousGoods;
    }
}
