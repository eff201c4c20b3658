/*
 * Shows the about-app screen: the app version, the content server URL when it differs from the
 * standard service host, a link to the bundled license page, and a +1 button that appears only in
 * Google Play builds. Views are bound in onCreateView and released in onDestroyView. The +1 button
 * gets its URL and click handler in onResume, so this setup repeats each time the fragment
 * resumes.
 */
package com.sysazo.local.alkoo.simple.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.DeviceUtil;
import app.common.FeatureFlags;
import app.core.common.ServiceHostUtils;
import app.server.ServerUrls;
import app.store.link.AppTarget;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.plus.PlusOneButton;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

/**
 * アプリの概要に関するフラグメント.
 */
public class AboutAppFragment extends Fragment {

    public static AboutAppFragment newInstance() {
        return new AboutAppFragment();
    }

    @BindView(R.id.about_app_version)
    TextView mAppVersionView;

    @BindView(R.id.about_app_contents_url)
    TextView mContentsUrlView;

    @BindView(R.id.about_app_plus_one_button)
    PlusOneButton mPlusOneButton;

    private Unbinder unbinder;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.about_app_license)
    public void onClickLicenseLabel() {
        // The license page is a bundled asset file, opened in the app's own web view screen.
        final String uri = "file:///android_asset/license.html";
        startActivity(WebViewActivity.createIntent(getActivity(), uri));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_app, null);
        unbinder = ButterKnife.bind(this, view);

        mAppVersionView.setText(getString(R.string.about_app_version, DeviceUtil.getAppVersionName(getActivity())));

        String baseUrl = ServerUrls.getBaseUrl(getActivity());
        // The URL label is made visible only when the base URL does not contain the service host,
        // for example when the app points at another server.
        if (!baseUrl.contains(ServiceHostUtils.getServiceHost())) {
            mContentsUrlView.setText(baseUrl);
            mContentsUrlView.setVisibility(View.VISIBLE);
        }

        getActivity().setTitle(R.string.title_fragment_about_app);
        mPlusOneButton.setSize(2);
        mPlusOneButton.setAnnotation(2);
        if (FeatureFlags.isGooglePlayApp(getContext())) {
            mPlusOneButton.setVisibility(View.VISIBLE);
        } else {
            mPlusOneButton.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlusOneButton.initialize(AppTarget.ALKOO.getWebUri().toString(),
                new PlusOneButton.OnPlusOneClickListener() {
            @Override
            public void onPlusOneClick(Intent intent) {
                try {
                    // The +1 click starts the supplied intent with request code 1;
                    // onActivityResult only passes the result on to the superclass.
                    startActivityForResult(intent, 1);
                } catch (NullPointerException e) {
                    // 例外は無視する.
                }
            }
        });
    }
}
