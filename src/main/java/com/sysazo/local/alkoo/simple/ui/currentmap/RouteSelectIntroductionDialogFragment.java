/*
 * Shows a route-selection introduction dialog whose buttons are bound by ButterKnife when
 * onCreateDialog inflates the view. Both buttons store the shown flag in default preferences and
 * then dismiss. The detail button first opens the route-selection web page in WebViewActivity.
 * Touches outside the dialog do not cancel it, but a back press still can, and that path does not
 * set the flag.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import app.common.PreferenceUtils;
import app.nav.settings.PreferenceKey;
import app.webpage.PageUrlBuilder;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

public class RouteSelectIntroductionDialogFragment extends DialogFragment {

    private Unbinder unbinder;

    private View createDialogView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_route_select_introduction, null);
        // The binding is made here rather than in onCreateView because the dialog builds its own
        // view. The returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void markShownAndDismiss() {
        // Both button handlers come through here, so either choice marks the introduction as shown
        // before the dialog closes.
        PreferenceUtils.putDefaultBoolean(getContext(), PreferenceKey.IS_SHOWED_ROUTE_SELECT_INTRODUCTION_DIALOG, true);
        dismiss();
    }

    public static RouteSelectIntroductionDialogFragment newInstance() {
        return new RouteSelectIntroductionDialogFragment();
    }

    @OnClick(R.id.dialog_route_select_see)
    void onClickSeeDetail() {
        Uri uri = new PageUrlBuilder(getContext(), PageUrlBuilder.PageType.SELECT_ROUTE).buildUri();
        startActivity(WebViewActivity.createIntent(getContext(), uri.toString()));
        markShownAndDismiss();
    }

    @OnClick(R.id.dialog_route_select_skip)
    void onClickSkip() {
        markShownAndDismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setView(createDialogView())
                .create();
        // Only outside touches are blocked; the DialogFragment itself stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned only when onCreateDialog has run createDialogView. Unbinding
        // removes the click listeners so the destroyed view no longer calls into this fragment.
        unbinder.unbind();
    }
}
