/*
 * Connects RecordMapFragment's pager to its code: the constructor finds the required pager view,
 * casts it into mViewPager and registers a page listener that forwards only page selections to
 * onPageChange and ignores scroll callbacks. unbind reverses this by clearing the field and
 * removing the listener. It throws if called twice, because the first call nulls the target
 * reference.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class RecordMapFragment_ViewBinding implements Unbinder {
  private RecordMapFragment target;

  private View pagerView;

  private ViewPager.OnPageChangeListener pageChangeListener;

  public RecordMapFragment_ViewBinding(final RecordMapFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks the pager.
    view = Utils.findRequiredView(source, R.id.fragment_record_map_spot_pager, "field 'mViewPager' and method 'onPageChange'");
    target.mViewPager = Utils.castView(view, R.id.fragment_record_map_spot_pager, "field 'mViewPager'", ViewPager.class);
    pagerView = view;
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageChange(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
  }

  @Override
  public void unbind() {
    RecordMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;

    ((ViewPager) pagerView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    pagerView = null;
  }
}
