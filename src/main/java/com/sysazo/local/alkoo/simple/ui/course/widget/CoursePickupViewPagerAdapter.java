/*
 * Feeds the recommended-course pager, one page per CourseRecommendModel. Each model's type string
 * maps through ItemType to a view type code. onCreateViewHolder turns that code back into a course
 * holder or a topic holder, with a layout chosen for the current display mode. onBindViewHolder
 * derives the same ItemType again, so the cast to the holder class matches. Course pages show
 * name, steps, time, distance, calories and an image, topic pages show name, sub-info and an
 * image, and clicks go to the listener given at construction.
 */
package com.sysazo.local.alkoo.simple.ui.course.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DistanceFormatter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.display.AnalyticsScreen;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;
import com.sysazo.net.entity.course.summary.CourseRecommendModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

// コースの情報をセットするAdapter
class CoursePickupViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Image height in pixels applied to every page's image; CoursePickupView passes half the
     * screen width.
     */
    private final int itemHeight;
    private List<CourseRecommendModel> items;
    /**
     * Fixed at construction and called on any page click, so it must be non-null when the adapter
     * is built for clicks to work.
     */
    private CoursePickupView.OnPickupClickListener listener;

    CoursePickupViewPagerAdapter(Context context, List<CourseRecommendModel> items, int height, CoursePickupView.OnPickupClickListener listener) {
        this.context = context;
        this.items = items;
        this.itemHeight = height;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // fromCode returns SINGLE or MULTI for any code, so one branch always creates a holder.
        ItemType type = ItemType.fromCode(viewType);
        switch (type) {
            case SINGLE:
                viewHolder = new PickupViewHolder(
                        LayoutInflater.from(context).inflate(AnalyticsScreen.COURSE_PICKUP_COURSE.getLayoutId(DisplayModeProvider.getMode(context)), parent, false));
                break;
            case MULTI:
                viewHolder = new TopicViewHolder(
                        LayoutInflater.from(context).inflate(AnalyticsScreen.COURSE_PICKUP_TOPIC.getLayoutId(DisplayModeProvider.getMode(context)), parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or missing list falls back to the SINGLE code.
        if (items == null || items.isEmpty()) {
            return ItemType.SINGLE.code;
        }

        CourseRecommendModel model = items.get(position);
        // An unknown or null type string also maps to SINGLE.
        ItemType type = ItemType.fromTypeName(model.type);
        return type.code;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseRecommendModel model = items.get(position);
        // A null entry is not bound; the holder is left unchanged.
        if (model == null) {
            return;
        }

        // Using the same mapping as getItemViewType means a SINGLE model always receives a
        // PickupViewHolder and a MULTI model a TopicViewHolder.
        ItemType type = ItemType.fromTypeName(model.type);
        switch (type) {
            case SINGLE:
                bindSingle((PickupViewHolder) holder, model);
                break;
            case MULTI:
                bindTopic((TopicViewHolder) holder, model);
                break;
        }
    }

    // おすすめコースの更新
    private void bindSingle(PickupViewHolder holder, final CourseRecommendModel model) {
        holder.mNameView.setText(model.name);
        holder.mStepView.setText(DistanceFormatter.formatWithCommas(model.step));
        // The model's time is in seconds and is truncated to whole minutes for the format string,
        // so 1830 seconds shows as 30.
        holder.mTimeView.setText(context.getString(R.string.course_detail_move_time, (int) TimeUnit.SECONDS.toMinutes(model.time)));
        holder.mLengthView.setText(DistanceFormatter.formatMeters(model.distance));
        holder.mCalorieView.setText(DistanceFormatter.formatKcal(model.calorie));
        loadImage(holder.mImageView, model.imageUrl);
        // The click listener is replaced on every bind so a recycled holder reports the model it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                listener.onCourseClick(model.courseId);
            }
        });
    }

    // おすすめトピックスの更新
    private void bindTopic(TopicViewHolder holder, final CourseRecommendModel model) {
        holder.mNameView.setText(model.name);
        holder.mSubInfo.setText(model.subInfo);
        loadImage(holder.mImageView, model.imageUrl);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                listener.onTopicClick(model);
            }
        });
    }

    private void loadImage(final ImageView imageView, String imageUrl) {
        // ImageViewの高さを設定
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Height is reset on every load because holders are reused across pages.
        params.height = itemHeight;
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        // With no URL no request is made; the error drawable is shown at CENTER, unscaled, and
        // only a successful load switches to CENTER_CROP to fill the fixed height.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(R.drawable.cmn_communication_error);
            return;
        }

        Picasso.with(context).load(imageUrl).into(imageView, new Callback() {
            @Override
            public void onError() {
                // On failure the scale type stays CENTER from the setup above.
                imageView.setImageResource(R.drawable.cmn_communication_error);
            }

            @Override
            public void onSuccess() {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });
    }

    /**
     * おすすめコースのViewHolder。
     */
    static class PickupViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.widget_pickup_course_item_name) TextView mNameView;
        @BindView(R.id.course_summary_item_steps) TextView mStepView;
        @BindView(R.id.widget_pickup_course_item_time) TextView mTimeView;
        @BindView(R.id.widget_pickup_course_item_length) TextView mLengthView;
        @BindView(R.id.widget_pickup_course_item_calorie) TextView mCalorieView;
        @BindView(R.id.widget_pickup_course_item_image) ImageView mImageView;

        PickupViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * おすすめトピックスのViewHolder。
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.widget_pickup_topic_item_name) TextView mNameView;
        @BindView(R.id.widget_pickup_topic_item_sub_info) TextView mSubInfo;
        @BindView(R.id.widget_pickup_topic_item_image) ImageView mImageView;

        TopicViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
