/*
 * Shows the my page spots. The two rows are bound in onCreateView and filled from MySpotPrefs in
 * onResume. Each click opens EditMySpotMapActivity for its SpotType. Returning from that activity
 * resumes this fragment, so the rows pick up whatever was registered or deleted there. The binder,
 * which also holds the click listeners, is released in onDestroyView.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.spot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.activity.EditMySpotMapActivity;
import com.sysazo.local.alkoo.simple.ui.mypage.widget.DescriptionSink;
import com.sysazo.local.alkoo.simple.ui.personal.myspot.MySpotPrefs;
import com.sysazo.local.alkoo.simple.ui.personal.myspot.SpotType;

/**
 * Lists the home and office spots kept in MySpotPrefs; a row opens EditMySpotMapActivity, where
 * the spot is registered or deleted.
 */
public class MyPageSpotFragment extends Fragment {

    @BindView(R.id.mypage_spot_home)
    DescriptionSink mHomeView;
    @BindView(R.id.mypage_spot_office)
    DescriptionSink mOfficeView;

    private Unbinder unbinder;

    public static MyPageSpotFragment newInstance() {
        return new MyPageSpotFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_mypage_spot, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Refreshed on every resume, since the spots change in EditMySpotMapActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        mHomeView.setDescription(describe(SpotType.HOME));
        mOfficeView.setDescription(describe(SpotType.OFFICE));
    }

    /**
     * The stored name, or a "not registered" text when the spot has no location.
     */
    private String describe(SpotType type) {
        // Registration is judged by the location alone, so a stored name without a location still
        // shows the unregistered text.
        if (MySpotPrefs.getLocation(getContext(), type) == null) {
            return getString(R.string.mypage_spot_unregistered);
        }
        return MySpotPrefs.getName(getContext(), type);
    }

    @OnClick(R.id.mypage_spot_home)
    void onClickHome() {
        // The SpotType chooses which spot the editor changes; onResume then shows the result.
        startActivity(EditMySpotMapActivity.createIntent(getContext(), SpotType.HOME));
    }

    @OnClick(R.id.mypage_spot_office)
    void onClickOffice() {
        startActivity(EditMySpotMapActivity.createIntent(getContext(), SpotType.OFFICE));
    }

    @Override
    public void onDestroyView() {
        // Removes the row click listeners before the view is torn down.
        unbinder.unbind();
        super.onDestroyView();
    }
}
