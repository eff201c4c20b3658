/*
 * Serializable container for one day's upload (start date, steps, goal, motion and GPS lists),
 * which RemainedTrackingPoster also restores from stored bytes.
 */
package com.sysazo.tracking.data.daily;

import java.io.Serializable;
import java.util.List;

/**
 * 日毎の歩数、行動などを保持します.
 */
public class DailyTrackingData implements Serializable {

	private static final long serialVersionUID = 4692797215335171425L;

	// 開始日
	public String startDate;

	// 評価する場合に1にする
	public int needEstimation = 1;

	// 評価用の目標値
	public int targetValue;

	// 歩数
	public int step;

	// 推定情報
	public List<DailyMotionData> motionEstimation;

	// GPS情報
	public List<DailyGpsData> gps;

}
