/*
 * Fills RecordMapActivity's content container. handleIntent reads the RecordMode action and
 * RecordMapParams extra and shows a RecordMapFragment, while showPhotoGallery and showStayDetail
 * put a photo gallery popup or a spot detail screen into R.id.content through
 * FragmentUtils.replaceWithBackStack. All three use the activity's support fragment manager.
 */
package com.sysazo.local.alkoo.simple.ui.map.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.model.RecordMapParams;
import com.sysazo.local.alkoo.simple.ui.map.model.SpotDetailSource;
import com.sysazo.local.alkoo.simple.ui.record.RecordMapFragment;
import com.sysazo.local.alkoo.simple.ui.record.data.PhotoData;
import com.sysazo.local.alkoo.simple.ui.record.util.PhotoUtils;
import com.sysazo.local.alkoo.simple.ui.record.widget.PhotoGalleryPopupFragment;
import com.sysazo.local.alkoo.simple.ui.spot.RecordSpotDetailFragment;
import com.sysazo.local.alkoo.simple.ui.spot.data.SpotDetailParams;
import com.sysazo.local.alkoo.simple.ui.spot.data.StayInformationParams;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;

import java.util.Date;
import java.util.List;

/**
 * Record map delegate
 */
public class RecordMapDelegate implements MapDelegate {
    private FragmentActivity activity;

    public RecordMapDelegate(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleIntent(Intent intent) {
        // A missing action or a name outside RecordMode makes valueOf throw.
        final RecordMapActivity.RecordMode mode = RecordMapActivity.RecordMode.valueOf(intent.getAction());
        // A missing extra reaches RecordMapFragment.newInstance as null.
        final RecordMapParams params_serializable = (RecordMapParams) intent.getSerializableExtra("extra_key_map_params");
        Fragment fragment;
        switch (mode) {
            case MAP:
            	fragment = RecordMapFragment.newInstance(params_serializable);
                break;
            default:
            	fragment = RecordMapFragment.newInstance(params_serializable);
                break;
        }
        FragmentUtils.replaceClearingStack(activity.getSupportFragmentManager(), fragment, R.id.content);
    }

    public void showPhotoGallery(List<PhotoData> photos, String displayPhotoPath, Date date) {
        final List<String> paths = PhotoUtils.getPhotoPaths(photos);
        // Index of the first path equal to displayPhotoPath, or 0 when none matches or the list is
        // empty; for paths [a, b, b] and displayPhotoPath b the loop stops at 1.
        int displayIndex = 0;
        for (int i = 0; i < paths.size(); i++) {
            // TextUtils.equals treats two nulls as equal, so a null displayPhotoPath matches the
            // first null path.
            if (TextUtils.equals(displayPhotoPath, paths.get(i))) {
                displayIndex = i;
                break;
            }
        }
        final PhotoGalleryPopupFragment fragment = PhotoGalleryPopupFragment.newInstance(paths, displayIndex, date);
        FragmentUtils.replaceWithBackStack(activity.getSupportFragmentManager(), fragment, R.id.content);
    }

    public void showStayDetail(SpotDetailSource detail) {
        // Stay id and start and end times go into StayInformationParams, which is attached to the
        // spot detail params built from spotId, provId, name, address and location.
        final StayInformationParams informationParams = new StayInformationParams(detail.id, detail.startTime, detail.endTime);
        final SpotDetailParams params = new SpotDetailParams.Builder(detail.spotId, detail.provId, detail.name, detail.address, detail.location)
                .setStayInformationParams(informationParams)
                .build();
        final Fragment fragment = RecordSpotDetailFragment.newInstance(params);
        FragmentUtils.replaceWithBackStack(activity.getSupportFragmentManager(), fragment, R.id.content);
    }
}
