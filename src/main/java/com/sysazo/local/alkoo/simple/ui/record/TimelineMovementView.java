/*
 * Timeline row for the movement between two points. It shows the movement and walking times, any
 * photos, and a vertical line sized to the row. setPhotoListener must be called before bind,
 * because bind passes the current listener field to the photo view.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.data.PhotoData;
import com.sysazo.local.alkoo.simple.ui.record.widget.TimelinePhotoView;

import java.util.List;

public class TimelineMovementView extends LinearLayout {

    @BindView(R.id.record_detail_timeline_movement_time)
    TextView mMovementTime;

    @BindView(R.id.record_detail_timeline_walking_time)
    TextView mWalkingTime;

    @BindView(R.id.record_detail_timeline_movement_photo_view)
    TimelinePhotoView mPhotoView;

    @BindView(R.id.record_detail_timeline_movement_line)
    View mLine;

    private TimelinePhotoView.PhotoClickListener photoListener;

    public TimelineMovementView(Context context) {
        this(context, null);
    }

    public TimelineMovementView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_timeline_movement, this);
        ButterKnife.bind(this);
    }

    public TimelineMovementView bind(int movementTime, int walkingTime, List<PhotoData> photos) {
        // Both values go into string resources as format arguments; the resources set the units.
        mMovementTime.setText(getContext().getString(R.string.record_detail_timeline_movement_time, movementTime));
        mWalkingTime.setText(getContext().getString(R.string.record_detail_timeline_walking_time, walkingTime));
        // With no photos, the photo view keeps its layout state and gets no listener.
        if (photos != null && !photos.isEmpty()) {
            mPhotoView.setOnPhotoClickListener(photoListener);
            mPhotoView.setData(photos);
        }
        // Waits for the next draw pass, so the row's layout parameters are in place before the
        // line copies them.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself so it runs once per bind; every bind call adds a new listener.
                getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams params = mLine.getLayoutParams();
                // Copies the row's layout-parameter height, which can be a fixed size or a
                // wrap/match constant, not its measured height.
                params.height = getLayoutParams().height;
                mLine.setLayoutParams(params);
                // Returning true lets the pending draw go ahead with the new line height.
                return true;
            }
        });
        return this;
    }

    public TimelineMovementView setPhotoListener(TimelinePhotoView.PhotoClickListener listener) {
        this.photoListener = listener;
        return this;
    }
}
