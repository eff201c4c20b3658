/*
 * Binds the views of AroundSpotListMapFragment and wires their events. Page selections on the
 * pager go to onPageChange, and clicks on four views go to their handler methods; unbind reverses
 * all of it.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

/**
 * Created by ButterKnife.bind in onCreateView and returned as the fragment's Unbinder.
 */
public class AroundSpotListMapFragment_ViewBinding implements Unbinder {
  private AroundSpotListMapFragment target;

  private View viewRouteButton;

  private View viewResearchButton;

  private View viewSearchBox;

  private View viewSearchDelete;

  private View viewPager;

  private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

  public AroundSpotListMapFragment_ViewBinding(final AroundSpotListMapFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id. The text names the field and method so
    // the error points at the binding.
    view = Utils.findRequiredView(source, R.id.around_spot_list_map_pager, "field 'mViewPager' and method 'onPageChange'");
    target.mViewPager = Utils.castView(view, R.id.around_spot_list_map_pager, "field 'mViewPager'", ViewPager.class);
    viewPager = view;
    // Only page selection is forwarded; scroll events are ignored.
    viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageChange(position);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
    view = Utils.findRequiredView(source, R.id.around_spot_list_map_research_button, "field 'mResearchButton' and method 'onClickResearch'");
    target.mResearchButton = view;
    viewResearchButton = view;
    // A debouncing listener drops a click that arrives right after another one, so rapid taps do
    // not start duplicate searches or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResearch();
      }
    });
    target.mSearchTextView = Utils.findRequiredViewAsType(source, R.id.around_spot_list_map_search_text, "field 'mSearchTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.around_spot_list_route_button, "field 'mFabButton' and method 'onClickRouteSearch'");
    target.mFabButton = view;
    viewRouteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRouteSearch();
      }
    });
    // The search box and delete views have click handlers but no fragment field.
    view = Utils.findRequiredView(source, R.id.around_spot_list_map_search_box, "method 'onCategoryBoxClick'");
    viewSearchBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryBoxClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.around_spot_list_map_search_delete, "method 'onCategoryBoxDelete'");
    viewSearchDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryBoxDelete();
      }
    });
  }

  @Override
  public void unbind() {
    AroundSpotListMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mResearchButton = null;
    target.mSearchTextView = null;
    target.mFabButton = null;

    ((ViewPager) viewPager).removeOnPageChangeListener(viewPagerPageChangeListener);
    // Listeners are detached so the views no longer hold references back to the fragment.
    viewPagerPageChangeListener = null;
    viewPager = null;
    viewResearchButton.setOnClickListener(null);
    viewResearchButton = null;
    viewRouteButton.setOnClickListener(null);
    viewRouteButton = null;
    viewSearchBox.setOnClickListener(null);
    viewSearchBox = null;
    viewSearchDelete.setOnClickListener(null);
    viewSearchDelete = null;
  }
}
