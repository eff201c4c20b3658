/*
 * Shows one day's record. It first asks for the storage permission, then loads the server detail
 * and the day's photos together. The result is cached in detailInfo and photos and used to fill
 * the step info, the memo and either the timeline or the empty view. The cache lets a later resume
 * redraw the views without a request, while SpotEvent and MapEvent clear it to force a reload.
 * Child screens (map, step resend, spot candidates, photo gallery) open from click handlers and
 * listener callbacks, most by replacing this fragment in R.id.content with a back stack entry.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import app.common.DateFormatType;
import app.common.HttpErrorHandler;
import app.common.PermissionUtil;
import app.common.SubscriptionHolder;
import app.common.YearMonth;
import app.events.EventBusHelper;
import app.events.model.ItemEvent;
import app.events.model.MapEvent;
import app.events.model.SpotEvent;
import app.network.ApiClient;
import app.network.api.DailyMemoApi;
import app.network.api.RecordDetailApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.activity.RecordMapActivity;
import com.sysazo.local.alkoo.simple.ui.map.model.RecordMapParams;
import com.sysazo.local.alkoo.simple.ui.personal.myspot.MySpotPrefs;
import com.sysazo.local.alkoo.simple.ui.record.data.DailyMemoPostParams;
import com.sysazo.local.alkoo.simple.ui.record.data.PhotoData;
import com.sysazo.local.alkoo.simple.ui.record.util.PhotoUtils;
import com.sysazo.local.alkoo.simple.ui.record.widget.PhotoGalleryPopupFragment;
import com.sysazo.local.alkoo.simple.ui.record.widget.RecordStepInfoView;
import com.sysazo.local.alkoo.simple.ui.spot.SpotEditSelectCandidateFragment;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;
import com.sysazo.local.alkoo.simple.ui.widget.ProgressDialogFragment;
import com.sysazo.net.entity.common.ResponseModel;
import com.sysazo.net.entity.record.detail.RecordDetailInfoModel;
import com.sysazo.net.entity.record.detail.RecordDetailRouteModel;

import permissions.dispatcher.PermissionRequest;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 記録詳細画面Fragment.
 * <p/>
 * 1日の歩数、滞在地と移動のタイムライン、写真、メモを表示する.
 */
public class RecordDetailFragment extends Fragment implements TimelinePointView.PointListener,
        TimelineEmptyView.EmptyViewListener {

    private static final String BUNDLE_DATE = "BUNDLE_DATE";

    @BindView(R.id.record_detail_step_info)
    RecordStepInfoView mStepInfoView;

    @BindView(R.id.record_detail_timeline)
    RecordDetailTimelineView mTimelineView;

    @BindView(R.id.record_detail_timeline_empty)
    TimelineEmptyView mTimelineEmptyView;

    @BindView(R.id.record_detail_memo)
    EditText mMemoText;

    @BindView(R.id.record_detail_content)
    View mContent;

    private Unbinder unbinder;
    private SubscriptionHolder subscriptions = new SubscriptionHolder();
    /**
     * The day this fragment shows. It is read from the arguments in onCreate and used for the
     * title, every request and the photo query.
     */
    private Date date;

    /**
     * The loaded detail; null means not loaded yet, which makes onResume load again.
     */
    private RecordDetailInfoModel detailInfo;

    /**
     * Photos of the day; empty while the storage permission is not granted.
     */
    private List<PhotoData> photos = Collections.emptyList();

    /**
     * The date goes into the arguments Bundle so it is restored when the fragment is recreated.
     */
    public static RecordDetailFragment newInstance(Date date) {
        final Bundle args = new Bundle();
        args.putSerializable(BUNDLE_DATE, date);
        final RecordDetailFragment fragment = new RecordDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        date = (Date) getArguments().getSerializable(BUNDLE_DATE);
        // A missing date argument falls back to the current time, so the screen shows today.
        if (date == null) {
            date = new Date();
        }
        // Registration lasts from onCreate to onDestroy, not just the view's lifetime. Events
        // therefore still arrive while a child screen has replaced this fragment on the back stack
        // and its view is gone.
        EventBusHelper.registerSubscriber(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity title is set to the date in the JP_MdE format each time the view is
        // created.
        getActivity().setTitle(DateFormatType.JP_MdE.formatDate(date));
        final View rootView = inflater.inflate(R.layout.fragment_record_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The fragment takes the timeline point and empty-view callbacks, which the listener
        // methods further down handle.
        mTimelineView.setListener(this);
        mTimelineEmptyView.setListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (detailInfo == null) {
            // The photos need the storage permission; the detail is loaded in every outcome.
            RecordDetailPermissions.requestStoragePermission(this);
        } else {
            // A cached detail is redrawn from memory. This is needed because the views are new
            // after coming back from a back stack entry.
            showDetail(detailInfo, photos);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the subscriptions also dismisses the progress dialog through doOnUnsubscribe.
        // An unfinished load leaves detailInfo null, so the next resume starts over.
        subscriptions.clearSubscriptions();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which stay null until the next onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterSubscriber(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RecordDetailPermissions.onPermissionsResult(this, requestCode, grantResults);
    }

    void onStoragePermissionGranted() {
        // With the permission, the photos come from PhotoUtils for the date. The other outcomes
        // below pass a single empty list, so loadDetail always gets a photo source.
        loadDetail(PhotoUtils.observeDayPhotos(date, new PhotoLoader(getActivity()), getContext()));
    }

    void onStoragePermissionDenied() {
        loadDetail(Observable.just(Collections.<PhotoData>emptyList()));
    }

    void onStoragePermissionNeverAskAgain() {
        // Unlike a plain denial, this case also shows the READ_PHOTO permission toast before
        // loading without photos.
        PermissionUtil.showPermissionToast(getActivity(), PermissionUtil.PermissionType.READ_PHOTO);
        loadDetail(Observable.just(Collections.<PhotoData>emptyList()));
    }

    void showStoragePermissionRationale(final PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.record_detail_storage_permission_rationale)
                .setPositiveButton(R.string.cmn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling still loads the detail, only without photos.
                        request.cancel();
                        onStoragePermissionDenied();
                    }
                })
                .show();
    }

    /**
     * The detail request and the photo load run together; the screen is shown once both have
     * finished. A photo failure continues with no photos.
     */
    private void loadDetail(Observable<List<PhotoData>> photoObservable) {
        final ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(this);
        progressDialog.showSingle(getFragmentManager());
        // The API takes the day as a yyyyMMdd string, and the MySpotPrefs references JSON is sent
        // with it.
        final String formattedDate = DateFormatType.yyyyMMdd.formatDate(date);
        // Only the API request is moved to the io scheduler here. The photo source keeps whatever
        // scheduling it already has, and the zipped result moves to the main thread before any
        // view is touched.
        subscriptions.addSubscription(Observable.zip(
                ApiClient.createService(getContext(), RecordDetailApi.class)
                        .getRecordDetail(formattedDate, MySpotPrefs.buildReferencesJson(getContext()))
                        .subscribeOn(Schedulers.io()),
                photoObservable.onErrorReturn(new rx.functions.Func1<Throwable, List<PhotoData>>() {
                    @Override
                    public List<PhotoData> call(Throwable throwable) {
                        return Collections.emptyList();
                    }
                }),
                new rx.functions.Func2<RecordDetailInfoModel, List<PhotoData>, RecordDetailInfoModel>() {
                    @Override
                    public RecordDetailInfoModel call(RecordDetailInfoModel info, List<PhotoData> photoList) {
                        // The photo list is stored as a side effect before the detail is passed
                        // on, so onNext draws with it. For example, 4 photos plus a detail set
                        // photos to those 4 and emit the detail.
                        photos = photoList;
                        return info;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when the subscriber is unsubscribed: after completion, after an
                        // error and on onPause. The dialog therefore closes in every case.
                        progressDialog.dismiss();
                    }
                })
                .subscribe(new Observer<RecordDetailInfoModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On a request failure detailInfo stays null and nothing is drawn, so the
                        // next resume asks for the permission and loads again.
                        HttpErrorHandler.showCommunicationError(getContext(), throwable);
                    }

                    @Override
                    public void onNext(RecordDetailInfoModel info) {
                        // Caching the detail here is what lets onResume and openMap use it later.
                        detailInfo = info;
                        showDetail(info, photos);
                    }
                }));
    }

    private void showDetail(RecordDetailInfoModel info, List<PhotoData> photos) {
        // Without a record part, the step info and memo keep whatever they already show.
        if (info.record != null) {
            mStepInfoView.setData(info.record);
            mMemoText.setText(info.record.memo);
        }
        // Without a timeline the empty view shows the day's photos and the location notice.
        if (info.timeline == null || info.timeline.isEmpty()) {
            mTimelineView.setVisibility(View.GONE);
            mTimelineEmptyView.setVisibility(View.VISIBLE);
            mTimelineEmptyView.setPhotos(photos);
        } else {
            mTimelineEmptyView.setVisibility(View.GONE);
            mTimelineView.setVisibility(View.VISIBLE);
            mTimelineView.setRoutes(info.timeline, photos);
        }
        // The content is made visible only here, after the data has been placed.
        mContent.setVisibility(View.VISIBLE);
    }

    /**
     * An empty memo deletes the day's memo; any other text is posted as the new memo.
     */
    @OnClick(R.id.record_detail_memo_save)
    void onClickMemoSave() {
        final String memo = mMemoText.getText().toString();
        final String formattedDate = DateFormatType.yyyyMMdd.formatDate(date);
        final DailyMemoApi api = ApiClient.createService(getContext(), DailyMemoApi.class);
        // Only a zero-length memo deletes. A memo of a single space is not empty to
        // TextUtils.isEmpty and is posted as is.
        final Observable<ResponseModel> request = TextUtils.isEmpty(memo)
                ? api.deleteDailyMemo(formattedDate)
                : api.postDailyMemo(new DailyMemoPostParams(memo, formattedDate));
        subscriptions.addSubscription(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseModel>() {
                    @Override
                    public void onCompleted() {
                        Toast.makeText(getContext(), R.string.record_detail_memo_saved, Toast.LENGTH_SHORT).show();
                        // The cached detail takes the saved memo, so a later redraw from the cache
                        // does not bring back the old text.
                        if (detailInfo != null && detailInfo.record != null) {
                            detailInfo.record.memo = memo;
                        }
                        EventBusHelper.postEvent(new ItemEvent(new YearMonth(date)));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        HttpErrorHandler.showCommunicationError(getContext(), throwable);
                    }

                    @Override
                    public void onNext(ResponseModel responseModel) {
                    }
                }));
    }

    @OnClick(R.id.record_detail_show_map)
    void onClickShowMap() {
        openMap(RecordMapActivity.RecordMode.MAP, null);
    }

    @OnClick(R.id.record_detail_step_resend)
    void onClickStepResend() {
        // Added with a back stack entry, so Back returns here. onResume then redraws from the
        // cache, or reloads if a MapEvent cleared it.
        FragmentUtils.replaceWithBackStack(getFragmentManager(), StepResendFragment.newInstance(date), R.id.content);
    }

    /**
     * The whole day's route is fitted when no spot is selected; otherwise the map focuses on the
     * spot.
     */
    private void openMap(RecordMapActivity.RecordMode mode, String selectedSpotId) {
        // A click before the detail has loaded does nothing.
        if (detailInfo == null) {
            return;
        }
        // The map gets the cached detail and photos, so it shows the same data as this screen.
        final RecordMapParams params = new RecordMapParams(detailInfo, photos, null);
        params.selectedSpotId = selectedSpotId;
        // onClickShowMap passes null, which gives fitRoute true. onNameClick with a spot id gives
        // fitRoute false.
        params.fitRoute = selectedSpotId == null;
        startActivity(RecordMapActivity.createIntent(getContext(), mode, params));
    }

    /**
     * The stay's spot is chosen from the candidates around it.
     */
    @Override
    public void onEditClick(String spotName, RecordDetailRouteModel model) {
        FragmentUtils.replaceWithBackStack(getFragmentManager(), SpotEditSelectCandidateFragment.newInstance(model), R.id.content);
    }

    @Override
    public void onNameClick(String spotId) {
        openMap(RecordMapActivity.RecordMode.MAP, spotId);
    }

    @Override
    public void onPhotoClick(int position, List<PhotoData> photos) {
        // The gallery gets every photo path, the tapped position and the date.
        final Fragment fragment = PhotoGalleryPopupFragment.newInstance(PhotoUtils.getPhotoPaths(photos), position, date);
        FragmentUtils.replaceWithBackStack(getFragmentManager(), fragment, R.id.content);
    }

    @Override
    public void onGpsRequest() {
        // Opens the system location settings screen so location can be turned on.
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Subscribe
    public void onEvent(SpotEvent event) {
        // A hidden photo or an edited spot is shown on the next resume.
        detailInfo = null;
    }

    @Subscribe
    public void onEvent(MapEvent event) {
        // Steps re-sent for the day are shown on the next resume.
        detailInfo = null;
    }
}
