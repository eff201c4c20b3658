/*
 * Shows one image from a path string in the arguments, optionally on a background colour resource.
 * onCreateView binds the view and applies the colour. It then either shows the no-photo drawable
 * or starts a Picasso load into the image view. onDestroyView unbinds.
 */
package com.sysazo.local.alkoo.simple.ui.spot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;

/**
 * 画像を1枚、画面いっぱいに表示する。
 */
public class ImageDisplayFragment extends Fragment {

    private static final String BUNDLE_KEY_IMAGE_PATH = "BUNDLE_KEY_IMAGE_PATH";
    private static final String BUNDLE_KEY_BACKGROUND_COLOR = "BUNDLE_KEY_BACKGROUND_COLOR";

    private Unbinder unbinder;

    @BindView(R.id.image_display_image)
    ImageView mImageView;

    public static ImageDisplayFragment newInstance(String imagePath) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_IMAGE_PATH, imagePath);
        ImageDisplayFragment fragment = new ImageDisplayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 背景色(カラーリソース)を指定して表示する
     */
    public static ImageDisplayFragment newInstanceWithBackground(String imagePath, int backgroundColorResId) {
        ImageDisplayFragment fragment = newInstance(imagePath);
        // The colour is added to the Bundle that newInstance already set, so both values travel
        // together in the arguments.
        fragment.getArguments().putInt(BUNDLE_KEY_BACKGROUND_COLOR, backgroundColorResId);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_display, container, false);
        unbinder = ButterKnife.bind(this, view);

        // 0 is the default and is never a valid resource id, so it means the view keeps the
        // layout's background.
        int backgroundColorResId = getArguments().getInt(BUNDLE_KEY_BACKGROUND_COLOR, 0);
        if (backgroundColorResId != 0) {
            view.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColorResId));
        }
        String imagePath = getArguments().getString(BUNDLE_KEY_IMAGE_PATH);
        // Null and empty paths both show the no-photo drawable without calling Picasso.
        if (TextUtils.isEmpty(imagePath)) {
            mImageView.setImageResource(R.drawable.cmn_no_photo_image);
        } else {
            // The loading drawable shows while the image is fetched, and the communication error
            // drawable replaces it if the load fails.
            Picasso.with(getContext()).load(imagePath)
                    .placeholder(R.drawable.cmn_image_loading_no_text)
                    .error(R.drawable.cmn_communication_error)
                    .into(mImageView);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the image view field once the view is gone.
        unbinder.unbind();
    }
}
