/*
 * Serializable spot record with names, type, coordinate, phone numbers, address, identifiers,
 * provider, main category, per-provider detail blocks, distance and extra information. The static
 * factory builds an instance whose string fields hold empty text instead of null.
 */
package com.sysazo.net.entity.spot;

import com.sysazo.net.entity.common.CoordinateModel;

import java.io.Serializable;
import java.util.List;

/**
 * スポット情報モデル
 */
public class SpotInfoModel implements Serializable {

    /**
     * スポット名
     */
    public String name;

    /**
     * スポット名_ふりがな
     */
    public String ruby;

    /**
     * 種別
     */
    public String type;

    /**
     * 座標
     */
    public CoordinateModel coord;

    /**
     * 電話番号
     */
    public String phone;

    /**
     * 住所名
     */
    public String addressName;

    /**
     * 表示用電話番号
     */
    public String displayPhone;

    /**
     * スポットID
     */
    public String spotId;

    /**
     * 提供元ID
     */
    public String provId;

    /**
     * ノードID
     */
    public String nodeId;

    /**
     * 提供元情報
     */
    public ProviderModel provider;

    /**
     * メインカテゴリ
     */
    public SpotCategoryModel mainCategory;

    /**
     * 詳細情報
     */
    public List<SpotInfoDetailModel> details;

    @Deprecated
    public int step;

    public int distance;

    /**
     * 拡張情報
     */
    public ExtraInformationModel extraInformation;

    /**
     * @return 空文字列に置き換えたスポット情報
     */
    public static SpotInfoModel createStringEmpty() {
        // Sets all nine String fields to empty strings, so readers of these fields get empty text
        // rather than null; coord, provider, mainCategory, details and extraInformation stay null,
        // and the int fields stay zero.
        SpotInfoModel spotInfo = new SpotInfoModel();
        spotInfo.phone = "";
        spotInfo.ruby = "";
        spotInfo.type = "";
        spotInfo.name = "";
        spotInfo.addressName = "";
        spotInfo.displayPhone = "";
        spotInfo.spotId = "";
        spotInfo.provId = "";
        spotInfo.nodeId = "";
        return spotInfo;
    }
}
