package com.sysazo.net.entity.tracking;

import java.util.Date;
import java.util.List;

/**
 * 各データのPOST結果モデル
 */
public class TrackingDataSuccessModel {

    /**
     * 送信成功したデータの時刻
     */
    public List<Date> key;
}
