package com.sysazo.net.entity.record.summary;

import com.sysazo.net.entity.record.detail.RecordDetailModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 1ヶ月統計モデル
 */
public class RecordSummaryModel implements Serializable {

    /**
     * 月時
     */
    public Date month;

    /**
     * 合計歩数
     */
    public int sumStep;

    /**
     * 最大歩数
     */
    public int maxStep;

    /**
     * 日平均歩数
     */
    public int avgStep;

    /**
     * 達成度(%)
     */
    public int achieve;

    /**
     * 1日ごと歩数目標達成リスト
     */
    public List<RecordDetailModel> dailyRecords;

}
