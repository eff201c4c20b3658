/*
 * Serializable memo entry tying free text to an identifier, a coordinate, an address and a report
 * time.
 */
package com.sysazo.net.entity.record.detail;

import com.sysazo.net.entity.common.CoordinateModel;

import java.io.Serializable;
import java.util.Date;

public class RecordDetailMemoModel implements Serializable {

    public String id;

    public CoordinateModel coord;

    public String address;

    public String memo;

    public Date reportTime;

}
