/*
 * Maps stored launch-induction trigger strings to constants, with fromValue returning NONE for any
 * value no constant matches.
 */
package com.sysazo.local.alkoo.simple.ui.top;

import android.text.TextUtils;

enum InductionTrigger {
    ONE_MONTH_PASSED("launch_1month_passed"),
    NONE("");

    public final String value;

    InductionTrigger(String value) {
        this.value = value;
    }

    public static InductionTrigger fromValue(String value) {
        for (InductionTrigger inductionTrigger : InductionTrigger.values()) {
            // TextUtils.equals accepts null on either side.
            if (TextUtils.equals(inductionTrigger.value, value)) {
                return inductionTrigger;
            }
        }
        return NONE;
    }
}
