/*
 * Binds the views of an inflated layout to fields of a SpotEditSelectCandidateFragment and routes
 * banner taps, candidate list item taps and the edit-myself tap to its handler methods. The
 * constructor looks up each required view and stores it in the target's field. Every view that
 * gets a listener is also kept here, so that unbind can detach it later. unbind clears the
 * target's fields and these listeners once; it must follow the constructor, and a second call
 * throws.
 */
package com.sysazo.local.alkoo.simple.ui.spot;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class SpotEditSelectCandidateFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private SpotEditSelectCandidateFragment target;

    private View homeRegisterBannerView;
    private View candidateListView;
    private View editMyselfView;

    public SpotEditSelectCandidateFragment_ViewBinding(final SpotEditSelectCandidateFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted field and method description if the id is not
        // found under source.
        view = Utils.findRequiredView(source, R.id.spot_edit_select_candidate_home_register_banner_area, "field 'mHomeRegisterBanner' and method 'onHomeRegisterClick'");
        target.mHomeRegisterBanner = view;
        homeRegisterBannerView = view;
        // Butter Knife's debouncing listener collapses rapid repeated taps, so the handler is not
        // run twice for one burst of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHomeRegisterClick();
            }
        });
        target.mBannerClose = Utils.findRequiredView(source, R.id.home_register_banner_close, "field 'mBannerClose'");
        view = Utils.findRequiredView(source, R.id.spot_edit_select_candidate_list, "field 'mCandidateList' and method 'onItemClick'");
        // castView checks that the view really is a ListView; the uncast view is kept for unbind.
        target.mCandidateList = Utils.castView(view, R.id.spot_edit_select_candidate_list, "field 'mCandidateList'", ListView.class);
        candidateListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only the position is passed on; the row view and row id are dropped.
                target.onItemClick(position);
            }
        });
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.spot_edit_select_candidate_progress, "field 'mProgress'", ProgressBar.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.spot_edit_select_candidate_error_text, "field 'mErrorView'", TextView.class);
        // This view is not stored in any field of the target; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.spot_edit_select_candidate_edit_myself, "method 'clickEditSpotMyselfBtn'");
        editMyselfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEditSpotMyselfBtn();
            }
        });
    }

    @Override
    public void unbind() {
        SpotEditSelectCandidateFragment target = this.target;
        // The target doubles as the once-only guard: after the first unbind it is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHomeRegisterBanner = null;
        target.mBannerClose = null;
        target.mCandidateList = null;
        target.mProgress = null;
        target.mErrorView = null;

        // Listeners are removed through the views kept here, because the target's fields were
        // already nulled above.
        homeRegisterBannerView.setOnClickListener(null);
        homeRegisterBannerView = null;
        ((AdapterView<?>) candidateListView).setOnItemClickListener(null);
        candidateListView = null;
        editMyselfView.setOnClickListener(null);
        editMyselfView = null;
    }
}
