/*
 * Walks the first-launch flow one screen at a time under Robolectric. Each screen is built from
 * the intent the previous one started, read from the application's shadow, so the screens are
 * chained through their real intents. The Google Fit step runs with step deltas fed to the Fitness
 * fakes and permissions granted through the shadow. Its launch check on the replacement server
 * compares the versions stored in InitialCheckPrefs with the server's; ServerAdmin changes those
 * answers for one test, and setUp resets them. waitForStart and waitFor poll until asynchronous
 * work has started an activity or added a dialog fragment.
 */
package com.sysazo.local.alkoo.simple.ui.initiallaunch;

import butterknife.internal.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.DistanceFormatter;
import app.common.InitialCheckPrefs;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.SensorsApi;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.sysazo.local.alkoo.simple.GoogleFitConnectActivity;
import com.sysazo.local.alkoo.simple.NTMainSysazo;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.provider.CookieProvider;
import com.sysazo.local.alkoo.simple.ui.intent.RelativeActivity;
import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;
import com.sysazo.local.alkoo.simple.ui.top.HomeActivity;
import com.sysazo.local.alkoo.simple.ui.widget.ConfirmDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import server.ReplacementServer;
import server.TestApp;
import server.ServerAdmin;

/**
 * The tutorial leads to the initial settings, which refuse an empty or out-of-range target and
 * then go on to the Google Fit connection; once connected and the changed policies agreed, the
 * app goes on to home, which shows today's steps from Fit. The policy dialog asks only for what
 * changed since the last agreement, and a failed launch check can be retried.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        // Registers CookieProvider under this authority, so content resolver calls on it reach the
        // provider inside the test.
        Robolectric.setupContentProvider(CookieProvider.class, "com.sysazo.local.alkoo.simple.provider.cookie");
        ReplacementServer.start().reset();
    }

    @Test
    public void tutorialThenSettingsThenGoogleFit() {
        final Application app = RuntimeEnvironment.getApplication();
        final BasicTutorialActivity tutorial = Robolectric.buildActivity(BasicTutorialActivity.class,
                BasicTutorialActivity.createIntent(app)).setup().get();
        tutorial.findViewById(R.id.alkoo_basic_tutorial_register_btn).performClick();
        // The application shadow records starts from any activity, so the tutorial's start is read
        // there.
        final Intent settingsIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(InitialLaunchSettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());

        final InitialLaunchSettingsActivity settings = Robolectric.buildActivity(InitialLaunchSettingsActivity.class,
                settingsIntent).setup().get();
        final EditText target = (EditText) settings.findViewById(R.id.setting_personal_target_step);
        // An empty target and a zero target must both be refused.
        for (String refused : new String[]{"", "0"}) {
            // The save button's listener ignores a further tap until the main looper ran.
            shadowOf(Looper.getMainLooper()).idle();
            target.setText(refused);
            settings.findViewById(R.id.settings_personal_save_button).performClick();
            // The refused input is the assertion message, so a failure names which one got
            // through.
            assertNull(refused, shadowOf(app).getNextStartedActivity());
        }
        shadowOf(Looper.getMainLooper()).idle();
        target.setText("8000");
        settings.findViewById(R.id.settings_personal_save_button).performClick();
        // Runs the listener's re-enable, which is shared by all ButterKnife click listeners.
        shadowOf(Looper.getMainLooper()).idle();
        // The saved target is read back through PersonalPreferences, the same store the settings
        // screen writes.
        assertEquals(8000, new PersonalPreferences(app).getTargetStep());
        assertEquals(GoogleFitConnectActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void googleFitConnectAgreesToNewPoliciesAndGoesHomeWithTodaysSteps() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The launcher keeps its intent for RelativeActivity, which routes it once Fit is connected.
        Robolectric.buildActivity(NTMainSysazo.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Drops the launcher's own start, so later reads see only what the Fit screen starts.
        shadowOf(app).getNextStartedActivity();
        final long now = System.currentTimeMillis();
        // Records a 1234-step delta over the last second, so today's Fit total has a data point
        // for home to show.
        SensorsApi.feedStepCountDelta(now - 1000, now, 1234);

        final GoogleFitConnectActivity fit = Robolectric.buildActivity(GoogleFitConnectActivity.class,
                GoogleFitConnectActivity.createIntent(app)).setup().get();
        // Before any permission is granted, the explanation and the go-settings button are shown.
        assertEquals(View.VISIBLE, fit.findViewById(R.id.google_fit_connect_explanation_view).getVisibility());
        assertTrue(fit.findViewById(R.id.google_fit_connect_go_settings).isShown());
        fit.findViewById(R.id.google_fit_connect_go_settings).performClick();
        // The permissions the button asked for are reused for both the grant and the result below.
        final String[] asked = shadowOf(fit).getLastRequestedPermission().requestedPermissions;
        // Drops whatever the button started, so the next read is the start that follows agreement.
        shadowOf(app).getNextStartedActivity();
        shadowOf(app).grantPermissions(asked);
        // Robolectric does not answer permission requests itself, so the result is delivered by
        // hand with request code 1. The two-entry result array matches two asked permissions.
        fit.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // No versions agreed yet: the launch check's versions count as changed, so both are asked.
        final DialogFragment policy = (DialogFragment) waitFor(fit, "SingleDialogFragment");
        // The terms-of-service part of the dialog is visible.
        assertEquals(View.VISIBLE, policy.getDialog().findViewById(R.id.dialog_policy_change_terms_of_service).getVisibility());
        policy.getDialog().findViewById(R.id.dialog_policy_change_agree).performClick();
        // Agreeing stores the server's version, "1", in place of the empty agreement.
        assertEquals("1", InitialCheckPrefs.getTermsOfServiceVersion(app));
        final Intent relative = shadowOf(app).getNextStartedActivity();
        assertEquals(RelativeActivity.class.getName(), relative.getComponent().getClassName());

        // With location already granted, RelativeActivity goes on to home without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(RelativeActivity.class, relative).setup();
        final Intent homeIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());

        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        final TextView steps = (TextView) home.findViewById(R.id.achieved_step_text);
        // Today's steps are read from the Fit history off the main thread.
        TestApp.await(() -> !steps.getText().toString().isEmpty());
        // The expected text is built from the same daily total that home reads, passed through
        // DistanceFormatter, so it matches the formatted number rather than the raw count.
        final DataSet today = Fitness.HistoryApi.readDailyTotal(null, DataType.TYPE_STEP_COUNT_DELTA).await(1, TimeUnit.SECONDS).getTotal();
        assertEquals(DistanceFormatter.formatWithCommas(today.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt()),
                steps.getText().toString());
    }

    @Test
    public void policyDialogOnlyForAVersionChangedSinceTheTutorial() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Granting these up front lets the Fit screen skip its permission request and go straight
        // to the launch check.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACTIVITY_RECOGNITION);

        // Agreed in the tutorial: the server's versions are taken as agreed and the app goes on.
        InitialCheckPrefs.setTermsOfServiceVersion(app, "policy_version_from_tutorial");
        // Both stored versions hold a value that differs from the server's, the case the existing
        // comment calls agreed in the tutorial.
        InitialCheckPrefs.setPrivacyPolicyVersion(app, "policy_version_from_tutorial");
        Robolectric.buildActivity(GoogleFitConnectActivity.class, GoogleFitConnectActivity.createIntent(app)).setup();
        // The launch check answers off the main thread, so the start is awaited.
        assertEquals(RelativeActivity.class.getName(), waitForStart(app).getComponent().getClassName());
        // After the check, the stored version is replaced by the server's "1".
        assertEquals("1", InitialCheckPrefs.getPrivacyPolicyVersion(app));

        // A new privacy policy only: the dialog asks for that one.
        ServerAdmin.post("launch", "privacyPolicy.version", "2");
        // A fresh Fit screen, so its launch check sees privacy policy version 2 against the stored
        // "1".
        final GoogleFitConnectActivity fit = Robolectric.buildActivity(GoogleFitConnectActivity.class,
                GoogleFitConnectActivity.createIntent(app)).setup().get();
        final DialogFragment policy = (DialogFragment) waitFor(fit, "SingleDialogFragment");
        assertEquals(View.GONE, policy.getDialog().findViewById(R.id.dialog_policy_change_terms_of_service).getVisibility());
        assertEquals(View.VISIBLE, policy.getDialog().findViewById(R.id.dialog_policy_change_privacy_policy).getVisibility());
        // While the dialog is open, nothing is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedLaunchCheckOffersARetry() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACTIVITY_RECOGNITION);
        // Both stored versions equal the server's "1", so a successful check goes on with no
        // dialog.
        InitialCheckPrefs.setTermsOfServiceVersion(app, "1");
        InitialCheckPrefs.setPrivacyPolicyVersion(app, "1");
        // Makes the server answer the launch path without its status; the check fails and shows
        // ConfirmDialogFragment.
        ServerAdmin.post("omit-status", "path", "json/information/launch/get");

        final GoogleFitConnectActivity fit = Robolectric.buildActivity(GoogleFitConnectActivity.class,
                GoogleFitConnectActivity.createIntent(app)).setup().get();
        // ConfirmDialogFragment is added under its class name as the tag.
        final DialogFragment error = (DialogFragment) waitFor(fit, ConfirmDialogFragment.class.getName());
        // Restores the normal answer before the retry, so the positive button's second check
        // succeeds.
        ReplacementServer.start().reset();
        ((AlertDialog) error.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The retry reaches RelativeActivity just as an unbroken check would.
        assertEquals(RelativeActivity.class.getName(), waitForStart(app).getComponent().getClassName());
    }

    /**
     * peekNextStartedActivity leaves the intent in place while polling, and getNextStartedActivity
     * then consumes and returns it.
     */
    private static Intent waitForStart(Application app) throws Exception {
        TestApp.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Polls the support fragment manager until a fragment with the tag is added, then looks it up
     * once more to return it.
     */
    private static Fragment waitFor(FragmentActivity activity, String tag) throws Exception {
        TestApp.await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
