/*
 * Renders each RecordDetailModel as a list row with progress, step info, an optional memo and a
 * cover image. When the cover-picture preference is on, the cover comes first from a stored cover
 * record for the item's date, then from the first non-hidden photo of that day in the list given
 * to setPhotos. Otherwise, or when neither applies, it comes from the static map if the item has
 * track data, or else a no-track placeholder. Images load through Picasso, and rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.LauncherPrefs;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.database.photo.CoverImageRealmData;
import com.sysazo.database.photo.CoverImageRealmHelper;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.data.PhotoData;
import com.sysazo.local.alkoo.simple.ui.record.util.PhotoUtils;
import com.sysazo.local.alkoo.simple.ui.record.widget.RecordProgressView;
import com.sysazo.local.alkoo.simple.ui.record.widget.RecordStepInfoView;
import com.sysazo.net.entity.record.detail.RecordDetailModel;

import java.util.Date;
import java.util.List;

/**
 * データ一覧のAdapter.
 */
class RecordListAdapter extends ArrayAdapter<RecordDetailModel> {

    static class ViewHolder {
        @BindView(R.id.record_list_item_image)
        ImageView image;
        @BindView(R.id.record_list_item_no_track_texts)
        View noTrackTexts;
        @BindView(R.id.record_list_item_achievement_progress)
        RecordProgressView progress;
        @BindView(R.id.record_list_item_memo_area)
        View memoArea;
        @BindView(R.id.record_list_item_memo)
        TextView memo;
        @BindView(R.id.record_list_item_step_info)
        RecordStepInfoView stepInfoView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private final LayoutInflater inflater;
    /**
     * Target width for Picasso; a height of 0 lets Picasso keep the image's aspect ratio.
     */
    private final int imageSize;

    /**
     * Photos of all days, filtered per row by date in bindCover.
     */
    private List<PhotoData> photos;

    RecordListAdapter(Context context, int imageSize) {
        // No resource id is needed because getView inflates its own layout.
        super(context, -1);

        inflater = LayoutInflater.from(context);
        this.imageSize = imageSize;
    }

    /**
     * CENTER applies while the loading placeholder shows. Then an empty URL shows the error image
     * at once, a load failure shows an error or no-image drawable, and a success switches to
     * CENTER_CROP.
     */
    private void loadImage(final ImageView view, final String imageUrl) {

        view.setScaleType(ImageView.ScaleType.CENTER);

        if (TextUtils.isEmpty(imageUrl)) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageResource(R.drawable.cmn_communication_error);
            return;
        }

        RequestCreator request = Picasso.with(getContext()).load(imageUrl);
        request.resize(imageSize, 0);
        request.placeholder(R.drawable.cmn_image_loading_no_text);
        request.into(view, new Callback() {
                    @Override
                    public void onError() {
                        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                        // A failed network URL only shows the communication-error image, while a
                        // failed non-network path shows no-image and is passed to the cover
                        // helper's delete.
                        if (URLUtil.isNetworkUrl(imageUrl)) {
                            view.setImageResource(R.drawable.cmn_communication_error);
                        } else {
                            view.setImageResource(R.drawable.cmn_no_image);

                            // 壊れているパスは削除
                            CoverImageRealmHelper helper = new CoverImageRealmHelper(RecordListAdapter.this.getContext());
                            helper.delete(imageUrl);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                });
    }


    private void bindCover(ImageView view, View noTrackTexts, boolean hasTrack,
                           Date date, String staticMapUrl) {
        // Rows are recycled, so the no-track texts are hidden first; only showNoTrackPlaceholder
        // makes them visible again.
        noTrackTexts.setVisibility(View.GONE);


        // With the preference off, stored covers and day photos are skipped and only the map or
        // placeholder is used.
        if (!LauncherPrefs.isShowCoverPicture(getContext())) {
            loadImageOrPlaceholder(hasTrack, view, noTrackTexts, staticMapUrl);
            return;
        }


        CoverImageRealmHelper helper = new CoverImageRealmHelper(getContext());
        CoverImageRealmData coverData = helper.find(date);

        // A stored record with an empty path shows the no-track placeholder even when the day has
        // photos or a track.
        if (coverData != null) {
            if (TextUtils.isEmpty(coverData.getPhotoPath())) {
                showNoTrackPlaceholder(view, noTrackTexts);
            } else {
                loadImage(view, coverData.getPhotoPath());
            }

            return;
        }


        // The day's photos, minus the hidden ones, are used, and the first that remains becomes
        // the cover.
        List<PhotoData> dayPhotos = PhotoUtils.filterByDay(photos, date);
        dayPhotos = PhotoUtils.excludeHiddenPhotos(dayPhotos, date, getContext());
        if (dayPhotos.isEmpty()) {
            loadImageOrPlaceholder(hasTrack, view, noTrackTexts, staticMapUrl);
        } else {
            PhotoData dayCover = dayPhotos.get(0);
            loadImage(view, dayCover.getPhotoPath());
        }
    }

    private void loadImageOrPlaceholder(boolean hasTrack, ImageView view,
                                        View noTrackTexts, String staticMapUrl) {
        if (hasTrack) {
            loadImage(view, staticMapUrl);
            noTrackTexts.setVisibility(View.GONE);
        } else {
            showNoTrackPlaceholder(view, noTrackTexts);
        }
    }


    private void showNoTrackPlaceholder(ImageView view, View noTrackTexts) {
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageResource(R.drawable.record_notrack_bg);
        noTrackTexts.setVisibility(View.VISIBLE);
    }


    public Date getItemDate(int position) {
        return getItem(position).date;
    }

    public void setPhotos(List<PhotoData> photos) {
        this.photos = photos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder views;
        // A recycled row already carries its holder in the tag, so no lookups are repeated.
        if (convertView != null) {

            views = (ViewHolder) convertView.getTag();

        } else {

            View cv = inflater.inflate(R.layout.record_list_item, parent, false);
            views = new ViewHolder(cv);
            cv.setTag(views);

            convertView = cv;
        }


        RecordDetailModel item = getItem(position);
        // A null item returns the row without binding, so its views keep whatever they showed
        // before.
        if (item == null) {
            return convertView;
        }


        views.progress.setProgress((int) item.targetProgress);
        views.stepInfoView.setData(item);


        // TextUtils.isEmpty also covers null, so a missing memo hides the memo area.
        if (!TextUtils.isEmpty(item.memoOverview)) {
            views.memo.setText(item.memoOverview);
            views.memoArea.setVisibility(View.VISIBLE);
        } else {
            views.memoArea.setVisibility(View.GONE);
        }


        // Cancelling any pending load on this recycled image view stops a late result for a
        // previous item from replacing this row's cover.
        Picasso.with(getContext()).cancelRequest(views.image);
        bindCover(views.image, views.noTrackTexts, item.hasDetailData, item.date, item.mapUrl);
        return convertView;
    }
}
