package com.sysazo.net.entity.record.map;

import java.util.ArrayList;
import java.util.List;

/**
 * 記録 地図用ルート
 */
public class RecordMapRouteModel {

    /**
     * 経路
     */
    public List<RecordMapRouteSectionModel> items = new ArrayList<>();

}
