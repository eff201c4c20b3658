/*
 * Looks up each view the course detail screen needs inside the given root view, stores it in the
 * fragment's fields, and wires click handlers that call the fragment's methods. The constructor
 * does all of this at once, and unbind undoes it: it nulls the fragment's view fields and detaches
 * each listener. Between the two calls the binding keeps the fragment and the clickable views in
 * its own fields. unbind may run only once for each constructed instance.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

/**
 * Each Utils lookup fails with an exception that carries the quoted description if its id is
 * missing from the source hierarchy, so every listed id must exist in the layout the fragment
 * inflates.
 */
public class CourseDetailFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the fragment; unbind sets it to null, and that is how a second
     * unbind is detected.
     */
    private CourseDetailFragment target;

    /**
     * Kept only so unbind can remove the click listeners later; the last four views in this list
     * have no matching field on the fragment, because they are bound just for clicks.
     */
    private View viewCourseProvider;
    private View viewCourseImage;
    private View viewUseCourseButton;
    private View viewGoStartSpot;
    private View viewWeather;
    private View viewGradientGraph;

    public CourseDetailFragment_ViewBinding(final CourseDetailFragment target, View source) {
        this.target = target;

        View view;
        // The progress bar and the content container are stored as plain View, so no type check
        // applies to them; the later lookups check the view against the stated class and fail if
        // it differs.
        target.mProgressBar = Utils.findRequiredView(source, R.id.course_detail_progress_bar, "field 'mProgressBar'");
        target.mCourseDetailView = Utils.findRequiredView(source, R.id.course_detail_content, "field 'mCourseDetailView'");
        target.mCommunicationFailedView = Utils.findRequiredViewAsType(source, R.id.course_detail_communication_failed, "field 'mCommunicationFailedView'", TextView.class);
        target.mNoCourseView = Utils.findRequiredViewAsType(source, R.id.course_detail_empty, "field 'mNoCourseView'", TextView.class);
        target.mCourseNameView = Utils.findRequiredViewAsType(source, R.id.course_detail_course_name, "field 'mCourseNameView'", TextView.class);
        target.mCourseSummaryView = Utils.findRequiredViewAsType(source, R.id.course_detail_course_summary, "field 'mCourseSummaryView'", TextView.class);
        target.mCourseStepView = Utils.findRequiredViewAsType(source, R.id.course_detail_step, "field 'mCourseStepView'", TextView.class);
        target.mMoveTimeView = Utils.findRequiredViewAsType(source, R.id.course_detail_move_time, "field 'mMoveTimeView'", TextView.class);
        target.mCourseLengthView = Utils.findRequiredViewAsType(source, R.id.course_detail_course_length, "field 'mCourseLengthView'", TextView.class);
        target.mCalorieView = Utils.findRequiredViewAsType(source, R.id.course_detail_calorie, "field 'mCalorieView'", TextView.class);
        // The provider text is both a field and a click source, so a single lookup serves both and
        // castView checks that it is a TextView; the main image below is handled the same way.
        view = Utils.findRequiredView(source, R.id.course_detail_course_provider, "field 'mCourseProviderView' and method 'clickProviderText'");
        target.mCourseProviderView = Utils.castView(view, R.id.course_detail_course_provider, "field 'mCourseProviderView'", TextView.class);
        viewCourseProvider = view;
        // The debouncing listener ignores clicks that arrive before its re-enable step runs on the
        // main thread, so a fast double tap reaches clickProviderText only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickProviderText();
            }
        });
        view = Utils.findRequiredView(source, R.id.course_detail_course_image, "field 'mCourseImageView' and method 'onClickMainImage'");
        target.mCourseImageView = Utils.castView(view, R.id.course_detail_course_image, "field 'mCourseImageView'", ImageView.class);
        viewCourseImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMainImage();
            }
        });
        target.mCheckPointListView = Utils.findRequiredViewAsType(source, R.id.course_detail_check_point_list, "field 'mCheckPointListView'", CheckPointListView.class);
        // The weather, gradient graph, use-course button and start-spot views are looked up only
        // for their click handlers; no field on the fragment holds them.
        view = Utils.findRequiredView(source, R.id.course_detail_weather, "method 'clickWeather'");
        viewWeather = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWeather();
            }
        });
        view = Utils.findRequiredView(source, R.id.course_detail_gradient_graph, "method 'clickGradientGraph'");
        viewGradientGraph = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickGradientGraph();
            }
        });
        view = Utils.findRequiredView(source, R.id.course_detail_use_course_button, "method 'clickUseCourseButton'");
        viewUseCourseButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUseCourseButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.course_detail_go_start_spot, "method 'onClickGoStartSpot'");
        viewGoStartSpot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGoStartSpot();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local first so that this.target can be cleared before the fragment's fields
        // are reset.
        CourseDetailFragment target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
        target.mCourseDetailView = null;
        target.mCommunicationFailedView = null;
        target.mNoCourseView = null;
        target.mCourseNameView = null;
        target.mCourseSummaryView = null;
        target.mCourseStepView = null;
        target.mMoveTimeView = null;
        target.mCourseLengthView = null;
        target.mCalorieView = null;
        target.mCourseProviderView = null;
        target.mCourseImageView = null;
        target.mCheckPointListView = null;

        // Removing the listeners drops the anonymous handlers, which capture the fragment, so the
        // views no longer refer to it; the fields are then nulled so the binding holds no views.
        viewCourseProvider.setOnClickListener(null);
        viewCourseProvider = null;
        viewCourseImage.setOnClickListener(null);
        viewCourseImage = null;
        viewWeather.setOnClickListener(null);
        viewWeather = null;
        viewGradientGraph.setOnClickListener(null);
        viewGradientGraph = null;
        viewUseCourseButton.setOnClickListener(null);
        viewUseCourseButton = null;
        viewGoStartSpot.setOnClickListener(null);
        viewGoStartSpot = null;
    }
}
