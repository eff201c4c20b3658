/*
 * One point history entry: a date string and a detail text.
 */
package com.sysazo.net.entity.mileage;

import java.io.Serializable;

/**
 * ポイント履歴モデル
 */
public class PointHistoryModel implements Serializable {
    private static final long serialVersionUID = 368931308490940787L;

    public String date;
    public String detail;
}
