/*
 * A list screen that takes one of three sources from its arguments (a coordinate, a topic or a
 * prefecture), picks the matching API call, and pages through results as the user scrolls to the
 * bottom. Loaded courses are kept in the courses list across view recreation. showList fills the
 * adapter from that list, and later pages are appended to the adapter as they arrive. Requests run
 * on the IO scheduler and are delivered on the main thread. onPause cancels them through the
 * subscription holder and clears the loading flag.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.HttpErrorHandler;
import app.common.SubscriptionHolder;
import app.network.ApiClient;
import app.network.api.CourseApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;
import com.sysazo.net.entity.ResultListItemModel;
import com.sysazo.net.entity.common.CoordinateModel;
import com.sysazo.net.entity.common.CountModel;
import com.sysazo.net.entity.course.CourseItemModel;
import com.sysazo.net.entity.course.CoursePrefectureModel;
import com.sysazo.net.entity.course.summary.CourseRecommendModel;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * コース一覧。ある地点の周辺、特集、都道府県のいずれかのコースを 20 件ずつ読み込み、
 * 最後までスクロールすると次のページを読み込む.
 */
public class CourseSummaryFragment extends Fragment implements AbsListView.OnScrollListener {
    /**
     * Each factory sets only one of the three keys; onCreate reads all three, and the other two
     * come back null.
     */
    private static final String BUNDLE_KEY_COORDINATE = "bundle_key_coordinate";
    private static final String BUNDLE_KEY_TOPIC = "bundle_key_topic";
    private static final String BUNDLE_KEY_PREFECTURE = "bundle_key_prefecture";

    @BindView(R.id.course_summary_list) ListView mListView;
    @BindView(R.id.course_summary_communication_error_view) TextView mErrorView;
    @BindView(R.id.course_summary_progress_bar) View mProgressView;
    private CourseSummaryAdapter adapter;
    /**
     * All pages loaded so far. It lives on the fragment, not the view, so a rebuilt view can
     * redisplay it without reloading.
     */
    private List<CourseItemModel> courses;
    /**
     * Paging state from the last response. It is null until the first page arrives, which stops
     * onScroll from requesting more.
     */
    private CountModel count;
    /**
     * Stops a second request from starting while one is in flight; it is set in loadCourses and
     * cleared on completion, error or pause.
     */
    private boolean loading;
    private SubscriptionHolder subscriptions;
    private Unbinder unbinder;

    private CoordinateModel coordinate;
    private CourseRecommendModel topic;
    private CoursePrefectureModel prefecture;

    /**
     * 指定地点の周辺のコース一覧
     */
    public static CourseSummaryFragment newInstanceForCoordinate(CoordinateModel coordinate) {
        return newInstance(BUNDLE_KEY_COORDINATE, coordinate);
    }

    /**
     * 特集のコース一覧
     */
    public static CourseSummaryFragment newInstanceForTopic(CourseRecommendModel topic) {
        return newInstance(BUNDLE_KEY_TOPIC, topic);
    }

    /**
     * 都道府県のコース一覧
     */
    public static CourseSummaryFragment newInstanceForPrefecture(CoursePrefectureModel prefecture) {
        return newInstance(BUNDLE_KEY_PREFECTURE, prefecture);
    }

    /**
     * Taking Serializable lets the three model types share one helper; each must be Serializable
     * for putSerializable.
     */
    private static CourseSummaryFragment newInstance(String key, java.io.Serializable value) {
        CourseSummaryFragment fragment = new CourseSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CourseSummaryAdapter(getActivity(), -1);
        subscriptions = new SubscriptionHolder();
        courses = new ArrayList<>();
        Bundle args = getArguments();
        coordinate = (CoordinateModel) args.getSerializable(BUNDLE_KEY_COORDINATE);
        topic = (CourseRecommendModel) args.getSerializable(BUNDLE_KEY_TOPIC);
        prefecture = (CoursePrefectureModel) args.getSerializable(BUNDLE_KEY_PREFECTURE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_summary, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The precedence is topic, then prefecture, then coordinate, both here for the title and
        // in createCoursesObservable; the coordinate case is the fallback when the other two are
        // null.
        if (topic != null) {
            getActivity().setTitle(topic.name);
        } else if (prefecture != null) {
            getActivity().setTitle(prefecture.name);
        } else {
            getActivity().setTitle(getString(R.string.course_summary_title_around));
        }
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        subscriptions.clearSubscriptions();
        // After the subscription is cancelled, onCompleted may never run, so the flag is reset
        // here; otherwise paging would stay blocked after resume.
        loading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 読み込み済みのコースがあれば表示し直すだけ
        if (courses.isEmpty()) {
            mProgressView.setVisibility(View.VISIBLE);
            loadCourses(0);
        } else {
            showList();
        }
    }

    @OnItemClick(R.id.course_summary_list)
    public void onCourseSelected(int position) {
        // Positions index the adapter, which holds the same items in the same order as courses.
        CourseItemModel course = adapter.getItem(position);
        CourseDetailFragment fragment = CourseDetailFragment.newInstance(course.courseId);
        FragmentUtils.replaceWithBackStack(getActivity().getSupportFragmentManager(), fragment, R.id.content);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 最後の行が見えたら次のページを読み込む
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && !loading && count != null && count.hasMoreItem()) {
            // For example, with 20 rows and rows 12 to 19 visible, 12 + 8 >= 20 triggers a load,
            // provided no request is running and count reports more items. The totalItemCount > 0
            // check keeps an empty list from firing.
            loadCourses(count.getNextOffset());
        }
    }

    private Observable<ResultListItemModel<CourseItemModel>> createCoursesObservable(int offset) {
        CourseApi api = ApiClient.createService(getActivity(), CourseApi.class);
        if (topic != null) {
            return api.getCoursesById(topic.courseId, offset);
        } else if (prefecture != null) {
            return api.getCoursesByArea(prefecture.name, offset);
        }
        // The coordinates are sent as strings made with String.valueOf; coordinate must be
        // non-null when neither topic nor prefecture is set.
        return api.getCoursesAround(String.valueOf(coordinate.lat), String.valueOf(coordinate.lon), offset);
    }

    private void showList() {
        // ぐるぐるを非表示に
        mProgressView.setVisibility(View.GONE);

        // エラーは非表示
        mErrorView.setVisibility(View.GONE);

        // リストを表示
        mListView.setVisibility(View.VISIBLE);

        // adapterが空なら、coursesを表示
        if (adapter.isEmpty()) {
            // Filling only an empty adapter avoids adding the same courses twice, since later
            // pages are appended directly in onNext.
            adapter.addAll(courses);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadCourses(int offset) {
        // Set before subscribing, so a scroll event during the request cannot start another one.
        loading = true;
        subscriptions.addSubscription(createCoursesObservable(offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultListItemModel<CourseItemModel>>() {
                    @Override
                    public void onNext(ResultListItemModel<CourseItemModel> result) {
                        // The latest count replaces the previous one, so hasMoreItem and
                        // getNextOffset always reflect the newest page.
                        count = result.count;
                        if (result.items != null) {
                            courses.addAll(result.items);
                            // 2ページ目以降は表示中のリストに足す
                            if (!adapter.isEmpty()) {
                                // For the first page the adapter is still empty, so the items
                                // reach it through showList in onCompleted instead.
                                adapter.addAll(result.items);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                        // showList also hides the progress and error views, which covers a reload
                        // after an earlier failure.
                        showList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        // ぐるぐるを非表示に
                        mProgressView.setVisibility(View.GONE);

                        // 1ページ目が読めなかった場合はエラーを表示
                        if (courses.isEmpty()) {
                            // When pages are already shown, a failed later page keeps the list
                            // visible and only the communication error is reported.
                            mErrorView.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                        HttpErrorHandler.showCommunicationError(getActivity(), e);
                    }
                }));
    }
}
