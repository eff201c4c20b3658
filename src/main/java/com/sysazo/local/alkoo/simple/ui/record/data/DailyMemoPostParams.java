/*
 * Holds a memo text and its target date string, stored as given without checks.
 */
package com.sysazo.local.alkoo.simple.ui.record.data;

/**
 * デイリーメモ投稿用のパラメータ
 */
public class DailyMemoPostParams {
    public String memo; // メモ
    public String date; // 対象の日付

    public DailyMemoPostParams(String memo, String date) {
        this.memo = memo;
        this.date = date;
    }
}
