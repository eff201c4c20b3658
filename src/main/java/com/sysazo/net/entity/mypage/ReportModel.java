/*
 * Serializable holder pairing a running step total with the best recorded day and that day's route
 * timeline.
 */
package com.sysazo.net.entity.mypage;

import com.sysazo.net.entity.record.detail.RecordDetailInfoModel;

import java.io.Serializable;

public class ReportModel implements Serializable {

    private static final long serialVersionUID = 480426830876103923L;

    public TotalStepModel totalInfo;

    public RecordDetailInfoModel bestRecord;

}
