/*
 * Adds only a static factory to SpotDetailFragment, so a record's stay spot opens the same detail
 * screen under its own fragment class.
 */
package com.sysazo.local.alkoo.simple.ui.spot;

import android.os.Bundle;

import com.sysazo.local.alkoo.simple.ui.spot.data.SpotDetailParams;

/**
 * 記録の滞在地のスポット詳細.
 * <p/>
 * SpotDetailFragment と同じ表示で、記録の地図画面から開かれる.
 */
public class RecordSpotDetailFragment extends SpotDetailFragment {

    /**
     * Uses the same arguments key as SpotDetailFragment, whose onActivityCreated reads it.
     */
    public static RecordSpotDetailFragment newInstance(SpotDetailParams params) {
        RecordSpotDetailFragment fragment = new RecordSpotDetailFragment();
        Bundle bundle = new Bundle();
        // The params are stored serialized, so SpotDetailParams and every field it holds must stay
        // Serializable.
        bundle.putSerializable("bundle_key_spot_detail_params", params);
        fragment.setArguments(bundle);
        return fragment;
    }
}
