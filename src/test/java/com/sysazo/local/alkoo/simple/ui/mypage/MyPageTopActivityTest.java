/*
 * Drives the my page screen in each of its tabs under Robolectric, starting TestApp on the
 * application context before every test. open() builds the activity on one tab and keeps its
 * ActivityController in a field, so later steps can pause and resume that same instance. The
 * report and mileage tests check the screen and also call the APIs directly with blocking Rx
 * calls. The user information, spot and setting tests work through the tab's views and fragments,
 * then read back the stores the app writes. editSpot builds a second activity from the intent my
 * page started and returns by cycling the saved controller, so it must come after open().
 */
package com.sysazo.local.alkoo.simple.ui.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.common.HttpErrorHandler;
import app.common.PreferenceUtils;
import app.mapcontrol.MapControl;
import app.nav.settings.PreferenceKey;
import app.network.ApiClient;
import app.network.api.AccountApi;
import app.network.api.MileageApi;
import app.uuid.UuidManager;

import butterknife.internal.ButterKnifeClicks;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.core.PlanStatus;
import com.sysazo.database.step.StepCountRealmUtils;
import com.sysazo.fcm.PushPreferences;
import com.sysazo.fcm.PushType;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.activity.EditMySpotMapActivity;
import com.sysazo.local.alkoo.simple.ui.mypage.userinformation.MyPageUserInformationFragment;
import com.sysazo.local.alkoo.simple.ui.personal.myspot.MySpotPrefs;
import com.sysazo.local.alkoo.simple.ui.personal.myspot.SpotType;
import com.sysazo.local.alkoo.simple.ui.settings.LocationPreference;
import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;
import com.sysazo.net.entity.ResultItemModel;
import com.sysazo.net.entity.mileage.MileageTopModel;
import com.sysazo.tracking.TrackingAccumulateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import server.ServerAdmin;
import server.TestApp;

/**
 * My page against the replacement server: the report of the posted days, the mileage install
 * bonus and the lottery's balance check, and the user information the tab stores.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageTopActivityTest {

    /**
     * Robolectric's application context, shared by every store, preference and API client the
     * tests use.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so no test starts without TestApp started on this context.
     */
    @Before
    public void setUp() {
        TestApp.start(context);
    }

    /**
     * The uuid the app derives from the project keyword resource; the server admin calls are keyed
     * by it so their changes apply to this device.
     */
    private String uuid() {
        return UuidManager.getUuidFromResource(context, R.string.project_keyword);
    }

    /**
     * Subtracts whole calendar days from now and keeps the clock time: daysAgo(2) gives the same
     * hour and minute two days back.
     */
    private static Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return calendar.getTime();
    }

    /**
     * Set by open() and reused by editSpot and the spot test to pause and resume the same
     * activity; null until a test has opened the screen.
     */
    private ActivityController<MyPageTopActivity> controller;

    /**
     * setup() runs create, start and resume, so the chosen tab's views are laid out before the
     * test reads them.
     */
    private MyPageTopActivity open(MyPageTopActivity.MyPageTab tab) {
        controller = Robolectric.buildActivity(MyPageTopActivity.class,
                MyPageTopActivity.createIntent(context, tab)).setup();
        return controller.get();
    }

    @Test
    public void reportShowsTheTotalAndBestDayOfThePostedDays() throws Exception {
        // A member (the report is for members): the plan cookie comes with json/account/get.
        ServerAdmin.post("plan", "uuid", uuid(), "plan", "PRO");
        // The blocking call completes before the activity is built, so the screen starts with the
        // plan set just above already applied.
        ApiClient.createService(context, AccountApi.class).getAccount().toBlocking().single();
        // Two stored days of 12,000 and 8,000 steps; the best day shown must be the larger,
        // formatted with a grouping comma.
        StepCountRealmUtils.insertStepCount(context, 12000, daysAgo(2));
        StepCountRealmUtils.insertStepCount(context, 8000, daysAgo(1));

        // Opening the tab posts the stored days, then loads the report.
        final MyPageTopActivity activity = open(MyPageTopActivity.MyPageTab.REPORT);
        // Goes on only once the post has finished and the best-day view shows the maximum;
        // contentEquals compares the CharSequence without calling toString.
        TestApp.await(() -> activity.isPosted()
                && "12,000".contentEquals(((TextView) activity.findViewById(R.id.view_my_best_step)).getText()));
        // A successful post clears the stored days, so the same days are not sent again.
        assertTrue(StepCountRealmUtils.selectExistDays(context).isEmpty());
    }

    @Test
    public void installBonusIsGrantedOnceAndADrawNeedsEnoughPoints() throws Exception {
        // Marks the tutorial as seen, so its dialog does not hold up the tab.
        PreferenceUtils.putDefaultBoolean(context, PreferenceKey.IS_SHOWED_MILEAGE_TUTORIAL_DIALOG, true);
        open(MyPageTopActivity.MyPageTab.MILEAGE);
        // The tab claims the install bonus when it opens; the test waits for the flag that records
        // the claim.
        TestApp.await(() -> PreferenceUtils.getDefaultBoolean(context, PreferenceKey.IS_GOT_INSTALL_POINT, false));

        // As the mileage top reads it: the status tells whether the balance pays a draw.
        MileageApi api = ApiClient.createServiceShowingErrors(context, MileageApi.class, false);
        // Read after the claim: the balance is the bonus alone, 500.
        ResultItemModel<MileageTopModel> top = api.getMileageTop().toBlocking().single();
        assertEquals(500, top.item.point);
        // With 500 points the top's status code is a success code, which here means the balance
        // can pay a draw.
        assertTrue(HttpErrorHandler.isSuccessCode(top.responseStatus.code));
        // A second claim grants nothing.
        assertFalse(api.postPoints(MileageApi.InstallSource.INSTALL.value).toBlocking().single().item.isSuccess());

        // 500 points pay two draws of 200; the third is refused and the balance stays.
        api.postLottery().toBlocking().single();
        // After the second draw 500 - 200 - 200 = 100 points remain.
        api.postLottery().toBlocking().single();
        boolean refused;
        // The third draw, 100 points against a cost of 200, must fail; the blocking call rethrows
        // the server's error as a RuntimeException, which is caught to record the refusal.
        try {
            api.postLottery().toBlocking().single();
            refused = false;
        } catch (RuntimeException e) {
            refused = true;
        }
        assertTrue(refused);
        top = api.getMileageTop().toBlocking().single();
        // The refused draw took nothing, so the balance is still 100.
        assertEquals(100, top.item.point);
        // Below the cost, the top's status is no longer a success code.
        assertFalse(HttpErrorHandler.isSuccessCode(top.responseStatus.code));
        // Three history entries: the install bonus and the two paid draws; the second claim and
        // the refused draw add none.
        assertEquals(3, api.getPointHistory().toBlocking().single().items.size());
    }

    @Test
    public void userInformationStoresTargetStepsInRangeOnly() throws Exception {
        MyPageTopActivity activity = open(MyPageTopActivity.MyPageTab.USER_INFORMATION);
        MyPageUserInformationFragment fragment = null;
        // Scans the shown fragments for the user information fragment; if none matches, fragment
        // stays null and the calls below throw.
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (shown instanceof MyPageUserInformationFragment) {
                fragment = (MyPageUserInformationFragment) shown;
            }
        }
        // The member status row shows the plan, free here.
        TextView status = activity.findViewById(R.id.user_information_member_status);
        assertTrue(status.isShown());
        assertEquals(context.getString(R.string.user_information_member_status_free), status.getText().toString());
        PersonalPreferences preferences = new PersonalPreferences(context);
        // The stored target before any entry, kept to prove that a rejected entry leaves it
        // unchanged.
        int before = preferences.getTargetStep();

        // 100000 is outside the accepted range, so nothing is stored and the illegal input toast
        // is shown.
        fragment.onStepEntered(100000);
        assertEquals(before, new PersonalPreferences(context).getTargetStep());
        assertEquals(context.getString(R.string.settings_personal_illegal_input), ShadowToast.getTextOfLatestToast());

        fragment.onStepEntered(8000);
        // A height of 170.9 is stored as 170: the fraction is dropped, not rounded up.
        fragment.onNumberSet(2, 0, 170.9f);
        // A fresh PersonalPreferences reads what the fragment stored, so the values are persisted
        // and not just held by one instance.
        assertEquals(8000, new PersonalPreferences(context).getTargetStep());
        assertEquals(170, new PersonalPreferences(context).getHeight());
    }

    /**
     * Each row holds its own description view, so the lookup is scoped to the row found by id.
     */
    private static String description(MyPageTopActivity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.user_information_item_description))
                .getText().toString();
    }

    /** Opens the map screen the row starts and taps its footer button, then the dialog's button. */
    private EditMySpotMapActivity editSpot(MyPageTopActivity activity, int footerButton, String name) {
        ButterKnifeClicks.enable();
        // Always the home row, whatever footer button is asked for; the spot test edits only home.
        activity.findViewById(R.id.mypage_spot_home).performClick();
        // Built from the intent my page started, so the map screen receives the extras the row put
        // in it.
        EditMySpotMapActivity map = Robolectric.buildActivity(EditMySpotMapActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The user scrolls the map to the place.
        MapControl.fromActivity(map).moveTo(new NTGeoLocation(35.68, 139.76));
        map.findViewById(footerButton).performClick();
        // Idling runs what the footer click posted, so the dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.dialog_user_settings_my_spot_edit_name)).setText(name);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button, which stores or removes the spot and
        // finishes the map screen.
        shadowOf(Looper.getMainLooper()).idle();
        // Back on my page, the tab refreshes on resume.
        controller.pause().resume();
        // Returned so the caller can check that the map screen finished.
        return map;
    }

    @Test
    public void spotTabRegistersAndDeletesHome() {
        MyPageTopActivity activity = open(MyPageTopActivity.MyPageTab.SPOT);
        String unregistered = context.getString(R.string.mypage_spot_unregistered);
        // Before any registration, the home row shows the unregistered text.
        assertEquals(unregistered, description(activity, R.id.mypage_spot_home));

        // Registering with a name stores both that name and the map's position, checked to within
        // 1e-6 of latitude 35.68.
        assertTrue(editSpot(activity, R.id.edit_my_spot_map_register, "Riverside flat").isFinishing());
        assertEquals("Riverside flat", MySpotPrefs.getName(context, SpotType.HOME));
        assertEquals(35.68, MySpotPrefs.getLocation(context, SpotType.HOME).getLatitude(), 1e-6);
        // Cycles the activity again so the rows are read after a fresh resume.
        controller.pause().resume();
        assertEquals("Riverside flat", description(activity, R.id.mypage_spot_home));
        // Only home was edited, so office still shows the unregistered text.
        assertEquals(unregistered, description(activity, R.id.mypage_spot_office));

        // Deleting asks for no name, so null skips the name field.
        assertTrue(editSpot(activity, R.id.edit_my_spot_map_delete, null).isFinishing());
        assertEquals(unregistered, description(activity, R.id.mypage_spot_home));
        // With no spot left, the references JSON is null rather than an empty document.
        assertNull(MySpotPrefs.buildReferencesJson(context));
    }

    @Test
    public void settingTabSwitchesPushTopicsAndTracking() {
        MyPageTopActivity activity = open(MyPageTopActivity.MyPageTab.SETTING);
        CompoundButton push = (CompoundButton) activity.findViewById(R.id.mypage_setting_push);
        CompoundButton location = (CompoundButton) activity.findViewById(R.id.mypage_setting_location);
        // Location is on from the start.
        assertTrue(location.isChecked());

        // On after install; the plan's information topic follows the switch.
        assertTrue(push.isChecked());
        // The topic follows the current plan: the free or the member information topic.
        String topic = (PlanStatus.isFree() ? PushType.INFORMATION_FREE : PushType.INFORMATION_MEMBER).getTopic();
        // Turning the switch off both stores the preference and unsubscribes from the topic.
        push.setChecked(false);
        assertFalse(PushPreferences.isPushEnabled(context, PushType.INFORMATION));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains(topic));
        push.setChecked(true);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(topic));

        // Turning location off stores the preference and stops the tracking service; the shadow
        // keeps stopped services in order, so the next one is the one this switch stopped.
        location.setChecked(false);
        assertFalse(LocationPreference.getInstance(context).isLocationEnabled());
        assertEquals(TrackingAccumulateService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Turning it back on starts the same service again.
        location.setChecked(true);
        assertEquals(TrackingAccumulateService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
