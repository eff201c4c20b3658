/*
 * ButterKnife's binding for MobileVisionFragment. ButterKnife.bind in the fragment's onCreateView
 * creates it and returns it as the Unbinder. The constructor looks up five required views by id,
 * casts each to its field's type, and wires the go-back view to onClickGoBack through a debouncing
 * listener. unbind clears those fields and the listener and may be called only once.
 */
package com.sysazo.local.alkoo.simple.ui.ar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.components.mobilevision.ar.NTArMarkLayout;
import com.sysazo.components.mobilevision.ar.NTArRouteLayout;
import com.sysazo.components.mobilevision.camera.NTCameraPreview;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.currentmap.widget.ForAchievementStepView;
import com.sysazo.local.alkoo.simple.ui.widget.StepInfoBar;

public class MobileVisionFragment_ViewBinding implements Unbinder {

    private MobileVisionFragment target;
    private View goBackView;

    public MobileVisionFragment_ViewBinding(final MobileVisionFragment target, View source) {
        this.target = target;

        // A required lookup fails with an exception if the id is missing or the view has the wrong
        // type; the description string names the field in that error.
        target.mCameraPreview = Utils.findRequiredViewAsType(source, R.id.mobile_vision_camera_preview, "field 'mCameraPreview'", NTCameraPreview.class);
        target.mRouteLayer = Utils.findRequiredViewAsType(source, R.id.mobile_vision_route_layout, "field 'mRouteLayer'", NTArRouteLayout.class);
        target.mArMarkLayout = Utils.findRequiredViewAsType(source, R.id.mobile_vision_mark_layout, "field 'mArMarkLayout'", NTArMarkLayout.class);
        target.mStepInfoBar = Utils.findRequiredViewAsType(source, R.id.mobile_vision_step_info_bar, "field 'mStepInfoBar'", StepInfoBar.class);
        target.mAchievementStepView = Utils.findRequiredViewAsType(source, R.id.mobile_vision_achievement_view, "field 'mAchievementStepView'", ForAchievementStepView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.mobile_vision_go_back, "method 'onClickGoBack'");
        // The go-back view is kept so that unbind can detach its click listener.
        goBackView = view;
        // DebouncingOnClickListener ignores clicks that arrive right after an accepted one, so a
        // quick double tap pops the back stack only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGoBack();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of nulling fields on an
        // already-unbound fragment.
        final MobileVisionFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mCameraPreview = null;
            target.mRouteLayer = null;
            target.mArMarkLayout = null;
            target.mStepInfoBar = null;
            target.mAchievementStepView = null;
            goBackView.setOnClickListener(null);
            goBackView = null;
        }
    }
}
