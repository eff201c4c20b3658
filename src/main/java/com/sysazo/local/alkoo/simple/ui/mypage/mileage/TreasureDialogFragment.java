/*
 * Shows a found gift in a dialog: its image, name and detail, plus a receive-by date and receive
 * buttons when the gift has both a receipt URL and a receipt date. newInstance packs a lottery
 * flag and the gift model into the arguments. onCreateDialog reads them before createView binds
 * the views, loads the image and chooses which header and button areas to show. The lottery flag
 * decides between the header with the lottery button area and the receive-only button, and it also
 * selects the analytics label on click. Dismissal is forwarded to the hosting activity when that
 * activity is a DialogInterface.OnDismissListener.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.Analytics;
import app.common.DateFormatType;
import app.common.IntentLauncher;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.net.entity.mileage.GiftInformationModel;

public class TreasureDialogFragment extends DialogFragment {

    @BindView(R.id.dialog_treasure_header)
    View mHeader;
    @BindView(R.id.dialog_treasure_image)
    ImageView mImageView;
    @BindView(R.id.dialog_treasure_name)
    TextView mTreasureName;
    @BindView(R.id.dialog_treasure_detail)
    TextView mTreasureDetail;
    @BindView(R.id.dialog_treasure_limit)
    TextView mReceiveDate;
    @BindView(R.id.dialog_treasure_lottery_button_area)
    View mLotteryButtonArea;
    @BindView(R.id.dialog_treasure_receive)
    View mReceiveOnlyView;

    /**
     * Both fields are filled from the arguments in onCreateDialog and must be set before
     * createView runs.
     */
    private boolean fromLottery;
    private GiftInformationModel giftModel;

    private Unbinder unbinder;

    private View createView() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_treasure, null);
        // Binding happens inside the dialog view rather than in onCreateView, so unbinder exists
        // only after onCreateDialog has run.
        unbinder = ButterKnife.bind(this, view);

        // This is the same view as mHeader, already bound above; it is shown only for a lottery
        // result.
        view.findViewById(R.id.dialog_treasure_header).setVisibility(fromLottery ? View.VISIBLE : View.GONE);

        // Picasso loads the image asynchronously, then scales it to fit the image view with the
        // whole picture kept inside.
        final RequestCreator requestCreator = Picasso.with(getContext()).load(giftModel.imageUrl);
        requestCreator.fit();
        requestCreator.centerInside();
        requestCreator.into(mImageView);
        mTreasureName.setText(giftModel.name);
        mTreasureDetail.setText(giftModel.detail);
        // Both receipt fields are required. If either is missing, no receive button shows and the
        // limit text keeps its layout default.
        if (giftModel.receiptUrl != null && giftModel.receiptDate != null) {
            mReceiveDate.setText(getString(R.string.string_until,
                    DateFormatType.convertDate(giftModel.receiptDate, DateFormatType.ISO8601, DateFormatType.yyyyMMdd_slash)));

            // For example, fromLottery true shows the lottery button area and hides the
            // receive-only button, and false does the reverse.
            mLotteryButtonArea.setVisibility(fromLottery ? View.VISIBLE : View.GONE);
            mReceiveOnlyView.setVisibility(fromLottery ? View.GONE : View.VISIBLE);
        } else {
            mLotteryButtonArea.setVisibility(View.GONE);
            mReceiveOnlyView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The gift model travels in the arguments as a Serializable, so it can be rebuilt together
     * with the fragment.
     */
    public static TreasureDialogFragment newInstance(final boolean fromLottery, final GiftInformationModel giftModel) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("ARG_FROM_LOTTERY", fromLottery);
        bundle.putSerializable("ARG_GIFT_MODEL", giftModel);

        final TreasureDialogFragment fragment = new TreasureDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.dialog_treasure_back_to_top)
    void onClickBackToTop() {
        dismiss();
        Analytics.sendEventWithLabel(getContext(), "マイレージ", "抽選画面", "当選のTOPへ戻る押下");
    }

    /**
     * Both receive buttons open the gift's receipt URL; the clicked view's id decides which screen
     * label the analytics event carries.
     */
    @OnClick({R.id.dialog_treasure_receive, R.id.dialog_treasure_receive_lottery})
    void onClickReceive(final View v) {
        // This is reachable only when receiptUrl was non-null, because createView hides both
        // receive buttons otherwise.
        IntentLauncher.openUriStringOrConfirm(getContext(), getFragmentManager(), giftModel.receiptUrl);

        if (v.getId() == R.id.dialog_treasure_receive) {
            Analytics.sendEventWithLabel(getContext(), "マイレージ", "発見したお宝画面", "お宝を受け取る押下");
        } else {
            Analytics.sendEventWithLabel(getContext(), "マイレージ", "抽選画面", "お宝を受け取る押下");
        }
    }

    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
        // Fade in when the dialog is opened
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            return AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // Arguments are read here because onCreateDialog runs before createView, which needs them.
        fromLottery = getArguments().getBoolean("ARG_FROM_LOTTERY");
        giftModel = (GiftInformationModel) getArguments().getSerializable("ARG_GIFT_MODEL");

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(createView());
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the fields bound in createView; this relies on onCreateDialog having run.
        unbinder.unbind();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Passes the same dialog object on, so the activity can react to the treasure dialog
        // closing.
        if (getActivity() instanceof DialogInterface.OnDismissListener)
            ((DialogInterface.OnDismissListener) getActivity()).onDismiss(dialog);
    }
}
