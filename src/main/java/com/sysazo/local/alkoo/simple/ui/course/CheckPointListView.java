/*
 * Renders a course's spots as rows appended to this LinearLayout. setCheckPoints numbers each
 * model from 1 and wraps it in a CourseSpotItem. It then passes the item to addCheckPointView,
 * which fills the row's text through the nested CheckPointView holder, hides the left line on the
 * final row, routes taps to the registered listener and starts the image load. Rows are only ever
 * added, so calling setCheckPoints twice shows the list twice. The listener must be set before a
 * row is tapped.
 */
package com.sysazo.local.alkoo.simple.ui.course;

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
import com.squareup.picasso.RequestCreator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.course.model.CourseSpotItem;
import com.sysazo.net.entity.course.CourseSpotModel;

import java.util.List;

public class CheckPointListView extends LinearLayout {

    public interface OnCheckPointClickListener {

        void onCheckPointClick(CourseSpotItem checkPoint);

    }

    private Context context;

    public OnCheckPointClickListener listener;

    public CheckPointListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void addCheckPointView(final CourseSpotItem checkPoint, boolean isLastItem) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the XML layout params of the row are not applied; addView later gives
        // the row this layout's default params.
        View view = inflater.inflate(R.layout.course_check_point_view, null);

        CheckPointView checkPointView = new CheckPointView(view);
        checkPointView.bindCheckPoint(checkPoint);
        // Only the last row hides its left line.
        checkPointView.setLeftLineVisible(!isLastItem);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click hands back the item built for this row, which the anonymous listener
                // captures as a final parameter.
                listener.onCheckPointClick(checkPoint);
            }
        });

        loadImage(checkPointView.mImageView, checkPoint.imagePath);
        addView(view);
    }

    /**
     * Removes the image view from the layout when the path is null or empty. Otherwise it loads
     * the path with a loading placeholder. The scale type starts as CENTER, so the placeholder and
     * error drawables are shown unscaled, and it becomes CENTER_CROP only after a successful load.
     */
    private void loadImage(final ImageView imageView, final String imagePath) {
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setVisibility(GONE);
            return;
        }
        RequestCreator request = Picasso.with(context).load(imagePath);
        request.placeholder(R.drawable.cmn_image_loading_no_text);
        request.into(imageView, new Callback() {
            @Override
            public void onError() {
                // On failure, the error drawable replaces the placeholder and the CENTER scale
                // type is kept.
                imageView.setImageResource(R.drawable.cmn_communication_error);
            }

            @Override
            public void onSuccess() {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });
    }

    /**
     * The counter is pre-incremented, so indices run from 1 to size. With three models, the items
     * get 1, 2 and 3, and only the third has the last-item flag. An empty list adds nothing.
     */
    public void setCheckPoints(List<CourseSpotModel> checkPoints) {
        int size = checkPoints.size();
        int counter = 0;
        for (CourseSpotModel checkPoint : checkPoints) {
            CourseSpotItem item = new CourseSpotItem(checkPoint, ++counter);
            addCheckPointView(item, counter == size);
        }
    }

    public void setOnCheckPointClickListener(OnCheckPointClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one row's views. ButterKnife fills the annotated fields in the constructor. The image
     * is not set here, because the list loads it separately.
     */
    static class CheckPointView {

        @BindView(R.id.course_check_point_order)
        TextView mOrderView;

        @BindView(R.id.course_check_point_left_line)
        View mLeftLineView;

        @BindView(R.id.course_check_point_name)
        TextView mNameView;

        @BindView(R.id.course_check_point_description)
        TextView mDescriptionView;

        @BindView(R.id.course_check_point_image)
        ImageView mImageView;

        CheckPointView(View view) {
            ButterKnife.bind(this, view);
        }

        void bindCheckPoint(CourseSpotItem checkPoint) {
            // The index is shown as plain decimal text, so 2 becomes "2".
            mOrderView.setText(String.valueOf(checkPoint.index));
            mNameView.setText(checkPoint.name);
            mDescriptionView.setText(checkPoint.description);
        }

        void setLeftLineVisible(boolean isVisible) {
            // GONE removes the line from the layout entirely rather than leaving an empty gap.
            mLeftLineView.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }
}
