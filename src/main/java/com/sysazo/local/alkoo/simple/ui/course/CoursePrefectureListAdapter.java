/*
 * Shows prefecture entries as list rows, each with a name, a course-count text and a thumbnail.
 * getView reuses row views through a holder stored in the view tag and starts an image load for
 * each row. loadImage then picks the no-photo, placeholder, loaded or error picture for the row,
 * along with a matching scale type.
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

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.net.entity.course.CoursePrefectureModel;

public class CoursePrefectureListAdapter extends ArrayAdapter<CoursePrefectureModel> {

    /**
     * The resource is only passed to the superclass; getView inflates its own row layout.
     */
    public CoursePrefectureListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoursePrefectureItemViewHolder viewHolder;
        // A recycled row already has its holder in the tag, while a new row is inflated and gets a
        // holder bound once, so the view lookups are not repeated while scrolling.
        if (convertView != null) {
            viewHolder = (CoursePrefectureItemViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.course_prefecture_list_item, parent, false);
            viewHolder = new CoursePrefectureItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Cancelling first keeps an unfinished load for the row's previous item from landing on
        // the image after the row has been reused for this position.
        Picasso.with(getContext()).cancelRequest(viewHolder.mImageView);
        CoursePrefectureModel prefecture = getItem(position);
        viewHolder.mNameView.setText(prefecture.name);
        viewHolder.mNumberView.setText(getContext().getString(R.string.course_prefecture_course_num, prefecture.courseNum));
        loadImage(viewHolder.mImageView, prefecture.imagePath);
        return convertView;
    }

    private void loadImage(final ImageView imageView, String path) {
        // CENTER shows the placeholder and error pictures unscaled; only the no-photo picture and
        // a loaded photo are switched to CENTER_CROP.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        if (TextUtils.isEmpty(path)) {
            // 画像が無かった場合
            imageView.setImageResource(R.drawable.cmn_no_photo_image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        if (path.startsWith("http://")) {
            path = path.replace("http://", "https://");
        }

        RequestCreator builder = Picasso.with(getContext()).load(path);
        // The image is decoded at 250×250 and center-cropped, so the bitmap kept for a row stays
        // small whatever the size of the source image.
        builder.resize(250, 250);
        builder.centerCrop();
        builder.placeholder(R.drawable.cmn_image_loading_no_text);
        builder.into(imageView, new Callback() {
            @Override
            public void onError() {
                // ロード失敗した場合
                imageView.setImageResource(R.drawable.cmn_communication_error);
            }

            @Override
            public void onSuccess() {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });
    }

    static class CoursePrefectureItemViewHolder {
        @BindView(R.id.course_prefecture_item_name)
        TextView mNameView;
        @BindView(R.id.course_prefecture_item_num)
        TextView mNumberView;
        @BindView(R.id.course_prefecture_item_image)
        ImageView mImageView;

        public CoursePrefectureItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
