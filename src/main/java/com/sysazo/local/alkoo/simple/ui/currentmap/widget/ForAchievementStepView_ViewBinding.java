/*
 * ButterKnife binding that fills ForAchievementStepView's three view fields from its inflated
 * layout and clears them again on unbind. Each lookup is required, so a missing id fails while
 * binding instead of leaving a null field.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class ForAchievementStepView_ViewBinding implements Unbinder {
  private ForAchievementStepView target;

  public ForAchievementStepView_ViewBinding(ForAchievementStepView target) {
    // Uses the view itself as the source, because the layout is inflated into it.
    this(target, target);
  }

  public ForAchievementStepView_ViewBinding(ForAchievementStepView target, View source) {
    this.target = target;

    target.mStep = Utils.findRequiredViewAsType(source, R.id.for_achievement_step_step, "field 'mStep'", TextView.class);
    target.mForView = Utils.findRequiredView(source, R.id.for_achievement_step_for, "field 'mForView'");
    target.mAchievedView = Utils.findRequiredView(source, R.id.for_achievement_step_achieved, "field 'mAchievedView'");
  }

  @Override
  public void unbind() {
    ForAchievementStepView target = this.target;
    // A second unbind throws, because target is cleared after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStep = null;
    target.mForView = null;
    target.mAchievedView = null;
  }
}
