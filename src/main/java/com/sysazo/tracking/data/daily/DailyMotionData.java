/*
 * Serializable record of one recognized activity at a timestamp, holding the motion name and its
 * confidence value.
 */
package com.sysazo.tracking.data.daily;

import java.io.Serializable;

/**
 * 日毎の行動データ.
 */
public class DailyMotionData implements Serializable {

	private static final long serialVersionUID = -4834695644549304530L;

	// ISO8601日時
	public String timeStamp;

	// 行動
	public String motion;

	// 確度
	public int accuracy;

}
