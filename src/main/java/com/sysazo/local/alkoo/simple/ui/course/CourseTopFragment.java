/*
 * Top screen of the course tab. It inflates a layout chosen by display mode, binds three widgets
 * and registers itself as the listener of each. Two requests, for pickup courses and recommended
 * courses, run on the io scheduler and deliver on the main thread into the pickup view and the
 * topics list, and each ends with showContent. Both subscriptions share one holder, which is
 * cleared in onDestroyView before unbind. Clicks from either widget and region choices all open
 * CourseActivity with a matching intent.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.common.SubscriptionHolder;
import app.network.ApiClient;
import app.network.api.CourseApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.course.model.Region;
import com.sysazo.local.alkoo.simple.ui.course.widget.CoursePickupView;
import com.sysazo.local.alkoo.simple.ui.course.widget.CourseTopicsListView;
import com.sysazo.local.alkoo.simple.ui.course.widget.RegionSelectorView;
import com.sysazo.local.alkoo.simple.ui.display.AnalyticsScreen;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;
import com.sysazo.net.entity.ResultListItemModel;
import com.sysazo.net.entity.course.summary.CourseRecommendModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * コースのトップ画面。ピックアップコース、おすすめのトピックス、地方の選択を表示する。
 */
public class CourseTopFragment extends Fragment implements CoursePickupView.OnPickupClickListener,
        CourseTopicsListView.OnCourseTopicSelectListener, RegionSelectorView.OnRegionSelectListener {

    /**
     * Filled by CourseTopFragment_ViewBinding during ButterKnife.bind and nulled by unbind, so
     * they are usable only between onCreateView and onDestroyView.
     */
    @BindView(R.id.course_top_pickup)
    CoursePickupView mPickupView;
    @BindView(R.id.course_top_topics_list)
    CourseTopicsListView mTopicsListView;
    @BindView(R.id.course_top_region_selector)
    RegionSelectorView mRegionSelectorView;

    /**
     * Holds both request subscriptions from onCreateView until onDestroyView; each new view adds a
     * new pair.
     */
    private final SubscriptionHolder subscriptions = new SubscriptionHolder();
    /**
     * Set in onCreateView and used once in onDestroyView.
     */
    private Unbinder unbinder;

    public static CourseTopFragment newInstance() {
        return new CourseTopFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same display-mode lookup as the hosting activity uses, here for the fragment's own
        // layout.
        final int layoutId = AnalyticsScreen.COURSE_TOP.getLayoutId(DisplayModeProvider.getMode(getActivity()));
        final View view = inflater.inflate(layoutId, container, false);
        unbinder = ButterKnife.bind(this, view);
        getActivity().setTitle(R.string.course_top_title);

        // setupHeight must run before setCourses, which hands the height to the adapter.
        mPickupView.setupHeight(getActivity());
        mPickupView.setOnPickupClickListener(this);
        mTopicsListView.setOnCourseTopicSelectListener(this);
        mRegionSelectorView.setOnRegionSelectListener(this);

        // The widgets append what they are given, so each new view is filled once.
        loadPickupCourses();
        loadRecommendedCourses();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbind so that a late onNext, onCompleted or onError cannot reach
        // mPickupView or mTopicsListView after they are nulled.
        subscriptions.clearSubscriptions();
        unbinder.unbind();
    }

    private void loadPickupCourses() {
        final Subscription subscription = ApiClient.createService(getActivity(), CourseApi.class)
                .getPickupCourses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultListItemModel<CourseRecommendModel>>() {
                    @Override
                    public void onNext(ResultListItemModel<CourseRecommendModel> result) {
                        // result.items is handed over as received; the view is only switched to
                        // content in onCompleted.
                        mPickupView.setCourses(result.items);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs after onNext, so showContent sees the courses just set.
                        mPickupView.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With no courses set, showContent shows the error view.
                        mPickupView.showContent();
                    }
                });
        // Registered so that onDestroyView can cancel the request if the view goes away before the
        // reply.
        subscriptions.addSubscription(subscription);
    }

    private void loadRecommendedCourses() {
        final Subscription subscription = ApiClient.createService(getActivity(), CourseApi.class)
                .getRecommendedCourses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultListItemModel<CourseRecommendModel>>() {
                    @Override
                    public void onNext(ResultListItemModel<CourseRecommendModel> result) {
                        // Same flow as loadPickupCourses: items arrive in onNext, then showContent
                        // runs from onCompleted or onError.
                        mTopicsListView.setTopics(result.items);
                    }

                    @Override
                    public void onCompleted() {
                        mTopicsListView.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With no topics set, showContent shows the error view.
                        mTopicsListView.showContent();
                    }
                });
        subscriptions.addSubscription(subscription);
    }

    /* > CoursePickupView.OnPickupClickListener */

    @Override
    public void onCourseClick(String courseId) {
        // A pickup course opens CourseActivity's detail screen for its id.
        startActivity(CourseActivity.createDetailIntent(getActivity(), courseId));
    }

    @Override
    public void onTopicClick(CourseRecommendModel courseSummary) {
        // A topic opens CourseActivity's special edition screen and passes it the whole summary
        // model.
        startActivity(CourseActivity.createSpecialEditionIntent(getActivity(), courseSummary));
    }

    /* > CourseTopicsListView.OnCourseTopicSelectListener */

    @Override
    public void onCourseSelected(String courseId) {
        // Course rows in the topics list lead to the same screen as pickup courses.
        onCourseClick(courseId);
    }

    @Override
    public void onTopicSelected(CourseRecommendModel courseSummary) {
        // Topic rows in the list likewise reuse the pickup topic handling.
        onTopicClick(courseSummary);
    }

    /* > RegionSelectorView.OnRegionSelectListener */

    @Override
    public void onRegionSelected(Region region) {
        // A chosen region opens CourseActivity's area screen for that region.
        startActivity(CourseActivity.createAreaIntent(getActivity(), region));
    }
}
