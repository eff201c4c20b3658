/*
 * Shows course entries as list rows with a name, an HTML description, steps, minutes, distance,
 * calories and a photo. getView reuses row views through a holder kept in the view tag and formats
 * each value for the row. loadImage chooses between the no-photo, placeholder, loaded and error
 * pictures. New rows are inflated from a layout chosen by the current display mode.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DistanceFormatter;
import app.common.HtmlUtils;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.display.AnalyticsScreen;
import com.sysazo.local.alkoo.simple.ui.display.DisplayMode;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;
import com.sysazo.net.entity.course.CourseItemModel;

public class CourseSummaryAdapter extends ArrayAdapter<CourseItemModel> {

    public CourseSummaryAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseSummaryItemViewHolder viewHolder;
        // Only new rows consult the display mode; a recycled row keeps the layout it was first
        // inflated with.
        if (convertView != null) {
            viewHolder = (CourseSummaryItemViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            DisplayMode displayMode = DisplayModeProvider.getMode(getContext());
            int id = AnalyticsScreen.COURSE_SUMMERY_ITEM.getLayoutId(displayMode);
            convertView = inflater.inflate(id, parent, false);
            viewHolder = new CourseSummaryItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Cancels any load still running for the row's previous item, so that photo cannot appear
        // after the row is reused.
        Picasso.with(getContext()).cancelRequest(viewHolder.mImageView);
        CourseItemModel item = getItem(position);
        viewHolder.mNameView.setText(item.name);
        // The description is rendered as HTML, so markup in it shows as styled text rather than
        // raw tags.
        viewHolder.mDescriptionView.setText(HtmlUtils.fromHtml(item.description));
        viewHolder.mStepsView.setText(DistanceFormatter.formatWithCommas(item.step));
        // The time is divided by 60 for the minutes text, so a value of 1800 shows as 30.
        viewHolder.mTimeView.setText(getContext().getString(R.string.course_summary_minute_unit, item.time / 60));
        viewHolder.mLengthView.setText(DistanceFormatter.formatMeters(item.distance));
        viewHolder.mCalorieView.setText(DistanceFormatter.formatKcal(item.calorie));
        loadImage(viewHolder.mImageView, item.imageUrl);
        return convertView;
    }

    private void loadImage(final ImageView imageView, String path) {
        // Reset on every bind, because a recycled row may still have adjustViewBounds set to true
        // from an earlier successful load.
        imageView.setAdjustViewBounds(false);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        if (TextUtils.isEmpty(path)) {
            // 画像が無かった場合
            imageView.setImageResource(R.drawable.cmn_no_photo_image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        // Unlike in the prefecture list, the path is loaded as given, with no resize and no scheme
        // change.
        RequestCreator builder = Picasso.with(getContext()).load(path);
        builder.placeholder(R.drawable.cmn_image_loading_no_text);
        builder.into(imageView, new Callback() {
            @Override
            public void onError() {
                // ロード失敗した場合
                imageView.setImageResource(R.drawable.cmn_communication_error);
            }

            // Only a loaded photo gets adjusted bounds and CENTER_CROP; the error picture keeps
            // CENTER and fixed bounds.
            @Override
            public void onSuccess() {
                // ロード成功した場合
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });
    }

    static class CourseSummaryItemViewHolder {
        @BindView(R.id.course_summary_item_name)
        TextView mNameView;
        @BindView(R.id.course_summary_item_description)
        TextView mDescriptionView;
        @BindView(R.id.course_summary_item_calorie)
        TextView mCalorieView;
        @BindView(R.id.course_summary_item_image)
        ImageView mImageView;
        @BindView(R.id.course_summary_item_steps)
        TextView mStepsView;
        @BindView(R.id.course_summary_item_time)
        TextView mTimeView;
        @BindView(R.id.course_summary_item_length)
        TextView mLengthView;

        public CourseSummaryItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
