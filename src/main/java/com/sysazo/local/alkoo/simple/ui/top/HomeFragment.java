/*
 * Shows today's live step figures on the home screen. A step tracker created in onCreate reports
 * counts to onSteps, which passes them to refreshRealTime. That method fills the date, calorie,
 * distance and goal-progress views on the main thread. Views are bound from a layout chosen by
 * display mode in onCreateView and released in onDestroyView. The tracker is held from onCreate,
 * or from the next onResume, until onPause. Buttons open the information page, today's record or
 * the other-menu dialog, and a banner image links to the service when the stored version code
 * allows it.
 */
package com.sysazo.local.alkoo.simple.ui.top;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.Analytics;
import app.common.DateFormatType;
import app.common.DateUtils;
import app.common.DistanceFormatter;
import app.common.InitialCheckPrefs;
import app.common.IntentLauncher;
import app.common.StepConverter;
import app.common.ViewUtils;
import app.notify.RealtimeStepPolicy;
import app.notify.YesterdayStepNotifier;
import app.store.link.DefaultAppTarget;
import app.store.link.UtmCampaign;
import app.webpage.PageUrlBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;
import com.sysazo.local.alkoo.simple.ui.currentmap.widget.StepDegreeOfAchievedView;
import com.sysazo.local.alkoo.simple.ui.record.RecordActivity;
import com.sysazo.local.alkoo.simple.ui.record.widget.RecordProgressView;
import com.sysazo.local.alkoo.simple.ui.display.AnalyticsScreen;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;
import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;
import com.sysazo.tracking.steps.StepSensorTracker;

import permissions.dispatcher.PermissionUtils;

import java.util.Date;

/**
 * Implements StepListener so the tracker can push today's count into this fragment; the host
 * activity must be a BaseNavigationActivity, because onActivityCreated casts it.
 */
public class HomeFragment extends Fragment implements StepSensorTracker.StepListener {

    /**
     * Set in onCreateView and used in onDestroyView to clear the bound view fields and click
     * listeners.
     */
    private Unbinder unbinder;

    /**
     * Null between onPause and the next onResume; the null check in onResume avoids a second
     * tracker when onCreate already made one.
     */
    private StepSensorTracker stepTracker;

    @BindView(R.id.home_realtime_day)
    TextView realTimeDay;

    @BindView(R.id.home_realtime_distance)
    TextView realTimeDistance;

    @BindView(R.id.home_realtime_distance_digit)
    TextView realTimeDistanceDigit;

    @BindView(R.id.home_realtime_calorie)
    TextView realTimeCalorie;

    /**
     * Looked up as optional, so it is null when the chosen layout lacks it and is checked before
     * use.
     */
    @BindView(R.id.home_realtime_achieve_progress)
    RecordProgressView realTimeAchievedProgressView;

    /**
     * Also optional; it receives the raw step count and target rather than a percentage.
     */
    @BindView(R.id.home_realtime_achieve)
    StepDegreeOfAchievedView realTimeAchievedView;


    /**
     * Banner whose image, enabled state and click target depend on the stored version code; set up
     * in setupVersionUpAppeal.
     */
    @BindView(R.id.version_up_appeal_image)
    ImageView mVersionUpAppealView;


    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    /**
     * @param intStepCount ステップ数
     */
    private void refreshRealTime(int intStepCount) {

        // The tracker can report while the fragment has no activity; returning here avoids posting
        // work that would need a context.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // View updates are posted to the main thread whichever thread delivered the count; the
        // activity is checked again inside because the fragment can detach before the runnable
        // runs.
        ViewUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                if (getActivity() == null) {
                    return;
                }

                final Date today = new Date();

                // The day label is colored with the resource DateUtils picks for today's weekday.
                final int todayWeekColor = ContextCompat.getColor(getActivity(), DateUtils.getWeekdayColor(today));
                final String todayString = DateUtils.formatDate(DateFormatType.JP_MdE, today);

                // The step count is converted to kilometers and then to calories by kilometersToCalories,
                // then truncated to an int before being shown in the calorie field.
                final String mCaloriText = String.valueOf((int) StepConverter.kilometersToCalories(getContext(), StepConverter.stepsToKilometers(getContext(), intStepCount)));
                realTimeCalorie.setText(mCaloriText);

                // This holds the stepsToMeters result; values under 1000
                // are shown whole with the meter unit, otherwise divided by 1000 and rounded to
                // one decimal, e.g. 2345 shows as about 2.3 with the km unit.
                final float meterDistance = StepConverter.stepsToMeters(getContext(), intStepCount);
                realTimeDistance.setText(meterDistance < 1000f ? String.valueOf((int) meterDistance) : String.valueOf(DistanceFormatter.roundOneDecimal(meterDistance / 1000f)));
                realTimeDistanceDigit.setText(getString(meterDistance < 1000f ? R.string.cmn_m_unit : R.string.cmn_km_unit));
                realTimeDay.setText(todayString);
                realTimeDay.setTextColor(todayWeekColor);

                // The goal is read from preferences on every update, so a changed target applies
                // from the next count.
                final int targetStep = new PersonalPreferences(getActivity()).getTargetStep();
                // Truncated integer percentage of the goal: 4500 steps with a 6000 target gives
                // 450000 / 6000 = 75, and 9000 steps gives 150, so the value can pass 100.
                final int degree = intStepCount * 100 / targetStep;
                if (realTimeAchievedProgressView != null) {
                    realTimeAchievedProgressView.setProgress(degree);
                }
                if (realTimeAchievedView != null) {
                    realTimeAchievedView.updateSteps(intStepCount, targetStep);
                }
            }
        });

    }

    // The appeal image is only enabled when the stored version code is above 9
    private void setupVersionUpAppeal() {

        boolean isNewVersion = false;
        if (9 < InitialCheckPrefs.getAppInfoVersionCode(getActivity())) {
            isNewVersion = true;
        }

        // Uses the update banner image when enabled and the plain walking background otherwise.
        mVersionUpAppealView.setImageResource(isNewVersion ? R.drawable.walking_bg_update : R.drawable.walking_bg);
        mVersionUpAppealView.setEnabled(isNewVersion);
        mVersionUpAppealView.setClickable(isNewVersion);
        // The listener is set either way (which makes the view clickable again); a disabled view
        // ignores taps unless isNewVersion is true.
        mVersionUpAppealView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the service link for the default app target, tagged with the home-image
                // campaign.
                IntentLauncher.openServiceUri(getActivity(), DefaultAppTarget.getDefaultTarget(), UtmCampaign.ALKOO_HOME_IMAGE);
            }
        });
    }


    /**
     * Marked optional because the selected layout may not contain this button; the binding wires
     * it only when it is found.
     */
    @OnClick(R.id.home_function_info)
    @Optional
    public void clickFunctionInfo() {
        // Logs the tap before opening the information page in the in-app web view, titled with the
        // information string.
        Analytics.sendEventWithLabel(getActivity(), "\u30db\u30fc\u30e0\u753b\u9762", "\u304a\u77e5\u3089\u305b", null);
        final PageUrlBuilder.PageType pageType = PageUrlBuilder.PageType.INFORMATION;
        final Uri openUri = new PageUrlBuilder(getActivity(), pageType).buildUri();
        startActivity(WebViewActivity.createIntentWithTitle(getActivity(), openUri.toString(), getString(R.string.title_fragment_information)));
    }

    @OnClick(R.id.home_function_other)
    @Optional
    public void clickFunctionOther() {
        // Items chosen in the menu are handled by the host activity through
        // OtherMenuDialog.OtherMenuCallback.
        OtherMenuDialog.newInstance().showSingle(getFragmentManager());
    }

    @OnClick(R.id.home_function_today_record)
    @Optional
    public void clickTodayRecord() {
        Analytics.sendEventWithLabel(getActivity(), "\u30db\u30fc\u30e0\u753b\u9762", "\u8a73\u7d30\u3092\u898b\u308b", null);
        // Opens the record screen for the current date.
        startActivity(RecordActivity.createIntent(getActivity(), new Date()));
    }

    /* > Life cycle */

    @Override
    public void onSteps(int todaySteps) {
        // Each tracker update goes straight to refreshRealTime with today's total.
        refreshRealTime(todaySteps);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Location setup is requested from the host only when the location permissions are already
        // held.
        if (PermissionUtils.hasSelfPermissions(getActivity(),
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            ((BaseNavigationActivity) getActivity()).ensureLocationReady();
        }
        getActivity().setTitle(getContext().getString(R.string.home_title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracker is created here, released on every pause and created again on resume.
        stepTracker = new StepSensorTracker(getActivity(), this);

        // Runs on each creation of the fragment, so the notice may show again after re-creation if
        // RealtimeStepPolicy allows it.
        if (RealtimeStepPolicy.shouldNotify(getActivity())) {
            YesterdayStepNotifier.show(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final AnalyticsScreen screen = AnalyticsScreen.HOME;
        // The layout comes from the HOME screen entry for the current display mode, which is why
        // some bound views are optional.
        final View view = inflater.inflate(screen.getLayoutId(DisplayModeProvider.getMode(getActivity())), container, false);
        // Binding must come before setupVersionUpAppeal, which uses the bound banner view.
        unbinder = ButterKnife.bind(this, view);
        setupVersionUpAppeal();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields and removes listeners; calling unbind twice on the same binder
        // throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the tracker and drops the reference; onResume builds a fresh one.
        stepTracker.release();
        stepTracker.stopManaging(getActivity());
        stepTracker = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stepTracker == null) {
            stepTracker = new StepSensorTracker(getActivity(), this);
        }
    }
}
