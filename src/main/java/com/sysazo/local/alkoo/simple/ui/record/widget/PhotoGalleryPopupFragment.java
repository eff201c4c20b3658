/*
 * Shows a record day's photos enlarged in a swipeable pager, with actions to make the current
 * photo that day's cover image or to hide it. onCreate restores the path list and record date,
 * preferring saved state over arguments, and builds the adapter. onCreateView binds views and sets
 * the title and cover button, and onViewCreated attaches the adapter and jumps to the start page.
 * Hiding goes through a confirmation dialog whose answer returns in onButtonClicked. That method
 * hides the photo, removes it from the list and closes the gallery once the list is empty.
 */
package com.sysazo.local.alkoo.simple.ui.record.widget;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.common.DateUtils;
import app.common.HtmlUtils;
import app.common.PermissionUtil;
import app.events.EventBusHelper;
import app.events.model.SpotEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.sysazo.database.photo.CoverImageRealmHelper;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.util.PhotoUtils;
import com.sysazo.local.alkoo.simple.ui.widget.ConfirmDialogFragment;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 写真を拡大して見えるフラグメント
 */
public class PhotoGalleryPopupFragment extends Fragment implements ConfirmDialogFragment.AlertDialogCallback {

    private Unbinder unbinder;
    @BindView(R.id.photo_gallery_popup_view_pager) ViewPager mViewPager;
    @BindView(R.id.change_cover_image) View mChangeCoverImage;

    private PhotoGalleryPagerAdapter adapter = null;
    /**
     * Paths of the photos still shown. It is replaced in onCreate and shrunk in onButtonClicked
     * when a photo is hidden, and its size is the count shown in the title.
     */
    private List<String> photoPaths = new ArrayList<>();
    private int startIndex = 0;
    /**
     * True when the record date is not today; it decides whether the cover change button is shown.
     */
    private boolean coverChangeEnabled;
    private Date date;

    public static PhotoGalleryPopupFragment newInstance(List<String> photoPaths, int startIndex, Date date) {
        Bundle args = new Bundle();
        // putStringArrayList needs an ArrayList, so the given list is copied into one.
        args.putStringArrayList("BUNDLE_KEY_PHOTO_PATH_LIST", new ArrayList<>(photoPaths));
        args.putInt("BUNDLE_KEY_INDEX", startIndex);
        args.putSerializable("BUNDLE_KEY_RECORD_DATE", date);

        PhotoGalleryPopupFragment fragment = new PhotoGalleryPopupFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void updateTitle() {
        // getActivity returns null once the fragment is detached, for example when a page change
        // arrives late, hence the early return.
        if (getActivity() == null) return;
        // Pager positions are zero-based: on the first of five photos the string receives 1 and 5.
        getActivity().setTitle(getString(R.string.photo_gallery_title, mViewPager.getCurrentItem() + 1, photoPaths.size()));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void requestReadPhotoPermission() {
        PermissionUtil.showPermissionToast(getActivity(), PermissionUtil.PermissionType.READ_PHOTO);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onPhotoPermissionGranted() {
    }

    /*
     * 写真を更新する
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void refreshPhotos() {
        // Tells the pager the photo set changed so its pages are rebuilt.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.change_cover_image)
    void onCoverChangeClick() {
        int currentPosition = mViewPager.getCurrentItem();
        String photoPath = photoPaths.get(currentPosition);
        CoverImageRealmHelper realmHelper = new CoverImageRealmHelper(getActivity());
        // Reads the date from the arguments, not the date field, and stores the current photo's
        // path as that date's cover through CoverImageRealmHelper.upsert.
        realmHelper.upsert((Date) getArguments().getSerializable("BUNDLE_KEY_RECORD_DATE"), photoPath);
        Toast.makeText(getActivity(),R.string.change_cover_image_this_completed,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, so photos hidden before re-creation stay removed.
        // The start page, however, always comes from the arguments.
        if (savedInstanceState != null) {
            photoPaths = savedInstanceState.getStringArrayList("BUNDLE_KEY_PHOTO_PATH_LIST");
            date = (Date) savedInstanceState.getSerializable("BUNDLE_KEY_RECORD_DATE");
        } else {
            photoPaths = getArguments().getStringArrayList("BUNDLE_KEY_PHOTO_PATH_LIST");
            date = (Date) getArguments().getSerializable("BUNDLE_KEY_RECORD_DATE");
        }
        startIndex = getArguments().getInt("BUNDLE_KEY_INDEX");
        // The adapter is built before any view exists and is attached to the pager only in
        // onViewCreated.
        adapter = new PhotoGalleryPagerAdapter(getChildFragmentManager(), photoPaths, date);

        coverChangeEnabled = !DateUtils.isToday(date);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_gallery_popup, container, false);
        // Bindings must exist before updateTitle and the visibility change below, which use
        // mViewPager and mChangeCoverImage. The title here reflects the pager before onViewCreated
        // sets the start page.
        unbinder = ButterKnife.bind(this, rootView);

        // タイトルを設定する
        updateTitle();

        // 当日以外の場合のみカバー画像変更を表示する
        mChangeCoverImage.setVisibility(coverChangeEnabled ? View.VISIBLE : View.GONE);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @OnClick(R.id.hide_photo)
    void onHidePhotoClick() {
        CharSequence message = HtmlUtils.fromHtml(getString(R.string.hide_photo_dialog_message));
        // Passing this makes the fragment the dialog's callback, so the user's choice arrives in
        // onButtonClicked or onCancelled.
        ConfirmDialogFragment.ConfirmDialogBuilder builder = new ConfirmDialogFragment.ConfirmDialogBuilder(this);
        builder.setPositiveLabel(R.string.cmn_ok);
        builder.setNegativeLabel(R.string.cancel);
        builder.setTitle(R.string.hide_photo_select_dialog_title);
        builder.setMessage(message);
        builder.build().showIn(getFragmentManager());
    }

    @OnPageChange(R.id.photo_gallery_popup_view_pager)
    void onPageChange() {
        // タイトル更新
        updateTitle();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission outcomes are handed to PhotoGalleryPermissionHelper together with this
        // fragment.
        PhotoGalleryPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 写真を再描画する
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The list is copied because putStringArrayList needs an ArrayList. Only the paths and the
        // date are saved; the start index is read from the arguments again.
        outState.putStringArrayList("BUNDLE_KEY_PHOTO_PATH_LIST", new ArrayList<>(photoPaths));
        outState.putSerializable("BUNDLE_KEY_RECORD_DATE", date);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewPager.setAdapter(adapter);
        // Five pixels of gap between pages. setCurrentItem must follow setAdapter, since the pager
        // has no pages to select before it.
        mViewPager.setPageMargin(5);
        mViewPager.setCurrentItem(startIndex);
    }

    @Override
    public void onCancelled(int requestCode) {
    }

    @Override
    public void onButtonClicked(int requestCode, int which) {
        // Only the positive button acts; any other answer leaves the photos untouched.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The dialog can answer after the view is gone, when unbind has already set mViewPager
            // to null.
            if (mViewPager == null) return;
            int currentPosition = mViewPager.getCurrentItem();
            // The photo is hidden before its path is removed, because the lookup uses the current
            // position.
            PhotoUtils.hidePhoto(getActivity(), date, photoPaths.get(currentPosition));

            // イベントを通知する
            EventBusHelper.postEvent(new SpotEvent());

            // The path and the page at the same position are dropped together, so the pager stops
            // showing the hidden photo. Hiding one of four photos leaves three, and the title's
            // count drops to 3.
            photoPaths.remove(currentPosition);
            adapter.destroyItem(null, currentPosition, adapter.instantiateItem(mViewPager, currentPosition));

            // When the last photo is hidden, the gallery closes by popping the activity's back
            // stack.
            if (photoPaths.isEmpty()) {
                // 写真がすべてなくなった場合は、写真閲覧を閉じる
                FragmentUtils.popBackStack(getActivity().getSupportFragmentManager());
            } else {
                // Pagerを書き直す
                adapter.notifyDataSetChanged();
                updateTitle();
            }
        }
    }

}
