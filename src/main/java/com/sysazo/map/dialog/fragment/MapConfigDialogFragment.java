/*
 * Builds a map settings dialog with a font size spinner and three switches, filled from
 * MapPreferences when the dialog view is created. The positive button reads the widgets back,
 * writes the four values to MapPreferences, then pushes them to the controllers and the layer
 * taken from the host context. ButterKnife injects the widgets in createView and onDestroy
 * releases them, so createView, reached through onCreateDialog, must run before onClick or
 * onDestroy. A separate usage link opens a web page.
 */
package com.sysazo.map.dialog.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import app.map.nav.MapHostContext;
import app.map.nav.TextScale;
import app.map.overlay3.MapPartsController;
import app.map.overlay3.MapViewController;
import app.map.overlay3.ScrollCursorLayer;
import app.map.prefs.MapPreferences;
import app.webpage.PageUrlBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

/**
 * マップ設定ダイアログ
 */
public class MapConfigDialogFragment extends MapDialogFragment implements DialogInterface.OnClickListener {

    @BindView(R.id.map_config_font_size_spinner)
    Spinner mFontSizeSpinner;
    @BindView(R.id.map_config_zoombutton_switch)
    SwitchCompat mZoomButtonSwitch;
    @BindView(R.id.map_config_cursor_switch)
    SwitchCompat mCursorSwitch;
    @BindView(R.id.map_config_building_switch)
    SwitchCompat mBuildingSwitch;

    /**
     * Handle from ButterKnife.bind; onDestroy calls unbind on it, and the generated binding throws
     * IllegalStateException if that happens twice.
     */
    private Unbinder unbinder;

    /**
     * These four are set in createView and used later in onClick, so they are valid only after the
     * dialog has been created.
     */
    private MapHostContext mapController;
    private MapViewController mapDisplay;
    private MapPartsController mapOverlay;
    private ScrollCursorLayer mapLayer;

    /**
     * Inflated without a parent because setView attaches it; binding comes before the widget
     * writes below, since the fields stay null until ButterKnife.bind fills them.
     */
    private View createView() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.map_dialog_config_layout, null);
        unbinder = ButterKnife.bind(this, dialogView);
        mapController = getMapController();
        mapDisplay = mapController.getRouteSearchController();
        mapOverlay = mapController.getWeatherController();
        mapLayer = mapController.getNavigationController();

        // 地図表示設定を取得
        String fontSizeKey = MapPreferences.getInstance(mapController).getFontSize();
        // Each value is read from MapPreferences here and written back under the same setting in
        // onClick, so the dialog always opens on the last saved choice.
        boolean isZoomControllerVisible = MapPreferences.getInstance(mapController).isZoomControllerVisible();
        boolean isScrollCursorVisible = MapPreferences.getInstance(mapController).isScrollCursorVisible();
        boolean isBuildingVisible = MapPreferences.getInstance(mapController).isBuildingVisible();

        // フォントサイズ
        mFontSizeSpinner.setSelection(getSpinnerPosition(fontSizeKey));

        // ズームボタン ON/OFF
        mZoomButtonSwitch.setChecked(isZoomControllerVisible);

        // カーソル表示 ON/OFF
        mCursorSwitch.setChecked(isScrollCursorVisible);

        // 建物表示 ON/OFF
        mBuildingSwitch.setChecked(isBuildingVisible);

        return dialogView;
    }

    public static MapConfigDialogFragment newInstance() {
        return new MapConfigDialogFragment();
    }

    /** フォントサイズからスピナー選択を取得 */
    private static int getSpinnerPosition(String fontSizeKey) {
        // A missing or unknown key falls back to MEDIUM through fromKey's default, landing on
        // position 1; positions 0, 1 and 2 must match the spinner's item order in the layout and
        // fontSizeFromPosition.
        switch (TextScale.fromKey(fontSizeKey, TextScale.MEDIUM)) {
            case LARGE:
                return 0;
            case MEDIUM:
                return 1;
            case SMALL:
                return 2;
            default:
                return 1;
        }
    }

    /** スピナー選択からフォントサイズを取得 */
    private static TextScale fontSizeFromPosition(int position) {
        // Inverse of getSpinnerPosition: position 2 gives SMALL, whose key onClick then saves; any
        // other position, including -1 when nothing is selected, maps to MEDIUM.
        switch (position) {
            case 0:
                return TextScale.LARGE;
            case 1:
                return TextScale.MEDIUM;
            case 2:
                return TextScale.SMALL;
            default:
                return TextScale.MEDIUM;
        }
    }

    /** 決定ボタンが押されたとき */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        // Preferences are written before the live objects are updated, so the choice both applies
        // now and is what createView shows next time.
        TextScale selectedFontSize = fontSizeFromPosition(mFontSizeSpinner.getSelectedItemPosition());
        boolean isZoomControllerVisible = mZoomButtonSwitch.isChecked();
        boolean isScrollCursorVisible = mCursorSwitch.isChecked();
        boolean isBuildingVisible = mBuildingSwitch.isChecked();

        // 地図表示設定を保存
        MapPreferences.getInstance(mapController).setFontSize(selectedFontSize.key);
        MapPreferences.getInstance(mapController).setZoomControllerVisible(isZoomControllerVisible);
        MapPreferences.getInstance(mapController).setScrollCursorVisible(isScrollCursorVisible);
        MapPreferences.getInstance(mapController).setBuildingVisible(isBuildingVisible);

        // 設定を反映
        mapDisplay.setBearing(selectedFontSize.scaleFactor);
        mapOverlay.setZoomControllerVisible(isZoomControllerVisible);
        mapLayer.setAvailable(isScrollCursorVisible);
        mapDisplay.setCompassVisible(isBuildingVisible);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.map_config_usage)
    void onClickUsage() {
        // Builds the usage page URI and starts WebViewActivity with it as a string; getContext is
        // used for both the builder and the intent.
        Uri url = new PageUrlBuilder(getContext(), PageUrlBuilder.PageType.USAGE).buildUri();
        startActivity(WebViewActivity.createIntent(getContext(), url.toString()));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Passing this as the positive listener routes the button to onClick above; there is no
        // negative button, so back or an outside touch closes without saving.
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.action_map_settings)
                .setView(createView())
                .setPositiveButton(R.string.dialog_setting, this);
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the injected fields; it relies on createView having set unbinder.
        unbinder.unbind();
    }
}
