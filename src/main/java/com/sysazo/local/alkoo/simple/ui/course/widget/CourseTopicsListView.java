/*
 * Shows recommended courses and topics as a vertical list of rows built directly in a container,
 * with loading and error views. setTopics inflates and appends one row per model. Each row's click
 * is dispatched by ItemType either as a course ID or as the whole topic. showContent hides the
 * loading view and shows the rows or the error view, depending on how many rows exist.
 */
package com.sysazo.local.alkoo.simple.ui.course.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.net.entity.course.summary.CourseRecommendModel;

import java.util.List;

/**
 * トピックスのリストを表示するView。
 */
public class CourseTopicsListView extends LinearLayout {

    // トピックスのコンテナ
    private LinearLayout topicsContainer;
    // 読み込み中View
    private View loadingView;
    // エラー時View
    private TextView errorView;

    /**
     * Read at click time, so it may be set before or after setTopics, but must be set before the
     * first click.
     */
    private OnCourseTopicSelectListener listener;

    /**
     * コースのテーマが選択された際に呼ばれるリスナ。
     */
    public interface OnCourseTopicSelectListener {
        // 単数の時。
        void onCourseSelected(String courseId);
        // 複数の時。
        void onTopicSelected(CourseRecommendModel courseSummary);
    }

    public CourseTopicsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseTopicsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_course_topics_list_view, this);
        topicsContainer = (LinearLayout)ButterKnife.findById(this, R.id.course_top_topics);
        errorView = (TextView)ButterKnife.findById(this, R.id.course_top_topic_error_view);
        loadingView = ButterKnife.findById(this, R.id.course_top_topic_loading_progress);
    }

    /**
     * A row is inflated without a parent, filled through CourseTopicView, given its image and
     * wired for clicks, then returned unattached for setTopics to add to the container.
     */
    private View createTopicView(final CourseRecommendModel model) {
        View child = LayoutInflater.from(getContext()).inflate(R.layout.course_top_topic_view, null);

        CourseTopicView topicView = new CourseTopicView(child);
        topicView.bind(model);
        loadImage(topicView.mImageView, model.imageUrl);

        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read from the model at click time; an unknown or null type counts as
                // SINGLE and sends only the course ID.
                ItemType type = ItemType.fromTypeName(model.type);
                switch (type) {
                    case SINGLE:
                        listener.onCourseSelected(model.courseId);
                        break;
                    case MULTI:
                        listener.onTopicSelected(model);
                        break;
                }
            }
        });
        return child;
    }

    /**
     * No URL shows the no-photo image cropped, without any request; otherwise a loading
     * placeholder is shown, a successful load is cropped to fill, and a failed load shows the
     * error image at CENTER.
     */
    private void loadImage(final ImageView imageView, final String imageUrl) {
        // 読み込み中はCENTERで表示
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        if (TextUtils.isEmpty(imageUrl)) {
            // 画像URLが空の場合
            imageView.setImageResource(R.drawable.cmn_no_photo_image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }

        Picasso.with(getContext())
                .load(imageUrl)
                .placeholder(R.drawable.cmn_image_loading_no_text)
                .into(imageView, new Callback() {
                    @Override
                    public void onError() {
                        imageView.setImageResource(R.drawable.cmn_communication_error);
                    }

                    @Override
                    public void onSuccess() {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                });
    }

    /**
     * トピックスを表示。
     */
    public void setTopics(List<CourseRecommendModel> recommendModels) {
        // Rows are appended to any already in the container; the same list given twice produces
        // every row twice.
        for (CourseRecommendModel model : recommendModels) {
            topicsContainer.addView(createTopicView(model));
        }
    }

    public boolean isEmpty() {
        // Counts rows, not models, so it stays true until setTopics has added at least one row.
        return topicsContainer.getChildCount() == 0;
    }

    public void showContent() {
        loadingView.setVisibility(GONE);
        // Same empty test as isEmpty: with no rows the error text replaces the container.
        if (topicsContainer.getChildCount() == 0) {
            errorView.setVisibility(VISIBLE);
            topicsContainer.setVisibility(GONE);
        } else {
            errorView.setVisibility(GONE);
            topicsContainer.setVisibility(VISIBLE);
        }
    }

    public void setOnCourseTopicSelectListener(OnCourseTopicSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Plain holder for the views of one row, filled through ButterKnife.bind; it is a local in
     * createTopicView, used once to fill the row.
     */
    static class CourseTopicView {
        @BindView(R.id.course_top_topic_item_name) TextView mNameView;
        @BindView(R.id.course_top_topic_item_description) TextView mDescriptionView;
        @BindView(R.id.course_top_topic_item_image) ImageView mImageView;

        CourseTopicView(View view) {
            ButterKnife.bind(this, view);
        }

        void bind(CourseRecommendModel item) {
            mNameView.setText(item.name);
            mDescriptionView.setText(item.description);
        }
    }
}
