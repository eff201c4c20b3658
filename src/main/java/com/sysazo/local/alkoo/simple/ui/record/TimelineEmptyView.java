/*
 * Placeholder shown for a timeline with no entries. It displays any photos and a location notice
 * when location tracking is not fully available. The constructor inflates the layout into this
 * view and binds it. setListener should come before setPhotos, because setPhotos hands the current
 * listener to the photo view. The notice's click is forwarded to onGpsRequest.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.common.LocationUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.data.PhotoData;
import com.sysazo.local.alkoo.simple.ui.record.widget.TimelinePhotoView;
import com.sysazo.local.alkoo.simple.ui.settings.LocationPreference;

import java.util.List;

public class TimelineEmptyView extends LinearLayout {

    /**
     * Joins photo clicks and the location request into one callback, so a single listener serves
     * the whole view.
     */
    interface EmptyViewListener extends TimelinePhotoView.PhotoClickListener {
        void onGpsRequest();
    }

    @BindView(R.id.record_detail_timeline_empty_about_location_area)
    View mAboutLocation;

    @BindView(R.id.record_detail_timeline_empty_photo)
    TimelinePhotoView mPhotoView;

    private EmptyViewListener listener;

    public TimelineEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_timeline_empty, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.record_detail_timeline_about_location)
    void onGpsOnClick() {
        // With no listener set, clicks on the location notice are ignored.
        if (listener != null) {
            listener.onGpsRequest();
        }
    }

    public TimelineEmptyView setListener(EmptyViewListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * With a null or empty list the photo view keeps its layout default; the location notice is
     * updated in every case.
     */
    public TimelineEmptyView setPhotos(List<PhotoData> photos) {
        if (photos != null && !photos.isEmpty()) {
            findViewById(R.id.record_detail_timeline_empty_photo).setVisibility(VISIBLE);
            // Takes the listener set at this moment; a listener set later does not reach the photo
            // view.
            mPhotoView.setOnPhotoClickListener(listener);
            mPhotoView.setData(photos);
        }
        boolean isSystemLocateEnabled = LocationUtil.isLocationEnabled(getContext());
        boolean isLocateEnabled = LocationPreference.getInstance(getContext()).isLocationEnabled();
        boolean hasPermission = LocationUtil.hasFineLocationPermission(getContext());
        // The notice is hidden only when system location, the app's location setting and
        // fine-location permission are all on; if any one is off it is shown.
        mAboutLocation.setVisibility(isSystemLocateEnabled && isLocateEnabled && hasPermission ? GONE : VISIBLE);
        return this;
    }
}
