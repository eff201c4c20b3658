/*
 * Renders the report's total-distance card from a TotalStepModel. It converts the step total to
 * kilometres, shows either a no-data state or a dated title with the distance, then places the
 * current milestone between its previous and next icons. updateWithModel returns the view itself
 * so calls can be chained.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DateFormatType;
import app.common.HtmlUtils;
import app.common.StepConverter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.net.entity.mypage.TotalStepModel;

import java.util.Locale;

public class TotalStepView extends FrameLayout {

    @BindView(R.id.view_total_step_challenging_image)
    ImageView mChallengingImage;
    @BindView(R.id.view_total_step_previous_image)
    ImageView mPreviousImage;
    @BindView(R.id.view_total_step_next_image)
    ImageView mNextImage;
    @BindView(R.id.view_total_step_title)
    TextView mTitleView;
    @BindView(R.id.view_total_step_distance)
    TextView mDistance;
    @BindView(R.id.view_total_step_left_line)
    View mLeftLine;
    @BindView(R.id.view_total_step_nodata_text)
    View mNodataText;
    @BindView(R.id.view_total_step_progress_text_area)
    View mProgressTextArea;
    @BindView(R.id.view_total_step_challenging_text)
    TextView mChallengingText;
    @BindView(R.id.view_total_step_view_title)
    TextView mChallengingTitleView;
    @BindView(R.id.view_total_step_please_wait)
    View mPleaseWaitView;

    public TotalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this frame has to come before bind, because bind looks up the annotated
        // ids among the newly added children.
        inflate(context, R.layout.view_total_step, this);
        ButterKnife.bind(this);
    }

    public TotalStepView updateWithModel(TotalStepModel model) {
        final Context context = getContext();

        float km = StepConverter.stepsToKilometers(context, model.totalStep);

        // No-data is decided by the raw step count rather than the converted distance.
        boolean isNoData = model.totalStep == 0;
        // When there is data, the record start date is reparsed from yyyyMMdd into the Japanese
        // short date format for the title.
        mTitleView.setText(
                isNoData ?
                        context.getString(R.string.mypage_report_total_distance) :
                        context.getString(R.string.mypage_report_total_distance_with_start_date, DateFormatType.convertDate(model.recordStartDate, DateFormatType.yyyyMMdd, DateFormatType.yyyyMd_jp))
        );
        // Locale.JAPAN fixes the decimal point as the separator; 3.456 km displays as 3.46.
        mDistance.setText(isNoData ? context.getString(R.string.report_no_number) : String.format(Locale.JAPAN, "%.2f", km));
        mNodataText.setVisibility(isNoData ? VISIBLE : GONE);
        mProgressTextArea.setVisibility(isNoData ? GONE : VISIBLE);

        TotalDistanceStep[] steps = TotalDistanceStep.values();

        // null once every milestone has been passed
        TotalDistanceStep challenge = TotalDistanceStep.findByDistance(km);
        boolean isAchieved = challenge == null;
        int stepsLastIndex = steps[steps.length - 1].ordinal();
        // Example: 20 km gives YAMANOTE, so index is 2 and the previous and next icons come from
        // HAKONE and MARATHON.
        int index = isAchieved ? stepsLastIndex : challenge.ordinal();

        // This branch cannot catch the achieved case, because the achieved index is the last
        // ordinal, not 0. The first milestone has no predecessor, so the previous icon is hidden,
        // and the line turns gray when there is no data.
        if (index == 0) {
            mLeftLine.setBackgroundResource(isNoData ? R.color.grayD2 : R.color.main);
            mPreviousImage.setVisibility(GONE);
            mChallengingImage.setBackgroundResource(isNoData ? R.drawable.circle_gray_d2_background : R.drawable.total_distance_challenging_background);
            mNextImage.setImageResource(steps[index + 1].iconRes);
        } else if (isAchieved) {
            // Replaces the null from findByDistance with the final milestone so that the text and
            // icon code below has a value to read. The previous icon is then the second-to-last
            // step.
            challenge = steps[index];
            mPreviousImage.setImageResource(steps[steps.length - 2].iconRes);
            mNextImage.setImageResource(R.drawable.total_distance_hatena);
            mChallengingImage.setBackgroundResource(R.drawable.circle_main_background);
        } else {
            mLeftLine.setBackgroundResource(R.color.main);
            mPreviousImage.setImageResource(steps[index - 1].iconRes);
            mPreviousImage.setVisibility(VISIBLE);

            mChallengingImage.setBackgroundResource(R.drawable.total_distance_challenging_background);

            // Only the final milestone has no successor, so it shows the hatena drawable instead.
            if (index < stepsLastIndex) {
                mNextImage.setImageResource(steps[index + 1].iconRes);
            } else {
                mNextImage.setImageResource(R.drawable.total_distance_hatena);
            }
        }

        mChallengingText.setText(HtmlUtils.fromHtml(context.getString(R.string.mypage_report_challenging_item, context.getString(challenge.titleRes), challenge.formatDistance())));
        mChallengingImage.setImageResource(challenge.iconRes);
        mChallengingTitleView.setText(isAchieved ? R.string.mypage_report_total_distance_item_done : R.string.mypage_report_challenging);
        // The waiting notice appears only once every milestone has been passed.
        mPleaseWaitView.setVisibility(isAchieved ? VISIBLE : GONE);
        return this;
    }
}
