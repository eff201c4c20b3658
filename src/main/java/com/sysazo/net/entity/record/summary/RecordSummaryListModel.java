package com.sysazo.net.entity.record.summary;

import java.io.Serializable;
import java.util.List;

/**
 * 日付範囲での統計データモデル
 */
public class RecordSummaryListModel implements Serializable {

    // 統計一覧データ
    public List<RecordSummaryModel> items;

}
