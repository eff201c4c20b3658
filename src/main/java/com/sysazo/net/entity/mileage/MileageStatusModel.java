/*
 * Mileage status string with a success check.
 */
package com.sysazo.net.entity.mileage;

import android.text.TextUtils;

import java.io.Serializable;

public class MileageStatusModel implements Serializable {

    private static final long serialVersionUID = -1724621188520766746L;

    public String status;

    /**
     * 対象状態判定
     *
     * @return TRUE 対象
     */
    public boolean isSuccess() {
        // Exact, case-sensitive match of "OK"; null or any other value gives false.
        return TextUtils.equals(status, "OK");
    }
}
