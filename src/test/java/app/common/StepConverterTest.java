/*
 * Checks StepConverter's conversions between steps, distance, calories and walking time. The
 * profile is stored through PersonalPreferences on Robolectric's application context, which starts
 * empty in each test. The calls that take no Context are compared with the Context calls while
 * nothing is saved, so both use the default profile.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Distance, steps and kcal follow the stride and weight saved in the personal profile; without a
 * saved stride it is 45% of the height, and the conversions without a Context use the default
 * profile.
 */
@RunWith(RobolectricTestRunner.class)
public class StepConverterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void convertsWithTheSavedStrideAndWeight() {
        PersonalPreferences preferences = new PersonalPreferences(context);
        // The stride works out in centimetres: 10000 steps of 80 cm each are 800000 cm, which is
        // 8000 m or 8 km.
        preferences.setStride(80f);
        preferences.setWeight(50f);

        assertEquals(8f, StepConverter.stepsToKilometers(context, 10000), 1e-4f);
        assertEquals(8000f, StepConverter.stepsToMeters(context, 10000), 1e-2f);
        // 800 m divided by 0.8 m per step gives 1000 steps; the km form gives 10000 steps for 8
        // km.
        assertEquals(1000, StepConverter.metersToSteps(context, 800));
        assertEquals(10000, StepConverter.kilometersToStepCount(context, 8f));
        // The float km form and the int metre form must both give 200 kcal for 8 km with the 50 kg
        // weight.
        assertEquals(200f, StepConverter.kilometersToCalories(context, 8f), 1e-3f);
        assertEquals(200, StepConverter.metersToCalories(context, 8000));
    }

    @Test
    public void strideDefaultsTo45PercentOfTheHeight() {
        // Only the height is saved, so the stride comes from it: 45% of 180 is 81 cm, and 10000
        // steps of 81 cm make 8.1 km.
        new PersonalPreferences(context).setHeight(180);

        assertEquals(8.1f, StepConverter.stepsToKilometers(context, 10000), 1e-4f);
    }

    @Test
    public void contextFreeConversionsUseTheDefaultProfile() {
        // Nothing is saved in this test, so the context's profile is the default one. Both routes
        // must then give the same kcal; the cast truncates the metres before the second
        // conversion.
        int meters = (int) StepConverter.stepsToMeters(context, 1000);

        assertEquals(StepConverter.metersToCalories(context, meters), StepConverter.stepsToKcal(1000));
    }

    @Test
    public void walkingTimeAndSpeed() {
        // 800 m takes 10 minutes and 801 m takes 11, so minutes round up. That is 80 m a minute,
        // and 2 km at that rate is 25 minutes.
        assertEquals(10, StepConverter.metersToMinutes(800));
        assertEquals(11, StepConverter.metersToMinutes(801));
        assertEquals(25, StepConverter.kmToMinutes(2f));
        // One case on each side of the limit that isSpeedTooLow checks.
        assertTrue(StepConverter.isSpeedTooLow(3, 10000));
        assertFalse(StepConverter.isSpeedTooLow(10, 5000));
    }
}
