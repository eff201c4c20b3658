/*
 * Binds DebugActivity's views and click handlers by resource id, and later clears them. The
 * constructor looks up each required view in the given root and assigns the text and edit fields
 * on the activity. It also keeps every clickable view in a private field so that unbind can remove
 * that view's listener. unbind nulls the activity fields and the listeners, and it may be called
 * only once per binding.
 */
package com.sysazo.debug;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class DebugActivity_ViewBinding implements Unbinder {
    private DebugActivity target;

    public DebugActivity_ViewBinding(DebugActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public DebugActivity_ViewBinding(final DebugActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type. The
        // quoted text names the field in that error message.
        target.mStatusText = Utils.findRequiredViewAsType(source, R.id.debug_status, "field 'mStatusText'", TextView.class);
        target.mPostedDateText = Utils.findRequiredViewAsType(source, R.id.debug_posted_date, "field 'mPostedDateText'", TextView.class);
        target.mSendTimeText = Utils.findRequiredViewAsType(source, R.id.debug_send_time, "field 'mSendTimeText'", TextView.class);
        View view;
        // This view is both a bound field and a click target, so it is looked up once, cast for
        // the field, and given the listener on the same instance.
        view = Utils.findRequiredView(source, R.id.debug_target_date, "field 'mTargetDateText' and method 'onClickTargetDate'");
        target.mTargetDateText = Utils.castView(view, R.id.debug_target_date, "field 'mTargetDateText'", TextView.class);
        targetDateView = view;
        // The debouncing listener drops clicks that arrive before the previous click has been
        // processed, so a quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTargetDate();
            }
        });
        target.mInsertStepEdit = Utils.findRequiredViewAsType(source, R.id.debug_insert_step_number, "field 'mInsertStepEdit'", EditText.class);
        // Button-only views are not stored on the activity; keeping them in this binding is what
        // lets unbind detach their listeners.
        view = Utils.findRequiredView(source, R.id.debug_insert_step, "method 'onStepClick'");
        insertStepButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Handlers that take a View receive the clicked view; the others take no
                // arguments.
                target.onStepClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.debug_insert_motion, "method 'onMotionClick'");
        insertMotionButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMotionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.debug_insert_location, "method 'onLocationClick'");
        insertLocationButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.debug_1_week, "method 'on1WeekClick'");
        insertOneWeekButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.on1WeekClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.debug_create_tracking, "method 'onClickTracking'");
        trackingButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTracking();
            }
        });
        view = Utils.findRequiredView(source, R.id.debug_send, "method 'onClickSend'");
        sendButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSend();
            }
        });
        view = Utils.findRequiredView(source, R.id.debug_create_today, "method 'onClickToday'");
        sendTodayButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickToday();
            }
        });
    }

    @Override
    public void unbind() {
        DebugActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusText = null;
        target.mPostedDateText = null;
        target.mSendTimeText = null;
        target.mTargetDateText = null;
        target.mInsertStepEdit = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so these
        // views no longer keep it reachable.
        targetDateView.setOnClickListener(null);
        targetDateView = null;
        insertStepButton.setOnClickListener(null);
        insertStepButton = null;
        insertMotionButton.setOnClickListener(null);
        insertMotionButton = null;
        insertLocationButton.setOnClickListener(null);
        insertLocationButton = null;
        insertOneWeekButton.setOnClickListener(null);
        insertOneWeekButton = null;
        trackingButton.setOnClickListener(null);
        trackingButton = null;
        sendButton.setOnClickListener(null);
        sendButton = null;
        sendTodayButton.setOnClickListener(null);
        sendTodayButton = null;
    }

    /**
     * Clickable views kept only so that unbind can clear their listeners; the constructor sets all
     * of them.
     */
    private View targetDateView;
    private View insertStepButton;
    private View insertMotionButton;
    private View insertLocationButton;
    private View insertOneWeekButton;
    private View trackingButton;
    private View sendButton;
    private View sendTodayButton;
}
