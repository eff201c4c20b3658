/*
 * Invites the user to register as a member for rain map data. OK builds an invite URL tagged with
 * the RAIN_MAP source and opens it in WebViewActivity with the member registration title. Cancel,
 * back or an outside touch only closes the dialog, and menu and search keys are consumed while it
 * is shown.
 */
package com.sysazo.map.dialog.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import app.common.ViewUtils;
import app.webpage.InviteUrlBuilder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

/**
 * 気象情報ダイアログ
 */
public class WeatherMemberDialogFragment extends MapDialogFragment {

    public static WeatherMemberDialogFragment newInstance() {
        return new WeatherMemberDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.map_dialog_weather_member_induction_title)
                .setMessage(R.string.map_dialog_weather_member_induction_message)
                .setPositiveButton(R.string.cmn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The RAIN_MAP source is passed to InviteUrlBuilder, which builds the URI
                        // opened here.
                        final Uri url = new InviteUrlBuilder(getActivity(), InviteUrlBuilder.InviteSource.RAIN_MAP).buildUri();
                        final String promotionTitle = getString(R.string.title_fragment_member_register);
                        startActivity(WebViewActivity.createIntentWithTitle(getActivity(), url.toString(), promotionTitle));
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                        // 該当するキー入力はここで消費する
                        if (ViewUtils.isMenuOrSearchKey(keyCode)) {
                            // Only keys ViewUtils reports as menu or search are consumed; all
                            // others, including back, return false and keep their default
                            // handling, so back still cancels because setCancelable is true.
                            return true;
                        }
                        return false;
                    }
                })
                .setCancelable(true)
                .create();
    }
}
