/*
 * Connects a MyPageSpotFragment to its layout. Each row is found by id, cast to DescriptionSink
 * and stored in the fragment. It also gets a DebouncingOnClickListener that calls the matching
 * handler. The row views are kept in fields so that unbind can clear their click listeners after
 * nulling the fragment's fields, and unbind may run only once.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.spot;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.mypage.widget.DescriptionSink;

/**
 * Binds the home and office rows and routes their clicks to onClickHome and onClickOffice.
 */
public class MyPageSpotFragment_ViewBinding implements Unbinder {
    private MyPageSpotFragment target;

    private View homeView;
    private View officeView;

    public MyPageSpotFragment_ViewBinding(final MyPageSpotFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.mypage_spot_home, "field 'mHomeView' and method 'onClickHome'");
        target.mHomeView = Utils.castView(view, R.id.mypage_spot_home, "field 'mHomeView'", DescriptionSink.class);
        homeView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has moved on, so
        // a quick double tap opens only one editor.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHome();
            }
        });
        view = Utils.findRequiredView(source, R.id.mypage_spot_office, "field 'mOfficeView' and method 'onClickOffice'");
        target.mOfficeView = Utils.castView(view, R.id.mypage_spot_office, "field 'mOfficeView'", DescriptionSink.class);
        officeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOffice();
            }
        });
    }

    @Override
    public void unbind() {
        MyPageSpotFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHomeView = null;
        target.mOfficeView = null;

        // Without this, the row would still call onClickHome on a fragment whose view is gone.
        homeView.setOnClickListener(null);
        homeView = null;
        officeView.setOnClickListener(null);
        officeView = null;
    }
}
