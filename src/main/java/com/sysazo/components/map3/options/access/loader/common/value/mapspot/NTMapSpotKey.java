/*
 * Key that identifies a map-spot request by a tag list, a product code, a coordinate unit and an
 * optional query map. Equality and hash use the tag list, the product and the coordinate unit. The
 * optional query map takes no part, so keys that differ only in that map are equal and hash alike.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot;

import map.regulation.RoadRegulation.DistanceUnit;

import java.util.List;
import java.util.Map;

/**
 * Mapspot情報キー.
 */
public class NTMapSpotKey {

    private List<String> mTagList;
    private String mProduct;
    private DistanceUnit mCoordUnit;
    private Map<String, String> mOptionalQueryMap;

    /**
     * コンストラクタ.
     * @param tagList MapspotTagリスト
     * @param product 商品コード
     * @param coordUnit 座標単位
     */
    public NTMapSpotKey(List<String> tagList, String product, DistanceUnit coordUnit) {
        // Delegates with a null optional query map, so getOptionalQueryMap returns null for keys
        // built this way.
        this(tagList, product, coordUnit, null);
    }

    /**
     * コンストラクタ.
     * @param tagList MapspotTagリスト
     * @param product 商品コード
     * @param coordUnit 座標単位
     * @param optionalQueryMap オプショナルクエリマップ
     */
    public NTMapSpotKey(List<String> tagList, String product, DistanceUnit coordUnit,
            Map<String, String> optionalQueryMap) {
        // The list and the map are the references the caller passed, so changing the caller's tag
        // list later changes this key's equality and hash.
        mTagList = tagList;
        mProduct = product;
        mCoordUnit = coordUnit;
        mOptionalQueryMap = optionalQueryMap;
    }

    /**
     * MapspotTagリストを取得する.
     * @return MapspotTagリスト
     */
    public List<String> getTagList() {
        return mTagList;
    }

    /**
     * 商品コードを取得する.
     * @return 商品コード
     */
    public String getProduct() {
        return mProduct;
    }

    /**
     * 座標単位を取得する.
     * @return 座標単位
     */
    public DistanceUnit getCoordUnit() {
        return mCoordUnit;
    }

    /**
     * オプショナルクエリマップを取得する.
     * @return オプショナルクエリマップ
     */
    public Map<String, String> getOptionalQueryMap() {
        return mOptionalQueryMap;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTMapSpotKey) {
            return equals((NTMapSpotKey) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The tag list, product and coordinate unit must be non-null. List equality and hash
        // depend on element order, so the tags ["a", "b"] and ["b", "a"] give unequal keys.
        return mTagList.hashCode() ^ mProduct.hashCode() ^ mCoordUnit.hashCode();
    }

    private boolean equals(NTMapSpotKey key) {
        if (mTagList.equals(key.mTagList)
                && mProduct.equals(key.mProduct)
                && mCoordUnit.equals(key.mCoordUnit)) {
            return true;
        } else {
            return false;
        }
    }
}
