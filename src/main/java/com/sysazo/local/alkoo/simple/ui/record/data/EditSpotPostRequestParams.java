/*
 * Carries the eight values of a spot edit request as public fields, each assigned unchanged from
 * its constructor argument; nothing is validated, so nulls pass straight through.
 */
package com.sysazo.local.alkoo.simple.ui.record.data;

import com.sysazo.net.entity.common.CoordinateModel;

/**
 * スポット編集投稿用のパラメータ
 */
public class EditSpotPostRequestParams {

    public String id; // スポットID
    public String spotName; // スポット名
    public CoordinateModel coord; // 緯度経度
    public String memo; // メモ
    public String timeStamp; // タイムスタンプ
    public String spotId; // スポットID
    public String provId; // プロバイダID
    public String node; // 施設ノード ID

    /**
     * The coordinate object is kept by reference, not copied.
     */
    public EditSpotPostRequestParams(String id, String spotName, CoordinateModel coord, String memo, String timeStamp, String spotId, String provId, String node) {
        this.id = id;
        this.spotName = spotName;
        this.coord = coord;
        this.memo = memo;
        this.timeStamp = timeStamp;
        this.spotId = spotId;
        this.provId = provId;
        this.node = node;
    }
}
