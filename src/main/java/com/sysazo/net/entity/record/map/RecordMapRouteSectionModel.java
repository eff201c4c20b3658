package com.sysazo.net.entity.record.map;

import com.sysazo.net.entity.common.CoordinateModel;

import java.util.List;

/**
 * 記録 地図用ルート 区間
 */
public class RecordMapRouteSectionModel {

    /**
     * 区間モーション
     */
    public String motion;

    /**
     * 座標リスト
     */
    public List<CoordinateModel> coord;

}
