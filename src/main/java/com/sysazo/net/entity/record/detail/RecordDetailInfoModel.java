/*
 * Serializable bundle of one record summary and its timeline of route entries.
 */
package com.sysazo.net.entity.record.detail;

import java.io.Serializable;
import java.util.List;

public class RecordDetailInfoModel implements Serializable {

    public RecordDetailModel record;

    public List<RecordDetailRouteModel> timeline;

}
