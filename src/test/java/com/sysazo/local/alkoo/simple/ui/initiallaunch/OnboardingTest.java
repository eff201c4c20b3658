package com.sysazo.local.alkoo.simple.ui.initiallaunch;

import butterknife.internal.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.fitness.SensorsApi;
import com.sysazo.local.alkoo.simple.GoogleFitConnectActivity;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;
import com.sysazo.local.alkoo.simple.ui.top.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tutorial leads to the initial settings, which refuse an empty or out-of-range target and
 * then go on to the Google Fit connection; home shows today's steps from Fit.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Before
    public void enableClicks() {
        ButterKnifeClicks.enable();
    }

    @Test
    public void tutorialThenSettingsThenGoogleFit() {
        final Application app = RuntimeEnvironment.getApplication();
        final BasicTutorialActivity tutorial = Robolectric.buildActivity(BasicTutorialActivity.class,
                BasicTutorialActivity.createIntent(app)).setup().get();
        tutorial.findViewById(R.id.alkoo_basic_tutorial_register_btn).performClick();
        final Intent settingsIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(InitialLaunchSettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());

        final InitialLaunchSettingsActivity settings = Robolectric.buildActivity(InitialLaunchSettingsActivity.class,
                settingsIntent).setup().get();
        final EditText target = (EditText) settings.findViewById(R.id.setting_personal_target_step);
        for (String refused : new String[]{"", "0"}) {
            // The save button's listener ignores a further tap until the main looper ran.
            shadowOf(Looper.getMainLooper()).idle();
            target.setText(refused);
            settings.findViewById(R.id.settings_personal_save_button).performClick();
            assertNull(refused, shadowOf(app).getNextStartedActivity());
        }
        shadowOf(Looper.getMainLooper()).idle();
        target.setText("8000");
        settings.findViewById(R.id.settings_personal_save_button).performClick();
        // Runs the listener's re-enable, which is shared by all ButterKnife click listeners.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8000, new PersonalPreferences(app).getTargetStep());
        assertEquals(GoogleFitConnectActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsTodaysStepsFromGoogleFit() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(app)).setup().get();
        final long now = System.currentTimeMillis();
        SensorsApi.feedStepCountDelta(now - 60000, now, 1234);
        shadowOf(Looper.getMainLooper()).idle();

        final TextView distance = (TextView) home.findViewById(R.id.home_realtime_distance);
        final TextView day = (TextView) home.findViewById(R.id.home_realtime_day);
        // Today's baseline is loaded off the main thread before the views are filled.
        for (int i = 0; i < 300 && day.getText().toString().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(false, day.getText().toString().isEmpty());
        assertEquals(false, distance.getText().toString().isEmpty());
    }
}
