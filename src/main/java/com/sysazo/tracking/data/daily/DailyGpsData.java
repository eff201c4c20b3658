/*
 * Serializable record pairing one GPS coordinate with its ISO 8601 timestamp string, one entry in
 * a day's upload.
 */
package com.sysazo.tracking.data.daily;

import com.sysazo.net.entity.common.CoordinateModel;

import java.io.Serializable;

/**
 * 日毎のGPS情報データ.
 */
public class DailyGpsData implements Serializable {

	private static final long serialVersionUID = 567397480493773483L;

	// ISO8601日時
	public String timeStamp;

	// GPS座標
	public CoordinateModel coord;

}
