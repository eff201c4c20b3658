/*
 * Reads and writes the user's personal profile (target steps, height, weight, birthday, sex and
 * stride) in the "pref_personal" preference file through PreferenceUtils. Each getter supplies a
 * default when nothing has been stored yet. The birthday is kept as a yyyyMMdd string and parsed
 * back into a Date, and sex is kept as Gender's value string. getMetabolism combines the stored
 * weight, height and sex with an age that calculateAge derives from the birthday, and returns
 * either a kilocalorie string or a descriptive text when sex is unknown.
 */
package com.sysazo.local.alkoo.simple.ui.settings;

import android.content.Context;

import app.common.DateFormatType;
import app.common.DateUtils;
import app.common.PreferenceUtils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.settings.Gender;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PersonalPreferences {

    private static final String PREF_NAME = "pref_personal";

    private final Context context;

    private final Date defaultBirthday;

    private final DateFormatType dateFormat;

    public PersonalPreferences(Context context) {
        this.context = context;
        // GregorianCalendar months are zero-based, so this default is 1 January 1970 at local
        // midnight.
        this.defaultBirthday = new GregorianCalendar(1970, 0, 1).getTime();
        this.dateFormat = DateFormatType.yyyyMMdd;
    }

    public int getTargetStep() {
        return PreferenceUtils.getInt(this.context, PREF_NAME, "pref_key_target_step", 10000);
    }

    public void setTargetStep(int targetStep) {
        PreferenceUtils.putInt(this.context, PREF_NAME, "pref_key_target_step", targetStep);
    }

    public int getHeight() {
        return PreferenceUtils.getInt(context, PREF_NAME, "pref_key_height", 170);
    }

    public void setHeight(int value) {
        PreferenceUtils.putInt(context, PREF_NAME, "pref_key_height", value);
    }

    public float getWeight() {
        return PreferenceUtils.getFloat(context, PREF_NAME, "pref_key_weight", 60f);
    }

    public void setWeight(float value) {
        PreferenceUtils.putFloat(context, PREF_NAME, "pref_key_weight", value);
    }

    public Date getBirthday() {
        // The default is formatted into the same string form as stored values, so both cases go
        // through the single parse below.
        final String value = PreferenceUtils.getString(context, PREF_NAME, "pref_key_birthday", DateUtils.formatDate(dateFormat, defaultBirthday));
        return DateUtils.parseDate(value, dateFormat);
    }

    public void setBirthday(Date date) {
        final String value = DateUtils.formatDate(dateFormat, date);
        PreferenceUtils.putString(context, PREF_NAME, "pref_key_birthday", value);
    }

    public Gender getSex() {
        final String value = PreferenceUtils.getString(context, PREF_NAME, "pref_key_sex", Gender.UNKNOWN.getValue());
        return Gender.fromValue(value);
    }

    public void setSex(Gender sex) {
        PreferenceUtils.putString(context, PREF_NAME, "pref_key_sex", sex.getValue());
    }

    public float getStride() {
        // default stride is 45% of the height
        final float diffValue = (float) getHeight() * 0.45f;
        return PreferenceUtils.getFloat(context, PREF_NAME, "pref_key_stride", diffValue);
    }

    public void setStride(float stride) {
        PreferenceUtils.putFloat(context, PREF_NAME, "pref_key_stride", stride);
    }

    public String getMetabolism() {
        final float weight = getWeight();
        final float height = getHeight();
        final int age = calculateAge();
        final Gender sex = getSex();
        // The result is truncated to an int. Example for a male, 60 kg, 170 cm, age 30: 66.5 + 828
        // + 850 - 204 = 1540.5, shown as 1540.
        switch (sex) {
            case MALE:
                return context.getString(R.string.kilo_calorie, (int) (66.5f + weight * 13.8f + height * 5.0f - age * 6.8f));
            case FEMALE:
                return context.getString(R.string.kilo_calorie, (int) (655.1f + weight * 9.6f + height * 1.9f - age * 4.7f));
            case UNKNOWN:
            default:
                return context.getString(R.string.user_information_metabolism_description);
        }
    }

    /**
     * Whole years between the stored birthday and now, never negative.
     */
    private int calculateAge() {
        final Calendar target = Calendar.getInstance();
        target.setTime(getBirthday());
        final Calendar now = Calendar.getInstance();

        int age = now.get(Calendar.YEAR) - target.get(Calendar.YEAR);
        // Moving the birthday into the current year keeps its month, day and time of day, so
        // before() tells whether this year's birthday has been reached. Born in June and checked
        // in March 24 years later gives 24 - 1 = 23.
        target.set(Calendar.YEAR, now.get(Calendar.YEAR));
        if (now.before(target)) {
            age--;
        }

        // A birthday in the future would give a negative age, so it is clamped to 0.
        return age > 0 ? age : 0;
    }
}
