/*
 * Shows one course's detail screen. onResume either rebinds a course already held (from an earlier
 * load or from saved state) or fetches one by the id in the arguments, and showState switches
 * between four panels. The fetched model becomes a CourseItem that fills the text views, the
 * provider link, the header image and the check point list. Click handlers use this item to open
 * the course map, navigation to the first spot, the image viewer, and the weather or gradient
 * dialogs, and they send free-plan users to a registration page instead. Subscriptions are created
 * in onCreate and cleared in onPause; views are bound in onCreateView and unbound in
 * onDestroyView.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.Analytics;
import app.network.ApiClient;
import app.network.api.CourseDetailApi;
import app.webpage.InviteUrlBuilder;
import app.common.DistanceFormatter;
import app.common.HttpErrorHandler;
import app.common.IntentLauncher;
import app.common.LocationUtil;
import app.common.NavigationLauncher;
import app.common.SubscriptionHolder;
import app.walkroute.StoredLocation;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.core.PlanStatus;
import com.sysazo.link.parameter.SysazoTotalnaviLinkParameter;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.course.model.CourseItem;
import com.sysazo.local.alkoo.simple.ui.course.model.CourseSpotItem;
import com.sysazo.local.alkoo.simple.ui.map.model.CourseMapParams;
import com.sysazo.local.alkoo.simple.ui.currentmap.model.CourseSpotData;
import com.sysazo.local.alkoo.simple.ui.map.activity.CourseMapActivity;
import com.sysazo.local.alkoo.simple.ui.display.AnalyticsScreen;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;
import com.sysazo.local.alkoo.simple.ui.spot.ImageDisplayFragment;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;
import com.sysazo.local.alkoo.simple.ui.widget.WeatherForecastDialog;
import com.sysazo.local.alkoo.simple.ui.widget.gradient.GradientGraphDialog;
import com.sysazo.net.entity.ResultItemModel;
import com.sysazo.net.entity.common.CoordinateModel;
import com.sysazo.net.entity.course.CourseItemModel;
import com.sysazo.net.entity.course.CourseSpotModel;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.List;

public class CourseDetailFragment extends Fragment {

    /**
     * These request codes tell onActivityResult which dialog reported back.
     */
    private static final int REQUEST_CODE_WEATHER_FORECAST = 2;
    private static final int REQUEST_CODE_GRADIENT_GRAPH = 3;

    /**
     * Each state makes exactly one panel visible; see showState.
     */
    public enum ViewState {
        LOADING, SHOW_COURSE_LIST, COMMUNICATION_ERROR, NO_COURSES
    }

    /**
     * The id travels in the arguments bundle, so it survives fragment recreation. onResume reads
     * it back with an empty default.
     */
    public static CourseDetailFragment newInstance(String courseId) {
        CourseDetailFragment fragment = new CourseDetailFragment();
        Bundle args = new Bundle();
        args.putString("bundle_key_course_id", courseId);
        fragment.setArguments(args);
        return fragment;
    }
    
    private Unbinder unbinder;

    @BindView(R.id.course_detail_content)
    View mCourseDetailView;

    @BindView(R.id.course_detail_progress_bar)
    View mProgressBar;

    @BindView(R.id.course_detail_empty)
    TextView mNoCourseView;

    @BindView(R.id.course_detail_communication_failed)
    TextView mCommunicationFailedView;

    @BindView(R.id.course_detail_course_image)
    ImageView mCourseImageView;

    @BindView(R.id.course_detail_course_provider)
    TextView mCourseProviderView;

    @BindView(R.id.course_detail_course_name)
    TextView mCourseNameView;

    @BindView(R.id.course_detail_course_summary)
    TextView mCourseSummaryView;

    @BindView(R.id.course_detail_step)
    TextView mCourseStepView;

    @BindView(R.id.course_detail_move_time)
    TextView mMoveTimeView;

    @BindView(R.id.course_detail_course_length)
    TextView mCourseLengthView;

    @BindView(R.id.course_detail_calorie)
    TextView mCalorieView;

    @BindView(R.id.course_detail_check_point_list)
    CheckPointListView mCheckPointListView;

    /**
     * Null until a load succeeds or saved state restores it. onClickGoStartSpot is the only
     * handler that checks it for null.
     */
    private CourseItem course;

    /**
     * Created in onCreate, so it exists before onResume starts any load.
     */
    private SubscriptionHolder subscriptions;

    private CheckPointListView.OnCheckPointClickListener spotClickListener = new CheckPointListView.OnCheckPointClickListener() {
        @Override
        public void onCheckPointClick(CourseSpotItem checkPoint) {
            showCurrentMapDialog(checkPoint);
        }
    };

    /**
     * Wraps the tapped item in CourseSpotData for the spot dialog.
     */
    private void showCurrentMapDialog(CourseSpotItem checkPoint) {
        CourseSpotDialogFragment.newInstance(new CourseSpotData(checkPoint)).showSingle(getFragmentManager());
    }

    /**
     * Shows the loading panel, then runs the request on the io scheduler and delivers results on
     * the main thread, so the callbacks can touch views. onNext stores and binds the course, and
     * onCompleted then shows the content panel. onError shows the error panel and a communication
     * error message.
     */
    private void loadCourse(String courseId) {
        showState(ViewState.LOADING);

        Subscription subscription = ApiClient.createService(getActivity(), CourseDetailApi.class)
                .getCourseDetail(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultItemModel<CourseItemModel>>() {
                    @Override
                    public void onNext(ResultItemModel<CourseItemModel> result) {
                        course = new CourseItem(result.item);
                        bindCourseDetail();
                    }

                    @Override
                    public void onCompleted() {
                        showState(ViewState.SHOW_COURSE_LIST);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showState(ViewState.COMMUNICATION_ERROR);
                        HttpErrorHandler.showCommunicationError(getActivity(), e);
                    }
                });

        // Registering the subscription lets onPause cancel it. A cancelled load starts again on
        // the next onResume, because course is still null.
        subscriptions.addSubscription(subscription);
    }

    /**
     * Works like the check point image loader, with one addition: adjustViewBounds stays off while
     * the placeholder colour is shown. It is turned on after a successful load, so the view can
     * size itself to the photo's aspect ratio.
     */
    private void loadCourseImage(final ImageView imageView, final String imagePath) {
        imageView.setAdjustViewBounds(false);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        RequestCreator request = Picasso.with(getActivity()).load(imagePath);
        request.placeholder(R.color.photo_loading_background);
        request.into(imageView, new Callback() {
            @Override
            public void onError() {
                imageView.setImageResource(R.drawable.cmn_communication_error);
            }

            @Override
            public void onSuccess() {
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });
    }

    @OnClick(R.id.course_detail_use_course_button)
    public void clickUseCourseButton() {
        // Builds map parameters from the loaded course's spots and route, and opens the map in
        // COURSE mode.
        CourseMapParams mapParams = new CourseMapBuilder(course.spots, course.route).build();
        Intent intent = CourseMapActivity.createIntent(getActivity(), CourseMapActivity.CourseMode.COURSE, mapParams);
        startActivity(intent);
    }

    @OnClick(R.id.course_detail_gradient_graph)
    public void clickGradientGraph() {
        showGradientGraph();
    }

    @OnClick(2131296391)
    public void clickWeather() {
        showWeatherForecast();
    }

    private void showGradientGraph() {
        // The analytics event is sent on every call, including the repeat call made from
        // onActivityResult.
        Analytics.sendEventWithLabel(getActivity(), "\u30b3\u30fc\u30b9\u8a73\u7d30", "\u9ad8\u4f4e\u5dee\u30b0\u30e9\u30d5", null);
        // Free plan users are sent to the member registration page instead
        if (PlanStatus.getPlan() == PlanStatus.PlanType.FREE) {
            // The invite page is built with a source value specific to the gradient graph, and it
            // opens under the member registration title.
            String url = new InviteUrlBuilder(getActivity(), InviteUrlBuilder.InviteSource.COURSE_GRAPH).buildUri().toString();
            startActivity(WebViewActivity.createIntentWithTitle(getActivity(), url, getString(R.string.title_fragment_member_register)));
        } else {
            // The gradient dialog gets the course's via points as StoredLocations. It targets this
            // fragment with request code 3, and onActivityResult runs this method again on
            // RESULT_OK.
            GradientGraphDialog.newInstance(this, REQUEST_CODE_GRADIENT_GRAPH, convertCoordinates(course.via)).showSingle(getFragmentManager());
        }
    }

    private void showWeatherForecast() {
        Analytics.sendEventWithLabel(getActivity(), "\u30b3\u30fc\u30b9\u8a73\u7d30", "\u30b3\u30fc\u30b9\u5468\u8fba\u5929\u6c17", null);
        // Uses the same plan gate as the gradient graph, but with the weather source for the
        // invite page.
        if (PlanStatus.getPlan() == PlanStatus.PlanType.FREE) {
            String url = new InviteUrlBuilder(getActivity(), InviteUrlBuilder.InviteSource.COURSE_WEATHER).buildUri().toString();
            startActivity(WebViewActivity.createIntentWithTitle(getActivity(), url, getString(R.string.title_fragment_member_register)));
        } else {
            // Weather is requested for the first spot's coordinate, copied into a new
            // CoordinateModel. This needs at least one spot with a non-null coord.
            CourseSpotModel startPoint = course.spots.get(0);
            CoordinateModel coord = startPoint.coord;
            WeatherForecastDialog.newInstance(this, REQUEST_CODE_WEATHER_FORECAST, new CoordinateModel(coord.lat, coord.lon)).showSingle(getFragmentManager());
        }
    }

    /**
     * Maps each coordinate through NTGeoLocation to a StoredLocation with an empty name and
     * millisecond latitude and longitude. It collects the results synchronously:
     * toBlocking().single() returns the one list that toList emits, which is empty for an empty
     * input.
     */
    private List<StoredLocation> convertCoordinates(List<CoordinateModel> coordinates) {
        return Observable.from(coordinates).map(new Func1<CoordinateModel, StoredLocation>() {
            @Override
            public StoredLocation call(CoordinateModel coordinate) {
                NTGeoLocation location = LocationUtil.toGeoLocationFromCoordinate(coordinate);
                return new StoredLocation("", location.getLatitudeMillSec(), location.getLongitudeMillSec());
            }
        }).toList().toBlocking().single();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables onCreateOptionsMenu, which inflates the course menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reruns the matching flow; any other code or result is ignored.
        switch (requestCode) {
            case REQUEST_CODE_WEATHER_FORECAST:
                if (resultCode == Activity.RESULT_OK) showWeatherForecast();
                break;

            case REQUEST_CODE_GRADIENT_GRAPH:
                if (resultCode == Activity.RESULT_OK) showGradientGraph();
                break;
        }
    }

    /**
     * Starts external navigation toward the first spot. It returns quietly when no course is
     * loaded or the course has no spots.
     */
    @OnClick(R.id.course_detail_go_start_spot)
    void onClickGoStartSpot() {
        if (course == null) return;

        List<CourseSpotModel> spots = course.spots;

        if (spots == null || spots.isEmpty()) return;

        CourseSpotModel startSpot = course.spots.get(0);
        CoordinateModel spotCoord = startSpot.coord;
        // Integer.MIN_VALUE stands in for both values when the spot has no coordinate. The spot's
        // name and ids are still passed to the link parameter.
        int latitudeMSec = Integer.MIN_VALUE;
        int longitudeMSec = Integer.MIN_VALUE;
        if (spotCoord != null) {
            latitudeMSec = LocationUtil.toMillSec(spotCoord.lat);
            longitudeMSec = LocationUtil.toMillSec(spotCoord.lon);
        }
        SysazoTotalnaviLinkParameter linkParameter = new SysazoTotalnaviLinkParameter(startSpot.name, latitudeMSec, longitudeMSec, startSpot.spotId, startSpot.provId);
        NavigationLauncher.startNavigation(getActivity(), linkParameter);
    }

    @OnClick(R.id.course_detail_course_image)
    void onClickMainImage() {
        // Replaces the content container with a full-image fragment on a black background and adds
        // it to the back stack, so Back returns to this detail screen.
        ImageDisplayFragment fragment = ImageDisplayFragment.newInstanceWithBackground(course.imageUrl, R.color.true_black);
        FragmentUtils.replaceWithBackStack(getFragmentManager(), fragment, R.id.content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new SubscriptionHolder();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_course, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the COURSE_DETAIL screen entry for the current display mode. Every
        // layout it can return must contain all the views bound in this class, or binding fails.
        final int analyticsScreenId = AnalyticsScreen.COURSE_DETAIL.getLayoutId(DisplayModeProvider.getMode(getActivity()));
        View view = inflater.inflate(analyticsScreenId, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The listener is set before any rows exist, so the rows that bindCourseDetail adds later
        // can call it.
        mCheckPointListView.setOnCheckPointClickListener(spotClickListener);
        getActivity().setTitle(getActivity().getString(R.string.course_detail_fragment_title_temp));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields only. The course survives, so after a new view is created,
        // onResume rebinds from it.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops callbacks that would otherwise touch views after the fragment
        // leaves the foreground.
        subscriptions.clearSubscriptions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A held course is bound at once, with no request. Otherwise, an empty or missing id shows
        // the no-courses panel instead of calling the API.
        if (course != null) {
            bindCourseDetail();
            showState(ViewState.SHOW_COURSE_LIST);
        } else {
            String courseId = getArguments().getString("bundle_key_course_id", "");

            if (!TextUtils.isEmpty(courseId)) {
                loadCourse(courseId);
            } else {
                showState(ViewState.NO_COURSES);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the CourseItem, which may be null, as Serializable. onViewCreated reads it back
        // under the same key.
        outState.putSerializable("bundle_key_course_detail", course);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restoring here, before onResume, lets onResume skip the network load after recreation.
        if (savedInstanceState != null) {
            course = (CourseItem) savedInstanceState.getSerializable("bundle_key_course_detail");
        }
    }

    @OnClick(R.id.course_detail_course_provider)
    public void clickProviderText() {
        // This repeats the rule that bindCourseDetail uses to make the text clickable: act only
        // when a URL exists. IntentLauncher opens the URI, or asks for confirmation first.
        if (!TextUtils.isEmpty(course.providerUrl)) {
            Uri linkUri = Uri.parse(course.providerUrl);
            IntentLauncher.openUriOrConfirm(getContext(), getFragmentManager(), linkUri);
        }
    }

    private void bindCourseDetail() {
        mCourseNameView.setText(course.name);
        mCourseSummaryView.setText(course.description);
        mCourseStepView.setText(DistanceFormatter.formatWithCommas(course.step));
        mMoveTimeView.setText(getString(R.string.course_detail_move_time, course.timeMinutes));
        mCourseLengthView.setText(DistanceFormatter.formatMeters(course.distance));
        mCalorieView.setText(DistanceFormatter.formatKcal(course.calorie));

        // There are three outcomes. With no provider name, the view is hidden. With a name but no
        // URL, it shows plain text in the secondary colour and is not clickable. With both, the
        // whole text is underlined, link-coloured and clickable.
        if (TextUtils.isEmpty(course.providerName)) {
            mCourseProviderView.setVisibility(View.GONE);
        } else {
            mCourseProviderView.setVisibility(View.VISIBLE);
            String providerText = getString(R.string.course_detail_provided_by, course.providerName);
            if (TextUtils.isEmpty(course.providerUrl)) {
                mCourseProviderView.setText(providerText);
                mCourseProviderView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_secondary));
                mCourseProviderView.setClickable(false);
            } else {
                SpannableString spannableString = new SpannableString(providerText);
                spannableString.setSpan(new UnderlineSpan(), 0, providerText.length(), 0);
                mCourseProviderView.setText(spannableString);
                mCourseProviderView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_link));
                mCourseProviderView.setClickable(true);
            }
        }

        loadCourseImage(mCourseImageView, course.imageUrl);

        // This method runs on every resume, and setCheckPoints only appends rows. The child count
        // check fills the list once: after a pause and resume, the existing rows stay and no
        // duplicates are added.
        if (mCheckPointListView.getChildCount() == 0) {
            mCheckPointListView.setCheckPoints(course.spots);
        }
    }

    private void showState(ViewState state) {
        // Each view is visible only in its own state, so exactly one of the four panels shows at a
        // time.
        mProgressBar.setVisibility(state == ViewState.LOADING ? View.VISIBLE : View.GONE);
        mCourseDetailView.setVisibility(state == ViewState.SHOW_COURSE_LIST ? View.VISIBLE : View.GONE);
        mCommunicationFailedView.setVisibility(state == ViewState.COMMUNICATION_ERROR ? View.VISIBLE : View.GONE);
        mNoCourseView.setVisibility(state == ViewState.NO_COURSES ? View.VISIBLE : View.GONE);
    }
}
