/*
 * Maps each sex to the string kept in preferences and to a label resource, and turns a stored
 * string back into a constant.
 */
package com.sysazo.local.alkoo.simple.ui.settings;

import com.sysazo.local.alkoo.simple.R;

/**
 * The user's sex in the personal profile. PersonalPreferences stores getValue() and reads it back
 * with fromValue. The declaration order is the order of the sex spinner and of gender_array,
 * which pick an entry by ordinal.
 */
public enum Gender {

    MALE("male", R.string.gender_male),
    FEMALE("female", R.string.gender_female),
    UNKNOWN("unknown", R.string.gender_unknown);

    private final String value;

    private final int labelResId;

    Gender(String value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    public String getValue() {
        return value;
    }

    public int getLabelResId() {
        return labelResId;
    }

    /**
     * A value that matches no entry, null included, gives UNKNOWN.
     */
    public static Gender fromValue(String value) {
        for (Gender gender : values()) {
            // The match is exact and case-sensitive: "female" gives FEMALE, while "Female" falls
            // through to UNKNOWN.
            if (gender.value.equals(value)) {
                return gender;
            }
        }
        return UNKNOWN;
    }
}
