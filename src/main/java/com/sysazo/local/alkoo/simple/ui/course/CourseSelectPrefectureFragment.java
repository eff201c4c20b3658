/*
 * Lists the prefectures of one region and opens the course summary for the tapped one. The region
 * arrives in the arguments from newInstance and is saved again on each state save. The adapter and
 * the fetched prefecture list are created in onCreate and outlive the view, which is bound in
 * onCreateView and unbound in onDestroyView. onResume starts a fetch only while the list is still
 * empty, and registers the request with the subscription holder that onPause clears. Results
 * collect in prefectures through onNext and are moved into the adapter in onCompleted.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sysazo.local.alkoo.simple.ui.course.model.Region;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;
import com.sysazo.net.entity.ResultListItemModel;
import com.sysazo.net.entity.course.CoursePrefectureModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CourseSelectPrefectureFragment extends Fragment {
    /**
     * The same key is used for the arguments and the saved state, so onCreate can read the region
     * from either.
     */
    private static final String BUNDLE_KEY_REGION = "bundle_key_region";
    @BindView(R.id.course_select_prefecture_list) ListView mListView;
    @BindView(R.id.course_select_prefecture_communication_error_view) TextView mErrorView;
    @BindView(R.id.course_select_prefecture_progress_bar) View mProgressView;
    private CoursePrefectureListAdapter adapter;
    private List<CoursePrefectureModel> prefectures;
    private SubscriptionHolder subscriptions;
    private Unbinder unbinder;
    private Region region;

    public static CourseSelectPrefectureFragment newInstance(Region region) {
        CourseSelectPrefectureFragment fragment = new CourseSelectPrefectureFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_REGION, region);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The -1 resource is only handed to ArrayAdapter; the rows come from the adapter's own
        // layout in getView.
        adapter = new CoursePrefectureListAdapter(getActivity(), -1);
        subscriptions = new SubscriptionHolder();
        prefectures = new ArrayList<>();
        // After recreation, the region comes from the saved state rather than the arguments.
        if (savedInstanceState != null) {
            region = (Region) savedInstanceState.getSerializable(BUNDLE_KEY_REGION);
        } else {
            region = (Region) getArguments().getSerializable(BUNDLE_KEY_REGION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_select_prefecture, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Without a region the default title is shown, and onResume later starts no load.
        if (region != null) {
            getActivity().setTitle(getString(region.getLabelResId()));
        } else {
            getActivity().setTitle(getString(R.string.course_prefecture_select_title_default));
        }
        mListView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the adapter and prefectures stay, so a view rebuilt after
        // returning from the back stack reuses them.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the holder that each fetch is added to. If a fetch had delivered nothing before
        // the pause, the list is still empty and the next onResume fetches again.
        subscriptions.clearSubscriptions();
    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty list means no fetch has delivered yet, so one is started; a filled list is
        // shown straight away, for example when returning from the summary screen.
        if (prefectures.isEmpty()) {
            if (region != null) {
                mProgressView.setVisibility(View.VISIBLE);
                loadPrefectures(region.getKey());
            }

        } else {
            // ぐるぐるを非表示に
            mProgressView.setVisibility(View.GONE);

            // エラーは非表示
            mErrorView.setVisibility(View.GONE);

            // リストを表示
            mListView.setVisibility(View.VISIBLE);

            // adapterが空なら、prefecturesを表示
            if (adapter.isEmpty()) {
                // The adapter survives view recreation, so it is filled only while still empty;
                // adding the list again would duplicate every row.
                adapter.addAll(prefectures);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(BUNDLE_KEY_REGION, region);
    }

    /**
     * The position comes from the list's item click and the item is read from the adapter, which
     * is filled only after a completed fetch. The summary fragment replaces R.id.content with a
     * back-stack entry, so Back returns here.
     */
    @OnItemClick(R.id.course_select_prefecture_list)
    public void onPrefectureSelected(int position) {
        CoursePrefectureModel prefecture = adapter.getItem(position);
        CourseSummaryFragment fragment = CourseSummaryFragment.newInstanceForPrefecture(prefecture);
        FragmentUtils.replaceWithBackStack(getActivity().getSupportFragmentManager(), fragment, R.id.content);
    }

    /**
     * The request runs on an I/O thread, and its callbacks are delivered on the main thread
     * because they change view visibility and the adapter.
     */
    private void loadPrefectures(String regionKey) {
        CourseApi api = ApiClient.createService(getActivity(), CourseApi.class);
        Subscription subscription = api.getCoursePrefectures(regionKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultListItemModel<CoursePrefectureModel>>() {
                    @Override
                    public void onNext(ResultListItemModel<CoursePrefectureModel> result) {
                        // The items of each delivered result are appended to prefectures; the
                        // adapter itself is updated only in onCompleted.
                        prefectures.addAll(result.items);
                    }

                    @Override
                    public void onCompleted() {
                        // ぐるぐるを非表示に
                        mProgressView.setVisibility(View.GONE);

                        // エラーは非表示
                        mErrorView.setVisibility(View.GONE);

                        // リストを表示
                        mListView.setVisibility(View.VISIBLE);

                        // adapterが空なら、prefecturesを表示
                        if (adapter.isEmpty()) {
                            adapter.addAll(prefectures);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ぐるぐるを非表示に
                        mProgressView.setVisibility(View.GONE);

                        // エラーを表示
                        mErrorView.setVisibility(View.VISIBLE);

                        // リストは非表示
                        mListView.setVisibility(View.GONE);

                        // After the error view replaces the list, the throwable is passed to the
                        // shared communication-error handler along with the activity.
                        HttpErrorHandler.showCommunicationError(getActivity(), e);
                    }
                });
        // Registered so that onPause can clear it.
        subscriptions.addSubscription(subscription);
    }
}
