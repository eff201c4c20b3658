package com.sysazo.local.alkoo.simple.ui.settings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * PersonalPreferences stores the sex as Gender.getValue() and reads it back with fromValue; a
 * missing or unknown value reads as UNKNOWN.
 */
public class GenderTest {

    @Test
    public void storedValueReadsBackAsTheSameGender() {
        for (Gender gender : Gender.values()) {
            assertEquals(gender, Gender.fromValue(gender.getValue()));
        }
        assertEquals(Gender.UNKNOWN, Gender.fromValue(null));
        assertEquals(Gender.UNKNOWN, Gender.fromValue("other"));
    }
}
