/*
 * Two checks on settings data: a round trip over every Gender value, and one worked metabolism
 * figure from PersonalPreferences.
 */
package com.sysazo.local.alkoo.simple.ui.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sysazo.local.alkoo.simple.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * PersonalPreferences stores the sex as Gender.getValue() and reads it back with fromValue; a
 * missing or unknown value reads as UNKNOWN. The basal metabolism follows the sex's formula.
 */
@RunWith(RobolectricTestRunner.class)
public class GenderTest {

    @Test
    public void storedValueReadsBackAsTheSameGender() {
        for (Gender gender : Gender.values()) {
            assertEquals(gender, Gender.fromValue(gender.getValue()));
        }
        assertEquals(Gender.UNKNOWN, Gender.fromValue(null));
        assertEquals(Gender.UNKNOWN, Gender.fromValue("other"));
    }

    /** Rule: Harris-Benedict for women, 655.1 + 9.6 kg + 1.9 cm - 4.7 years (kcal, cut to whole). */
    @Test
    public void womansMetabolismUsesTheWomensFormula() {
        Context context = RuntimeEnvironment.getApplication();
        PersonalPreferences preferences = new PersonalPreferences(context);
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -40);
        // One day more than 40 years back puts the birthday already past, so the age is 40 and not
        // 39.
        birthday.add(Calendar.DATE, -1);
        preferences.setBirthday(birthday.getTime());
        preferences.setSex(Gender.FEMALE);
        preferences.setHeight(182);
        preferences.setWeight(71f);

        // Worked: 655.1 + 9.6 × 71 + 1.9 × 182 − 4.7 × 40 = 655.1 + 681.6 + 345.8 − 188 = 1494.5.
        // This is cut to 1494 and formatted with the kilo_calorie string.
        assertEquals(context.getString(R.string.kilo_calorie, 1494), preferences.getMetabolism());
    }
}
