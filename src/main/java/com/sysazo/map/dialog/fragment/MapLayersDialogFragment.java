/*
 * Lets the user pick one of four map display layers, shown as image tiles with labels. When the
 * dialog is built, the current mode from the host's MapModeController decides which tile gets the
 * selection bitmap drawn over it and which label gets the active text colour. Tapping a tile sets
 * that mode through the lifecycle manager and closes the dialog. The selection bitmap is decoded
 * once into a static field and shared by every instance.
 */
package com.sysazo.map.dialog.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.map.mode.MapModeController;
import app.map.nav.MapHostContext;
import app.map.nav.MapOverlayType;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;

public class MapLayersDialogFragment extends MapDialogFragment {

    @BindView(R.id.map_layer_normal)
    CheckableImageView mLayerNormal;
    @BindView(R.id.map_layer_normal_text)
    TextView mLayerNormalText;
    @BindView(R.id.map_layer_elevation)
    CheckableImageView mLayerElevation;
    @BindView(R.id.map_layer_elevation_text)
    TextView mLayerElevationText;
    @BindView(R.id.map_layer_rainfall)
    CheckableImageView mLayerRainfall;
    @BindView(R.id.map_layer_rainfall_text)
    TextView mLayerRainfallText;
    @BindView(R.id.map_layer_walk_range)
    CheckableImageView mLayerWalkRange;
    @BindView(R.id.map_layer_walk_range_text)
    TextView mLayerWalkRangeText;

    /**
     * Set in createView and used by onDestroy.
     */
    private Unbinder unbinder;

    /** 選択されたことを示す画像 */
    private static Bitmap selectedBitmap = null;

    /**
     * Both are fetched in createView; setSelected reads the current mode from layerModel.
     */
    private MapHostContext mapController = null;
    /** 表示レイヤーの情報を管理するクラス */
    private MapModeController layerModel = null;

    private View createView() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.map_dialog_layers_layout, null);
        unbinder = ButterKnife.bind(this, dialogView);
        mapController = getMapController();
        // getMapController must be non-null here, so the target fragment must be a MapFragment or
        // a MapDialogFragment chain that leads to one.
        layerModel = mapController.getLifecycleManager();

        // Runs after binding, because setSelected writes to the bound tiles and labels.
        setSelected();

        return dialogView;
    }

    /** 選択されたレイヤーを視覚化させる */
    private void setSelected() {

        // Only the current layer's label is recoloured and marked; the others keep their layout
        // defaults, and any mode outside the four cases leaves every tile unmarked.
        int textActive = ContextCompat.getColor(getContext(), R.color.text_main);

        switch (layerModel.getDisplayMode()) {
            case NORMAL:
                mLayerNormal.setOverlapImage(selectedBitmap);
                mLayerNormalText.setTextColor(textActive);
                break;
            case RAINFALL:
                mLayerRainfall.setOverlapImage(selectedBitmap);
                mLayerRainfallText.setTextColor(textActive);
                break;
            case ELEVATION:
                mLayerElevation.setOverlapImage(selectedBitmap);
                mLayerElevationText.setTextColor(textActive);
                break;
            case WALK_RANGE:
                mLayerWalkRange.setOverlapImage(selectedBitmap);
                mLayerWalkRangeText.setTextColor(textActive);
                break;
            default:
                // NOP
                break;
        }
    }

    public static MapLayersDialogFragment newInstance() {
        MapLayersDialogFragment instance = new MapLayersDialogFragment();
        return instance;
    }

    /** 選択された表示レイヤーに変更する */
    @OnClick({ R.id.map_layer_normal, R.id.map_layer_elevation, R.id.map_layer_rainfall, R.id.map_layer_walk_range })
    void onClickNormal(View view) {
        // One handler serves all four tiles, switching on the clicked view's id; for example, the
        // rainfall tile sets RAINFALL.
        switch (view.getId()) {
            case R.id.map_layer_normal:
                getMapController().getLifecycleManager().setDisplayMode(MapOverlayType.NORMAL);
                break;
            case R.id.map_layer_rainfall:
                getMapController().getLifecycleManager().setDisplayMode(MapOverlayType.RAINFALL);
                break;
            case R.id.map_layer_elevation:
                getMapController().getLifecycleManager().setDisplayMode(MapOverlayType.ELEVATION);
                break;
            case R.id.map_layer_walk_range:
                getMapController().getLifecycleManager().setDisplayMode(MapOverlayType.WALK_RANGE);
                break;
            default:
                break;
        }
        // Runs for every click, so the dialog closes right after the mode change.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The static bitmap must be loaded before createView, because setSelected hands it to a
        // tile; it is decoded on the first onCreateDialog and reused after that.
        if (selectedBitmap == null) {
            selectedBitmap = BitmapFactory.decodeResource(super.getContext().getResources(), R.drawable.map_select_on);
        }

        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.action_map_settings)
                .setView(createView());
        return builder.create();
    }

    /**
     * ImageView that draws an optional bitmap over its normal content, stretched from the bitmap's
     * full bounds to the view's size; for example, a 48x48 marker on a 96x64 tile is drawn at
     * 96x64.
     */
    public static class CheckableImageView extends ImageView {

        public Bitmap overlapImage = null;

        public CheckableImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (overlapImage != null) {
                Rect src = new Rect(0, 0, overlapImage.getWidth(), overlapImage.getHeight());
                Rect dst = new Rect(0, 0, getWidth(), getHeight());
                // A null paint draws the bitmap with default settings.
                canvas.drawBitmap(overlapImage, src, dst, null);
            }
        }

        /**
         * Only stores the bitmap, so it appears on the next draw; here it is set before the dialog
         * is first shown.
         */
        public void setOverlapImage(Bitmap bitmap) {
            overlapImage = bitmap;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the injected views; it relies on createView having set unbinder.
        unbinder.unbind();
    }
}
