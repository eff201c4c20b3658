/*
 * Connects PointHistoryFragment to its layout. The constructor fills mConnection and mListView
 * from the root view and routes clicks on the reload control to onClickReload through a debouncing
 * listener. unbind reverses all of it. The reload view is kept in a field so that unbind can
 * remove its listener.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.CommonConnectionLayout;

public class PointHistoryFragment_ViewBinding implements Unbinder {

    private PointHistoryFragment target;

    private View reloadView;

    @UiThread
    public PointHistoryFragment_ViewBinding(final PointHistoryFragment target, View source) {
        this.target = target;

        View view;
        target.mConnection = Utils.findRequiredViewAsType(source, R.id.point_history_connection, "field 'mConnection'", CommonConnectionLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.point_history_list, "field 'mListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.common_connection_layout_connection_reload, "method 'onClickReload'");
        reloadView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so rapid taps on reload do not start several requests at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReload();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final PointHistoryFragment target = this.target;
        // Throws on a second call; the fragment calls unbind only from onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConnection = null;
        target.mListView = null;

        // Removing the listener drops the view's reference back to the fragment.
        reloadView.setOnClickListener(null);
        reloadView = null;
    }
}
