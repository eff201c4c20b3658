/*
 * Connects HomeFragment's annotated fields and click handlers to views in an inflated layout, and
 * undoes it on unbind. The constructor fills required fields, which must exist, and optional ones,
 * which may be null. It then wires the three function buttons only when the layout contains them,
 * keeping each button for unbind. unbind may run once: it nulls the fragment's view fields and
 * removes the listeners.
 */
package com.sysazo.local.alkoo.simple.ui.top;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.currentmap.widget.StepDegreeOfAchievedView;
import com.sysazo.local.alkoo.simple.ui.record.widget.RecordProgressView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so unbind can remove its listener; stays null when the layout has no such button.
   */
  private View todayRecordView;

  private View functionInfoView;

  private View functionOtherView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the view is missing or has another type, naming the field in the
    // message.
    target.realTimeDay = Utils.findRequiredViewAsType(source, R.id.home_realtime_day, "field 'realTimeDay'", TextView.class);
    target.realTimeDistance = Utils.findRequiredViewAsType(source, R.id.home_realtime_distance, "field 'realTimeDistance'", TextView.class);
    target.realTimeDistanceDigit = Utils.findRequiredViewAsType(source, R.id.home_realtime_distance_digit, "field 'realTimeDistanceDigit'", TextView.class);
    target.realTimeCalorie = Utils.findRequiredViewAsType(source, R.id.home_realtime_calorie, "field 'realTimeCalorie'", TextView.class);
    // Optional lookups leave the field null when the layout has no matching view.
    target.realTimeAchievedProgressView = Utils.findOptionalViewAsType(source, R.id.home_realtime_achieve_progress, "field 'realTimeAchievedProgressView'", RecordProgressView.class);
    target.realTimeAchievedView = Utils.findOptionalViewAsType(source, R.id.home_realtime_achieve, "field 'realTimeAchievedView'", StepDegreeOfAchievedView.class);
    target.mVersionUpAppealView = Utils.findRequiredViewAsType(source, R.id.version_up_appeal_image, "field 'mVersionUpAppealView'", ImageView.class);
    // Plain findViewById, so an absent button is skipped, matching the @Optional handler.
    view = source.findViewById(R.id.home_function_today_record);
    if (view != null) {
      todayRecordView = view;
      // The debouncing listener drops rapid repeat taps before calling the fragment's handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickTodayRecord();
        }
      });
    }
    view = source.findViewById(R.id.home_function_info);
    if (view != null) {
      functionInfoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickFunctionInfo();
        }
      });
    }
    view = source.findViewById(R.id.home_function_other);
    if (view != null) {
      functionOtherView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickFunctionOther();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // The target is cleared before anything else, so a second call hits the check and throws.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.realTimeDay = null;
    target.realTimeDistance = null;
    target.realTimeDistanceDigit = null;
    target.realTimeCalorie = null;
    target.realTimeAchievedProgressView = null;
    target.realTimeAchievedView = null;
    target.mVersionUpAppealView = null;

    if (todayRecordView != null) {
      todayRecordView.setOnClickListener(null);
      todayRecordView = null;
    }
    if (functionInfoView != null) {
      functionInfoView.setOnClickListener(null);
      functionInfoView = null;
    }
    if (functionOtherView != null) {
      functionOtherView.setOnClickListener(null);
      functionOtherView = null;
    }
  }
}
