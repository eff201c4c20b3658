/*
 * Renders the best-walking-day card. bind fills the date, step count, distance and calorie texts
 * from a record, shows a map image when the record has detail data, then starts an asynchronous
 * lookup of that day's photos whose result feeds showPhotos. A null record switches the card to
 * its no-data state and calls the completion callback at once; otherwise the callback runs when
 * the photo stream terminates, whether it completes or fails. Images go through one Picasso helper
 * that scales by width and shows a placeholder colour while loading, and the photo subscription is
 * handed to the caller's holder so the caller can cancel it.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DateFormatType;
import app.common.DistanceFormatter;
import app.common.StepConverter;
import app.common.SubscriptionHolder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.PhotoLoader;
import com.sysazo.local.alkoo.simple.ui.record.data.PhotoData;
import com.sysazo.local.alkoo.simple.ui.record.util.PhotoUtils;
import com.sysazo.net.entity.record.detail.RecordDetailInfoModel;
import com.sysazo.net.entity.record.detail.RecordDetailModel;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action0;

import java.util.List;

public class MyBestView extends FrameLayout {

    @BindView(R.id.view_my_best_container)
    View container;
    @BindView(R.id.view_my_best_bg)
    ImageView backgroundImage;
    @BindView(R.id.view_my_best_date_text)
    TextView bestDateText;
    @BindView(R.id.view_my_best_step)
    TextView step;
    @BindView(R.id.view_my_best_nodata_text)
    View noDataText;
    @BindView(R.id.view_my_best_distance_calorie_area)
    View distanceCalorieArea;
    @BindView(R.id.view_my_best_distance)
    TextView distance;
    @BindView(R.id.view_my_best_calorie)
    TextView calorie;
    @BindView(R.id.view_my_best_photo_container)
    ViewGroup photoContainer;
    @BindView(R.id.view_my_best_map)
    ImageView mapImage;
    @BindView(R.id.view_my_best_photo1)
    ImageView photo1;
    @BindView(R.id.view_my_best_photo2)
    ImageView photo2;
    @BindView(R.id.view_my_best_photo3)
    ImageView photo3;

    public MyBestView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_my_best, this);
        ButterKnife.bind(this);
    }

    /**
     * A height of 0 in resize keeps the aspect ratio, so 800 or 400 fixes only the target width in
     * pixels. The builder is returned unfinished so callers can add a transform and pick the
     * target view.
     */
    private RequestCreator loadImage(String imageUrl, int resize) {
        RequestCreator request = Picasso.with(getContext()).load(imageUrl);
        request.resize(resize, 0);
        request.placeholder(R.color.photo_loading_background);
        return request;
    }

    /**
     * At most the first three paths are shown: photo1 always gets the first, photo2 and photo3
     * only when the list is long enough (else they are hidden). An empty list only swaps the background, and the photo
     * container keeps its visibility.
     */
    private void showPhotos(List<PhotoData> photos) {
        List<String> imagePaths = PhotoUtils.getPhotoPaths(photos);
        if (imagePaths.isEmpty()) {
            backgroundImage.setImageResource(R.drawable.bg_mybest_nophoto);
            return;
        }

        // 背景画像
        loadImage(imagePaths.get(0), 800).transform(new jp.wasabeef.picasso.transformations.BlurTransformation(getContext(), 4, 2)).into(backgroundImage);
        // 画像1
        loadImage(imagePaths.get(0), 400).into(photo1);
        photo1.setVisibility(View.VISIBLE);

        // Example: with two paths size is 2, so photo2 is shown and photo3 hidden; thumbnails left
        // from an earlier bind are replaced or hidden this way.
        final int size = imagePaths.size();
        // 画像2
        if (size > 1) {
            loadImage(imagePaths.get(1), 400).into(photo2);
            photo2.setVisibility(View.VISIBLE);
        } else {
            photo2.setVisibility(View.GONE);
        }
        // 画像3
        if (size > 2) {
            loadImage(imagePaths.get(2), 400).into(photo3);
            photo3.setVisibility(View.VISIBLE);
        } else {
            photo3.setVisibility(View.GONE);
        }
        photoContainer.setVisibility(View.VISIBLE);
    }

    /**
     * When recordInfo is non-null its record must be non-null too. onComplete is called directly
     * on the no-data path, or by doOnTerminate when the photo stream completes or errors; if the
     * subscription is cleared before that, it is not called.
     */
    public void bind(RecordDetailInfoModel recordInfo, SubscriptionHolder subscriptions, PhotoLoader photoLoader, final Action0 onComplete) {
        // データがない場合
        if (recordInfo == null) {
            step.setText(R.string.report_no_number);
            noDataText.setVisibility(View.VISIBLE);
            distanceCalorieArea.setVisibility(View.GONE);
            mapImage.setVisibility(View.GONE);
            bestDateText.setText(R.string.mybest_title);
            // The callback runs before returning so the caller can reveal the card even with no
            // data; no photos are requested on this path.
            onComplete.call();
            setClickable(false);
            return;
        }

        // Undoes the no-data state of an earlier bind, since the same view can be bound more than
        // once.
        noDataText.setVisibility(View.GONE);
        distanceCalorieArea.setVisibility(View.VISIBLE);

        final RecordDetailModel record = recordInfo.record;

        // Visibility and loading both follow hasDetailData, so mapUrl is only read when detail
        // data exists.
        mapImage.setVisibility(record.hasDetailData ? View.VISIBLE : View.GONE);
        if (record.hasDetailData) {
            loadImage(record.mapUrl, 800).into(mapImage);
        }

        final Context context = getContext();
        bestDateText.setText(context.getString(R.string.mybest_date_text, DateFormatType.yyyyMd_jp.formatDate(record.date)));
        step.setText(DistanceFormatter.formatWithCommas(record.step));
        // Distance and calories are both derived from the step count alone; only the meter
        // conversion needs the context.
        distance.setText(DistanceFormatter.formatMeters(StepConverter.stepsToMeters(context, record.step)));
        calorie.setText(context.getString(R.string.kilo_calorie, StepConverter.stepsToKcal(record.step)));

        // doOnTerminate runs onComplete as the stream ends, just before this observer's
        // onCompleted or onError is called.
        Subscription photoLoad = PhotoUtils.observeDayPhotos(record.date, photoLoader, context).doOnTerminate(onComplete).subscribe(new Observer<List<PhotoData>>() {
            @Override
            public void onNext(List<PhotoData> photos) {
                showPhotos(photos);
            }

            @Override
            public void onError(Throwable e) {
                // A failed photo lookup falls back to the no-photo background; thumbnails keep
                // whatever state they had.
                backgroundImage.setImageResource(R.drawable.bg_mybest_nophoto);
            }

            @Override
            public void onCompleted() {

            }
        });
        // Registering with the caller's holder lets it cancel a pending photo load, as the
        // fragment does when its view is destroyed.
        subscriptions.addSubscription(photoLoad);
    }
}
