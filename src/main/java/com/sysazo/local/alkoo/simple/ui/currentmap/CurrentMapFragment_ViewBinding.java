/*
 * Binds the current-map fragment's floating action button. The constructor finds the required
 * around_search_fab view, stores it in the fragment's mFabButton field and sends debounced clicks
 * to onClickFab. unbind undoes this only once: it clears the field and the click listener, and a
 * second call throws IllegalStateException because target is already null.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class CurrentMapFragment_ViewBinding implements Unbinder {

    private CurrentMapFragment target;

    private View fabButtonView;

    public CurrentMapFragment_ViewBinding(final CurrentMapFragment target, View source) {
        this.target = target;

        View view;
        // If the layout lacks this id, findRequiredView throws with the quoted description, so the
        // error shows up at bind time instead of as a later null field.
        view = Utils.findRequiredView(source, R.id.around_search_fab, "field 'mFabButton' and method 'onClickFab'");
        target.mFabButton = view;
        fabButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFab();
            }
        });
    }

    @Override
    public void unbind() {
        CurrentMapFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFabButton = null;

        fabButtonView.setOnClickListener(null);
        fabButtonView = null;
    }
}
