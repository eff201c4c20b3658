/*
 * Shows one photo of a record day enlarged, with its memo text, as a single page of the photo
 * gallery pager. newInstance packs the photo path into the arguments, and onCreateView reads it
 * back. onCreateView then binds the memo views and calls loadContent, which needs those bound
 * views. The memo comes from PhotoUtils, and the image is loaded asynchronously by Picasso.
 * onDestroyView releases the bindings made in onCreateView.
 */
package com.sysazo.local.alkoo.simple.ui.record.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.util.PhotoUtils;

import app.common.PermissionUtil;

import java.util.Date;

/*
 * 写真閲覧のメモ見えるフラグメント
 */
public class PhotoGalleryItemFragment extends Fragment {

    private Unbinder unbinder;
    @BindView(R.id.photo_gallery_memo) TextView mMemoText;
    @BindView(R.id.photo_gallery_memo_area) View mMemoArea;

    private String photoPath;

    /**
     * Arguments survive fragment re-creation by the system, so the path goes into the Bundle
     * rather than into a field set here.
     */
    public static PhotoGalleryItemFragment newInstance(String photoPath, Date date) {
        PhotoGalleryItemFragment fragment = new PhotoGalleryItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("photo_path", photoPath);
        bundle.putSerializable("record_date", date);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without storage permission the memo area is hidden outright. With permission it is made
     * visible only when a non-empty description exists; otherwise its visibility is left as the
     * layout set it.
     */
    private void loadContent(View rootView) {
        if (!PermissionUtil.hasStoragePermission(getActivity())) {
            mMemoArea.setVisibility(View.GONE);
        } else {
            String content = PhotoUtils.getPhotoDescription(getActivity(), photoPath);
            if (!TextUtils.isEmpty(content)) {
                mMemoText.setText(content);
                mMemoArea.setVisibility(View.VISIBLE);
            }
        }

        ImageView imageView = ButterKnife.findById(rootView, R.id.photo_gallery_image);

        // fit() waits until the ImageView is measured and scales the photo to its size.
        // centerInside keeps the whole photo visible, the placeholder shows while loading, and
        // cmn_no_image replaces it when loading fails.
        RequestCreator requestCreator = Picasso.with(getActivity()).load(photoPath);
        requestCreator.fit();
        requestCreator.placeholder(R.drawable.cmn_image_loading_no_text);
        requestCreator.centerInside();
        requestCreator.error(R.drawable.cmn_no_image);
        requestCreator.into(imageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        photoPath = getArguments().getString("photo_path");

        View rootView = inflater.inflate(R.layout.fragment_photo_gallery_item_with_memo, container, false);
        // Binding must come before loadContent, which reads mMemoArea and mMemoText.
        unbinder = ButterKnife.bind(this, rootView);

        // コンテンツを開く
        loadContent(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound view fields; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

}
