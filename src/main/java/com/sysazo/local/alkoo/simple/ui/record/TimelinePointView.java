/*
 * Timeline row for a stay at one spot. It shows the start and end times, the spot name with its
 * edit control, optional photos, and line segments linking it to the rows above and below. The
 * listener set by setListener receives name clicks with the spot id, edit clicks with the name and
 * the model, and photo clicks. bind stores the model, so the click handlers always act on the most
 * recently bound point.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DateFormatType;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.data.PhotoData;
import com.sysazo.local.alkoo.simple.ui.record.widget.TimelinePhotoView;
import com.sysazo.local.alkoo.simple.ui.spot.SpotFormatter;
import com.sysazo.net.entity.record.detail.RecordDetailRouteModel;

import java.util.List;

public class TimelinePointView extends LinearLayout {

    /**
     * One listener carries photo, name and edit clicks, and bind passes the same object to the
     * photo view.
     */
    public interface PointListener extends TimelinePhotoView.PhotoClickListener {
        void onEditClick(String spotName, RecordDetailRouteModel model);
        void onNameClick(String spotId);
    }

    @BindView(R.id.record_detail_timeline_start_time)
    TextView mStartTime;

    @BindView(R.id.record_detail_timeline_end_time)
    TextView mEndTime;

    @BindView(R.id.record_detail_timeline_point_name)
    TextView mPointName;

    @BindView(R.id.record_detail_timeline_point_edit)
    View mPointEdit;

    @BindView(R.id.record_detail_timeline_point_photo_view)
    TimelinePhotoView mPhotoView;

    @BindView(R.id.record_detail_timeline_line_upper)
    View mUpperLine;

    @BindView(R.id.record_detail_timeline_line_lower)
    View mLowerLine;

    @BindView(R.id.record_detail_timeline_point_line_photo_side)
    View mPhotoSideLine;

    private PointListener listener;

    /**
     * Starts as an empty model, so the click handlers have a non-null point to read even before
     * bind.
     */
    private RecordDetailRouteModel point = new RecordDetailRouteModel();

    public TimelinePointView(Context context) {
        this(context, null);
    }

    public TimelinePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_timeline_point, this);
        ButterKnife.bind(this);
    }

    public TimelinePointView setListener(PointListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Call setListener first, because the photo view receives the listener as it is when bind
     * runs.
     */
    public TimelinePointView bind(RecordDetailRouteModel point, List<PhotoData> photos, boolean isHead, boolean isTail) {
        this.point = point;
        mStartTime.setText(DateFormatType.HHmm.formatDate(point.startTime));
        mEndTime.setText(DateFormatType.HHmm.formatDate(point.endTime));
        // INVISIBLE keeps the space, so the dots stay aligned; a row that is both head and tail,
        // as in a one-point timeline, shows neither segment.
        mUpperLine.setVisibility(isHead ? INVISIBLE : VISIBLE);
        mLowerLine.setVisibility(isTail ? INVISIBLE : VISIBLE);
        mPointName.setText(SpotFormatter.buildNearSpotText(getContext(), point.name, point.isUpdated()));
        mPointEdit.setEnabled(true);
        if (photos != null && !photos.isEmpty()) {
            // The side line next to the photos is hidden on the last row, since no row follows it.
            mPhotoSideLine.setVisibility(isTail ? GONE : VISIBLE);
            findViewById(R.id.record_detail_timeline_point_photo_area).setVisibility(VISIBLE);
            findViewById(R.id.record_detail_timeline_point_photo_line).setVisibility(VISIBLE);
            // Photo clicks go to the same PointListener that gets name and edit clicks.
            mPhotoView.setOnPhotoClickListener(listener);
            mPhotoView.showPhotos(photos, new TimelinePhotoView.PhotoSizeListener() {
                @Override
                public void onPhotosDrawn() {
                    // Runs after the photos are laid out, when the photo view's real height is
                    // known, so the side line matches it.
                    ViewGroup.LayoutParams params = mPhotoSideLine.getLayoutParams();
                    params.height = mPhotoView.getHeight();
                    mPhotoSideLine.setLayoutParams(params);
                }
            });
        }
        return this;
    }

    @OnClick(R.id.record_detail_timeline_point_name)
    void onPointNameClick() {
        if (listener != null) {
            // Passes the id of the point from the latest bind.
            listener.onNameClick(point.id);
        }
    }

    @OnClick(R.id.record_detail_timeline_point_edit)
    void onPointEditClick() {
        if (listener != null) {
            // The name is passed as a String through String.valueOf, together with the whole
            // model, for the edit flow.
            listener.onEditClick(String.valueOf(point.name), point);
        }
    }
}
