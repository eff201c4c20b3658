/*
 * Shows up to three square photo thumbnails in a row, plus a marker when more photos exist, and
 * reports taps with the slot index and the full list. showPhotos stores the list, then waits for
 * the first pre-draw, when the row width is known, to size each slot and load images through
 * Picasso. An optional callback fires on the following pre-draw, once the new sizes are laid out.
 */
package com.sysazo.local.alkoo.simple.ui.record.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.data.PhotoData;

import java.util.List;

public class TimelinePhotoView extends LinearLayout {

    @BindView(R.id.timeline_photo_1)
    ImageView mPhoto1;
    @BindView(R.id.timeline_photo_2)
    ImageView mPhoto2;
    @BindView(R.id.timeline_photo_3)
    ImageView mPhoto3;
    @BindView(R.id.timeline_photo_more)
    ImageView mPhotoMore;

    private PhotoClickListener listener;
    /**
     * Set by the latest non-empty showPhotos call and null before that; onClickPhoto passes it to
     * the listener as it is.
     */
    private List<PhotoData> photos;

    public TimelinePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this layout must come before ButterKnife.bind, which finds the four image
        // views among the inflated children.
        LinearLayout.inflate(context, R.layout.view_timeline_photo, this);
        ButterKnife.bind(this);
    }

    private void setViewSize(final View view, int size) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
    }

    private void loadPhoto(final ImageView imageView, String path) {
        imageView.setVisibility(View.VISIBLE);
        // A null or empty path shows the no-image drawable without starting a Picasso request.
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(R.drawable.cmn_no_image);
            return;
        }
        RequestCreator creator = Picasso.with(imageView.getContext()).load(path);
        // fit scales to the view's measured size, which is why slots are sized before loading; the
        // placeholder colour shows while loading, the no-image drawable on failure.
        creator.fit();
        creator.centerCrop();
        creator.placeholder(R.color.photo_loading_background);
        creator.error(R.drawable.cmn_no_image);
        creator.into(imageView);
    }

    public void showPhotos(final List<PhotoData> photos, final PhotoSizeListener sizeListener) {
        // A null or empty list returns before anything changes, so the view keeps its previous
        // visibility and stored list.
        if (photos == null || photos.isEmpty()) {
            return;
        }

        this.photos = photos;
        setVisibility(View.VISIBLE);

        // 描画前に幅が確定してからサイズを適用
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this block run once per showPhotos call
                // instead of on every frame.
                getViewTreeObserver().removeOnPreDrawListener(this);

                // サイズ確定
                int size = getWidth() / 3;

                // 1枚目
                setViewSize(mPhoto1, size);

                // Slots follow the count: with two photos the first two load and the third slot
                // and marker are GONE; with five, all three load and the marker shows.
                int photoSize = photos.size();
                loadPhoto(mPhoto1, photos.get(0).getPhotoPath());
                if (photoSize > 1) {
                    // 2枚目
                    setViewSize(mPhoto2, size);
                    loadPhoto(mPhoto2, photos.get(1).getPhotoPath());
                } else {
                    mPhoto2.setVisibility(View.GONE);
                }
                if (photoSize > 2) {
                    // 3枚目
                    setViewSize(mPhoto3, size);
                    loadPhoto(mPhoto3, photos.get(2).getPhotoPath());
                } else {
                    mPhoto3.setVisibility(View.GONE);
                }
                if (photoSize > 3) {
                    // 4枚目以降があることを表示
                    setViewSize(mPhotoMore, size);
                    mPhotoMore.setVisibility(View.VISIBLE);
                } else {
                    mPhotoMore.setVisibility(View.GONE);
                }

                if (sizeListener != null) {
                    // Registered during this pass, so it runs on the next pre-draw, after the new
                    // sizes apply, and removes itself to fire once.
                    getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            getViewTreeObserver().removeOnPreDrawListener(this);
                            sizeListener.onPhotosDrawn();
                            return true;
                        }
                    });
                }
                // Returning true lets the current frame draw instead of cancelling it.
                return true;
            }
        });
    }

    public TimelinePhotoView setOnPhotoClickListener(PhotoClickListener listener) {
        this.listener = listener;
        return this;
    }

    @OnClick({R.id.timeline_photo_1, R.id.timeline_photo_2, R.id.timeline_photo_3})
    void onClickPhoto(View view) {
        // The slot index matches the index in the photo list; an unknown id falls back to 0.
        int position;
        switch (view.getId()) {
            case R.id.timeline_photo_1:
                position = 0;
                break;
            case R.id.timeline_photo_2:
                position = 1;
                break;
            case R.id.timeline_photo_3:
                position = 2;
                break;
            default:
                position = 0;
                break;
        }

        if (listener != null) {
            listener.onPhotoClick(position, photos);
        }
    }

    public void setData(List<PhotoData> photoList) {
        showPhotos(photoList, null);
    }

    public interface PhotoClickListener {
        void onPhotoClick(int position, List<PhotoData> photos);
    }

    public interface PhotoSizeListener {
        void onPhotosDrawn();
    }

}
